/*
 * Serializable game entry with public fields; the constructor sets only type, and landscape starts
 * at 1 until reassigned.
 */
package com.zaldarix.funtime.model;

import java.io.Serializable;

public class Game implements Serializable {
    public String icon;
    public int gameCode;
    public int landscape=1;
    public String name;
    public int num;
    public int type;
    public String url;
    public Game(int type) {
        this.type=type;
    }
}
