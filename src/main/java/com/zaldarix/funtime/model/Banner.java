/*
 * A banner as Gson fills it, with the image url, the url a tap leads to and a description, all
 * read-only.
 */
package com.zaldarix.funtime.model;

public class Banner {
    private String bannerUrl;
    private String redirectUrl;
    private String bannerDesc;

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getBannerDesc() {
        return bannerDesc;
    }
}
