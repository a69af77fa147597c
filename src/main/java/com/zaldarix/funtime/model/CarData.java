/*
 * The nesting mirrors the server's JSON. Only CarsBean carries data: each car's animation type,
 * thumbnail and name, which are read-only once Gson fills them.
 */
package com.zaldarix.funtime.model;

public class CarData {

    public static class DataBean {

        public static class CarsBean {
            private String animationType;
            private String thumbnailUrl;
            private String carName;

            public String getAnimationType() {
                return animationType;
            }

            public String getThumbnailUrl() {
                return thumbnailUrl;
            }

            public String getCarName() {
                return carName;
            }
        }
    }
}
