/*
 * Serializable music entry with public fields; getNew builds a fresh instance carrying only the
 * identifying fields.
 */
package com.zaldarix.funtime.model;

import java.io.Serializable;

public class Music implements Serializable, Cloneable{
    public int musicId;
    public String name;
    public String author;
    public String createUser;
    public String url;
    public int userMusicId;

    public boolean choose;
    public boolean play;
    public boolean down;
    public boolean onDown;
    public int state;
    public int press;

    /**
     * Copies only author, name, url, musicId and userMusicId, so in the copy createUser is null,
     * the four boolean flags are false, and state and press are 0.
     */
    public Music getNew() {
       Music  otherMusic=new Music();
       otherMusic.author=this.author;
       otherMusic.name=this.name;
       otherMusic.url=this.url;
        otherMusic.musicId=this.musicId;
        otherMusic.userMusicId=this.userMusicId;
       return otherMusic;
    }
}
