// Stand-in for the MSA OAID SDK's IdSupplierImpl (not served by Maven Central): holds the OAID found;
// made empty, it holds none.
package com.bun.miitmdid.pojo;

import com.bun.miitmdid.interfaces.IdSupplier;

public class IdSupplierImpl implements IdSupplier {
    private final String oaid;

    public IdSupplierImpl() {
        this("");
    }

    public IdSupplierImpl(String oaid) {
        this.oaid = oaid;
    }

    @Override
    public String getOAID() {
        return oaid;
    }
}
