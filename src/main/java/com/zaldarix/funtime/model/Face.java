/*
 * Serializable holder for one expression entry: description, number and URL strings plus an int
 * sort value, each reached through a getter and setter.
 */
package com.zaldarix.funtime.model;

import java.io.Serializable;

public class Face implements Serializable {
    private String expressionDesc;
    private String expressionNo;
    private String expressionUrl;
    private int sort;
    /**
     * expressionKey and playLength are public and have no getters or setters, unlike the private
     * fields above, so callers read and write them directly.
     */
    public String expressionKey;
    public int playLength;
    public String getExpressionDesc() {
        return expressionDesc;
    }
    public String getExpressionNo() {
        return expressionNo;
    }
    public String getExpressionUrl() {
        return expressionUrl;
    }
    public int getSort() {
        return sort;
    }
    public void setExpressionDesc(String expressionDesc) {
        this.expressionDesc = expressionDesc;
    }
    public void setExpressionNo(String expressionNo) {
        this.expressionNo = expressionNo;
    }
    public void setExpressionUrl(String expressionUrl) {
        this.expressionUrl = expressionUrl;
    }
    public void setSort(int sort) {
        this.sort = sort;
    }
}
