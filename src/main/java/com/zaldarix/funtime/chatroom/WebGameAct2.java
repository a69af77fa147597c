package com.zaldarix.funtime.chatroom;

import android.content.Context;
import android.content.Intent;

/**
 * Web game screen 2 of the three that H5 pages open by number (BaseApplication.openWebGame).
 */
public class WebGameAct2 extends WebGameAct {

    public static Intent createIntent(Context context, String url, boolean landscape, boolean skipExitPrompt) {
        return intent(context, WebGameAct2.class, url, landscape, skipExitPrompt);
    }
}
