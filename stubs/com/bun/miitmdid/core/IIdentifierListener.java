// Stand-in for the MIIT/MSA OAID SDK's IIdentifierListener: told whether the device gives an OAID.
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
