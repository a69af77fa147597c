package com.zaldarix.funtime.chatroom;

import android.content.Context;
import android.content.Intent;

/**
 * Web game screen 3 of the three that H5 pages open by number (BaseApplication.openWebGame).
 */
public class WebGameAct3 extends WebGameAct {

    public static Intent createIntent(Context context, String url, boolean landscape, boolean skipExitPrompt) {
        return intent(context, WebGameAct3.class, url, landscape, skipExitPrompt);
    }
}
