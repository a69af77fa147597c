// Stand-in for Tencent IM SDK TIMGroupBaseInfo (an entry of TIMGroupManager.getGroupList).
package com.tencent.imsdk.ext.group;

public class TIMGroupBaseInfo {
    private final String groupId;

    public TIMGroupBaseInfo(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
