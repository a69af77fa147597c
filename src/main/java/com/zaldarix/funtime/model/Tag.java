package com.zaldarix.funtime.model;

import java.io.Serializable;

/**
 * A tag of a user, room, gift page, report reason or music list. choose, minPos and maxPos are
 * local state.
 */
public class Tag implements Serializable {
    public int id;
    public String tagName;
    public String tagColor;
    public int musicTagId;
    public int flag;
    public boolean choose;
    public int minPos;
    public int maxPos;

    public Tag() {
    }

    public Tag(int id) {
        this.id = id;
    }

    public Tag(String tagName, int id) {
        this.tagName = tagName;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTagName() {
        return tagName;
    }
}
