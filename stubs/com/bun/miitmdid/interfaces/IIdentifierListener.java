// Stand-in for the MSA OAID SDK's IIdentifierListener: hears the identifiers once found.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
