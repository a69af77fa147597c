/*
 * Mirrors the JSON of a gift-record page as nested classes. Only PageInfoBean's list and its
 * ListBean rows carry fields, which Gson fills. Rows are read through getters, and concerned is
 * the only field that can be set after parsing.
 */
package com.zaldarix.funtime.model;

import java.util.List;

/**
 * A page of gift records (getGiftTransForPage "pageInfo").
 */
public class SendoutGiftList {

    public static class DataBean {

        public static class PageInfoBean {
            /**
             * This is null when the page's JSON has no list.
             */
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {
                private String createTime;
                private String nickname;
                private String giftName;
                private String imageUrl;
                private int amount;
                private int num;
                /**
                 * User ids are ints here, unlike the String ids that User and Comment use.
                 */
                private int userId;
                private int toUserId;
                /**
                 * The setter lets the local copy of concerned be updated after parsing without
                 * loading the page again.
                 */
                private int concerned;

                public String getCreateTime() {
                    return createTime;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getGiftName() {
                    return giftName;
                }

                public String getImageUrl() {
                    return imageUrl;
                }

                public int getAmount() {
                    return amount;
                }

                public int getNum() {
                    return num;
                }

                public int getUserId() {
                    return userId;
                }

                public int getToUserId() {
                    return toUserId;
                }

                public int getConcerned() {
                    return concerned;
                }

                public void setConcerned(int concerned) {
                    this.concerned = concerned;
                }
            }
        }
    }
}
