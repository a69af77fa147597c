// Stand-in for Tencent Cloud foundation QCloudLifecycleCredentials (credentials with a validity window).
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials extends QCloudCredentials {
    boolean isValid();
}
