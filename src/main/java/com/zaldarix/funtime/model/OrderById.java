/*
 * Serializable response wrapper carrying a code string, a msg string and a DataBean payload.
 * DataBean holds the order's nickname, portrait address, service text, order time and a list of
 * TagsBean entries. Each TagsBean carries a name, URL, price name, color, integer price amount and
 * id. All fields are private behind getter and setter pairs, and nothing is computed or validated,
 * so values come out exactly as they went in.
 */
package com.zaldarix.funtime.model;

import java.io.Serializable;
import java.util.List;

public class OrderById  implements Serializable {
    /**
     * Held as a String, so comparisons against result codes must be string comparisons.
     */
    private String code;
    private String msg;
    /**
     * Stays null until setData is called, so callers should check it before reading order details.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created and filled without an OrderById instance.
     */
    public static class DataBean implements Serializable {
        private String nickname;
        private String portraitAddress;
        private String serviceText;
        /**
         * Kept as a String; no parsing or formatting of the time happens here.
         */
        private String orderTime;
        /**
         * setTags keeps the list reference it is given and getTags returns that same reference, so
         * changes to the returned list show up in this bean.
         */
        private List<TagsBean> tags;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPortraitAddress() {
            return portraitAddress;
        }

        public void setPortraitAddress(String portraitAddress) {
            this.portraitAddress = portraitAddress;
        }

        public String getServiceText() {
            return serviceText;
        }

        public void setServiceText(String serviceText) {
            this.serviceText = serviceText;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        public void setTags(List<TagsBean> tags) {
            this.tags = tags;
        }

        /**
         * Static nested class, so tag entries can be built independently of any DataBean.
         */
        public static class TagsBean implements Serializable {
            private String tagName;
            private String tagUrl;
            private String priceName;
            /**
             * Stored as a plain String; no color format is checked here.
             */
            private String tagColor;
            /**
             * priceAmount is an int, while priceName is a separate String label set independently,
             * and neither is derived from the other.
             */
            private int priceAmount;
            private int id;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTagName() {
                return tagName;
            }

            public void setTagName(String tagName) {
                this.tagName = tagName;
            }

            public String getTagUrl() {
                return tagUrl;
            }

            public void setTagUrl(String tagUrl) {
                this.tagUrl = tagUrl;
            }

            public String getPriceName() {
                return priceName;
            }

            public void setPriceName(String priceName) {
                this.priceName = priceName;
            }

            public String getTagColor() {
                return tagColor;
            }

            public void setTagColor(String tagColor) {
                this.tagColor = tagColor;
            }

            public int getPriceAmount() {
                return priceAmount;
            }

            public void setPriceAmount(int priceAmount) {
                this.priceAmount = priceAmount;
            }
        }
    }



}
