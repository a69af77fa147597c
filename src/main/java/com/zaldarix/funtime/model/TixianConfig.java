/*
 * Gathers a configuration held as one serializable object. It contains text limits and ratios kept
 * as strings, int multiple and rule values, and two boolean flags. It also holds an optional
 * UserValidBean with account and identity details and a list of WithdralConfBean rows. Setters
 * store references as given, so the list passed to setWithdralConf is the same list
 * getWithdralConf returns. The nested beans are static and Serializable themselves, so the whole
 * graph can be serialized together.
 */
package com.zaldarix.funtime.model;

import java.io.Serializable;
import java.util.List;

public class TixianConfig implements Serializable {
    private String agreementUrl;
    /**
     * black_to_rmb and the withdrawal fields are held as strings, so any comparison or arithmetic
     * needs the caller to parse them and handle null or non-numeric text.
     */
    private String black_to_rmb;
    private boolean isFirst;
    private int multiple;
    private int rule;
    /**
     * Stays null until setUserValid runs, so callers reading its fields must check it first.
     */
    private UserValidBean userValid;
    private List<WithdralConfBean> withdralConf;
    private String withdrawalMaxDay;
    private String withdrawalMinOnce;
    private String withdrawalWxAmount;
    private String wxNickname;
    private boolean wx_bind;

    /**
     * Static nested, so it can be built without an outer instance. It must be Serializable too, or
     * serializing a TixianConfig that holds one throws NotSerializableException.
     */
    public static class UserValidBean implements Serializable {
        /**
         * Several fields are typed Object, so they hold whatever value was assigned. Reading them
         * needs a cast or toString, and null is possible.
         */
        private Object alipayNo;
        private Object createTime;
        private String depositCard;
        private String depositCardReal;
        private String fullname;
        private Object id;
        private Object identityCard;
        private Object userId;
        private Object wxNo;

        public Object getAlipayNo() {
            return this.alipayNo;
        }

        public Object getCreateTime() {
            return this.createTime;
        }

        public String getDepositCard() {
            return this.depositCard;
        }

        public String getDepositCardReal() {
            return this.depositCardReal;
        }

        public String getFullname() {
            return this.fullname;
        }

        public Object getId() {
            return this.id;
        }

        public Object getIdentityCard() {
            return this.identityCard;
        }

        public Object getUserId() {
            return this.userId;
        }

        public Object getWxNo() {
            return this.wxNo;
        }

        public void setAlipayNo(Object alipayNo) {
            this.alipayNo = alipayNo;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public void setDepositCard(String depositCard) {
            this.depositCard = depositCard;
        }

        public void setDepositCardReal(String depositCardReal) {
            this.depositCardReal = depositCardReal;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public void setIdentityCard(Object identityCard) {
            this.identityCard = identityCard;
        }

        public void setUserId(Object userId) {
            this.userId = userId;
        }

        public void setWxNo(Object wxNo) {
            this.wxNo = wxNo;
        }
    }

    /**
     * One row of the conf list: an int range from fromAmount to toAmount plus an amount, all
     * defaulting to 0. Whether the bounds are inclusive is decided by the code that reads them.
     */
    public static class WithdralConfBean implements Serializable {
        private int amount;
        private String createTime;
        private int fromAmount;
        private int id;
        private int toAmount;

        public int getAmount() {
            return this.amount;
        }

        public String getCreateTime() {
            return this.createTime;
        }

        public int getFromAmount() {
            return this.fromAmount;
        }

        public int getId() {
            return this.id;
        }

        public int getToAmount() {
            return this.toAmount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setFromAmount(int fromAmount) {
            this.fromAmount = fromAmount;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setToAmount(int toAmount) {
            this.toAmount = toAmount;
        }
    }

    public String getAgreementUrl() {
        return this.agreementUrl;
    }

    public String getBlack_to_rmb() {
        return this.black_to_rmb;
    }

    public int getMultiple() {
        return this.multiple;
    }

    public int getRule() {
        return this.rule;
    }

    public UserValidBean getUserValid() {
        return this.userValid;
    }

    public List<WithdralConfBean> getWithdralConf() {
        return this.withdralConf;
    }

    public String getWithdrawalMaxDay() {
        return this.withdrawalMaxDay;
    }

    public String getWithdrawalMinOnce() {
        return this.withdrawalMinOnce;
    }

    public String getWithdrawalWxAmount() {
        return this.withdrawalWxAmount;
    }

    public String getWxNickname() {
        return this.wxNickname;
    }

    /**
     * The name is isIsFirst because the is prefix is added to the field name isFirst; the matching
     * setter is setIsFirst.
     */
    public boolean isIsFirst() {
        return this.isFirst;
    }

    public boolean isWx_bind() {
        return this.wx_bind;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    public void setBlack_to_rmb(String black_to_rmb) {
        this.black_to_rmb = black_to_rmb;
    }

    public void setIsFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public void setRule(int rule) {
        this.rule = rule;
    }

    public void setUserValid(UserValidBean userValidBean) {
        this.userValid = userValidBean;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later additions or removals by the
     * caller are seen through getWithdralConf.
     */
    public void setWithdralConf(List<WithdralConfBean> list) {
        this.withdralConf = list;
    }

    public void setWithdrawalMaxDay(String withdrawalMaxDay) {
        this.withdrawalMaxDay = withdrawalMaxDay;
    }

    public void setWithdrawalMinOnce(String withdrawalMinOnce) {
        this.withdrawalMinOnce = withdrawalMinOnce;
    }

    public void setWithdrawalWxAmount(String withdrawalWxAmount) {
        this.withdrawalWxAmount = withdrawalWxAmount;
    }

    public void setWxNickname(String wxNickname) {
        this.wxNickname = wxNickname;
    }

    public void setWx_bind(boolean wx_bind) {
        this.wx_bind = wx_bind;
    }
}
