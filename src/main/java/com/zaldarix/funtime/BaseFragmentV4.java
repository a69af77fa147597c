/*
 * Base support-library Fragment that casts its host activity to RoomFloatAct in onCreate, sizes a
 * title bar to sit below the status bar, and manages EventBus registration automatically.
 * Subclasses must set rootView before calling the padding helpers.
 */
package com.zaldarix.funtime;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zaldarix.funtime.utils.AppHelper;
import com.tencent.qcloud.tim.uikit.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

public class BaseFragmentV4 extends Fragment {
    protected View rootView;
    public RoomFloatAct hostActivity;

    public void applyDefaultTitleBarPadding() {
        applyTitleBarPadding(AppHelper.getDimenPixels(R.dimen.size_px_112_w750));
    }

    /**
     * Sets the title bar height to pixels plus the status bar height and pads its top by the
     * status bar height. For example, 100 with a 60 px status bar gives 160. Does nothing if the
     * layout has no fun_live_titleBar.
     */
    public void applyTitleBarPadding(int pixels) {
        View titleBar = rootView.findViewById(R.id.fun_live_titleBar);
        if (titleBar != null) {
            int paddingTop = AppHelper.getStatusBarHeight();
            titleBar.getLayoutParams().height = pixels + paddingTop;
            titleBar.setPadding(0, paddingTop, 0, 0);
            titleBar.requestLayout();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = (RoomFloatAct) getActivity();
    }

    /**
     * A fragment with @Subscribe methods that did not register itself in onCreateView is registered
     * here, and stays registered until onDestroy.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The check is skipped if the fragment is already registered, because EventBus throws on a
        // second registration. Only classes with at least one public @Subscribe method are
        // registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            for (Method method : getClass().getMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    EventBus.getDefault().register(this);
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the fragment only if it is registered, whether that happened here or in a
        // subclass.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
