// Stand-in for the MSA OAID SDK's IdSupplier: the identifiers the SDK found.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();
}
