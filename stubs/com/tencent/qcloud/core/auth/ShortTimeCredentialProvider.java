// Stand-in for Tencent Cloud foundation ShortTimeCredentialProvider (permanent key made into short-lived credentials).
package com.tencent.qcloud.core.auth;

public class ShortTimeCredentialProvider extends BasicLifecycleCredentialProvider {
    private final String secretId;
    private final String secretKey;
    private final long duration;

    public ShortTimeCredentialProvider(String secretId, String secretKey, long duration) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.duration = duration;
    }

    @Override
    protected QCloudLifecycleCredentials fetchNewCredentials() {
        long now = System.currentTimeMillis() / 1000;
        return new SessionQCloudCredentials(secretId, secretKey, null, now, now + duration);
    }
}
