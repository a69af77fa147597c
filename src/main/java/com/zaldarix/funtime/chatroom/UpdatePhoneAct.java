/*
 * Shows the user's current phone number, requests an SMS code for it, and submits the typed code
 * for validation, opening BindPhoneAct once validation succeeds. A countdown Runnable posted on
 * xUtils' task handler limits resends. That Runnable shares smsState, canResend and
 * countdownSeconds with the click handler and is removed in finish. The class also downloads an
 * APK on a worker thread. It installs the file only after the download is complete and the file's
 * signatures match the installed app, and it reports results back on the UI thread.
 */
package com.zaldarix.funtime.chatroom;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.model.AppConfig;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.xutils.x;

public class UpdatePhoneAct extends RoomFloatAct {


    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_send_sms)
    TextView tvSendSms;
    @BindView(R.id.tv_phone_about)
    TextView tv_phone_about;

    /**
     * The first send passes 1, and every send after the first success passes 2, because onData
     * sets it and never resets it.
     */
    int smsState = 1;
    /**
     * The send button honours taps only while this is true, and a successful send clears it until
     * the countdown reaches zero.
     */
    boolean canResend = true;
    /**
     * Seconds left before a resend is allowed, reset to 60 on each successful send.
     */
    int countdownSeconds = 60;

    /**
     * Ticks once per second. After a send sets 60, the first run at one second shows 59s, and the
     * runs continue down to 1s. On the next run the value reaches 0, so the runnable stops
     * reposting, enables resend and restores the label and orange background.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdownSeconds--;
            if (countdownSeconds > 0) {
                tvSendSms.setText(String.format("重新发送%ss", countdownSeconds));
                x.task().postDelayed(countdownRunnable, 1000);
                canResend = false;
            } else {
                canResend = true;
                tvSendSms.setText("重新发送");
                tvSendSms.setBackgroundResource(R.drawable.btn_gradient_orange_18dp);
            }
        }
    };

    @BindView(R.id.vg_send)
    LinearLayout vgSend;
    @BindView(R.id.vg_about)
    LinearLayout vgAbout;

    @Override
    public void finish() {
        // Pending ticks are removed before finishing so the runnable does not update views after
        // the activity closes.
        x.task().removeCallbacks(countdownRunnable);
        super.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_update_phone);
        // Binding must come before any @BindView field is used below.
        ButterKnife.bind(this);
        setupTitleBar(AppHelper.getStringRes(R.string.bind_phone));
        tvPhone.setText(User.get().getPhoneNumber());
        tv_phone_about.setText(String.format(AppHelper.getStringRes(R.string.current_phone_is), User.get().getPhoneNumber()));
    }

    @OnClick({R.id.tv_send_sms, R.id.btn_ok, R.id.tv_change_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // The code is only trimmed, and an empty value is sent unchanged for the server to
                // judge.
                String code = etCode.getText().toString().trim();
                ApiClient.getInstance().validPhone(code, new ResponseCallback() {
                    @Override
                    public void onData(JsonObject data) {
                        // This screen closes before BindPhoneAct opens, so going back does not
                        // return here.
                        finish();
                        BindPhoneAct.start(activity);
                    }
                });
                break;
            case R.id.tv_send_sms:
                // Taps during the countdown are ignored with no request and no feedback.
                if (!canResend) {
                    return;
                }
                ApiClient.getInstance().sendSms(User.get().getPhoneNumber(), smsState, 2, new ResponseCallback() {
                    @Override
                    public void onData(JsonObject data) {
                        // Any pending tick is removed before reposting so only one chain runs; two
                        // chains would decrement twice per second.
                        x.task().removeCallbacks(countdownRunnable);
                        canResend = false;
                        countdownSeconds = 60;
                        x.task().postDelayed(countdownRunnable, 1000);
                        smsState = 2;
                        tvSendSms.setBackgroundResource(R.drawable.btn_gray);
                        // The old code is cleared because a new SMS has been sent.
                        etCode.setText("");
                    }
                });
                break;
            case R.id.tv_change_phone:
                // Hides the info panel and shows the send panel; this is the only place in this
                // class that switches them.
                vgAbout.setVisibility(View.GONE);
                vgSend.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Builds the install intent from a file Uri pointing at apkFile, which downloadAPK must have
     * set first.
     */
    private void installApk() {
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        intent.setDataAndType(
                Uri.fromFile(apkFile),
                "application/vnd.android.package-archive"
        );
        startActivity(intent);
    }

    /**
     * Set by downloadAPK and read later by installApk and the signature check.
     */
    private File apkFile;

    /**
     * Returns true only when the archive parses and carries signatures, when its package name
     * equals this app's, and when its signature array equals the installed one element by element.
     * Any missing piece or a NameNotFoundException gives false.
     */
    private boolean hasMatchingSignature(File file) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void downloadAPK(View view) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();

        // 下载apk
        apkFile = new File(getExternalFilesDir(null), "update.apk");
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The URL is built from the bucket name in AppConfig plus a fixed path.
                    String urlString = "https://"+ AppConfig.get().cosBucket+".file.myqcloud.com/apk/prod/funtime-release.apk";
                    URL url = new URL(urlString);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    boolean complete = false;
                    try {
                        // Connecting times out after 5 seconds, and each read waits up to 10
                        // seconds.
                        connection.setConnectTimeout(5000);
                        connection.setReadTimeout(10000);
                        connection.connect();
                        // Any status other than 200 skips the copy and leaves complete false, so
                        // the dialog just closes with no install and no toast.
                        if (connection.getResponseCode() == 200) {
                            int contentLength = connection.getContentLength();
                            progressDialog.setMax(contentLength);

                            InputStream inputStream = connection.getInputStream();
                            FileOutputStream fileOutputStream = null;
                            long totalRead = 0;
                            try {
                                fileOutputStream = new FileOutputStream(apkFile);
                                byte[] buffer = new byte[1024];
                                int bytesRead;
                                while((bytesRead = inputStream.read(buffer)) != -1) {
                                    fileOutputStream.write(buffer, 0, bytesRead);
                                    totalRead += bytesRead;
                                    progressDialog.incrementProgressBy(bytesRead);
                                }
                            } finally {
                                if (fileOutputStream != null) {
                                    fileOutputStream.close();
                                }
                                inputStream.close();
                            }
                            // When the length is unknown (-1) the file is taken as complete.
                            // Otherwise the byte counts must match: a declared 1,048,576 bytes
                            // with a stream ending at 1,000,000 gives false, and nothing is
                            // installed.
                            complete = contentLength < 0 || totalRead == contentLength;
                        }
                    } finally {
                        connection.disconnect();
                    }
                    // The signature check runs here on the worker thread, because it parses the
                    // whole archive.
                    final boolean downloaded = complete && hasMatchingSignature(apkFile);
                    // Dismissing the dialog and starting the installer must happen on the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            if (downloaded) {
                                installApk();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(UpdatePhoneAct.this, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        thread.start();
    }
}
