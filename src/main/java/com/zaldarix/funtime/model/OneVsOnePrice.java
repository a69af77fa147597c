/*
 * Serializable price sheet holding gold and blue float totals plus a list of Price entries, each
 * tagged by priceType.
 */
package com.zaldarix.funtime.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OneVsOnePrice implements Serializable {
    public float goldAmount;
    public float blueAmount;
    /**
     * Starts as an empty list rather than null, so callers can add to it or iterate it straight
     * away.
     */
    public List<Price> prices=new ArrayList<>();

    public static class Price implements Serializable {
        public static final int GOLD_TYPE=1;
        /**
         * Values stored in priceType; amount itself is a String.
         */
        public static final int BUlE_TYPE=2;
        public int priceId;
        public int priceType;
        public String amount;
    }
}
