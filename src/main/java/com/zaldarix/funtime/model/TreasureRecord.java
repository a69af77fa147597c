/*
 * Mirrors the JSON of the treasure-box record list as nested classes. Only ListBean holds data,
 * which Gson fills and the getters read. giftPrice is kept as the text that was sent, not as a
 * number.
 */
package com.zaldarix.funtime.model;

/**
 * Treasure-box records (getGameRecordList "list").
 */
public class TreasureRecord {

    public static class DataBean {

        /**
         * Each row gives the player's nickname and portrait, the game, the gift with its price and
         * image, and the time.
         */
        public static class ListBean {
            private String nickname;
            private String giftPrice;
            private String gameName;
            private String giftName;
            private String createTime;
            private String portraitAddress;
            private String giftUrl;

            public String getNickname() {
                return nickname;
            }

            public String getGiftPrice() {
                return giftPrice;
            }

            public String getGameName() {
                return gameName;
            }

            public String getGiftName() {
                return giftName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getPortraitAddress() {
                return portraitAddress;
            }

            public String getGiftUrl() {
                return giftUrl;
            }
        }
    }
}
