/*
 * A prize as Gson fills it, with setters so it can also be built or changed locally. count is an
 * Integer, so it is null rather than 0 when the server leaves it out.
 */
package com.zaldarix.funtime.model;

/**
 * One prize of the paopao draw; count is how many of it were won.
 */
public class DrawInfo {
    private String drawName;
    private String drawUrl;
    private String drawVal;
    private Integer count;

    public String getDrawName() {
        return drawName;
    }

    public void setDrawName(String drawName) {
        this.drawName = drawName;
    }

    public String getDrawUrl() {
        return drawUrl;
    }

    public void setDrawUrl(String drawUrl) {
        this.drawUrl = drawUrl;
    }

    public String getDrawVal() {
        return drawVal;
    }

    public void setDrawVal(String drawVal) {
        this.drawVal = drawVal;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
