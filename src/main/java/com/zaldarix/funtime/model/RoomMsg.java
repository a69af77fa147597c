/*
 * One class serves as every room message. An int type taken from the constants below decides which
 * of the many public fields matter. The same object is handed to a multi-item list adapter through
 * getItemType. Factory methods build the common join and text messages, and isGame groups the
 * GAME_21_ types. Fields are public and written directly, so a message carries whatever its sender
 * set and leaves the rest at null, false or 0.
 */
package com.zaldarix.funtime.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class RoomMsg implements Serializable, MultiItemEntity {
    /**
     * These are message codes stored in type. MIC_DOWM and UI_GAME both equal 2 but belong to
     * different values: the UI_ constants are view types returned by getItemType, not message
     * types.
     */
    public static final int BLOCK_ROOM = 23;
    public static final int BLOCK_USER = 24;
    public static final int CLOSE_NUMBER = 30001;
    public static final int GAME_21_CLOSE = 20002;
    public static final int GAME_21_GET_PAI = 20003;
    public static final int GAME_21_OPEN = 20000;
    public static final int GAME_21_RESULT = 20005;
    public static final int GAME_21_START = 20001;
    public static final int GAME_21_STOP_PAI = 20004;
    public static final int MIC_ADMIN = 35;
    public static final int MIC_ADMIN_NO = 36;
    public static final int MIC_DOWM = 2;
    public static final int MIC_MAKE_UP = 15;
    public static final int MIC_MUTE = 5;
    public static final int MIC_MUTE_NO = 6;
    public static final int MIC_RANDOM = 10;
    public static final int MIC_STOP = 3;
    public static final int MIC_STOP_NO = 4;
    public static final int MIC_UP = 1;
    public static final int MIC_USER_UPDATE = 25;
    public static final int OPEN_NUMBER = 30000;
    public static final int REDPACK_CLOSE = 27;
    public static final int REDPACK_OPEN = 26;
    public static final int REMOVE_ADMIN_NUMBER = 30002;
    public static final int ROOM_BG_UPDATE = 31;
    public static final int ROOM_DISMISS = 7;
    public static final int ROOM_DISMISS_BLOCK = 30;
    public static final int ROOM_GIFT = 8;
    public static final int ROOM_GIFT_ALL = 19;
    public static final int ROOM_GIFT_ALL_SYS = 21;
    public static final int ROOM_GIFT_BOX = 39;
    public static final int ROOM_GIFT_SYS = 9;
    public static final int ROOM_JOIN = 12;
    public static final int ROOM_KITI = 16;
    public static final int ROOM_LIST_IMG = 14;
    public static final int ROOM_LIST_MSG = 11;
    public static final int ROOM_LIST_MSG_GAME = 33;
    public static final int ROOM_LIST_MSG_YYL = 34;
    public static final int ROOM_MIC_LIST = 32;
    public static final int ROOM_REDPACK = 13;
    public static final int ROOM_SHOW_CAR = 40;
    public static final int ROOM_USER_UPDATE = 20;
    public static final int UI_GAME = 2;
    public static final int UI_NOR = 1;
    public static final int YYL_CLOSE = 29;
    public static final int YYL_OPEN = 28;
    public String animationType;
    public String bgUrl;
    public String boxUrl;
    public String carUrl;
    public int count;
    public String fromImg;
    public String fromName;
    public int fromSex;
    public String fromUid;
    public int gid;
    public String giftImg;
    public String giftName;
    public String imgUrl;
    public boolean isJoin;
    public int isMe;
    public int level;
    public String levelUrl;
    public List<GiftBox> list;
    public int micCounts;
    public List<RoomMic> micUser;
    public List<Game21Card> mics;
    public String msg;
    public String name;
    public String nameColor;
    public int playLength;
    public int pos;
    public int randomImage;
    public int rid;
    public int roomUserCount;
    public int rounds;
    public int sex;
    public int specialEffect;
    public int timestamp;
    public String toImg;
    public String toName;
    public int toSex;
    public String toUid;
    public String toUrl;
    public List<Game21Card> totalmics;
    public int type;
    public String uid;
    public int userRole;
    public long version;
    public List<User> wins;

    public RoomMsg(int type) {
        this.type = type;
    }

    public RoomMsg() {
    }

    /**
     * Builds a ROOM_JOIN message (12) stamped with the id and nickname of the object User.get()
     * returns, so that object must be available before this is called.
     */
    public static RoomMsg joinRoomMsg(int rid) {
        RoomMsg msg = new RoomMsg(12);
        msg.uid = User.get().getId();
        msg.name = User.get().getNickname();
        msg.rid = rid;
        return msg;
    }

    public static RoomMsg msg(int type) {
        return new RoomMsg(type);
    }

    /**
     * Uses type 11, ROOM_LIST_MSG, and leaves uid, rid and every other field unset.
     */
    public static RoomMsg textMsg(String name, String msg) {
        RoomMsg roomMsg = new RoomMsg(11);
        roomMsg.name = name;
        roomMsg.msg = msg;
        return roomMsg;
    }

    /**
     * The adapter library calls this to choose a row layout. Types 33 and 34 (ROOM_LIST_MSG_GAME
     * and ROOM_LIST_MSG_YYL) map to UI_GAME (2). Every other type maps to UI_NOR (1), including 0
     * from the no-argument constructor.
     */
    @Override
    // com.chad.library.adapter.base.entity.MultiItemEntity
    public int getItemType() {
        int type = this.type;
        return (type == 33 || type == 34) ? 2 : 1;
    }

    /**
     * True exactly for the six codes 20000 to 20005, the GAME_21_ constants. OPEN_NUMBER at 30000
     * and all other codes fall outside.
     */
    public boolean isGame() {
        int type = this.type;
        return type == 20000 || type == 20001 || type == 20002 || type == 20003 || type == 20004 || type == 20005;
    }

    /**
     * The int field of the same name is compared with 1, so 0 and any other value read as false.
     */
    public boolean isMe() {
        return this.isMe == 1;
    }
}
