// Stand-in for WeChat OpenSDK's BaseReq: a request the app hands to IWXAPI.sendReq.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
