/*
 * Downloads files over xUtils HTTP into app directories and records each finished download in
 * preferences, keyed by the MD5 of its URL, so later calls can return the saved path without
 * fetching again. One lazily created instance picks the base directory once, from storage state,
 * permissions and SDK level, and derives the gift, image and mp3 folders from it. APK downloads
 * end by handing the file to the system installer through openAPKFile. Gift archives ending in
 * .zip are unpacked on a background task. The mp3 helpers let callers check or clear a cached
 * track, and results reach callers through DownListener.
 */
package com.zaldarix.funtime.net;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.zaldarix.funtime.BaseApplication;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.PermissionHelper;
import com.zaldarix.funtime.utils.PrefsHelper;

import java.io.File;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DownApi {
    /**
     * These are only defaults: the constructor overwrites all four in every branch, so read them
     * through get().
     */
    public String dir_base = "/sdcard/funtime/";
    public String dir_gift = "/sdcard/funtime/gift/";
    public String dir_img = "/sdcard/funtime/img/";
    public String dir_mp3 = "/sdcard/funtime/mp3/";

    private DownApi() {
        // External storage counts only when it is mounted and both read and write permissions are
        // granted; otherwise files go under internal app storage.
        boolean hasSDKard = hasSdcard() && hasPomision();
        if (hasSDKard) {
            //判断安卓版本,并赋予目录关系
            int version = Build.VERSION.SDK_INT;
            // Up to Android 10 (Q) the shared external root is used; newer versions use the
            // app-specific external files directory.
            if(version <= Build.VERSION_CODES.Q){
                dir_base = Environment.getExternalStorageDirectory().getAbsolutePath() + "/funtime/";
            }else {
                dir_base = BaseApplication.getInstance().getExternalFilesDir(null).getAbsolutePath() + "/funtime/";
            }
        } else {
            dir_base = BaseApplication.getInstance().getFilesDir().getAbsolutePath() + "/funtime/";
        }
        // Subfolders always hang off the chosen base, e.g. an internal base of <files>/funtime/
        // gives <files>/funtime/gift/.
        dir_gift = dir_base + "gift/";
        dir_img = dir_base + "img/";
        dir_mp3 = dir_base + "mp3/";
    }

    private static DownApi api;

    /**
     * The directories are fixed from storage and permission state on the first call, so
     * permissions granted later do not move them.
     */
    public static DownApi get() {
        if (api == null) {
            api = new DownApi();
        }
        return api;
    }

    private boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private boolean hasPomision(){
        return PermissionHelper.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                PermissionHelper.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
    }



    /**
     * Reports only through onResult: "ok" when the APK is ready, "-1" on failure, and progress as
     * a percentage string such as "42". Listeners must tell these apart by value.
     */
    public void downApk(String url, DownListener listener) {
        RequestParams params = new RequestParams(url);
        String key = MD5.md5(url);
        // Each URL gets its own folder named by its MD5, so different APK URLs never overwrite one
        // another's app.apk.
        String path = dir_base + key + "/app.apk";
        // A cache hit needs both the stored record and the file on disk; then the installer opens
        // at once with no network call.
        if (TextUtils.equals(PrefsHelper.getInstance().getString(key), path) && new File(path).exists()) {
            listener.onResult("ok");
            get().openAPKFile(BaseApplication.getInstance(), path);
            return;
        }
        params.setSaveFilePath(path);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                // The record is written only after a full download, so an interrupted transfer
                // never counts as cached.
                PrefsHelper.getInstance().putString2(key, path);
                listener.onResult("ok");
                get().openAPKFile(BaseApplication.getInstance(), result.getAbsolutePath());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                listener.onResult("-1");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // This is skipped when the server sends no length. Long arithmetic does the
                // multiply before the divide: 512 of 2048 bytes gives 51200 / 2048 = 25.
                if (total > 0) {
                    listener.onResult(String.valueOf((int) (current * 100 / total)));
                }
            }
        });
    }

    /**
     * Saves to the caller's path and unpacks only results whose name ends in .zip. The caller gets
     * no callback: download errors are ignored and extraction failures are only logged.
     */
    public void downGift(String url, String path) {
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(path);
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                if (result.getName().endsWith(".zip")) {
                    // Unzipping runs on an xUtils background task, so it does not block the
                    // callback thread.
                    x.task().run(() -> {
                        try {
                            ZipFile zipFile = new ZipFile(result);
                            if (zipFile.isEncrypted()) {
                                // Only encrypted archives get a password, which is built from a
                                // fixed hex literal parsed into its decimal string.
                                zipFile.setPassword(String.valueOf(Integer.parseInt("9fbf1", 16)));
                            }
                            // Extracts beside the archive into a folder named after it:
                            // .../gift/rose.zip unpacks into .../gift/rose/.
                            String exPath = result.getParent() + "/" + result.getName().replace(".zip", "") + "/";
                            zipFile.extractAll(exPath);//解压gift
                            AppHelper.getInstance().logDefaultTag("extract_path:" + exPath);
                        } catch (ZipException e) {
                            AppHelper.getInstance().logDefaultTag("extract_fail:" + result.getAbsolutePath());
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * When the image is already cached, this calls onResult synchronously and returns null.
     * Otherwise it returns the request handle so the caller can cancel it. A failed download never
     * calls the listener.
     */
    public Callback.Cancelable downImg(String url, DownListener listener) {
        RequestParams params = new RequestParams(url);
        String key = MD5.md5(url);
        // Cached images are stored under the bare MD5 of their URL, with no file extension.
        String path = dir_img + key;
        if (TextUtils.equals(PrefsHelper.getInstance().getString(key), path) && new File(path).exists()) {
            listener.onResult(path);
            return null;
        }
        params.setSaveFilePath(path);
        return x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File file) {
                PrefsHelper.getInstance().putString2(key, path);
                listener.onResult(path);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * The file is named from the caller's name, while the preferences key still comes from the
     * URL, so two URLs given the same name share one file.
     */
    public Callback.Cancelable downMp3(String url, String name, DownListener listener) {
        RequestParams params = new RequestParams(url);
        String key = MD5.md5(url);
        String path = dir_mp3 + name + ".mp3";
        // The cache check compares only the stored record, not whether the file is still on disk;
        // clearMp3 blanks the record when it deletes the file.
        if (TextUtils.equals(PrefsHelper.getInstance().getString(key), path)) {
            listener.onResult(path);
            return null;
        }
        params.setSaveFilePath(path);
        return x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File file) {
                PrefsHelper.getInstance().putString2(key, path);
                listener.onResult(path);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failure reaches the caller as "-1" through onResult, while progress goes to
                // onProgress as an int.
                listener.onResult("-1");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                if (total > 0) {
                    listener.onProgress((int) (current * 100 / total));
                }
            }
        });
    }

    /**
     * Deleting the file and blanking the record together make both downMp3 and mp3CachePath treat
     * the track as not cached.
     */
    public static void clearMp3(String url, String name) {
        String path2 = get().dir_mp3 + name + ".mp3";
        File file = new File(path2);
        if (file.exists()) {
            file.delete();
        }
        PrefsHelper.getInstance().putString2(MD5.md5(url), "");
    }

    /**
     * Returns true only when the file exists and this URL's record points at exactly that path; a
     * missing record reads as empty and fails the match.
     */
    public static boolean mp3CachePath(String url, String name) {
        String path2 = get().dir_mp3 + name + ".mp3";
        File file = new File(path2);
        if (file.exists()) {
            return TextUtils.equals(path2, PrefsHelper.getInstance().getStringOr(MD5.md5(url), ""));
        }
        return false;
    }

    /**
     * Builds the expected path without touching disk or preferences.
     */
    public static String mp3CachePath(String name) {
        return get().dir_mp3 + name + ".mp3";
    }

    /**
     * Callback holder: onResult carries paths or status strings, depending on the download method,
     * and onProgress carries percentages from 0 to 100, doing nothing by default.
     */
    public static class DownListener {
        public void onResult(String path) {
            // Callers must override this method.
            throw null;
        }

        public void onProgress(int percent) {
        }
    }

    public String headPath() {
        // Returns whatever createHeadPath last stored; a file exists at that path only if a caller
        // wrote one.
        return PrefsHelper.getInstance().getString("loca_head_path");
    }

    public String createHeadPath() {
        File file = new File(dir_img);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The millisecond timestamp prefix gives each call a fresh name. The image directory is
        // created first, so callers can write straight to the path.
        String path = dir_img + System.currentTimeMillis() + "head.png";
        PrefsHelper.getInstance().putString2("loca_head_path", path);
        return path;
    }

    /**
     * 打开apk
     *
     * @param mContext
     * @param url
     */
    public void openAPKFile(Context mContext, String url) {
        // A null path does nothing; any other failure, such as a path outside the FileProvider's
        // configured roots, is caught and printed.
        if (url != null) {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                File file = new File(url);
                int version = Build.VERSION.SDK_INT;
                //版本在7.0以上是不能直接通过uri访问的
                if (version>= Build.VERSION_CODES.N) {
                    // The read grant lets the installer open the content URI. NEW_TASK is needed
                    // because callers such as downApk pass the application context.
                    i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
                    Uri apkUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileProvider", file);
                    i.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    //兼容8.0
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        boolean hasInstallPermission = mContext.getPackageManager().canRequestPackageInstalls();
                        // Without the unknown-sources permission the installer is not launched at
                        // all: the user is sent to settings, and the APK must be opened again
                        // afterwards.
                        if (!hasInstallPermission) {
                            startInstallPermissionSettingActivity(mContext);
                            return;
                        }
                    }
                } else {
                    // Before Android 7 a plain file URI is passed, so no read grant is set.
                    i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // The installer starts only when some activity can handle the intent, which avoids
                // ActivityNotFoundException.
                List<ResolveInfo> list = mContext.getPackageManager().queryIntentActivities(i, 0);
                int size = list.size();
                if (size > 0) {
                    mContext.startActivity(i);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 适配android 8.0的安装权限未开启的情况
     *
     * @param mContext
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity(Context mContext) {
        //注意这个是8.0新API
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        // Required because the context passed in may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

}
