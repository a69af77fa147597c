/*
 * Wraps the WeChat SDK for login and web-page sharing behind a singleton that is created on first
 * use. getApi creates the IWXAPI with the application context the first time it is called and
 * reuses it afterwards. loginWithWeChat and shareWebpage both check first that WeChat is
 * installed, then build an SDK request and send it through that api. Login replies come back
 * through WXEntryActivity, whose SendAuth branch posts the returned code.
 */
package com.zaldarix.funtime.wxapi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zaldarix.funtime.BaseApplication;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.utils.AppHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatHelper {
    private IWXAPI api;
    private static WeChatHelper instance;

    /**
     * Created on the first call and then kept, so later calls return the same instance.
     */
    public static WeChatHelper getInstance() {
        if (instance == null) {
            instance = new WeChatHelper();
        }
        return instance;
    }

    /**
     * Sets FLAG_ACTIVITY_NEW_TASK because the activity is started from the application context,
     * not from an activity.
     */
    private void openWeChatWebsite() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://weixin.qq.com/"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getInstance().startActivity(intent);
    }

    public IWXAPI getApi() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(BaseApplication.getInstance(), "YOUR_WECHAT_APP_ID", false);
        }
        return api;
    }

    public void loginWithWeChat() {
        // Without WeChat installed, login falls back to opening the WeChat website and sends no
        // request.
        if (!getApi().isWXAppInstalled()) {//没有安装微信
            openWeChatWebsite();
            return;
        }
        SendAuth.Req request = new SendAuth.Req();
        request.scope = "snsapi_userinfo,snsapi_friend,snsapi_message,snsapi_contact";
        request.state = "none";
        // The login result arrives later in WXEntryActivity, not as a return value here.
        getApi().sendReq(request);
    }

    public void shareWebpage(int shareType, String title, String description, String url, String imageUrl) {
        //判断是否安装微信
        if (!getApi().isWXAppInstalled()) {
            AppHelper.showToastWithIcon("未安装微信");
            return;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // 1: chat session, 2: timeline
        if (shareType == 1) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (shareType == 2) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;

        // The request is sent only from the Glide callbacks, so sharing waits for the thumbnail
        // and still goes ahead when the image fails to load.
        Glide.with(BaseApplication.getInstance())
                .asBitmap()
                .load(imageUrl)
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        // Scales to exactly 150x150 whatever the source's aspect ratio, so a
                        // 300x150 image is squashed to half its width.
                        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                        message.thumbData = AppHelper.getInstance().compressBitmapToPng(thumb, true);
                        req.transaction = "webpage";//标识请求
                        req.message = message;
                        getApi().sendReq(req);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // On failure the default avatar drawable supplies the thumbnail, so the
                        // share still includes an image.
                        Bitmap bitmap = BitmapFactory.decodeResource(
                                BaseApplication.getInstance().getResources(), R.drawable.default_avatar);
                        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                        bitmap.recycle();
                        message.thumbData = AppHelper.getInstance().compressBitmapToPng(thumb, true);
                        req.transaction = "webpage";//标识请求
                        req.message = message;
                        getApi().sendReq(req);
                    }
                });
    }
}
