package com.zaldarix.funtime.model;

/**
 * A local video from the media store; url is its file path, duration in milliseconds.
 */
public class MusicInfo {
    public long id;
    public String title;
    public long duration;
    public long size;
    public String url;

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
