/*
 * Holds one notice as a title, text content and a long showTime, each with a plain getter and
 * setter.
 */
package com.zaldarix.funtime.model;

import java.io.Serializable;

public class SystemNotice implements Serializable {
    private String content;
    /**
     * Stored as a long with no unit fixed here, so callers decide how to read it.
     */
    private long showTime;
    private String title;

    public String getContent() {
        return this.content;
    }

    public long getShowTime() {
        return this.showTime;
    }

    public String getTitle() {
        return this.title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
