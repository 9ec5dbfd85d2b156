/*
 * Receives every log call that Logger makes, before Logger's own default output.
 */
package app.logging;

public interface LogPrinter {
    public void println(int level, String tag, String msg, Throwable t);
}
