// Stand-in for the VirtualView library's view container (repackaged under com.vivo.advv).
package com.vivo.advv.vaf.virtualview.core;

public interface IContainer {
    void destroy();
}
