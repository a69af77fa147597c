package com.zaldarix.funtime.view.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

/**
 * The mini music player shown from a view of the room.
 */
public class MusicWindow extends MusicWindow1 {

    public MusicWindow(Activity activity) {
        super(activity);
    }

    public void bindView(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        updateMusicInfo();
    }
}
