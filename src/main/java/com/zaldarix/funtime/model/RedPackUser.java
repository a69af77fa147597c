/*
 * A grab record as Gson fills it and read through getters; only sex is public. amount is a double,
 * so a fractional amount such as 0.5 comes through, and it is 0 when missing.
 */
package com.zaldarix.funtime.model;

/**
 * One grab of a red packet.
 */
public class RedPackUser {
    private String portraitAddress;
    private String nickname;
    private String createTime;
    private String tagName;
    private double amount;
    public int sex;

    public String getPortraitAddress() {
        return portraitAddress;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTagName() {
        return tagName;
    }

    public double getAmount() {
        return amount;
    }
}
