// Stand-in for Tencent IM SDK TIMUserConfig (listeners handed to TIMManager.setUserConfig).
package com.tencent.imsdk;

public class TIMUserConfig {
    TIMConnListener connListener;
    TIMRefreshListener refreshListener;

    public TIMUserConfig setConnectionListener(TIMConnListener l) {
        connListener = l;
        return this;
    }

    public TIMUserConfig setRefreshListener(TIMRefreshListener l) {
        refreshListener = l;
        return this;
    }
}
