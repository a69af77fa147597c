// Stand-in for Tencent TUIKit ICustomMessageViewGroup (where a custom message's drawer puts its views).
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

public interface ICustomMessageViewGroup {
    /** Replaces the whole row (avatar and bubble) with the view. */
    void addMessageItemView(View view);

    /** Puts the view inside the row's bubble. */
    void addMessageContentView(View view);
}
