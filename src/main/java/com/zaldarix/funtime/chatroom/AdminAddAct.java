/*
 * Screen with the admin title that inflates act_admin and binds a RecyclerView from it; nothing is
 * loaded into the list.
 */
package com.zaldarix.funtime.chatroom;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.utils.AppHelper;

public class AdminAddAct extends RoomFloatAct {
    @BindView(R.id.rv_admin)
    RecyclerView rvAdmin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain rv_admin, because ButterKnife.bind looks it up as a required
        // view.
        setContentView(R.layout.act_admin);
        ButterKnife.bind(this);
        setupTitleBar(AppHelper.getStringRes(R.string.admin));
    }
}
