/*
 * Holds the state of one red packet as serializable fields that callers fill and read. Some fields
 * are public and have no accessors, others are private behind getters and setters. grabNum,
 * redpacketNum and state are public and also have accessors, so a write through either route is
 * seen by both. The amount is stored as a double but read back as an int.
 */
package com.zaldarix.funtime.model;

import java.io.Serializable;

public class RedPack implements Serializable {
    private double amount;
    private String animationType;
    private String animationUrl;
    private int bestowCondition;
    /**
     * Public fields such as this one, desc, giftName, nickname, portraitAddress, selfGrab,
     * sendTime and sex have no getter or setter, so code reaches them only by direct field access.
     */
    public String createTime;
    public String desc;
    private int giftId;
    public String giftName;
    private int grabAmount;
    public int grabNum;
    private int id;
    public String nickname;
    public String portraitAddress;
    private String redpacketDesc;
    public int redpacketNum;
    private int roomId;
    public int selfGrab;
    public String sendTime;
    public int sex;
    public int state;
    private String userId;

    /**
     * Narrows the stored double by truncating toward zero, so 12.9 gives 12 and -3.7 gives -3. NaN
     * gives 0, and values past the int range clamp to Integer.MAX_VALUE or Integer.MIN_VALUE. A
     * stored 0.0 takes the early return and also gives 0.
     */
    public int getAmount() {
        double amount = this.amount;
        if (amount == 0.0d) {
            return 0;
        }
        return (int) amount;
    }

    public String getAnimationType() {
        return this.animationType;
    }

    public String getAnimationUrl() {
        return this.animationUrl;
    }

    public int getBestowCondition() {
        return this.bestowCondition;
    }

    public int getGiftId() {
        return this.giftId;
    }

    public int getGrabAmount() {
        return this.grabAmount;
    }

    public int getGrabNum() {
        return this.grabNum;
    }

    public int getId() {
        return this.id;
    }

    public String getRedpacketDesc() {
        return this.redpacketDesc;
    }

    public int getRedpacketNum() {
        return this.redpacketNum;
    }

    public int getRoomId() {
        return this.roomId;
    }

    public int getState() {
        return this.state;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAnimationType(String animationType) {
        this.animationType = animationType;
    }

    public void setAnimationUrl(String animationUrl) {
        this.animationUrl = animationUrl;
    }

    public void setBestowCondition(int bestowCondition) {
        this.bestowCondition = bestowCondition;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGrabAmount(int grabAmount) {
        this.grabAmount = grabAmount;
    }

    public void setGrabNum(int grabNum) {
        this.grabNum = grabNum;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRedpacketDesc(String redpacketDesc) {
        this.redpacketDesc = redpacketDesc;
    }

    public void setRedpacketNum(int redpacketNum) {
        this.redpacketNum = redpacketNum;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
