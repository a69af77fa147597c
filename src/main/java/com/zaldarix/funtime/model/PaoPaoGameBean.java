/*
 * Serializable priced entry with private fields behind getter and setter pairs: activity and
 * original prices as doubles, animation and image URLs, a name and an int type. Nothing is
 * computed, so every getter returns exactly what its setter stored.
 */
package com.zaldarix.funtime.model;

import java.io.Serializable;

public class PaoPaoGameBean implements Serializable ,Cloneable  {

    /**
     * Accessors are getActivityprice and setActivityprice with a lowercase p, so the bean property
     * name is activityprice.
     */
    private double activityprice;
    private String animationUrl;
    private String giftName;
    private String imageUrl;
    /**
     * A double here, so fractional prices are kept without rounding.
     */
    private double originalPrice;
    /**
     * Plain int with no constants defined in this class, so its meaning comes from the callers
     * that set it.
     */
    private int type;

    public double getActivityprice() {
        return activityprice;
    }

    public void setActivityprice(double activityprice) {
        this.activityprice = activityprice;
    }

    public String getAnimationUrl() {
        return animationUrl;
    }

    public void setAnimationUrl(String animationUrl) {
        this.animationUrl = animationUrl;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


}
