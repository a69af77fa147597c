// Stand-in for Tencent IM SDK TIMUserProfile (as answered by the relay's /im/profile).
package com.tencent.imsdk;

public class TIMUserProfile {
    String identifier = "";
    String nickName = "";
    String faceUrl = "";
    int gender;

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getGender() {
        return gender;
    }
}
