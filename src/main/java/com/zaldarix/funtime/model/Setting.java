/*
 * Holds account binding flags and contact details as serializable fields. The three bind flags and
 * the two nicknames are private with accessors. email, phoneNumber and qq are public, and only
 * phoneNumber also has a getter and setter, so email and qq are read and written directly.
 */
package com.zaldarix.funtime.model;

import java.io.Serializable;

public class Setting implements Serializable {
    /**
     * Booleans default to false, so an instance whose flags were never set reports nothing bound.
     */
    private boolean bindPhone;
    private boolean bindQq;
    private boolean bindWx;
    public String email;
    public String phoneNumber;
    public String qq;
    private String qqNickname;
    private String wxNickname;

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public String getQqNickname() {
        return this.qqNickname;
    }

    public String getWxNickname() {
        return this.wxNickname;
    }

    public boolean isBindPhone() {
        return this.bindPhone;
    }

    public boolean isBindQq() {
        return this.bindQq;
    }

    public boolean isBindWx() {
        return this.bindWx;
    }

    public void setBindPhone(boolean bindPhone) {
        this.bindPhone = bindPhone;
    }

    public void setBindQq(boolean bindQq) {
        this.bindQq = bindQq;
    }

    public void setBindWx(boolean bindWx) {
        this.bindWx = bindWx;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setQqNickname(String qqNickname) {
        this.qqNickname = qqNickname;
    }

    public void setWxNickname(String wxNickname) {
        this.wxNickname = wxNickname;
    }
}
