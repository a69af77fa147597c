/*
 * Assigns AlbumFrg's two view fields from views looked up by id in a source view, and sets them
 * back to null on unbind.
 */
package com.zaldarix.funtime.chatroom.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldarix.funtime.R;

public class AlbumFrg_ViewBinding implements Unbinder {
  private AlbumFrg target;

  @UiThread
  public AlbumFrg_ViewBinding(AlbumFrg target, View source) {
    this.target = target;

    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
    target.iv_error_photo = Utils.findRequiredViewAsType(source, R.id.iv_error_photo, "field 'iv_error_photo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumFrg target = this.target;
    // Clearing target first makes the binder single-use; a second unbind throws instead of
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPhoto = null;
    target.iv_error_photo = null;
  }
}
