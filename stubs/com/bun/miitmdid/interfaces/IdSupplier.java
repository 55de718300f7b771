// Stand-in for the MSA OAID SDK's IdSupplier (not served by Maven Central): the device ids found.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
