/*
 * Describes one recharge option: amounts paid and granted, a ratio, and tag text and colour. Most
 * fields go through getters and setters, but choose and goldNum are public fields that are read
 * and written directly.
 */
package com.zaldarix.funtime.model;

import java.io.Serializable;

public class RechItem implements Serializable {
    /**
     * Public with no accessor, so the selection state lives on the item itself and starts as
     * false.
     */
    public boolean choose;
    private String convertibleRatio;
    public int goldNum;
    private int hornNum;
    private int id;
    private double rechargeNum;
    private double rechargeRmb;
    private String tagColour;
    private String tagName;

    /**
     * Returns the String field typed as Object, so callers must cast or call toString, and an
     * unset ratio comes back as null.
     */
    public Object getConvertibleRatio() {
        return this.convertibleRatio;
    }

    public int getHornNum() {
        return this.hornNum;
    }

    public int getId() {
        return this.id;
    }

    public double getRechargeNum() {
        return this.rechargeNum;
    }

    public double getRechargeRmb() {
        return this.rechargeRmb;
    }

    public String getTagColour() {
        return this.tagColour;
    }

    public String getTagName() {
        return this.tagName;
    }

    public void setConvertibleRatio(String convertibleRatio) {
        this.convertibleRatio = convertibleRatio;
    }

    public void setHornNum(int hornNum) {
        this.hornNum = hornNum;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRechargeNum(double rechargeNum) {
        this.rechargeNum = rechargeNum;
    }

    public void setRechargeRmb(double rechargeRmb) {
        this.rechargeRmb = rechargeRmb;
    }

    public void setTagColour(String tagColour) {
        this.tagColour = tagColour;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
