// Stand-in for Tencent TUIKit ConversationCustomHolder (custom-type row: shows the title in the row's first TextView).
package com.tencent.qcloud.tim.uikit.modules.conversation.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

public class ConversationCustomHolder extends ConversationBaseHolder {
    public ConversationCustomHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void layoutViews(ConversationInfo conversation, int position) {
        // Sets only the title; TUIKit's holder also fills the icon, last message, time and unread
        // badge.
        TextView title = firstText(rootView);
        if (title != null && conversation != null) title.setText(conversation.getTitle());
    }

    private static TextView firstText(View v) {
        if (v instanceof TextView) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = firstText(((ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }
}
