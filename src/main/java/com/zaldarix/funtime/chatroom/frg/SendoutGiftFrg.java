/*
 * Fragment showing one type of gift transactions. The type and a follow flag come from its
 * arguments; loadGifts asks for page pageNum with up to 300 records and hands the response to a
 * new GiftListCallback, which builds the adapter. It loads when the view is created, each time it
 * becomes visible to the user, and on one event code, which also sets pageNum to 1. followButton,
 * toUserId and isFollow are shared state written by GiftAdapter and FollowClickListener and read
 * by ToggleFollowCallback.
 */
package com.zaldarix.funtime.chatroom.frg;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldarix.funtime.BaseFragmentV4;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SendoutGiftFrg extends BaseFragmentV4 {
    RecyclerView giftList;

    ImageView emptyImage;
    String type;

    TextView followButton;
    int toUserId;
    boolean isFollow;
    /**
     * Starts at 0 and is set to 1 only by onMessage.
     */
    int pageNum;

    public static SendoutGiftFrg newInstance(String type, boolean isConcern) {
        SendoutGiftFrg fragment = new SendoutGiftFrg();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putBoolean("isfollow", isConcern);
        fragment.setArguments(args);
        return fragment;
    }
    @BindView(R.id.bottom)
    TextView
            bottom;

    public void loadGifts() {
        // Needs arguments set, as newInstance does, because getArguments is used without a null
        // check; an empty type returns without any request.
        isFollow = getArguments().getBoolean("isfollow");
        type = getArguments().getString("type");
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // Each call builds a new callback, so each response also builds a new adapter and layout
        // manager for the list.
        ApiClient.getInstance().getGiftTransForPageOne(type, pageNum, 300, new GiftListCallback(this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fm_sendout_gift, container, false);
        ButterKnife.bind(this, rootView);
        // giftList and emptyImage are found by hand; only bottom is filled in by the view binding.
        giftList = rootView.findViewById(R.id.gift_list);
        emptyImage = rootView.findViewById(R.id.empty_iamge);
        loadGifts();
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MsgEvent event) {
        if (event.getCode() == 140) {
            pageNum = 1;
            loadGifts();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads each time the page becomes visible inside a pager.
        if (isVisibleToUser) {
            loadGifts();
        }

    }
}
