/*
 * Launches and hosts a full-screen web page. intent() packs the url, orientation and prompt flag
 * as extras, the start methods launch with that intent, and onCreate reads the extras back to set
 * the orientation, build the web view and load the url. Back either closes the screen at once or
 * asks first, and the web view is destroyed with the screen.
 */
package com.zaldarix.funtime.chatroom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.zaldarix.funtime.view.X5WebView;

/**
 * An H5 game or page filling the screen, in landscape when asked. Back asks before leaving unless
 * the exit prompt is skipped.
 */
public class WebGameAct extends Activity {
    protected X5WebView webView;
    private boolean skipExitPrompt;

    /**
     * The numbered subclasses share this builder so each starts its own class with the same
     * extras, and the keys here must match the ones onCreate reads.
     */
    static Intent intent(Context context, Class<?> cls, String url, boolean landscape, boolean skipExitPrompt) {
        Intent intent = new Intent(context, cls).putExtra("key_url", url)
                .putExtra("key_landscape", landscape).putExtra("key_skip_prompt", skipExitPrompt);
        // A context that is not an activity has no task to start into, so the new screen gets a
        // task of its own.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void start(Context context, String url, boolean landscape) {
        context.startActivity(intent(context, WebGameAct.class, url, landscape, false));
    }

    public static void startSkippingExitPrompt(Context context, String url, boolean landscape, boolean skipExitPrompt) {
        context.startActivity(intent(context, WebGameAct.class, url, landscape, skipExitPrompt));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra reads as false, so the screen is portrait unless landscape was asked
        // for.
        setRequestedOrientation(intent.getBooleanExtra("key_landscape", false)
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        skipExitPrompt = intent.getBooleanExtra("key_skip_prompt", false);
        webView = new X5WebView(this);
        setContentView(webView);
        webView.loadUrl(intent.getStringExtra("key_url"));
    }

    @Override
    public void onBackPressed() {
        if (skipExitPrompt) {
            finish();
            return;
        }
        // Only the positive button finishes the screen; the negative button just closes the
        // dialog.
        new AlertDialog.Builder(this).setMessage("确定退出吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
}
