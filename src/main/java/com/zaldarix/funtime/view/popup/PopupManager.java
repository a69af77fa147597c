/*
 * Builds and shows the popups of the chat room and chat screens: menus, confirm dialogs, the text
 * input bar, game and car pickers, red-packet dialogs and share sheets. A single lazily created
 * instance keeps the popups that are reused across calls (chat input bar, gift popups, song and
 * music windows, host-call dialog); every other popup is built fresh on each call and either
 * returned or left to itself. Choices flow back through StringResultCallback as short command
 * strings such as "left", "push" or "random", which callers switch on. Several popups appear at
 * once and are filled later by ApiClient callbacks. releaseAll closes and forgets most cached
 * windows so later calls build new ones for the current activity; the chat-screen gift popup is
 * released separately by releaseChatInputWindow.
 */
package com.zaldarix.funtime.view.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldarix.funtime.BaseApplication;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.chatroom.AdminAct;
import com.zaldarix.funtime.chatroom.FunChatAct;
import com.zaldarix.funtime.chatroom.FunChatRoomAct;
import com.zaldarix.funtime.chatroom.MusicAct;
import com.zaldarix.funtime.chatroom.NumberPlayAct;
import com.zaldarix.funtime.chatroom.RechargeAct;
import com.zaldarix.funtime.chatroom.RoomUserInvateAct;
import com.zaldarix.funtime.chatroom.RoomUserListAct;
import com.zaldarix.funtime.chatroom.WebAct;
import com.zaldarix.funtime.chatroom.WebGameAct;
import com.zaldarix.funtime.chatroom.manager.MusicManager;
import com.zaldarix.funtime.dialog.EliminateCharmDialog;
import com.zaldarix.funtime.flutter.FunFlutterRouter;
import com.zaldarix.funtime.model.Account;
import com.zaldarix.funtime.model.AppConfig;
import com.zaldarix.funtime.model.Car;
import com.zaldarix.funtime.model.ChatRoom;
import com.zaldarix.funtime.model.DrawInfo;
import com.zaldarix.funtime.model.Game;
import com.zaldarix.funtime.model.RedPack;
import com.zaldarix.funtime.model.RedPackUser;
import com.zaldarix.funtime.model.RoomMic;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.ImageLoader;
import com.zaldarix.funtime.utils.QqShareHelper;
import com.zaldarix.funtime.view.MaxHeightScrollView;
import com.zaldarix.funtime.wxapi.WeChatHelper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PopupManager {
    /**
     * Set by showMicMenu and read when that menu's charm setting entry is clicked, so it holds the
     * mic user of the most recently opened mic menu.
     */
    String micUserId;
    /**
     * Assigned by showRedPackResult to the current user's nickname while it fills the result
     * popup.
     */
    String nickname;

    private static PopupManager instance;
    /**
     * Gift popup kept for FunChatRoomAct; showChatWindow reuses it and rebinds it to the calling
     * activity each time, and releaseAll frees it.
     */
    private GiftPopup chatRoomInputWindow;
    /**
     * Gift popup kept for FunChatAct; unlike the room one it is not rebound on reuse and is freed
     * only by releaseChatInputWindow.
     */
    private GiftPopup chatInputWindow;
    private ActivityPopupWindow secondaryWindow;
    /**
     * Input bar from showChatInput, kept so that a call while it is still showing returns the same
     * window instead of stacking a second one.
     */
    private ActivityPopupWindow inputWindow;

    private MusicWindow musicWindow;
    /**
     * Created once by showSongWindow with the first caller's anchor and callback; later calls only
     * show it again.
     */
    private FaceSelectWindow songWindow1;
    /**
     * Created once by showMusicWindow and registered on the default EventBus when shown.
     */
    private MusicWindow1 musicWindow1;
    /**
     * Latest host-call dialog, kept so a new call can dismiss one that is still visible.
     */
    private ActivityPopupWindow hostCallWindow;

    private PopupManager() {
    }

    /**
     * The null check is repeated inside the class lock so two threads that both pass the first
     * check do not each construct an instance; after creation callers skip the lock entirely.
     */
    public static PopupManager getInstance() {
        if (instance == null) {
            synchronized (PopupManager.class) {
                if (instance == null) {
                    instance = new PopupManager();
                }
            }
        }
        return instance;
    }

    /**
     * Asks the input method service, reached through the application context, to hide whatever
     * keyboard is attached to the window that holds et.
     */
    public static void hideSoftInput(EditText et) {
        InputMethodManager imm = (InputMethodManager) BaseApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    /**
     * Toggles rather than forces the keyboard, so calling it while the keyboard is already up
     * hides it; showChatInput calls it right after its bar is shown.
     */
    public static void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) BaseApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(100, 2);
    }

    /**
     * Bottom sheet listing the current user's cars in a four-column grid; tapping a car asks the
     * server to show it in room rid. The sheet appears empty and fills when getUserCarByUserId
     * answers. Opened from the game popup's type 5 entry.
     */
    private void showCarPopup(Activity activity, int rid) {
        ActivityPopupWindow venturePop = new ActivityPopupWindow(activity);
        View layout = View.inflate(activity, R.layout.pop_car, null);
        venturePop.setContentView(layout);
        venturePop.applyWidthMatchStyle();
        venturePop.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        RecyclerView machineRecyclerView = layout.findViewById(R.id.recyclerView);
        final BaseQuickAdapter<Car, BaseViewHolder> machineAdapter = new BaseQuickAdapter<Car, BaseViewHolder>(R.layout.layout_car_item) {
            // Binds each car's thumbnail and name; the adapter receives its items only from the
            // server response below.
            @Override
            protected void convert(@NonNull BaseViewHolder helper, Car item) {
                ImageLoader.getInstance().load2(item.thumbnailUrl, helper.getView(R.id.icon));
                helper.setText(R.id.name,item.carName);
            }
        };
        // Only notifies the server, with no response callback; the sheet stays open and nothing is
        // reported back to a caller.
        machineAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Car item = machineAdapter.getItem(position);
                ApiClient.getInstance().showCar(rid, item.carNumber, null);
            }
        });


        // The footer layout is installed as the adapter's empty view, so its rule link is visible
        // only while the car list is empty; the link opens the car page in WebAct and closes the
        // sheet.
        View footView = View.inflate(activity, R.layout.item_comment_footer, null);
        View ruleText = footView.findViewById(R.id.rule_text);
        ruleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebAct.start(activity,AppHelper.getStringRes(R.string.mine_car),AppConfig.get().cartUrl());
                venturePop.dismiss();
            }
        });
        machineAdapter.setEmptyView(footView);

        //宫格
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
        // The layout manager is set before bindToRecyclerView attaches the adapter, so the grid
        // applies from the first layout pass.
        machineRecyclerView.setLayoutManager(gridLayoutManager);
        machineAdapter.bindToRecyclerView(machineRecyclerView);

        // A missing "cars" element makes Gson return null, which the check below skips, leaving
        // the list empty and the empty view showing.
        ApiClient.getInstance().getUserCarByUserId(User.get().getId(), new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                JsonElement jsonElement = data.get("cars");
                List<Car> cars = new Gson().fromJson(jsonElement, new TypeToken<List<Car>>() {
                }.getType());
                if (cars!=null){
                    machineAdapter.addData(cars);
                }
            }
        });
    }

    /**
     * No-op while musicWindow is unset; otherwise it attaches that window to the given anchor.
     */
    public void showMenu(View anchor) {
        if (musicWindow != null) {
            musicWindow.bindView(anchor);
        }
    }

    public void openRoomUserList(Activity activity, ChatRoom room) {
        RoomUserListAct.startOnline(activity, room);
    }

    /**
     * Centered, dimmed two-choice dialog over parent. Each button dismisses the dialog first and
     * then reports "float" or "exit"; only these two buttons report a result.
     */
    public void showExitDialog(Activity activity, View parent, StringResultCallback callback) {
        ActivityPopupWindow window = new ActivityPopupWindow(activity);
        View layout = View.inflate(activity, R.layout.pop_fuchuang, null);
        TextView textOne = layout.findViewById(R.id.text_one);
        TextView message = layout.findViewById(R.id.message);
        TextView textTwo = layout.findViewById(R.id.text_two);

        window.setContentView(layout);
        window.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.popup_fullscreen_bg)));
        window.applyWrapStyle();
        window.setDimEnabled(true);
        window.showAtLocation(parent, Gravity.CENTER, 0, 0);
        textOne.setOnClickListener(v -> {
            window.dismiss();
            callback.onResult("float");
        });
        textTwo.setOnClickListener(v -> {
            window.dismiss();
            callback.onResult("exit");
        });
    }

    /**
     * Shares the pop_fuchuang layout with showExitDialog and reports "left" or "right". nameArr
     * gives title, message, left label and right label in that order and is applied only when it
     * has exactly four entries, otherwise the layout's own texts stay. Here the callback runs
     * before the dismiss, the reverse of showExitDialog.
     */
    public ActivityPopupWindow showFourButtonDialog(Activity activity, View parent, String[] nameArr, StringResultCallback callback) {
        ActivityPopupWindow window = new ActivityPopupWindow(activity);
        View layout = View.inflate(activity, R.layout.pop_fuchuang, null);
        TextView tvCancel = layout.findViewById(R.id.text_one);
        TextView tvPassword = layout.findViewById(R.id.message);
        TextView title = layout.findViewById(R.id.title);
        TextView tvSubmit = layout.findViewById(R.id.text_two);

        window.setContentView(layout);
        window.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.popup_fullscreen_bg)));
        window.applyWrapStyle();
        window.setDimEnabled(true);
        window.showAtLocation(parent, Gravity.CENTER, 0, 0);

        tvCancel.setOnClickListener(v -> {
            callback.onResult("left");
            window.dismiss();
        });

        tvSubmit.setOnClickListener(v -> {
            callback.onResult("right");
            window.dismiss();
        });

        if (nameArr != null && nameArr.length == 4) {
            title.setText(nameArr[0]);
            tvPassword.setText(nameArr[1]);
            tvCancel.setText(nameArr[2]);
            tvSubmit.setText(nameArr[3]);
        }
        return window;
    }

    /**
     * Full-screen dialog whose button closes it and opens the Flutter page named "blue2CoinPage"
     * with empty arguments. nameArr fills the two message lines only when it has exactly two
     * entries; the close view only dismisses.
     */
    public void showExchangeDialog(Activity activity, String[] nameArr) {
        ActivityPopupWindow window = new ActivityPopupWindow(activity);
        View layout = View.inflate(activity, R.layout.pop_fuchuang_izi, null);

        TextView tvExchange = layout.findViewById(R.id.confirm);
        TextView title = layout.findViewById(R.id.title);
        TextView amount = layout.findViewById(R.id.message_one);
        TextView transactionNumber = layout.findViewById(R.id.message_two);

        // Overrides whatever label the layout gives the confirm button, because showRechargeDialog
        // reuses the same layout with its own label.
        tvExchange.setText("兑换");

        window.setContentView(layout);
        window.applyFullScreenStyle();
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        tvExchange.setOnClickListener(v -> {
            window.dismiss();
            // 跳转到Flutter的兑换页面
            FunFlutterRouter.openPage(activity, "blue2CoinPage", new HashMap<>(), null);
        });

        if (nameArr != null && nameArr.length == 2) {
            amount.setText(nameArr[0]);
            transactionNumber.setText(nameArr[1]);
        }
        layout.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

    }

    /**
     * Menu pinned to the top-end corner of parent; each of the three entries reports "report",
     * "clear" or "black" and then closes the menu.
     */
    public PopupWindow showReportMenu(Activity activity, View parent, StringResultCallback callback) {
        ActivityPopupWindow window = new ActivityPopupWindow(activity);
        View layout = View.inflate(activity, R.layout.menu_report, null);

        window.setContentView(layout);
        window.applyWrapStyle();

        window.setDimEnabled(true);
        window.showAtLocation(parent, Gravity.END | Gravity.TOP, 0, 0);

        TextView tvReport = layout.findViewById(R.id.tv_report);
        tvReport.setOnClickListener(v -> {
            callback.onResult("report");
            window.dismiss();
        });
        TextView tvClear = layout.findViewById(R.id.tv_clear);
        tvClear.setOnClickListener(v -> {
            callback.onResult("clear");
            window.dismiss();
        });

        TextView tvBlack = layout.findViewById(R.id.tv_black);
        tvBlack.setOnClickListener(v -> {
            callback.onResult("black");
            window.dismiss();
        });
        return window;
    }

    /**
     * Bottom input bar that raises the keyboard and returns the trimmed text through callback when
     * sent.
     */
    public ActivityPopupWindow showChatInput(Activity activity, View parent, StringResultCallback callback) {
        // A bar already on screen is returned untouched, so a repeated call neither stacks bars
        // nor replaces the first call's callback.
        if (inputWindow != null && inputWindow.isShowing()) {
            return inputWindow;
        }
        inputWindow = new ActivityPopupWindow(activity);
        View layout = View.inflate(activity, R.layout.chat_room_input, null);
        EditText et = layout.findViewById(R.id.et);
        TextView editSent = layout.findViewById(R.id.edit_sent);

        inputWindow.setContentView(layout);
        inputWindow.setAnimationStyle(R.style.SimpleAnimationStyle);
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT constants: full width, height of the
        // content.
        inputWindow.setWidth(-1);
        inputWindow.setHeight(-2);
        inputWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        // Each setSoftInputMode call replaces the previous mode, so the window ends in
        // adjust-resize mode, resizing it to make room for the keyboard.
        inputWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        inputWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        showSoftInput();

        // Swaps the send button background between its empty and non-empty drawables as the text
        // changes; it affects only the look, the click handler does its own emptiness check.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() > 0) {
                    editSent.setBackgroundResource(R.drawable.chat_room_sent_bg1);
                } else {
                    editSent.setBackgroundResource(R.drawable.chat_room_sent_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Whitespace-only input is ignored and the bar stays open; otherwise the bar closes first
        // and the trimmed text goes to the callback.
        editSent.setOnClickListener(v -> {
            String input = et.getText().toString().trim();
            if (TextUtils.isEmpty(input)) {
                return;
            }
            inputWindow.dismiss();
            callback.onResult(input);
        });

        // Focus is requested so the keyboard raised by showSoftInput types into et.
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        return inputWindow;
    }

    /**
     * Centered, dimmed dialog with title, message and one confirm button, which dismisses and
     * reports "" when callback is non-null. nameArr gives title, message and button label and is
     * applied only with exactly three entries. showHostCall builds on it.
     */
    public ActivityPopupWindow showThreeButtonDialog(Activity activity, View parent, String[] nameArr, StringResultCallback callback) {
        ActivityPopupWindow window = new ActivityPopupWindow(activity);
        View layout = View.inflate(activity, R.layout.pop_banaccount, null);
        TextView tvCancel = layout.findViewById(R.id.confirm);
        TextView title = layout.findViewById(R.id.title);
        TextView tvMessage = layout.findViewById(R.id.message);

        window.setContentView(layout);
        window.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.popup_fullscreen_bg)));
        window.applyWrapStyle();
        window.setDimEnabled(true);
        window.showAtLocation(parent, Gravity.CENTER, 0, 0);

        tvCancel.setOnClickListener(v -> {
            window.dismiss();
            if (callback != null){
                ((StringResultCallback) callback).onResult("");
            }
        });


        if (nameArr != null && nameArr.length == 3) {
            title.setText(nameArr[0]);
            tvMessage.setText(nameArr[1]);
            tvCancel.setText(nameArr[2]);
        }
        return window;
    }

    /**
     * Centered dialog over the decor view with title, two message lines and a button; nameArr is
     * applied only with exactly four entries in that order. The button reports "", and callback
     * must be non-null.
     */
    public ActivityPopupWindow showFourFieldDialog(Activity activity, String[] nameArr, StringResultCallback callback) {
        ActivityPopupWindow window = new ActivityPopupWindow(activity);
        View layout = View.inflate(activity, R.layout.pop_fuchuang_ignore_me, null);

        TextView ok = layout.findViewById(R.id.confirm);
        TextView title = layout.findViewById(R.id.title);
        TextView message = layout.findViewById(R.id.message_one);
        TextView message_two = layout.findViewById(R.id.message_two);

        window.setContentView(layout);
        window.applyWrapStyle();
        window.setDimEnabled(true);
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        ok.setOnClickListener(v -> {
            window.dismiss();
            callback.onResult("");
        });

        if (nameArr != null && nameArr.length == 4) {
            title.setText(nameArr[0]);
            message.setText(nameArr[1]);
            message_two.setText(nameArr[2]);
            ok.setText(nameArr[3]);
        }
        return window;
    }

    /**
     * Bottom-end panel listing fixed numeric choices with captions; a tap reports the chosen
     * number string, and the cancel area reports "other".
     */
    public ActivityPopupWindow showEmojiPopup(Activity activity, View parent, StringResultCallback callback) {
        ActivityPopupWindow window = new ActivityPopupWindow(activity);
        View layout = View.inflate(activity, R.layout.pop_dice, null);
        layout.findViewById(R.id.fl_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                callback.onResult("other");
            }
        });

        RecyclerView recyclerView = layout.findViewById(R.id.recycler_dice);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Row 0 holds the values reported on tap, row 1 the captions shown beside them; both rows
        // must keep the same length because one position indexes both.
        String[][] emojiArr={{"1","10","66","99","188","520","1314"},{"一心一意","十全十美","一切顺利","长长久久","要抱抱","我爱你","一生一世"}};
        final BaseQuickAdapter<String, BaseViewHolder> emojiAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.positem_emoji) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, String item) {
                int position = helper.getAdapterPosition();
                String emojiName = emojiArr[0][position];
                helper.setText(R.id.content,emojiName);
                helper.setText(R.id.name,emojiArr[1][position]);
            }
        };
        // The adapter items are blank placeholders, one per entry of row 0, so the list gets seven
        // rows and convert reads the real labels by position instead of from the item.
        ArrayList<String> items=new ArrayList<>();
        for (int i=0;i<emojiArr[0].length;i++){
            items.add("");
        }
        emojiAdapter.setNewData(items);
        recyclerView.setAdapter(emojiAdapter);
        // Closes the panel and reports row 0 at the tapped position, for example the third row
        // reports "66".
        emojiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                window.dismiss();
                String emojiName =emojiArr[0][position];
                callback.onResult(emojiName);
            }
        });

        window.setContentView(layout);
        window.setAnimationStyle(R.style.RightAnimationStyle);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.showAtLocation(parent, Gravity.END | Gravity.BOTTOM, 0, 0);
        return window;
    }

    /**
     * Only the activity and room are passed on; the invite screen is a separate activity, not a
     * popup.
     */
    public void openRoomInvite(Activity activity, ChatRoom model, View parent) {
        RoomUserInvateAct.start(activity, model);
    }

    /**
     * Drop-down under a mic seat. With showCharm it shows a "down" action and a setting entry;
     * otherwise it shows push, stop, mute, fast-up and music entries, hiding those that do not
     * apply to the seat state. xOff starts as minus the menu's expected width and is later halved
     * so the menu centers on the anchor.
     */
    public void showMicMenu(Activity activity, View anchorView, RoomMic model, boolean showCharm, boolean enabledFastToMic, StringResultCallback callback, String roomUserId) {

        // Stored in the field so the setting click listener, which runs later, can read it.
        micUserId = model.getMicUserId();


        ActivityPopupWindow window = new ActivityPopupWindow(activity);
        window.applyWrapStyle();
        View layout;
        int xOff;//这里为popwindow的x坐标
        if (showCharm) {
            // Fixed width of the charm menu, used only for centering.
            xOff = -AppHelper.getInstance().getDimenPixelSize(R.dimen.size_px_120_w750);
            layout = View.inflate(activity, R.layout.menu_mic1, null);
            View tvDown = layout.findViewById(R.id.tv_down);
            tvDown.setOnClickListener(v -> {
                window.dismiss();
                callback.onResult("down");
            });

            LinearLayout setting = layout.findViewById(R.id.setting);
            setting.setVisibility(View.VISIBLE);
            setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the charm dialog with the mic user id, the current user's nickname and
                    // the room user id as a string; the menu itself stays open.
                    new EliminateCharmDialog(activity, micUserId, User.get().getNickname(), roomUserId + "").show();


                }
            });
        } else {
            layout = View.inflate(activity, R.layout.menu_mic, null);
            LinearLayout container = layout.findViewById(R.id.container);
            // The fast-up entry is shown only when enabled and the seat is not stopped, and the
            // width then counts five entry slots plus a margin instead of four.
            if (enabledFastToMic && (!model.isStop())) {
                xOff = -(AppHelper.getInstance().getDimenPixelSize(R.dimen.size_px_40_w750) + AppHelper.getInstance().getDimenPixelSize(R.dimen.size_px_80_w750) * 5);
                // Entries are located by child index in menu_mic's container: 0 push, 1 stop, 2
                // mute, 3 up, 4 music, so reordering that layout changes which action each tap
                // reports.
                View up = container.getChildAt(3);
                up.setVisibility(View.VISIBLE);
                up.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window.dismiss();
                        callback.onResult("up");
                    }
                });
            } else {
                xOff = -(AppHelper.getInstance().getDimenPixelSize(R.dimen.size_px_40_w750) + AppHelper.getInstance().getDimenPixelSize(R.dimen.size_px_80_w750) * 4);
            }

            View b = container.getChildAt(0);
            // Each entry hidden below gives one slot width back to xOff, keeping the centering in
            // step with the entries actually visible.
            if (model.isStop()) {
                xOff += AppHelper.getInstance().getDimenPixelSize(R.dimen.size_px_80_w750);
                b.setVisibility(View.GONE);
            }
            b.setOnClickListener(v -> {
                window.dismiss();
                callback.onResult("push");

            });

            TextView tvStop = (TextView) container.getChildAt(1);
            // The label flips with the seat state, but the result is "stop" either way, so the
            // caller decides the direction from the seat state.
            tvStop.setText(model.isStop() ? "解麦" : "封麦");
            tvStop.setOnClickListener(v -> {
                window.dismiss();
                callback.onResult("stop");

            });

            TextView tvMute = (TextView) container.getChildAt(2);
            if (model.isStop()) {
                xOff += AppHelper.getInstance().getDimenPixelSize(R.dimen.size_px_80_w750);
                tvMute.setVisibility(View.GONE);
            }
            // Mute follows the same pattern: label from isMute, result always "mute".
            tvMute.setText(model.isMute() ? "开麦" : "禁麦");
            tvMute.setOnClickListener(v -> {
                window.dismiss();
                callback.onResult("mute");

            });

            TextView tvMusic = (TextView) container.getChildAt(4);
            // Music is hidden when the seat is stopped or muted; the label flips with isMusic and
            // the result is always "music".
            if (model.isStop() || model.isMute()) {
                xOff += AppHelper.getInstance().getDimenPixelSize(R.dimen.size_px_80_w750);
                tvMusic.setVisibility(View.GONE);
            }
            tvMusic.setText(model.isMusic() ? "关音乐" : "开音乐");

            tvMusic.setOnClickListener(v -> {
                window.dismiss();
                callback.onResult("music");

            });
        }
        // Shifts the menu up slightly from the anchor's bottom edge.
        int yOff = -AppHelper.getInstance().getDimenPixelSize(R.dimen.size_px_10_w750);

        // With margin P, slot width W and nothing hidden, the menu is P+5W wide and xOff =
        // -(P+5W)/2 + anchorWidth/2, aligning the two centers. For P=40, W=80 and an anchor 100
        // wide: -440/2 + 50 = -170. A stopped seat starts at -(P+4W), gets W back three times
        // (push, mute, music) and ends at -(P+W)/2 + 50 = -10. Integer division drops the half
        // pixel on odd widths.
        xOff = xOff / 2 + anchorView.getWidth() / 2;//此处为了居中让xOff为宽度的一半，然后向左平移超过一半，实现居中；
        window.setContentView(layout);
        window.showAsDropDown(anchorView, xOff, yOff);
        System.out.println("toroomid  id-------  "+micUserId);


    }



    /**
     * Bottom sheet of room games in a four-column grid. Local entries come first (horn always,
     * random only when enabledRandom); server games for tagId are appended when they arrive, and
     * the horn entry's badge is filled from the account response. A tap either reports a command
     * string, opens a screen or another popup, then closes the sheet.
     */
    public PopupWindow showGamePopup(Activity activity, View parent, int tagId, boolean enabledRandom, StringResultCallback callback) {
        ActivityPopupWindow window = new ActivityPopupWindow(activity);
        View layout = View.inflate(activity, R.layout.pop_game, null);
        window.setContentView(layout);
        window.applyWidthMatchStyle();
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        RecyclerView recyclerView = layout.findViewById(R.id.recycler_view);
        final BaseQuickAdapter<Game, BaseViewHolder> gameAdapter = new BaseQuickAdapter<Game, BaseViewHolder>(R.layout.item_game) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, Game item) {
                // Negative types are the local entries with fixed labels and icons; all other
                // types take their name and icon from the server data.
                if (item.type == -1) {
                    helper.setText(R.id.name, R.string.game_borderless);
                    helper.setImageResource(R.id.icon, R.drawable.game_pp_horn);
                } else if (item.type == -2) {                                    //随机游戏
                    helper.setText(R.id.name, R.string.game_random);
                    helper.setImageResource(R.id.icon, R.drawable.game_pp_random);
                } else {
                    helper.setText(R.id.name, item.name);
                    ImageLoader.getInstance().load2(item.icon, helper.getView(R.id.icon));
                }
                // The count badge appears only on the horn entry, and only once its num has been
                // set above zero by the account response.
                if (item.type == -1 && item.num > 0) {
                    helper.setGone(R.id.content, true);
                    helper.setText(R.id.content, String.valueOf(item.num));
                } else {
                    helper.setGone(R.id.content, false);
                }
            }
        };
        gameAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Game item = gameAdapter.getItem(position);
                // Type 1 games report "ddz" for code 1009 or "xinglun" for 1001; any other code
                // opens WebGameAct, passing false only when landscape is 2 and true for any other
                // value.
                if (item.type == 1) {
                    if (item.gameCode == 1009) {                                    //斗地主
                        callback.onResult("ddz");
                    } else if (item.gameCode == 1001) {                             //星轮
                        callback.onResult("xinglun");
                    } else {
                        WebGameAct.start(activity, item.url, item.landscape == 2 ? false : true);
                    }
                } else if (item.type == -1) {
                    // Logs a "clickHorn" point and opens the horn sender for room tagId, on top of
                    // this sheet which is dismissed just below.
                    ApiClient.getInstance().submitPoint("clickHorn");
                    showHornWindow(activity, tagId);
                } else if (item.type == -2) {                                   //随机游戏
                    callback.onResult("random");
                } else if (item.type == 2) {                                    //h5
                    // The url is appended directly after "h5", so the caller must strip that
                    // two-character prefix to get the address.
                    callback.onResult("h5" + item.url);
                } else if (item.type == 3) {                                    //21点
                    callback.onResult("21");
                } else if (item.type == 4) {                                    //幸运号码
                    activity.startActivity(new Intent(activity, NumberPlayAct.class));
                } else if (item.type == 5) {
                    showCarPopup(activity, tagId);
                }
                // The sheet closes after every tap, matched type or not; a non-zero gameCode also
                // logs a point, for example code 1009 submits "plus1009".
                window.dismiss();
                if (item.gameCode != 0) {
                    ApiClient.getInstance().submitPoint("plus" + item.gameCode);
                }
            }
        });
        // The horn entry is always added first, which the account callback relies on when it
        // updates position 0.
        gameAdapter.addData(new Game(-1));
        if (enabledRandom) {
            gameAdapter.addData(new Game(-2));
        }


        GridLayoutManager manager = new GridLayoutManager(activity, 4);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(gameAdapter);

        // Server games are appended after the local entries. If the total stays under four the
        // span count shrinks to fill the row, for example horn + random + one game = 3 columns; an
        // empty or missing list leaves four columns.
        ApiClient.getInstance().getGameList(tagId, new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                JsonElement jsonElement = data.get("gameList");
                List<Game> gameList = new Gson().fromJson(jsonElement, new TypeToken<List<Game>>() {
                }.getType());
                if (gameList!=null && gameList.size()>0) {
                    gameAdapter.addData(gameList);
                    if (gameAdapter.getItemCount() < 4) {//游戏的数量小于4个的时候，GridLayoutManager要修改列数去撑满
                        manager.setSpanCount(gameAdapter.getItemCount());
                    }
                }
            }
        });

        // Position 0 is always the horn entry added above, so a positive horn count is written
        // there and only that row is rebound.
        ApiClient.getInstance().getUserAccountInfo(new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                JsonElement jsonElement = data.get("userAccount");
                Account account = new Gson().fromJson(jsonElement, Account.class);
                int hornNumber = account.getHornNumber();
                if (hornNumber>0){
                    gameAdapter.getItem(0).num=hornNumber;
                    gameAdapter.notifyItemChanged(0);
                }
            }
        });
        return window;
    }

    /**
     * With a current track, shows the cached player window and refreshes its track info; with
     * none, opens MusicAct instead of any popup.
     */
    public void showMusicWindow(Activity activity, View parent, View tunit) {
        if (MusicManager.getInstance().getCurrentMusic() != null) {
            if (musicWindow1 == null) {
                musicWindow1 = new MusicWindow1(activity);
            }
            musicWindow1.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            musicWindow1.updateMusicInfo();
            // EventBus throws when the same subscriber is registered twice, so the check lets the
            // cached window be shown repeatedly.
            if ((!EventBus.getDefault().isRegistered(musicWindow1))) {
                EventBus.getDefault().register(musicWindow1);
            }
        } else {
            activity.startActivity(new Intent(activity, MusicAct.class));
        }
    }

    /**
     * Horn sender anchored to the bottom of the decor view; the second mode call replaces the
     * first, leaving adjust-resize so the input stays above the keyboard.
     */
    public ActivityPopupWindow showHornWindow(Activity activity, int rid) {
        HornSendWindow window = new HornSendWindow(activity, rid);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        return window;
    }

    /**
     * Closes and forgets the chat-screen gift popup so the next showChatWindow from FunChatAct
     * builds a new one.
     */
    public void releaseChatInputWindow() {
        if (chatInputWindow != null) {
            chatInputWindow.close();
            chatInputWindow = null;
        }
    }

    /**
     * At most one host-call dialog is visible: a showing one is dismissed before the new one is
     * built. The dialog's own result is dropped and callback always receives "".
     */
    public void showHostCall(FunChatRoomAct activity, FrameLayout anchor, int id, StringResultCallback callback) {
        if (hostCallWindow != null && hostCallWindow.isShowing()) {
            hostCallWindow.dismiss();
        }
        String[] strs = {"主持召唤", "主持邀你上麦，是否立即展现自己？", "立即上麦"};
        hostCallWindow = PopupManager.getInstance().showThreeButtonDialog(activity, anchor, strs, new StringResultCallback() {
            @Override
            public void onResult(String str) {
                callback.onResult("");
            }
        });
    }

    /**
     * Each cached window is closed and its field cleared, so the next show call builds a fresh
     * window for the current activity instead of reusing one bound to an old one.
     */
    public void releaseAll() {

        if (inputWindow != null) {
            inputWindow.close();
            inputWindow = null;
        }
        if (secondaryWindow != null) {
            secondaryWindow.close();
            secondaryWindow = null;
        }
        if (chatRoomInputWindow != null) {
            chatRoomInputWindow.close();
            chatRoomInputWindow = null;
        }

        if (musicWindow1 != null) {
            musicWindow1.close();
            musicWindow1 = null;
        }
        if (musicWindow != null) {
            musicWindow.close();
            musicWindow = null;
        }
        if (songWindow1 != null) {
            songWindow1.close();
            songWindow1 = null;
        }
        if (hostCallWindow != null) {
            hostCallWindow.close();
            hostCallWindow = null;
        }
    }

    /**
     * Bottom sheet over the decor view whose only wired action is its close button; callback is
     * not invoked.
     */
    public PopupWindow showSimplePopup(Activity activity, View parent, StringResultCallback callback) {
        ActivityPopupWindow window = new ActivityPopupWindow(activity);
        View layout = View.inflate(activity, R.layout.pop_quanminfuchuang, null);
        window.setContentView(layout);
        window.applyWrapStyle();
        window.applyWidthMatchStyle();
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        View close = layout.findViewById(R.id.close_btn);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        return window;
    }

    /**
     * Centered, dimmed grid of draw results, three per row, each cell showing the prize image, its
     * value and "name*count". Either close view dismisses and reports "" when callback is
     * non-null.
     */
    public ActivityPopupWindow showDrawResult(Activity activity, View parent, List<DrawInfo> drawInfos, StringResultCallback callback) {
        ActivityPopupWindow window = new ActivityPopupWindow(activity);
        View layout = View.inflate(activity, R.layout.dialog_order_results, null);
        window.setContentView(layout);
        window.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.popup_fullscreen_bg)));
        window.applyWrapStyle();
        window.setDimEnabled(true);
        window.showAtLocation(parent, Gravity.CENTER, 0, 0);

        LinearLayout llContainer = (LinearLayout) layout.findViewById(R.id.ll_container);
        //计算几行 每行3个
        int rrr = 0;
        // Row count is the ceiling of size/3: 7 results give 7/3 + 1 = 3 rows, 6 give exactly 2,
        // and an empty list gives 0 rows and no cells.
        if (drawInfos.size() % 3 == 0) {
            rrr = drawInfos.size() / 3;
        } else {
            rrr = (drawInfos.size() / 3) + 1;
        }
        // Three or more rows get a 60dp top padding on the container.
        if (rrr >= 3) {
            llContainer.setPadding(0, AppHelper.getInstance().dpToPx(60), 0, 0);
        }
        //按行数构建横向线性布局
        for (int i = 0; i < rrr; i++) {
            // One centered horizontal row per three results; the rows must exist before the cells
            // are placed below.
            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setVerticalGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(layoutParams);
            llContainer.addView(linearLayout);
        }
        AppHelper.logMessage("0000999===" + drawInfos.size() + "----" + llContainer.getChildCount());

        // Result i goes into row i/3 as an 80dp square, so results 0 to 2 fill row 0 and result 6
        // starts row 2.
        for (int i = 0; i < drawInfos.size(); i++) {
            View item = activity.getLayoutInflater().inflate(R.layout.item_draw, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppHelper.getInstance().dpToPx(80), AppHelper.getInstance().dpToPx(80));
            item.setLayoutParams(layoutParams);
            ImageView headImage = (ImageView) item.findViewById(R.id.head_image);
            TextView diamondNumber = (TextView) item.findViewById(R.id.diamond_number);
            TextView giftName = (TextView) item.findViewById(R.id.gift_name);
            DrawInfo drawInfo = drawInfos.get(i);
            ImageLoader.getInstance().loadCircleWithFallback(drawInfo.getDrawUrl(), headImage, ImageLoader.getGenderPlaceholder(R.drawable.ic_toy_status_online));
            diamondNumber.setText(drawInfo.getDrawVal());
            giftName.setText(String.format("%s*%s", drawInfo.getDrawName(), drawInfo.getCount()));
            ((LinearLayout) llContainer.getChildAt(i / 3)).addView(item);
        }

        View closeOrder = layout.findViewById(R.id.close_order);
        View closeOrders = layout.findViewById(R.id.close_orders);

        closeOrder.setOnClickListener(v -> {
            window.dismiss();
            if (callback != null) {
                callback.onResult("");
            }
        });
        closeOrders.setOnClickListener(v -> {
            window.dismiss();
            if (callback != null) {
                callback.onResult("");
            }
        });
        return window;
    }

    /**
     * 打开房间管理
     */
    public void openRoomUserListAt(Activity context, ChatRoom model, int position, View mAnchorView) {
        // Opens the room user list screen at the given position; the anchor view is not used.
        RoomUserListAct.start(context, model, position);
    }

    /**
     * Reports MusicManager.isMusicBig(), not a separate playback check.
     */
    public boolean isMusicPlaying() {
        return MusicManager.getInstance().isMusicBig();
    }

    /**
     * 充值弹窗
     */
    public void showRechargeDialog(Activity activity, String[] nameArr) {
        // Same full-screen layout as showExchangeDialog; confirm closes it and starts RechargeAct,
        // close only dismisses. nameArr fills the two message lines only with exactly two entries.
        // RedPackResultCallback uses it to show the required amount and balance.
        ActivityPopupWindow window = new ActivityPopupWindow(activity);
        View layout = View.inflate(activity, R.layout.pop_fuchuang_izi, null);

        TextView tvExchange = layout.findViewById(R.id.confirm);

        TextView title = layout.findViewById(R.id.title);
        TextView amount = layout.findViewById(R.id.message_one);
        TextView transactionNumber = layout.findViewById(R.id.message_two);

        window.setContentView(layout);
        window.applyFullScreenStyle();
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        tvExchange.setOnClickListener(v -> {
            window.dismiss();
            Intent intent = new Intent(activity, RechargeAct.class);
            activity.startActivity(intent);
        });

        if (nameArr != null && nameArr.length == 2) {
            amount.setText(nameArr[0]);
            transactionNumber.setText(nameArr[1]);
        }
        layout.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

    }

    /**
     * 显示红包弹窗
     */
    public void showRedPackDialog(Activity activity, RedPack pack, View parent) {
        // Red-packet popup whose tap target grabs the packet through RedPackClickListener, which
        // then opens the result or detail popup.
        ActivityPopupWindow window = new ActivityPopupWindow(activity);
        window.setDimEnabled(true);
        window.applyWrapStyle();

        // One listener serves either layout, so both kinds of packet are grabbed the same way.
        View.OnClickListener listener = new RedPackClickListener(this, window, pack, activity, parent);

        View redpackLayout;
        // A bestowCondition of 2 uses the send layout showing amount and gift name; every other
        // value uses the open layout showing the packet description.
        if (pack.getBestowCondition() == 2) {
            redpackLayout = View.inflate(activity, R.layout.popup_red_packet_send, null);
            TextView tvCount = redpackLayout.findViewById(R.id.count);
            TextView tvName = redpackLayout.findViewById(R.id.red_packet_gift);
            tvCount.setText("" + pack.getAmount());
            tvName.setText(pack.giftName);
            redpackLayout.findViewById(R.id.view_red_packets).setOnClickListener(listener);
        } else {
            redpackLayout = View.inflate(activity, R.layout.popup_red_packet, null);
            redpackLayout.findViewById(R.id.open_red_packet).setOnClickListener(listener);
            TextView tvTitle = redpackLayout.findViewById(R.id.red_packet_desc);
            tvTitle.setText(pack.getRedpacketDesc());
        }

        ImageView portrait = redpackLayout.findViewById(R.id.portrait);
        TextView nickname = redpackLayout.findViewById(R.id.name);
        ImageLoader.getInstance().loadCircleWithFallback(pack.portraitAddress, portrait,
                ImageLoader.getGenderPlaceholder(pack.sex));
        nickname.setText(pack.nickname);

        window.setContentView(redpackLayout);
        window.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * 显示红包详情
     */
    public void showRedPackDetail(Activity activity, View parent, int id) {
        // Centered detail popup for packet id: the window appears first with empty fields, and the
        // getRecordListByRedId response fills the sender header, the grabbed total, the unclaimed
        // count and the list of grabbers.
        ActivityPopupWindow window = new ActivityPopupWindow(activity);
        window.setDimEnabled(true);
        window.applyWrapStyle();

        View layout = View.inflate(activity, R.layout.popup_red_packet_detail, null);
        window.setContentView(layout);

        ImageView portrait = layout.findViewById(R.id.portrait);
        TextView nickname = layout.findViewById(R.id.name);
        TextView redPacketDesc = layout.findViewById(R.id.red_packet_desc);
        TextView redPacketDetail = layout.findViewById(R.id.red_packet_detail);
        TextView otherRedPacket = layout.findViewById(R.id.other_red_packet);

        window.showAtLocation(parent, Gravity.CENTER, 0, 0);

        RecyclerView recyclerView = layout.findViewById(R.id.recycler_records);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        BaseQuickAdapter<RedPackUser, BaseViewHolder> recordAdapter = new BaseQuickAdapter<RedPackUser, BaseViewHolder>(R.layout.layout_red_packet_user) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, RedPackUser item) {
                ImageLoader.getInstance().loadCircleWithFallback(item.getPortraitAddress(), helper.getView(R.id.image),
                        ImageLoader.getGenderPlaceholder(item.sex));
                helper.setText(R.id.name, item.getNickname());
                helper.setText(R.id.time, item.getCreateTime());
                // The cast drops any fraction of the amount before formatting.
                helper.setText(R.id.amount, String.format("%s 蓝钻", (int) item.getAmount()));
                helper.setText(R.id.ranking, item.getTagName());
            }
        };
        recyclerView.setAdapter(recordAdapter);
        ApiClient.getInstance().getRecordListByRedId(id, new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                JsonElement jsonElement = data.get("records");
                List<RedPackUser> records = new Gson().fromJson(jsonElement, new TypeToken<List<RedPackUser>>() {
                }.getType());

                JsonElement jsonElement1 = data.get("redpacket");
                RedPack redpacket = new Gson().fromJson(jsonElement1, RedPack.class);

                ImageLoader.getInstance().loadCircleWithFallback(redpacket.portraitAddress, portrait,
                        ImageLoader.getGenderPlaceholder(redpacket.sex));
                nickname.setText(redpacket.nickname);
                redPacketDesc.setText(redpacket.getRedpacketDesc());
                redPacketDetail.setText(String.format("%s 蓝钻", redpacket.getGrabAmount()));
                // With 10 packets and 7 grabbed the line reads 共10个红包 还有3个未领取; when all are
                // grabbed the line is hidden.
                if (redpacket.getRedpacketNum() != redpacket.getGrabNum()) {
                    otherRedPacket.setVisibility(View.VISIBLE);
                    otherRedPacket.setText(String.format("共%s个红包  还有%s个未领取", redpacket.getRedpacketNum(), redpacket.getRedpacketNum() - redpacket.getGrabNum()));
                } else {
                    otherRedPacket.setVisibility(View.GONE);
                }

                recordAdapter.setNewData(records);
            }
        });
    }

    /**
     * 显示抢红包结果
     */
    public void showRedPackResult(Activity activity, View parent, RedPack redPack, boolean isDetail) {
        // Centered result popup for a grabbed packet, showing the current user's portrait and
        // nickname and the amount. With isDetail false, tapping the description line opens
        // showRedPackDetail; with isDetail true that tap does nothing and the line shows the
        // packet state instead.
        ActivityPopupWindow window = new ActivityPopupWindow(activity);
        window.setDimEnabled(true);
        window.applyWrapStyle();

        View layout = View.inflate(activity, R.layout.popup_red_packet_result, null);
        window.setContentView(layout);

        TextView congratulations = layout.findViewById(R.id.message);
        TextView nickname = layout.findViewById(R.id.name);
        TextView redPacketDesc = layout.findViewById(R.id.desc);
        TextView redPacketDetail = layout.findViewById(R.id.red_packet_desc);
        ImageView portrait = layout.findViewById(R.id.portrait);
        ImageLoader.getInstance().loadCircleWithFallback(User.get().getPortraitAddress(), portrait,
                ImageLoader.getGenderPlaceholder(User.get().getSex()));
        congratulations.setText(String.format("恭喜你，获得%s蓝钻",
                redPack.getAmount()));
        // The nickname is also stored in the field as it is displayed.
        nickname.setText(this.nickname = User.get().getNickname());
        redPacketDesc.setText(redPack.getRedpacketDesc());
        redPacketDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDetail) return;
                window.dismiss();
                showRedPackDetail(activity, parent, redPack.getId());

            }
        });
        window.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // State texts depend on whether the current user sent the packet: the sender sees the bare
        // amount and a label for state 1, 2 or 3; others get a label only for state 2 or 3, and
        // any other state keeps the layout's default text.
        if (isDetail) {
            if (TextUtils.equals(redPack.getUserId(), User.get().getId())) {
                congratulations.setText(String.format("%s蓝钻", redPack.getAmount()));
                if (redPack.state == 1) {
                    redPacketDetail.setText("对方未领取");
                } else if (redPack.state == 2) {
                    redPacketDetail.setText("对方已领取");
                } else if (redPack.state == 3) {
                    redPacketDetail.setText("红包已过期");
                }
            } else {
                if (redPack.state == 2) {
                    redPacketDetail.setText("已领取");
                } else if (redPack.state == 3) {
                    redPacketDetail.setText("已过期");
                }
            }

        }
    }

    /**
     * 显示房间红包列表
     */
    public PopupWindow showRoomWindow(Activity activity, int id, View parent) {
        // Centered red-packet list for room id; loading is left to RedPackListWindow.
        RedPackListWindow window = new RedPackListWindow(activity, id);
        window.setDimEnabled(true);
        window.showAtLocation(parent, Gravity.CENTER, 0, 0);
        return window;
    }

    /**
     * Top-end room menu whose entries depend on ownership and on whether public control is
     * enabled; toggle entries report "setting", "exit", "opentop" or "openlist", while background,
     * manager and rich-list entries open their screens directly.
     */
    public PopupWindow showRoomMenu(Activity activity, boolean isOwner, boolean enabledPublic, boolean isPublicShow, boolean isTopShow, View parent, StringResultCallback callback) {
        ActivityPopupWindow window = new ActivityPopupWindow(activity);
        View layout = View.inflate(activity, R.layout.menu_room, null);

        window.setContentView(layout);
        window.applyWrapStyle();
        window.showAtLocation(parent, Gravity.END | Gravity.TOP, 0, 0);
        TextView tvSetting = layout.findViewById(R.id.tv_setting);
        // Owners and users with public control get "设置房间"; everyone else gets "举报房间"; the result
        // is "setting" either way.
        tvSetting.setText((isOwner || enabledPublic) ? "设置房间" : "举报房间");
        tvSetting.setOnClickListener(v -> {
            callback.onResult("setting");
            window.dismiss();
        });
        View rlRightShare =  layout.findViewById(R.id.rl_right_share);
        // The share row is hidden but still wired, so it reports "share" if it is made visible.
        rlRightShare.setVisibility(View.GONE);
        rlRightShare.setOnClickListener(v -> {
            callback.onResult("share");
            window.dismiss();
        });
        TextView tvExit = layout.findViewById(R.id.tv_exit);
        tvExit.setText(isOwner ? "关闭房间" : "退出房间");
        tvExit.setOnClickListener(v -> {
            callback.onResult("exit");
            window.dismiss();
        });
        TextView tvBackground = layout.findViewById(R.id.tv_background);
        TextView tvManager = layout.findViewById(R.id.tv_manager);
        TextView tvRichlist = layout.findViewById(R.id.tv_richlist);
        TextView tvDjbox = layout.findViewById(R.id.tv_djbox);
        TextView tvOpenreward = layout.findViewById(R.id.tv_openreward);

        // Background, manager and chart toggle are made visible only for owners; the chart label
        // follows isTopShow.
        if (isOwner) {
            tvBackground.setVisibility(View.VISIBLE);
            tvBackground.setOnClickListener(v -> {
                WebAct.start(activity, "设置背景", AppConfig.get().bgUrl());
                window.dismiss();

            });

            tvManager.setVisibility(View.VISIBLE);
            tvManager.setOnClickListener(v -> {
                activity.startActivity(new Intent(activity, AdminAct.class));
                window.dismiss();

            });

            // The rich-list entry gets its click handler only for owners, but its visibility is
            // left as the layout defines it.
            tvRichlist.setOnClickListener(v -> {
                WebAct.start(activity, "房间财富值", AppConfig.get().getH5Url(13));
                window.dismiss();

            });

            tvDjbox.setVisibility(View.VISIBLE);
            tvDjbox.setText(isTopShow ? "关闭榜单" : "打开榜单");
            tvDjbox.setOnClickListener(v -> {
                callback.onResult("opentop");
                window.dismiss();

            });

        } else {
            tvBackground.setVisibility(View.GONE);
        }

        TextView tvOpenPublic = layout.findViewById(R.id.tv_open_public);
        // The public screen toggle shows for owners and public-enabled users, with its label
        // following isPublicShow; the reward entry is hidden only in the other branch.
        if (isOwner || enabledPublic) {
            tvOpenPublic.setVisibility(View.VISIBLE);
            tvOpenPublic.setText(isPublicShow ? "关闭公屏" : "打开公屏");
            tvOpenPublic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onResult("openlist");
                    window.dismiss();
                }
            });
        } else {
            tvOpenPublic.setVisibility(View.GONE);
            tvOpenreward.setVisibility(View.GONE);
        }

        // When AppHelper's logEnabled flag is set the background entry is hidden even for owners.
        if (AppHelper.getInstance().logEnabled){
            tvBackground.setVisibility(View.GONE);
        }
        return window;
    }

    /**
     * 显示3个文本视图的弹窗
     */
    public ActivityPopupWindow showThreeTextDialog(Activity activity, View parent, String[] nameArr, StringResultCallback callback) {
        // Centered, dimmed dialog with a height-capped scrolling message; nameArr gives title,
        // message and button label and is applied only with exactly three entries. The button
        // reports "" when callback is non-null.
        ActivityPopupWindow window = new ActivityPopupWindow(activity);
        View layout = View.inflate(activity, R.layout.pop_investment, null);
        MaxHeightScrollView sv = layout.findViewById(R.id.scrollview);
        TextView tvSure = layout.findViewById(R.id.confirm);
        TextView title = layout.findViewById(R.id.title);
        TextView message = layout.findViewById(R.id.message);

        window.setContentView(layout);
        window.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.popup_fullscreen_bg)));
        window.applyWrapStyle();
        window.setDimEnabled(true);
        window.showAtLocation(parent, Gravity.CENTER, 0, 0);

        tvSure.setOnClickListener(v -> {
            window.dismiss();
            if (callback != null) {
                callback.onResult("");
            }
        });


        if (nameArr != null && nameArr.length == 3) {
            title.setText(nameArr[0]);
            message.setText(nameArr[1]);
            tvSure.setText(nameArr[2]);
        }
        return window;
    }

    /**
     * The window is built once with the first call's anchor and callback; later calls only show it
     * again at the new anchor, so their callback is not used.
     */
    public FaceSelectWindow showSongWindow(Activity activity, FrameLayout anchor, StringResultCallback callback) {
        if (songWindow1 == null) {
            songWindow1 = new FaceSelectWindow(activity, anchor, callback);
        }
        songWindow1.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        return songWindow1;
    }

    /**
     * Gift popup per chat screen type: for FunChatRoomAct the room popup is reused and rebound to
     * the activity, for FunChatAct the chat popup is reused; both refresh the balance after
     * showing. For any other activity nothing is shown and the room field is returned as is, null
     * until a room popup exists.
     */
    public GiftPopup showChatWindow(Activity activity, View parent, String userId) {
        if (activity instanceof FunChatRoomAct) {
            if (chatRoomInputWindow == null) {
                chatRoomInputWindow = new GiftPopup(activity, parent, userId);
            }

            chatRoomInputWindow.setActivity(activity);

            chatRoomInputWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            chatRoomInputWindow.refreshBalance();
            return chatRoomInputWindow;
        } else if (activity instanceof FunChatAct) {
            if (chatInputWindow == null) {
                chatInputWindow = new GiftPopup(activity, parent, userId);
            }

            chatInputWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            chatInputWindow.refreshBalance();
            return chatInputWindow;
        }
        return chatRoomInputWindow;
    }

    /**
     * 显示发红包窗口
     */
    public SendRedPacketWindow showInputWindow(Activity activity, int id, boolean isRoom, String nickname, View parent) {
        // Centered, dimmed red-packet sender for target id; isRoom and nickname are passed through
        // to SendRedPacketWindow unchanged.
        SendRedPacketWindow window = new SendRedPacketWindow(activity, id, isRoom, nickname, parent);
        window.setDimEnabled(true);
        window.showAtLocation(parent, Gravity.CENTER, 0, 0);
        return window;
    }

    /**
     * 显示分享链接弹窗
     */
    public PopupWindow showShareDialog(Activity activity, String title, String content, String uri, String icon, View parent, StringResultCallback callback) {
        // Bottom share sheet for one link. The four share targets leave the sheet open, while
        // copying the link to the clipboard also closes it; callback is not invoked.
        ActivityPopupWindow menu = new ActivityPopupWindow(activity);
        View view = View.inflate(activity, R.layout.pop_share, null);
        menu.setContentView(view);
        menu.applyWidthMatchStyle();
        menu.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // The WeChat helper is called with scene 1 and scene 2 for the two WeChat entries; the QQ
        // entries differ only in the final boolean.
        view.findViewById(R.id.weixin).setOnClickListener(v -> {
            WeChatHelper.getInstance().shareWebpage(1, title, content, uri, icon);
        });

        view.findViewById(R.id.friends).setOnClickListener(v -> {
            WeChatHelper.getInstance().shareWebpage(2, title, content, uri, icon);
        });

        view.findViewById(R.id.qq).setOnClickListener(v -> {
            QqShareHelper.getInstance().shareLink(activity, title, content, uri, icon, false);
        });

        view.findViewById(R.id.qq_zone).setOnClickListener(v -> {
            QqShareHelper.getInstance().shareLink(activity, title, content, uri, icon, true);
        });

        view.findViewById(R.id.url_share).setOnClickListener(v -> {
            AppHelper.copyToClipboard(uri);
            menu.dismiss();
        });
        return menu;
    }

    /**
     * Shows the user card at the bottom first and then fills it from micInfo.
     */
    public UserInfoWindow showUserInfo(Activity activity, View parent, RoomMic micInfo) {
        UserInfoWindow window = new UserInfoWindow(activity);
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        window.showMicInfo(micInfo);
        return window;
    }

    public UserInfoWindow showUserInfoOf(Activity activity, View parent, User userId) {
        // Builds a RoomMic from the user's room id, role and id and flags it as coming from the
        // room list, so the same user card serves users who are not on a mic.
        RoomMic micInfo = new RoomMic();
        micInfo.isRoomList = true;
        micInfo.rid = userId.getRoomId();
        micInfo.setUserRole(userId.userRole);
        micInfo.setMicUserId(userId.getId());
        UserInfoWindow window = new UserInfoWindow(activity);
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        window.showMicInfo(micInfo);
        return window;
    }

    /**
     * Stops playback through MusicManager and closes the bound music window if there is one; the
     * field itself is kept.
     */
    public void stopMusic() {
        MusicManager.getInstance().stop();
        if (musicWindow != null) {
            musicWindow.close();
        }
    }

    /**
     * Single-method callback used by every popup here to report its choice as a short string.
     */
    public interface StringResultCallback {
        void onResult(String result);
    }

    /**
     * Object-valued counterpart of StringResultCallback; no method in this class takes one.
     */
    public interface ObjectResultCallback {
        void onResult(Object result);
    }
}
