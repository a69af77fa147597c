/*
 * Uploads a local file to Tencent Cloud object storage and reports the resulting URL, or an empty
 * string on failure, through UploadCallback. upload2 is the entry point.
 * requestCredentialsAndUpload either reuses temporary credentials cached in PrefsHelper or asks
 * ApiClient for new ones. parseCredentials turns that JSON into a SessionCredentialProvider, and
 * doUpload builds the service and starts the transfer. Two preference keys are shared state:
 * upfile_config holds the last credentials JSON, and upfile_config_time holds the local time in
 * milliseconds after which it must be fetched again.
 */
package com.zaldarix.funtime.net;

import com.zaldarix.funtime.BaseApplication;
import com.zaldarix.funtime.model.AppConfig;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.PrefsHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLTask;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider;
import com.tencent.qcloud.core.common.QCloudClientException;

import org.xutils.x;

public class CosUploader {

    private static CosUploader instance; // 单例对象

    private CosUploader() {
    }

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static CosUploader getInstance() {
        if (instance == null) {
            instance = new CosUploader();
        }
        return instance;
    }

    /**
     * Reads the id, key and token from the nested credentials object but the start and expiry
     * times from the top level of the response. A missing member makes get return null and the
     * chained call throw, which the cached branch of requestCredentialsAndUpload catches.
     */
    private SessionCredentialProvider parseCredentials(JsonObject response) {
        JsonObject data = response.getAsJsonObject("credentials");
        String tmpSecretId = data.get("tmpSecretId").getAsString();
        String tmpSecretKey = data.get("tmpSecretKey").getAsString();
        String sessionToken = data.get("sessionToken").getAsString();
        long startTime = response.get("startTime").getAsLong();
        long expiredTime = response.get("expiredTime").getAsLong();
        return new SessionCredentialProvider(tmpSecretId, tmpSecretKey, sessionToken, startTime, expiredTime);
    }

    private CosXmlService createCosService(QCloudCredentialProvider credentialProvider) {
        String region = AppConfig.get().cosRegion;
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(region)
                .isHttps(true)
                .builder();
        return new CosXmlService(BaseApplication.getInstance(), serviceConfig, credentialProvider);
    }

    /**
     * Chooses by comparing now with the stored deadline: with a deadline of 1,000,000, a time of
     * 1,000,001 fetches new credentials, while 999,999 reuses upfile_config.
     */
    private void requestCredentialsAndUpload(String localPath, String cosPath, UploadCallback callback) {
        String configJsn = PrefsHelper.getInstance().getString("upfile_config");
        long timestamp = PrefsHelper.getInstance().getLong("upfile_config_time");
        if (System.currentTimeMillis() > timestamp) {
            // 获取新的Credential数据 并且保存起来
            ApiClient.getInstance().getCosKey(new ResponseCallback() {
                // Set only after doUpload returns, so onFinished reports an empty URL whenever
                // onData did not run to its end.
                boolean isSuc = false;

                @Override
                public void onData(JsonObject datas) {
                    PrefsHelper.getInstance().putString2("upfile_config", datas.toString());
                    long startTime = datas.get("startTime").getAsLong();
                    long expiredTime = datas.get("expiredTime").getAsLong();
                    // The cache window is 1,800,000 ms counted from the local clock when the
                    // response arrives: saved at 10,000,000, it is reused until 11,800,000,
                    // whatever the server's expiredTime says.
                    long configExpieTime = System.currentTimeMillis() + (1000 * 1800); // 有半小时有效
                    PrefsHelper.getInstance().putLong2("upfile_config_time", configExpieTime);
                    doUpload(localPath, cosPath, callback, parseCredentials(datas));
                    isSuc = true;
                }

                @Override
                public void onFinished() {
                    if (!isSuc) {
                        callback.onResult("");
                    }
                }
            });
        } else {
            // A cached JSON that fails to parse or lacks a key ends up in the catch below.
            try {
                JsonObject datas = (JsonObject) new JsonParser().parse(configJsn);
                doUpload(localPath, cosPath, callback, parseCredentials(datas));
            } catch (Exception e) {
                // A deadline of 0 is below any current time, so the next call fetches new
                // credentials.
                PrefsHelper.getInstance().putLong2("upfile_config_time", 0); // 设置过期
                callback.onResult("");
            }
        }
    }

    private void doUpload(final String localPath, String cosPath, UploadCallback callback, QCloudCredentialProvider credentialProvider) {
        TransferConfig transferConfig1 = new TransferConfig.Builder().build();

        // Files of 2 MB or more go up in 1 MB parts, so a 5 MB file becomes five parts, while
        // smaller files use a single request. The copy settings only affect copy operations.
        TransferConfig transferConfig = new TransferConfig.Builder()
                .setDividsionForCopy(5 * 1024 * 1024) // 分块复制阈值设置成5MB，当源对象大于5MB时，会使用分块复制
                .setSliceSizeForCopy(5 * 1024 * 1024) // 分块复制时每个分块的大小设置为5MB
                .setDivisionForUpload(2 * 1024 * 1024) // 设置大于等于 2 MB 的对象使用分块上传
                .setSliceSizeForUpload(1024 * 1024) // 设置默认分块大小为 1MB
                .build();

        // A new service and TransferManager are built for every upload, each bound to the
        // credential provider passed in.
        CosXmlService cosXmlService = createCosService(credentialProvider);
        TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);
        String bucket = AppConfig.get().cosBucket; //桶名
        String cosPath2 = cosPath;//对象在存储桶中的位置，即称对象键.
        String srcPath = localPath;//本地文件路径

        //上传对象
        COSXMLTask cosxmlTask = transferManager.upload(bucket, cosPath2, srcPath, null);
        // The listeners are attached after upload returns the task.
        cosxmlTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {
                // Percent of bytes sent over the total: 512 of 2048 gives 25.0. A target of 0
                // gives NaN or Infinity from the float division instead of throwing.
                float progress = 1.0f * complete / target * 100;
                AppHelper.getInstance().logDefaultTag("onProgress:" + progress);
            }
        });

        cosxmlTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                COSXMLUploadTask.COSXMLUploadTaskResult cosxmlResult =
                        (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                AppHelper.getInstance().logDefaultTag("onSuccess " + result.accessUrl);
                // The callback gets the object's access URL through xUtils' task controller rather
                // than being called directly from the SDK listener.
                x.task().post(() -> callback.onResult(result.accessUrl));
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException,
                               CosXmlServiceException serviceException) {
                // 两种异常都可能为空
                String clientError = clientException != null ? clientException.errorCode + "--" + clientException.errorMessage : "";
                String serviceError = serviceException != null ? serviceException.getErrorCode() + "--" + serviceException.getErrorMessage() : "";
                AppHelper.getInstance().logDefaultTag("onFail==" + clientError + "--service=" + serviceError);
                // An empty string is the failure signal on every failure path of this class.
                x.task().post(() -> callback.onResult(""));
            }
        });
        //设置任务状态回调
        cosxmlTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {
                AppHelper.getInstance().logDefaultTag("onStateChanged" + state.toString());
            }
        });

    }

    /**
     * A null callback is replaced by one that only logs the key and URL, so the rest of the chain
     * calls onResult without null checks.
     */
    public void upload2(String localPath, String cosPath, UploadCallback callback) {
        if (callback == null) {
            callback = new UploadCallback() {
                @Override
                public void onResult(String url) {
                    AppHelper.getInstance().logDefaultTag("up:" + cosPath + "-" + url);
                }
            };
        }
        requestCredentialsAndUpload(localPath, cosPath, callback);
    }

    /**
     * Holds one set of temporary credentials and their time window, as parsed from the credential
     * response.
     */
    public static class SessionCredentialProvider extends BasicLifecycleCredentialProvider {
        String secretId;
        String secretKey;
        String sessionToken;
        long expiredTime;
        long startTime;

        public SessionCredentialProvider(String tmpSecretId, String tmpSecretKey,
                                         String sessionToken, long startTime, long expiredTime) {
            this.secretId = tmpSecretId;
            this.secretKey = tmpSecretKey;
            this.sessionToken = sessionToken;
            this.expiredTime = expiredTime;
            this.startTime = startTime;
        }

        @Override
        protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
            ShortTimeCredentialProvider shortTimeCredentialProvider =
                    new ShortTimeCredentialProvider("YOUR_SECRET_ID", "YOUR_SECRET_KEY", 300);
            return new SessionQCloudCredentials(secretId, secretKey, sessionToken, startTime, expiredTime);
        }
    }

    /**
     * Receives the uploaded object's URL, or an empty string when getting credentials or uploading
     * fails.
     */
    public interface UploadCallback {
        void onResult(String url);
    }
}
