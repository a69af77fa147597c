package com.zaldarix.funtime.model;

/**
 * An app-wide banner message (IM types 10001-10006): horn, gift and room notices.
 */
public class AppMsg {
    public int type;
    public String name;
    public String msg;
    public int rid;
    public String giftName;
    public int giftNum;
    public String giftUrl;
    public String imgUrl;
    public String levelUrl;
    public int hornLength;
}
