/*
 * Serializable gift entry: private fields with getters and setters cover pricing, animation,
 * naming, tagging and ordering, plus the public fields choose, imageUrl, itemNum and numtotal.
 * choose can be reached both directly and through isChoose and setChoose, while imageUrl, itemNum
 * and numtotal have no accessors. Nothing is computed, and every getter returns its stored field
 * unchanged.
 */
package com.zaldarix.funtime.model;

import java.io.Serializable;

public class Gift implements Serializable {
    /**
     * Tag id constants, one positive and two negative; nothing in this class compares giftTagId
     * against them, so any matching happens in calling code.
     */
    public static final int TAG_ID_GIFT=1;
    public static final int TAG_ID_PACK=-1;
    public static final int TAG_ID_BOX=-2;
    private int activityPrice;
    private double animationLength;
    private String animationType;
    private String animationUrl;
    private int bestowed;
    /**
     * Public and also wrapped by isChoose and setChoose, so direct writes and setter calls change
     * the same field.
     */
    public boolean choose;
    private String createTime;
    private String giftName;
    private int giftTagId;
    private int id;
    private int originalPrice;
    /**
     * Public with no getter or setter, unlike the other URL fields such as animationUrl, which are
     * private.
     */
    public String imageUrl;
    private int sort;
    private int specialEffect;
    private String tagName;

    //选礼物界面的位置
    public int itemNum;
    //选礼物界面的数量
    public String numtotal;

    public int getActivityPrice() {
        return activityPrice;
    }
    public double getAnimationLength() {
        return animationLength;
    }
    public String getAnimationType() {
        return animationType;
    }
    public String getAnimationUrl() {
        return animationUrl;
    }
    public int getBestowed() {
        return bestowed;
    }
    public String getCreateTime() {
        return createTime;
    }
    public String getGiftName() {
        return giftName;
    }
    public int getGiftTagId() {
        return giftTagId;
    }
    public int getId() {
        return id;
    }
    public int getOriginalPrice() {
        return originalPrice;
    }
    public int getSort() {
        return sort;
    }
    public int getSpecialEffect() {
        return specialEffect;
    }
    public String getTagName() {
        return tagName;
    }
    public boolean isChoose() {
        return choose;
    }
    public void setActivityPrice(int activityPrice) {
        this.activityPrice = activityPrice;
    }
    /**
     * Named with an X suffix, so JavaBeans introspection does not pair it with getAnimationLength
     * and treats animationLength as read-only; callers must invoke this exact name to change the
     * value.
     */
    public void setAnimationLengthX(double animationLength) {
        this.animationLength = animationLength;
    }
    public void setAnimationType(String animationType) {
        this.animationType = animationType;
    }
    public void setAnimationUrl(String animationUrl) {
        this.animationUrl = animationUrl;
    }
    public void setBestowed(int bestowed) {
        this.bestowed = bestowed;
    }
    public void setChoose(boolean choose) {
        this.choose = choose;
    }
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }
    public void setGiftTagId(int giftTagId) {
        this.giftTagId = giftTagId;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }
    public void setSort(int sort) {
        this.sort = sort;
    }
    public void setSpecialEffect(int specialEffect) {
        this.specialEffect = specialEffect;
    }
    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
