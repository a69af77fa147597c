/*
 * Binds three views of a WebAct screen and later releases them. The constructor looks up the web
 * view and the two title texts in the given source view and stores them in the screen's fields.
 * unbind clears those fields, so the screen no longer holds its views.
 */
package com.zaldarix.funtime.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.view.X5WebView;

public class WebAct_ViewBinding implements Unbinder {
  private WebAct target;

  @UiThread
  public WebAct_ViewBinding(WebAct target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", X5WebView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebAct target = this.target;
    // target is nulled by the first unbind, so a second call throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
  }
}
