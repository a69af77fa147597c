/*
 * Full-width popup for typing and sending a horn message, with a custom copy/paste menu and a
 * panel that shows either the remaining horns or the price and diamond balance. The type chosen at
 * construction selects the layout and is passed to the send request. HornSendCallback handles the
 * reply and asks for a fresh account. Account data is fetched at construction and again whenever a
 * MsgEvent with code 120 arrives. showAtLocation registers the window on the default EventBus and
 * dismiss unregisters it, so events arrive only between showing and dismissing.
 */
package com.zaldarix.funtime.view.popup;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldarix.funtime.model.Account;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.qcloud.tim.uikit.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发送喇叭弹窗
 *
 */

public class HornSendWindow extends ActivityPopupWindow {

    EditText inputEdit;
    TextView priceText;
    TextView diamondText;
    TextView hornCountText;
    LinearLayout priceLayout;

    /**
     * Raw screen coordinates of the last touch-down on the input, used to place the copy/paste
     * menu.
     */
    int touchRawX;
    int touchRawY;
    /**
     * Latest account from the server. It is null until the first response arrives, and
     * HornSendCallback also reads it.
     */
    Account account;

    private int type; //喇叭类型，决定布局并传给发送接口

    public HornSendWindow(Activity activity, int type) {
        super(activity);
        this.type = type;
        initView();
    }

    private void initView(){
        View contentView;
        // Type 0 uses popup_horn_send2 and any other value uses popup_horn_send. Both layouts are
        // expected to contain every id looked up below.
        if(type==0){
            contentView = View.inflate(activity, R.layout.popup_horn_send2, null);
        }else{
            contentView = View.inflate(activity, R.layout.popup_horn_send, null);
        }
        inputEdit = (EditText) contentView.findViewById(R.id.input);
        TextView sendBtn = (TextView) contentView.findViewById(R.id.send);
        priceLayout = (LinearLayout) contentView.findViewById(R.id.ll_price);
        priceText = (TextView) contentView.findViewById(R.id.tv_price);
        hornCountText = (TextView) contentView.findViewById(R.id.tv_num);
        diamondText = contentView.findViewById(R.id.tv_diamond);

        setContentView(contentView);
        applyWidthMatchStyle();

        inputEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    touchRawX = (int) event.getRawX();
                    touchRawY = (int) event.getRawY();
                }
                // Returning false leaves the event to the EditText, so focus, cursor placement and
                // long-press detection still happen.
                return false;
            }
        });

        inputEdit.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMenuAtTouch();
                // Returning true consumes the long press, so the EditText does not also start its
                // own selection handling alongside the custom menu.
                return true;
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button background shows only whether any text exists. The click handler
                // checks the trimmed text separately, so whitespace-only input shows the enabled
                // style but sends nothing.
                if(s !=null && s.length()>0){
                    sendBtn.setBackgroundResource(R.drawable.shape_horn_send_able);
                }else{
                    sendBtn.setBackgroundResource(R.drawable.shape_horn_send_disable);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        sendBtn.setOnClickListener(v->{
            String input = inputEdit.getText().toString().trim();
            // Whitespace-only input trims to empty, and nothing is sent.
            if(TextUtils.isEmpty(input)){
                return;
            }

            ApiClient.getInstance().sendHorn(type,input, new HornSendCallback(HornSendWindow.this));

            // The keyboard is hidden right after the request is issued; the input is cleared only
            // on success, in HornSendCallback.
            PopupManager.hideSoftInput(inputEdit);
        });

        loadAccount();
    }

    /**
     * 弹出复制粘贴菜单
     */
    private void showMenuAtTouch(){
        // Each long press creates a new ActivityPopupWindow without dimming, sized to its content.
        ActivityPopupWindow popupWindow = new ActivityPopupWindow(activity);
        popupWindow.applyWrapStyle();

        View menuView = View.inflate(activity, R.layout.popup_horn_menu, null);
        View copy = menuView.findViewById(R.id.tv_copy);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.copyToClipboard(inputEdit.getText().toString());
                popupWindow.dismiss();
            }
        });
        View paste = menuView.findViewById(R.id.tv_paste);
        paste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = AppHelper.getClipboardText() ;
                // Paste replaces the whole input with the clipboard text rather than inserting it
                // at the cursor.
                inputEdit.setText(text);
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(menuView);
        // measure(0,0) passes unspecified specs, giving the menu's natural size before it is shown
        // so that it can be positioned.
        menuView.measure(0,0);
        // Centres the menu on the touch x and puts its bottom above the touch y, raised further by
        // a dimension offset. For example, a touch at (400, 900) with a 200x80 menu gives x = 300
        // and y = 820 minus the offset.
        int posx = touchRawX - menuView.getMeasuredWidth()/2;
        int posy = touchRawY - menuView.getMeasuredHeight() - AppHelper.getDimenPixels(R.dimen.size_px_56_w750);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(),Gravity.TOP|Gravity.START, posx, posy);
    }

    /**
     * Fetches the account and redraws the horn panel when the response arrives. It is
     * package-visible so HornSendCallback can call it after a send.
     */
    final void loadAccount(){
        ApiClient.getInstance().getUserAccountInfo(new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                account = new Gson().fromJson(data.get("userAccount"), Account.class);
                refreshHornInfo();
            }
        });
    }

    private void refreshHornInfo() {
        if (account == null) {
            return;
        }
        int count = account.getHornNumber();
        // A positive count shows the remaining horns and hides the price row. Zero or a negative
        // count shows the per-horn price and the balance instead.
        if (count > 0) {
            hornCountText.setVisibility(View.VISIBLE);
            hornCountText.setText(String.format("剩余条数：%s条", count));
            priceLayout.setVisibility(View.GONE);
        } else { // 无剩余喇叭条数
            priceLayout.setVisibility(View.VISIBLE);
            priceText.setText(String.format("%s蓝钻/条", account.hornPrice));
            diamondText.setText(String.valueOf(account.getBlueDiamond()));
            hornCountText.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The guard makes dismiss harmless when the window was never shown through showAtLocation.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageSys(MsgEvent msgEvent){
        // Delivered on the main thread; only code 120 triggers a reload, and every other event is
        // ignored.
        if(msgEvent.getCode() == 120){
            loadAccount();
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Registration follows each showAtLocation and is paired with the unregister in dismiss.
        super.showAtLocation(parent, gravity, x, y);
        EventBus.getDefault().register(this);
    }
}
