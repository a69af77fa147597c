// Stand-in for Tencent IM SDK TIMConnListener (relay reachable / unreachable).
package com.tencent.imsdk;

public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);
}
