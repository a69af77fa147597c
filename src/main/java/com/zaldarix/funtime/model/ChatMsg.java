package com.zaldarix.funtime.model;

/**
 * The custom payload of a private IM message. chatType 1 is a gift, 2 a red packet, 3 a room
 * invitation.
 */
public class ChatMsg {
    public int chatType;
    public String giftImg;
    public int num;
    public int redpackId;
    public String redpackAbout;
    public int rid;
    public String roomName;
    public String roomUrl;
}
