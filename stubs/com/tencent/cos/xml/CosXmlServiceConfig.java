// Stand-in for Tencent COS CosXmlServiceConfig (region and scheme; uploads go to the funtime server).
package com.tencent.cos.xml;

/**
 * Region and HTTPS are stored but never read in this stub, unlike COS, which builds the bucket
 * host from them.
 */
public class CosXmlServiceConfig {
    private final String region;
    private final boolean https;

    private CosXmlServiceConfig(Builder b) {
        region = b.region;
        https = b.https;
    }

    public static class Builder {
        private String region;
        private boolean https;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder isHttps(boolean https) {
            this.https = https;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
