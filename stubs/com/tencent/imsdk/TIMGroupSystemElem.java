// Stand-in for Tencent IM SDK TIMGroupSystemElem (group system notice, relayed as {type:"GroupSystem", data}).
package com.tencent.imsdk;

public class TIMGroupSystemElem extends TIMElem {
    String groupId = "";
    byte[] userData = new byte[0];

    public TIMGroupSystemElem() {
        type = TIMElemType.GroupSystem;
    }

    public String getGroupId() {
        return groupId;
    }

    public byte[] getUserData() {
        return userData;
    }
}
