// Stand-in for the MIIT/MSA OAID SDK's IdSupplier: the device's advertising ids.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();
}
