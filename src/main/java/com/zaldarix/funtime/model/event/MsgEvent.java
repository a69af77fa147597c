/*
 * Carries an integer code and an optional payload through the default EventBus, so separate
 * components can signal each other. A sender builds an event, optionally attaches data with the
 * chaining setters, and calls post; subscribers tell events apart by getCode. The constants form
 * the code vocabulary. Each has a distinct value, so a new code must not reuse an existing number.
 */
package com.zaldarix.funtime.model.event;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

public class MsgEvent implements Serializable {

    public static final int WX_LOGIN = 11;
    public static final int QQ_LOGIN = 12;
    public static final int ONEKEY_LOGIN = 13;
    public static final int LOGIN_BLOCK = 14;
    public static final int GO_QQ_LOGIN = 15;
    public static final int LOGIN_FAIL = 16;


    public static final int EXIT_ROOM_BT = 101;
    public static final int EXIT_ROOM_JS = 102;
    public static final int JOIN_ROOM_OK = 103;
    public static final int JOIN_ROOM_FAIL = 104;
    public static final int RECV_APP_MSG = 105;
    public static final int SHOW_VOICE_ANIM = 106;
    public static final int SHOW_GIFT_ANIM = 107;
    public static final int USER_JOIN = 108;
    public static final int USER_LEAVE = 109;
    public static final int RECV_ROOM_MSG = 110;
    public static final int SYS_HORN = 111;
    public static final int ROOM_RANDOM = 112;
    public static final int UPDATE_ROOM = 113;
    public static final int SHOW_FLOAT_ROOM = 114;
    public static final int HIDE_FLOAT_ROOM = 115;
    public static final int EXIT_ROOM = 116;
    public static final int TX_IM_OK = 117;
    public static final int UPDATE_MSG_NUM = 118;
    public static final int UPDATE_USER_INFO = 119;
    public static final int UPDATE_USER_RECH = 120;
    public static final int UPDATE_ROOM_LIST = 121;
    public static final int CLOSE_ROOM_H5 = 123;
    public static final int BLOCK_USER = 124;
    public static final int GO_RECH_ACT = 125;
    public static final int SHOW_USER_WINDOW = 126;
    public static final int SHOW_USER_GIFT_WINDOW = 127;

    public static final int CLOSE_H5_PAGE = 128;

    /**
     * Each equals CLOSE_H5_PAGE times 10 plus the page number, e.g. 128*10+2 = 1282, which keeps
     * them apart from the other codes.
     */
    public static final int CLOSE_H5_PAGE0 = 1280;
    public static final int CLOSE_H5_PAGE1 = 1281;
    public static final int CLOSE_H5_PAGE2 = 1282;
    public static final int CLOSE_H5_PAGE3 = 1283;

    public static final int TX_IM_CONNECTED = 129;
    public static final int TX_IM_DISCONNECTED = 130;
    public static final int TX_RTC_ONCONNECTIONRECOVERY = 131;
    /**
     * DDZ_GONE is 142 though it is listed among the 129–131 codes; values are not kept in order,
     * so check the whole list before adding one.
     */
    public static final int DDZ_GONE = 142;

    public static final int BIND_PHONE_OK = 132;
    public static final int OPEN_MIC_NUM = 133;
    public static final int REFRESH_BANNER_HOT = 143;

    public static final int MUSIC_PLAY_OK = 134;
    public static final int MUSIC_PLAY_PAUSE = 135;
    public static final int MUSIC_PLAY_FAIL = 136;
    public static final int MUSIC_PLAY_PRE = 137;
    public static final int MUSIC_PLAY_INFO = 138;
    public static final int MUSIC_TAG_UPDATE = 139;

    public static final int LIFE_UPDATE = 140;
    public static final int WORK_UPDATE = 141;
    public static final int RECHARGE_SUCCESS = 9999;
    public static final int UPDATE_PAO_GAME_MONEY = 10002;
    public static final int UPDATE_GLORY_MESSAGE = 144;


    /**
     * Stays 0 after the no-argument constructor and matches no constant until setCode is called.
     */
    private int code;
    /**
     * Untyped payload that may be null; subscribers must cast it to whatever the sender attached.
     */
    private Object data;

    public MsgEvent() {
    }

    public MsgEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns this so calls chain, e.g. new
     * MsgEvent().setCode(UPDATE_USER_INFO).setData(user).post().
     */
    public MsgEvent setCode(int code) {
        this.code = code;
        return this;
    }

    public Object getData() {
        return data;
    }

    public MsgEvent setData(Object data) {
        this.data = data;
        return this;
    }

    public void post() {
        // Posts to the default bus instance, which delivers the event to every registered
        // subscriber method that accepts MsgEvent; each subscriber's thread mode decides where it
        // runs.
        EventBus.getDefault().post(this);
    }
}
