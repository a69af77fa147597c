/*
 * Describes one room background choice as serializable fields with getters and setters. It holds
 * URLs for the full image and a thumbnail, prices and a discount kept as text, and several int
 * flags. Three of the ints are given defaults here, so a freshly built instance is not all zeros.
 */
package com.zaldarix.funtime.model;

import java.io.Serializable;

public class RoomBg implements Serializable {
    private String activityPrice;
    private String backgroundUrl;
    private String discount;
    /**
     * Before any setter runs, id is 0, isOwner is 1, type is 1 and isExpiry is 0. Callers read
     * these values for any of these fields that is never set.
     */
    private int id = 0;
    private int isExpiry;
    private int isOwner = 1;
    /**
     * Both prices and the discount are strings, so comparing or computing with them needs the
     * caller to parse them and handle null.
     */
    private String originalPrice;
    private String thumbnailUrl;
    private int type = 1;

    public String getActivityPrice() {
        return this.activityPrice;
    }

    public String getBackgroundUrl() {
        return this.backgroundUrl;
    }

    public String getDiscount() {
        return this.discount;
    }

    public int getId() {
        return this.id;
    }

    public int getIsExpiry() {
        return this.isExpiry;
    }

    public int getIsOwner() {
        return this.isOwner;
    }

    public String getOriginalPrice() {
        return this.originalPrice;
    }

    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public int getType() {
        return this.type;
    }

    public void setActivityPrice(String activityPrice) {
        this.activityPrice = activityPrice;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsExpiry(int isExpiry) {
        this.isExpiry = isExpiry;
    }

    public void setIsOwner(int isOwner) {
        this.isOwner = isOwner;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setType(int type) {
        this.type = type;
    }
}
