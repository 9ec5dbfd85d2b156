/*
 * Empty interface with no methods, so it places no requirements on implementers.
 */
package o0ooO0OO.ooO0OOo.o0ooO0OO.OO0ooO.o0Oo0O0.o0ooOOO0;

public interface Callback {
}
