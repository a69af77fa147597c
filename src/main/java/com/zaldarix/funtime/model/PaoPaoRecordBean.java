/*
 * Holds one record that pairs a user (id, nickname, portrait address) with a gift, a game name and
 * a creation time, as plain mutable fields. Each field is filled and read only through its
 * matching setter and getter, with no checks or conversion. Unlike most classes beside it, it does
 * not implement Serializable, so it cannot go through Java serialization as it stands.
 */
package com.zaldarix.funtime.model;

public class PaoPaoRecordBean {
    private String boxBasic;
    private String createTime;
    private String gameName;
    private int giftId;
    private String giftName;
    /**
     * The price is kept as text, so any arithmetic on it needs the caller to parse it and handle a
     * null or non-numeric value.
     */
    private String giftPrice;
    private String giftUrl;
    private String nickname;
    private String portraitAddress;
    /**
     * Like giftId, this int reads as 0 until its setter runs.
     */
    private int type;
    private String userId;

    public String getBoxBasic() {
        return boxBasic;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGameName() {
        return gameName;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftPrice() {
        return giftPrice;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortraitAddress() {
        return portraitAddress;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setBoxBasic(String boxBasic) {
        this.boxBasic = boxBasic;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftPrice(String giftPrice) {
        this.giftPrice = giftPrice;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPortraitAddress(String portraitAddress) {
        this.portraitAddress = portraitAddress;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
