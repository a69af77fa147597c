// Stand-in for Tencent TUIKit InputMoreActionUnit (an entry of the chat input's "more" panel).
package com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore;

import android.view.View;

public class InputMoreActionUnit {
    private int iconResId;
    private int titleId;
    private View.OnClickListener onClickListener;

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int id) {
        iconResId = id;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int id) {
        titleId = id;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener l) {
        onClickListener = l;
    }
}
