// Stand-in for WeChat OpenSDK's WXMediaMessage: the shared message (title, text, thumbnail, object).
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject object) {
        this.mediaObject = object;
    }

    public interface IMediaObject {
    }
}
