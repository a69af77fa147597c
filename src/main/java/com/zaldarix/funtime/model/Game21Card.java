/*
 * Serializable record held in the mics list of Game21Info, with public fields and no methods.
 */
package com.zaldarix.funtime.model;

import java.io.Serializable;

public class Game21Card implements Serializable {
    public int micLocation;//麦位位置
    public int state;
    public int counts;//轮数
    public int pokerNum;//牌个数
    public String pokers;
    public String userId;//	用户Id
}
