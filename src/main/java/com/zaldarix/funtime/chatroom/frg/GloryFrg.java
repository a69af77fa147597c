/*
 * Shows a level icon and level name, updated by code 144 events delivered on the main thread. The
 * fragment registers with EventBus while its view is created and unregisters in onDestroy. Each
 * event sets darkUrl and levelName and then calls refreshView.
 */
package com.zaldarix.funtime.chatroom.frg;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldarix.funtime.BaseFragmentV4;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GloryFrg extends BaseFragmentV4 {

    ImageView levelIcon;
    TextView levelText;

    String darkUrl;
    String levelName;


    public static GloryFrg newInstance(String type,String darkUrl) {
        GloryFrg fragment = new GloryFrg();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("darkUrl",darkUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = View.inflate(hostActivity, R.layout.frg_glory, null);

        levelIcon = rootView.findViewById(R.id.ge_image);
        levelText = rootView.findViewById(R.id.ge_text);
        // The check avoids registering twice when the view is created again for the same fragment.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ButterKnife.bind(this, rootView);
        refreshView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MsgEvent event) {
        if (event.getCode() == 144) {
            // The data must be a string containing "@@": "url@@Gold" gives darkUrl "url" and
            // levelName "Gold"; without the separator, index 1 throws.
            String s = (String) event.getData();
            darkUrl = s.split("@@")[0];
            levelName = s.split("@@")[1];
            refreshView();
        }
    }

    public void refreshView() {
        AppHelper.logMessage("url=" + darkUrl+"--levelName="+levelName);
        // An empty URL leaves the current icon in place; otherwise it loads with the default level
        // drawable as fallback.
        if (!TextUtils.isEmpty(darkUrl)) {
            ImageLoader.getInstance().loadWithFallback(darkUrl, levelIcon, R.drawable.default_level);
        }

        // Both an empty name and the literal text "null" are shown as blank.
        levelText.setText(TextUtils.isEmpty(levelName) || "null".equals(levelName) ? "" : levelName);
    }

}
