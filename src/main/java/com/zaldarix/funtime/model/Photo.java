/*
 * Carries one photo entry as a serializable set of fields, each exposed through a plain getter and
 * setter with no validation.
 */
package com.zaldarix.funtime.model;

import java.io.Serializable;

public class Photo implements Serializable {
    private String createTime;
    private int flag;
    private int id;
    private String resourceUrl;
    /**
     * The user id is an int here, while other classes in this package keep user ids as String, so
     * moving an id between them needs an explicit parse or format.
     */
    private int userId;

    public String getCreateTime() {
        return this.createTime;
    }

    public int getFlag() {
        return this.flag;
    }

    public int getId() {
        return this.id;
    }

    public String getResourceUrl() {
        return this.resourceUrl;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
