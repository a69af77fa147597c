/*
 * Provides static helpers that build, show and wire the app's dialogs: loading spinner, agreement
 * prompt, ban notices, alerts, pickers, version update, gold reward, invitation, two-button
 * confirm and recharge prompt. Most of them inflate a layout into a BaseDialog, show it, then
 * attach click listeners. Those listeners dismiss the dialog and report a string or object through
 * a callback, so results arrive after the method has returned. The ban notices go through the
 * lazily created instance's showTwoButtonDialog. The static downloading flag and that instance are
 * the only state kept between calls.
 */
package com.zaldarix.funtime.view.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldarix.funtime.BaseApplication;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.chatroom.RechargeAct;
import com.zaldarix.funtime.chatroom.WebAct;
import com.zaldarix.funtime.chatroom.manager.RoomManager;
import com.zaldarix.funtime.model.AppConfig;
import com.zaldarix.funtime.model.MusicInfo;
import com.zaldarix.funtime.model.VersionInfo;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.utils.ImageLoader;
import com.zaldarix.funtime.utils.LocalVideoUtil;
import com.zaldarix.funtime.view.popup.PopupManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.umeng.umcrash.R;

import java.util.ArrayList;
import java.util.List;

public class DialogFactory {

    /**
     * Created on the first getInstance call. Its only use in this class is to reach the instance
     * methods.
     */
    private static DialogFactory instance;

    public static DialogFactory getInstance(){
        if (instance == null) {
            instance = new DialogFactory();
        }
        return instance;
    }

    /**
     * Returns an uncancelable dialog without showing it, so the caller must call show. The content
     * view rotates without end on a two-second cycle. It restarts when reattached and is cancelled
     * when detached, so the animator stops once the window goes away.
     */
    public static BaseDialog showLoadingDialog(Context context){
        BaseDialog dialog = new BaseDialog(context, 2131755206);
        View contentView = View.inflate(context, 2131493173, null);
        dialog.setCancelable(false);
        dialog.setContentView(contentView);

        ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "rotation", 0f, 360f);
        animator.setInterpolator(new LinearInterpolator() {

            // Rotates in eight discrete steps instead of continuously
            @Override
            public float getInterpolation(float input) {
                // Example: input 0.3 divided by 0.125 gives 2.4, which truncates to 2, so the
                // output is 0.25 and the view holds at 90 degrees. Each of the eight steps is 45
                // degrees and lasts 250 ms.
                int result = (int) (input / (1f / 8));
                return result * (1f / 8);
            }
        });
        animator.setDuration(2000);
        // -1 is ValueAnimator.INFINITE, so the rotation loops until it is cancelled.
        animator.setRepeatCount(-1);
        animator.start();
        contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The animator was already started before attach, so this only restarts it after a
                // detach has cancelled it.
                if (!animator.isStarted()) {
                    animator.start();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                animator.cancel();
            }
        });
        return dialog;
    }

    /**
     * Shows a top-anchored, cancelable dialog whose two links open web pages using URLs from
     * AppConfig. The callback receives "1" on every dismissal, whether from the close view, a back
     * press or a cancel.
     */
    public static void showUserAgreement(Context context, PopupManager.StringResultCallback callback){
        BaseDialog dialog = new BaseDialog(context);
        View contentView = View.inflate(context, 2131493146, null);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP);
        window.setBackgroundDrawable(new BitmapDrawable());
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.show();
        contentView.findViewById(2131297297).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebAct.start(context, "用户协议", AppConfig.get().userUrl);
            }
        });
        contentView.findViewById(2131297240).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebAct.start(context, "隐私协议", AppConfig.get().priveteUrl);
            }
        });
        contentView.findViewById(2131296778).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback!= null) {
                    callback.onResult("1");
                }
            }
        });
    }

    /**
     * Both ban notices use the two-button dialog with cancelling turned off, so only a button
     * closes it. The callback gets "left" for the first button label or "right" for the second.
     */
    public static void showRoomBanDialog(Context context, PopupManager.StringResultCallback callback){
        String[] tips = new String[]{"房间封禁提示","尊敬的用户您好！\n\n       您在使用柠檬语聊产品时，涉及多人投诉，经核实属实，现将限制你的房间功能使用，请自觉遵守柠檬语聊用户协议。","放弃","联系客服"};
        getInstance().showTwoButtonDialog(context, tips, false, callback);
    }

    public static void showAccountBanDialog(Context context, PopupManager.StringResultCallback callback){
        String[] tips = new String[]{"账号封禁提示","尊敬的用户您好！\n\n         您在使用柠檬语聊产品时，涉及多人投诉，经核实属实，现将限制你的账户功能使用，请自觉遵守柠檬语聊用户协议。","放弃","联系客服"};
        getInstance().showTwoButtonDialog(context, tips, false, callback);
    }


    /**
     * Shows a one-button alert. The button dismisses the dialog and reports an empty string when a
     * callback is given. If cancelable is true, a back press closes it without calling the
     * callback.
     */
    public static void showAlertDialog(Activity context, boolean cancelable, String[] texts, final PopupManager.StringResultCallback callback){
        final BaseDialog dialog = new BaseDialog(context);
        View contentView = View.inflate(context, 2131493154, null);
        TextView tvLeft = contentView.findViewById(2131297154);
        TextView tvTitle = contentView.findViewById(R.id.title);
        TextView tvContent = contentView.findViewById(2131297207);
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        dialog.setContentView(contentView);
        dialog.setCancelable(cancelable);
        dialog.show();

        tvLeft.setOnClickListener(v -> {
            dialog.dismiss();
            if (callback!= null) {
                callback.onResult("");
            }
        });
        // texts must be exactly title, content and button label. Any other length, or null, leaves
        // the layout's own texts in place.
        if (texts != null && texts.length == 3) {
            tvTitle.setText(texts[0]);
            tvContent.setText(texts[1]);
            tvLeft.setText(texts[2]);
        }
    }

    /**
     * Shows a bottom-styled chooser where each child of the group maps by position: the first
     * reports "img", the second "video" and any later child "0". The callback is invoked without a
     * null check.
     */
    public static void showMediaTypePicker(Activity context, PopupManager.StringResultCallback callback){
        BaseDialog dialog = new BaseDialog(context);
        View contentView = View.inflate(context, 2131493179, null);
        LinearLayout selectGroup = contentView.findViewById(2131296964);
        dialog.setContentView(contentView);
        dialog.applyBottomStyle();
        dialog.show();
        for (int i = 0; i < selectGroup.getChildCount(); i++) {
            String type = "0";
            if (i == 0){
                type = "img";
            }else if(i == 1){
                type = "video";
            }
            // Copying into finalType gives each listener its own effectively final value from this
            // iteration.
            String finalType = type;
            selectGroup.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    callback.onResult(finalType);
                }
            });
        }
    }

    /**
     * Uses the same positional scheme with other codes: the first child reports "2", the second
     * "1" and any later child "0".
     */
    public static void showOptionPicker(Activity context, PopupManager.StringResultCallback callback){
        BaseDialog dialog = new BaseDialog(context);
        View contentView = View.inflate(context, 2131493217, null);
        LinearLayout selectGroup = contentView.findViewById(2131296964);
        dialog.setContentView(contentView);
        dialog.applyBottomStyle();
        dialog.show();
        for (int i = 0; i < selectGroup.getChildCount(); i++) {
            String type = "0";
            if (i == 0){
                type = "2";
            }else if(i == 1){
                type = "1";
            }
            String finalType = type;
            selectGroup.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    callback.onResult(finalType);
                }
            });
        }
    }

    /**
     * Shows a bottom sheet with a three-column grid of local videos. Only entries whose url ends
     * in ".mp4" are listed, and the check is case-sensitive, so ".MP4" is left out. Tapping an
     * item dismisses the sheet and passes that MusicInfo to the callback. Returns the sheet,
     * already shown.
     */
    public static BottomSheetDialog showMusicPicker(RoomFloatAct activity, PopupManager.ObjectResultCallback callback){
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        View rootView = View.inflate(activity, 2131493158, null);

        dialog.setContentView(rootView);
        dialog.show();
        RecyclerView recyclerView = rootView.findViewById(2131296966);
        BaseQuickAdapter<MusicInfo, BaseViewHolder> adapter = new BaseQuickAdapter<MusicInfo, BaseViewHolder>(2131493034) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, MusicInfo item) {
                ImageLoader.getInstance().load2(item.url, (ImageView) helper.getView(2131296498));
                // duration is treated as milliseconds and truncated to whole seconds, so 15750
                // displays as 15.
                long time = item.duration / 1000;
                helper.setText(2131297107, time + "秒");
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                dialog.dismiss();
                callback.onResult(adapter.getItem(i));
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.setAdapter(adapter);
        List<MusicInfo> list = LocalVideoUtil.getLocalVideos();
        List<MusicInfo> list1 = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).url.endsWith(".mp4")){
                list1.add(list.get(i));
            }
        }
        adapter.setNewData(list1);
        return dialog;
    }
    /**
     * Reset to false each time an update dialog is built. The download click returns early while
     * it is true.
     */
    static boolean downloading = false;
    /**
     * Reads state and versionInfo from the server object. The dialog is built only when
     * versionInfo parses, the remote version is higher than the installed one, and state is 2 or
     * 3.
     */
    public static void showVersionUpdate(Context context, JsonObject object){
        int state = object.get("state").getAsInt();
        VersionInfo versionInfo = new Gson().fromJson(object.get("versionInfo"), VersionInfo.class);
        if (versionInfo == null){
            return;
        }
        // appVersion must parse as an integer or this throws. A remote version that is not higher
        // than the installed one, e.g. 12 against installed 12, stops here.
        if (Integer.valueOf(versionInfo.appVersion) <= BaseApplication.getInstance().getVersionCode()){
            return;
        }
        // state 2: forced update, state 3: optional update
        if (state == 2 || state == 3){
            BaseDialog dialog = new BaseDialog(context);
            View view = View.inflate(context, 2131493223, null);
            dialog.setContentView(view);
            // State 2 blocks back-press cancellation. State 3 allows it and also dismisses on a
            // tap anywhere on the root view.
            if (state == 2){
                dialog.setCancelable(false);
            }else {
                dialog.setCancelable(true);
                view.findViewById(2131296778).setOnClickListener(v -> {

                });
                view.setOnClickListener(v -> {
                    dialog.dismiss();
                });
            }
            dialog.show();
            TextView tvContent = view.findViewById(2131297207);
            // Default text, replaced below whenever versionDesc is non-null.
            tvContent.setText(new StringBuilder()
                    .append("90%的鱼友已经在玩耍新功能啦！\n\n柠檬语聊宝宝升级了\n【新增】增加了金币免费礼品\n【新增】赠送喇叭表白\n")
                    .append("90%的鱼友已经在玩耍新功能啦！\n\n柠檬语聊宝宝升级了\n【新增】增加了金币免费礼品\n【新增】赠送喇叭表白\n")
                    .append("90%的鱼友已经在玩耍新功能啦！\n\n柠檬语聊宝宝升级了\n【新增】增加了金币免费礼品\n【新增】赠送喇叭表白\n")
                    .toString());
            String versionDesc = versionInfo.versionDesc;
            if (versionDesc != null){
                tvContent.setText(versionDesc);
            }
            downloading = false;
            ProgressBar progressBar = view.findViewById(2131296922);
            view.findViewById(2131297294).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (downloading) {
                        return;
                    }
                    // An appUrl that is present and non-empty wins over versionInfo.downloadUrl,
                    // while appUrl "" keeps the versionInfo URL. The chosen URL opens through an
                    // ACTION_VIEW intent, and nothing happens when it is empty.
                    String downloadUrl = versionInfo.downloadUrl;
                    if (object.has("appUrl")) {
                        if (!TextUtils.isEmpty(object.get("appUrl").getAsString())) {
                            downloadUrl = object.get("appUrl").getAsString();
                        }
                    }
                    if (!TextUtils.isEmpty(downloadUrl)) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(downloadUrl));
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * goldAmount is required. It is shown as "x" followed by its string form, so 50 displays as
     * x50. A tap anywhere on the content dismisses the dialog.
     */
    public static void showGoldReward(RoomFloatAct context, JsonObject params){
        String customAmount = params.get("goldAmount").getAsString();
        BaseDialog dialog = new BaseDialog(context);
        dialog.setCancelable(true);
        View contentView = View.inflate(context, 2131493200, null);
        dialog.setContentView(contentView);
        TextView textView = contentView.findViewById(2131297216);
        textView.setText(String.format("x%s", customAmount));
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reads invitationRoomId and invitationImageUrl before building anything. A tap on the image
     * or on the surrounding content dismisses the dialog, sends the "indexInvitation" point and
     * enters that room.
     */
    public static void showInvitation(RoomFloatAct context, JsonObject params){
        int roomId = params.get("invitationRoomId").getAsInt();

        String imageUrl = params.get("invitationImageUrl").getAsString();
        BaseDialog dialog = new BaseDialog(context);
        dialog.setCancelable(true);
        View contentView = View.inflate(context, 2131493161, null);
        dialog.setContentView(contentView);
        dialog.setFullScreen();
        ImageView imageView = contentView.findViewById(2131296654);
        ImageLoader.getInstance().load2(imageUrl, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ApiClient.getInstance().doPoint("indexInvitation",null);
                RoomManager.getInstance().enterRoom(context, roomId);
            }
        });
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ApiClient.getInstance().doPoint("indexInvitation",null);
                RoomManager.getInstance().enterRoom(context, roomId);
            }
        });
        dialog.show();
    }

    /**
     * texts must hold at least four entries, in the order title, content, left label, right label.
     * With fewer, indexing throws after the dialog is already showing. Each button dismisses the
     * dialog and then reports "left" or "right" to a callback that is not null-checked. Returns
     * the shown dialog so callers can dismiss it themselves.
     */
    public BaseDialog showTwoButtonDialog(Context context, String[] texts, boolean cancelable, final PopupManager.StringResultCallback callback){
        final BaseDialog dialog = new BaseDialog(context);
        View contentView = View.inflate(context, 2131493153, null);
        TextView contentTextView = contentView.findViewById(2131297207);
        TextView tvTitle = contentView.findViewById(R.id.title);
        TextView tvLeft = contentView.findViewById(2131297192);
        TextView tvRight = contentView.findViewById(2131297253);
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        dialog.setContentView(contentView);
        dialog.setCancelable(cancelable);
        dialog.show();

        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onResult("left");
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onResult("right");
            }
        });
        tvTitle.setText(texts[0]);
        contentTextView.setText(texts[1]);
        tvLeft.setText(texts[2]);
        tvRight.setText(texts[3]);
        return dialog;
    }

    /**
     * Shows a full-screen recharge prompt. The left view dismisses the dialog and opens
     * RechargeAct, while the group view only dismisses it.
     */
    public void showRechargeDialog(final Activity activity, String[] texts){
        final BaseDialog dialog = new BaseDialog(activity);
        View contentView = View.inflate(activity, 2131493156, null);
        final TextView tvTitle = contentView.findViewById(R.id.title);
        final TextView tvLeft = contentView.findViewById(2131297154);
        final TextView tvLeftTip = contentView.findViewById(2131297208);
        final TextView tvRightTip = contentView.findViewById(2131297209);
        dialog.setContentView(contentView);
        dialog.setFullScreen();
        dialog.show();

        tvLeft.setOnClickListener(v -> {
            dialog.dismiss();
            activity.startActivity(new Intent(activity, RechargeAct.class));
        });
        // Both tips are set only when texts has exactly two entries. A three-entry array, for
        // example, leaves the layout's defaults in place.
        if (texts != null && texts.length == 2) {
            tvLeftTip.setText(texts[0]);
            tvRightTip.setText(texts[1]);
        }

        contentView.findViewById(2131296964).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
