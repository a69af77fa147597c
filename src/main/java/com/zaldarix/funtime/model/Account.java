package com.zaldarix.funtime.model;

/**
 * The wallet as the server sends it under "userAccount". get() is the last one received through
 * update(), or an empty account before any.
 */
public class Account {
    public String blackDiamondShow;
    public String blueDiamondShow;
    public String grabAmountTotal;
    public String goldCoin;
    public int hornPrice;
    private double blackDiamond;
    private int blueDiamond;
    private int hornNumber;

    private static Account current;

    public static Account get() {
        if (current == null) {
            current = new Account();
        }
        return current;
    }

    public static void update(Account account) {
        current = account;
    }

    public double getBlackDiamond() {
        return blackDiamond;
    }

    public int getBlueDiamond() {
        return blueDiamond;
    }

    public int getHornNumber() {
        return hornNumber;
    }

    public void setHornNumber(int hornNumber) {
        this.hornNumber = hornNumber;
    }
}
