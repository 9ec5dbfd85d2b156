// Stand-in for the VirtualView library's context (repackaged under com.vivo.advv): the holder of a dynamic template's views.
package com.vivo.advv.vaf.framework;

public class VafContext {
}
