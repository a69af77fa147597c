/*
 * Serializable holder for one gift-box display entry: private fields with getter and setter pairs
 * hold the effect image, icon, name, multiplier, price and user avatar. A public hasPlay flag sits
 * beside them with no accessors.
 */
package com.zaldarix.funtime.model;

import java.io.Serializable;

/**
 * 礼物盒子
 */
public class GiftBox implements Serializable {
    private String animationUrl;//特效底图
    private String giftImg;//图标
    private String giftName;//名称
    private int giftNum;//礼物倍数
    /**
     * Price is an int here, while multiplier and price are stored separately and no total is
     * derived from them in this class.
     */
    private int giftPrice;//礼物价格
    private String userImage;//头像
    /**
     * Starts false and nothing in this class sets it, so callers flip it directly to mark the
     * entry as played.
     */
    public boolean hasPlay=false;

    public String getAnimationUrl() {
        return animationUrl;
    }
    public String getGiftImg() {
        return giftImg;
    }
    public String getGiftName() {
        return giftName;
    }
    public int getGiftNum() {
        return giftNum;
    }
    public int getGiftPrice() {
        return giftPrice;
    }
    public String getUserImage() {
        return userImage;
    }
    public void setAnimationUrl(String animationUrl) {
        this.animationUrl = animationUrl;
    }
    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }
    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }
    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }
    public void setGiftPrice(int giftPrice) {
        this.giftPrice = giftPrice;
    }
    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }
}
