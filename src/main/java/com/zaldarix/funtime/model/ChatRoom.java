/*
 * Holds one room's fields as Gson fills them, with setters for the fields that are changed
 * locally. Parcelling writes the whole object as a single JSON string and CREATOR parses it back.
 * Every field, public ones included, therefore survives an intent without a field-by-field parcel
 * layout.
 */
package com.zaldarix.funtime.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A voice room as the room list and getRoomInfo send it. userId, nickname, portraitAddress and sex
 * are the owner's; tags is a comma list of tag ids. shareUrl, shareTitle, shareText and mePos are
 * filled in locally. It travels in intents as its JSON.
 */
public class ChatRoom implements Parcelable {
    private int id;
    private String name;
    private String userId;
    private String nickname;
    private String portraitAddress;
    private String avatarUrl;
    private String examDesc;
    private String examUrl;
    private String password;
    private String tags;
    private int onlineNum;
    private int isLock;
    public int sex;
    public String showId;
    public String bgUrl;
    public String hots;
    public String tagNames;
    public String tagColor;
    public String tagUrl;
    public int micCounts;
    public int privateState;
    public int screenFlag;
    public int rankFlag;
    public int mePos;
    public String shareUrl;
    public String shareTitle;
    public String shareText;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortraitAddress() {
        return portraitAddress;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getExamDesc() {
        return examDesc;
    }

    public void setExamDesc(String examDesc) {
        this.examDesc = examDesc;
    }

    public String getExamUrl() {
        return examUrl;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    /**
     * True when the room asks for a password (isLock 1).
     */
    public boolean lock() {
        // Any isLock other than 1 counts as unlocked, including the default 0 when the field is
        // missing.
        return isLock == 1;
    }

    @Override
    public int describeContents() {
        // The parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One string holds the whole room, so reading needs no field order, but createFromParcel
        // must read exactly this one string.
        dest.writeString(new Gson().toJson(this));
    }

    /**
     * The system rebuilds rooms from intents through this public static field, which must be named
     * CREATOR.
     */
    public static final Creator<ChatRoom> CREATOR = new Creator<ChatRoom>() {
        @Override
        public ChatRoom createFromParcel(Parcel in) {
            // This parses the string written above; a null string gives a null room.
            return new Gson().fromJson(in.readString(), ChatRoom.class);
        }

        @Override
        public ChatRoom[] newArray(int size) {
            return new ChatRoom[size];
        }
    };
}
