// Stand-in for Tencent IM SDK TIMImageElem (image element, relayed as {type:"Image", path}; local files go up to /cos first).
package com.tencent.imsdk;

public class TIMImageElem extends TIMElem {
    private String path = "";

    public TIMImageElem() {
        type = TIMElemType.Image;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
