package com.zaldarix.funtime.chatroom;

import android.content.Context;
import android.content.Intent;

/**
 * Web game screen 1 of the three that H5 pages open by number (BaseApplication.openWebGame).
 */
public class WebGameAct1 extends WebGameAct {

    public static Intent createIntent(Context context, String url, boolean landscape, boolean skipExitPrompt) {
        return intent(context, WebGameAct1.class, url, landscape, skipExitPrompt);
    }

    public static void start(Context context, String url, boolean landscape, boolean skipExitPrompt) {
        context.startActivity(createIntent(context, url, landscape, skipExitPrompt));
    }
}
