// Stand-in for the MSA OAID SDK's IIdentifierListener (not served by Maven Central): told the ids.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
