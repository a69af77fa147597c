// Stand-in for Tencent Cloud foundation QCloudCredentials.
package com.tencent.qcloud.core.auth;

public interface QCloudCredentials {
    String getSecretId();
}
