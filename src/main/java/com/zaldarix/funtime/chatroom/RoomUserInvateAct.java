/*
 * Shows a screen for inviting users into a chat room, with one pager tab per tag fetched from the
 * server under the "invitation" type. On creation it reads the room from the launching intent,
 * asks the server for the tags, and only then builds the pager, with one InvitaJoinFrg per tag and
 * the tag names as tab titles. Typing in the search box is debounced: each change cancels
 * searchRunnable and posts it again one second later on the xUtils task handler. When it runs, the
 * search goes to whichever fragment the pager last reported as its primary item.
 */
package com.zaldarix.funtime.chatroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.chatroom.frg.InvitaJoinFrg;
import com.zaldarix.funtime.model.ChatRoom;
import com.zaldarix.funtime.model.Tag;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.xutils.x;

public class RoomUserInvateAct extends RoomFloatAct {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.stab_user)
    SlidingTabLayout stabUser;
    @BindView(R.id.vp_user)
    ViewPager vpUser;

    FragmentPagerAdapter pagerAdapter;
    @BindView(R.id.et)
    EditText et;
    ChatRoom room;
    /**
     * Reads the box's text when it runs rather than at the keystroke, so the query is the text as
     * it stands after the pause; it is skipped while no fragment has become primary.
     */
    Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            if (joinFragment != null) {
                joinFragment.search(et.getText().toString());
            }
        }
    };

    private void setupSearch() {
        et.setHint("输入昵称或id邀请进房");
        tvTitle.setText("邀请进房");
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removing the pending callback first restarts the one-second wait on every
                // change, so only the last change in a burst of typing triggers a search.
                x.task().removeCallbacks(searchRunnable);
                x.task().postDelayed(searchRunnable,
                        1000);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public static void start(Activity context, ChatRoom room) {
        Intent starter = new Intent(context, RoomUserInvateAct.class);
        // The key "room" must match the one onCreate reads back with getParcelableExtra.
        starter.putExtra("room", room);
        context.startActivity(starter);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.roominvite);
        setTitleBarHeight(0);
        ButterKnife.bind(this);
        // May be null if the activity was started without the extra; it is handed unchanged to
        // every fragment the pager creates.
        room = getIntent().getParcelableExtra("room");
        setupSearch();
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The pager stays empty until this reply arrives, because the adapter and the tab titles
        // are created only inside onData.
        ApiClient.getInstance().queryTagsByType("invitation", new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                JsonElement json = data.get("tags");
                List<Tag> tags = new Gson().fromJson(json,
                        new TypeToken<List<Tag>>() {
                        }.getType());
                // Titles are filled in tag order, so tab i is labelled with the tag whose id
                // fragment i receives; for example, two tags give two tabs and two pages.
                String[] titles = new String[tags.size()];
                for (int pos = 0; pos < tags.size(); pos++) {
                    titles[pos] = tags.get(pos).tagName;
                }
                pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public int getCount() {
                        return tags.size();
                    }

                    @Override
                    public Fragment getItem(int i) {
                        return InvitaJoinFrg.newInstance(tags.get(i).getId(), room);
                    }

                    @Override
                    public void setPrimaryItem(ViewGroup container, int position, Object object) {
                        // The pager calls this whenever the current page settles, so joinFragment
                        // follows the visible tab and debounced searches reach it.
                        joinFragment = (InvitaJoinFrg) object;
                        super.setPrimaryItem(container, position, object);
                    }
                };
                vpUser.setAdapter(pagerAdapter);
                stabUser.setViewPager(vpUser, titles);
            }
        });
    }

    /**
     * Assigned only in setPrimaryItem; it stays null until the pager has shown its first page.
     */
    InvitaJoinFrg joinFragment;

    @Override
    protected void onDestroy() {
        // Drops a pending search so that it cannot run after the activity is destroyed.
        x.task().removeCallbacks(searchRunnable);
        super.onDestroy();
    }
}
