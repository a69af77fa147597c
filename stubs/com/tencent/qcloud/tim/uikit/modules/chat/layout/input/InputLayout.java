// Stand-in for Tencent TUIKit InputLayout: text box, "more" (id more) and send (id btn_send) buttons, and the "more" action panel.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.IMTextEvent;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import org.greenrobot.eventbus.EventBus;

public class InputLayout extends LinearLayout {
    private final EditText input;
    private final LinearLayout morePanel;
    private MessageHandler messageHandler;
    private boolean captureDisabled, sendFileDisabled, sendPhotoDisabled, videoRecordDisabled;

    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The bar holds only a text box and the more and send buttons; TUIKit's input bar also
        // offers voice and emoji input.
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        addView(bar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        input = new EditText(context);
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        Button more = new Button(context);
        more.setText("+");
        more.setId(id(context, "more"));
        bar.addView(more, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        Button send = new Button(context);
        send.setText("发送");
        send.setId(id(context, "btn_send"));
        bar.addView(send, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        morePanel = new LinearLayout(context);
        morePanel.setVisibility(GONE);
        addView(morePanel, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        more.setOnClickListener(v -> {
            hideSoftInput();
            morePanel.setVisibility(morePanel.getVisibility() == VISIBLE ? GONE : VISIBLE);
        });
        send.setOnClickListener(v -> sendMsg());
    }

    private static int id(Context c, String name) {
        int id = c.getResources().getIdentifier(name, "id", c.getPackageName());
        return id != 0 ? id : View.generateViewId();
    }

    public interface MessageHandler {
        void sendMessage(MessageInfo msg);
    }

    public void setMessageHandler(MessageHandler handler) {
        messageHandler = handler;
    }

    /** Sends the typed text and announces it as an IMTextEvent on EventBus. */
    public void sendMsg() {
        String text = input.getText().toString();
        if (text.trim().isEmpty()) return;
        if (messageHandler != null) messageHandler.sendMessage(MessageInfoUtil.buildTextMessage(text));
        EventBus.getDefault().post(new IMTextEvent(text));
        input.setText("");
    }

    public void addAction(InputMoreActionUnit action) {
        TextView item = new TextView(getContext());
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Color.DKGRAY);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        item.setPadding(pad, pad, pad, pad);
        if (action.getTitleId() != 0) item.setText(action.getTitleId());
        if (action.getIconResId() != 0) item.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
        item.setOnClickListener(v -> {
            morePanel.setVisibility(GONE);
            if (action.getOnClickListener() != null) action.getOnClickListener().onClick(v);
        });
        morePanel.addView(item);
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        input.clearFocus();
    }

    /** The stand-in has no built-in camera/file/photo/video actions; the flags are only kept. */
    public void disableCaptureAction(boolean disable) {
        captureDisabled = disable;
    }

    public void disableSendFileAction(boolean disable) {
        sendFileDisabled = disable;
    }

    public void disableSendPhotoAction(boolean disable) {
        sendPhotoDisabled = disable;
    }

    public void disableVideoRecordAction(boolean disable) {
        videoRecordDisabled = disable;
    }
}
