/*
 * Models one mic slot in a room: who sits on it, their role and display data, and a state compared
 * against the STATE_ constants. upMic and downMic fill and clear the occupant, and onLine reports
 * whether the slot is taken. All three give micLocation 10 its own path, which only toggles isJoin
 * and leaves the occupant fields alone.
 */
package com.zaldarix.funtime.model;

import android.text.TextUtils;

import java.io.Serializable;

public class RoomMic implements Cloneable, Serializable {
    public static final int STATE_MUTE = 3;
    public static final int STATE_OPEN = 1;
    public static final int STATE_STOP = 2;
    public int blueAmount;
    public boolean isChat;
    public boolean isJoin;
    public boolean isRoomList;
    public String levelUrl;
    private int micLocation;
    private String micUserId;
    public int musicAuth;
    private String nickname;
    private String portraitAddress;
    public int rid;
    public int sex;
    public boolean speak;
    private int state;
    private int userRole;

    /**
     * For location 10 only isJoin is cleared. Otherwise the occupant fields become empty strings
     * and userRole becomes 4, which makes onLine return false. sex, state, speak and the other
     * public fields keep their old values.
     */
    public void downMic() {
        if (this.micLocation == 10) {
            this.isJoin = false;
            return;
        }
        this.nickname = "";
        this.micUserId = "";
        this.userRole = 4;
        this.portraitAddress = "";
        this.levelUrl = "";
    }

    public int getMicLocation() {
        return this.micLocation;
    }

    public String getMicUserId() {
        return this.micUserId;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getPortraitAddress() {
        return this.portraitAddress;
    }

    public int getState() {
        return this.state;
    }

    public int getUserRole() {
        return this.userRole;
    }

    public boolean isAdmin() {
        return this.userRole == 2;
    }

    public boolean isMusic() {
        return this.musicAuth == 1;
    }

    public boolean isMute() {
        return this.state == 3;
    }

    public boolean isStop() {
        return this.state == 2;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so a slot that was never filled and one
     * cleared by downMic both report offline.
     */
    public boolean onLine() {
        if (micLocation == 10) {
            return isJoin;
        }
        return !TextUtils.isEmpty(micUserId);
    }

    public void setMicLocation(int micLocation) {
        this.micLocation = micLocation;
    }

    public void setMicUserId(String micUserId) {
        this.micUserId = micUserId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPortraitAddress(String portraitAddress) {
        this.portraitAddress = portraitAddress;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    /**
     * Mirrors downMic: location 10 only sets isJoin. Other locations store the occupant and set
     * userRole to 3, so isAdmin returns false after this call.
     */
    public void upMic(String micUserId, String nickname, String portraitAddress, int sex, String levelUrl) {
        if (this.micLocation == 10) {
            this.isJoin = true;
            return;
        }
        this.nickname = nickname;
        this.micUserId = micUserId;
        this.userRole = 3;
        this.portraitAddress = portraitAddress;
        this.sex = sex;
        this.levelUrl = levelUrl;
    }
}
