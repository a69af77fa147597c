/*
 * Lists users in a room panel. Each row shows an avatar, a level animation, the nickname, the
 * signature, the shown id and a state label, an enter-room button when the user is in a room, and
 * a horizontal strip of tag chips. A row tap opens a chat. Taps on the avatar and the enter button
 * come through child-click callbacks, and these fire only for views that convert registers with
 * addOnClickListener. Every bind builds a new inner tag adapter whose list starts with synthetic
 * entries (id -1 for profile details, id -2 for height) before the user's own tags.
 */
package com.zaldarix.funtime.chatroom.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.chatroom.FunChatAct;
import com.zaldarix.funtime.chatroom.UserInfoAct;
import com.zaldarix.funtime.chatroom.manager.RoomManager;
import com.zaldarix.funtime.model.Tag;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.ImageLoader;
import com.zaldarix.funtime.utils.SvgaLoader;
import com.opensource.svgaplayer.SVGAImageView;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends BaseQuickAdapter<User, BaseViewHolder> {
    private RoomFloatAct activity;
    /**
     * Refers to the outer adapter from inside the anonymous listeners, so they can call getItem.
     */
    private UserListAdapter self;

    public UserListAdapter(RoomFloatAct activity) {
        super(R.layout.layout_user_list_item);
        this.activity = activity;
        self = this;

        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                User user = self.getItem(position);
                // Opens a chat with the tapped user's id and nickname, plus a fixed label string.
                FunChatAct.start(activity, user.getId(), user.getNickname(), "背包");
            }
        });
        setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.enter_room_btn) {
                    User user = self.getItem(position);
                    // A locked room asks for a password, unless it is the room the current user is
                    // already in. Every other case enters directly.
                    if (user.lock() && user.getRoomId() != User.get().getRoomId()) {
                        RoomManager.getInstance().showPasswordDialog(activity, user.getRoomId());
                    } else {
                        RoomManager.getInstance().enterRoom(activity, user.getRoomId());
                    }
                } else if (view.getId() == R.id.avatar_iv) {
                    // Opens the profile with the tapped user's id first and the current user's id
                    // second.
                    UserInfoAct.startWithDuUser(((User) self.getItem(position)).getId(), User.get().getId(), activity);
                }
            }
        });
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, User user) {
        ImageLoader.getInstance().loadCircleWithFallback(user.getPortraitAddress(), helper.getView(R.id.avatar_iv), ImageLoader.getGenderPlaceholder(user.getSex()));
        SVGAImageView imageView = helper.getView(R.id.userlevel);
        // playSvga can throw MalformedURLException. In that case the error is only logged, and the
        // view stays VISIBLE with no animation.
        try {
            if (TextUtils.isEmpty(user.levelUrl)) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                SvgaLoader.playSvga(user.levelUrl, imageView);
            }
        } catch (MalformedURLException e) {
            AppHelper.logMessage("levelJoin:MalformedURLException==" + e.getMessage());
            e.printStackTrace();
        }

        helper.addOnClickListener(R.id.avatar_iv);
        helper.setText(R.id.username_tv, user.getNickname());
        helper.setText(R.id.user_sign_tv, user.getSignText());
        helper.setText(R.id.id_tv, String.format("ID：%s", user.showId));
        // Blocked takes precedence over onlineState 2. Any other user has the label hidden.
        if (user.isBlock()) {
            helper.setText(R.id.state_tv, R.string.btn_be_blocked);
            helper.setVisible(R.id.state_tv, true);
        } else if (user.onlineState == 2) {
            helper.setText(R.id.state_tv, R.string.innercall_str);
            // In this library the boolean passed to setGone means visible, so true shows the view
            // and false hides it.
            helper.setGone(R.id.state_tv, true);
        } else {
            helper.setGone(R.id.state_tv, false);
        }

        // A room id of 0 hides the enter button. Any other room id shows the button, registers its
        // click, and picks a lock or enter icon.
        if (user.getRoomId() != 0) {
            helper.addOnClickListener(R.id.enter_room_btn);

            helper.setGone(R.id.enter_room_btn, true);
            if (user.lock()) {
                helper.setImageResource(R.id.lock_iv, R.drawable.icon_suo);
            } else {
                helper.setImageResource(R.id.lock_iv, R.drawable.user_list_enter_room);
            }
        } else {
            helper.setGone(R.id.enter_room_btn, false);
        }

        RecyclerView recyclerView = helper.getView(R.id.flower_rv);

        BaseQuickAdapter<Tag, BaseViewHolder> adapter = new BaseQuickAdapter<Tag, BaseViewHolder>(R.layout.layout_user_tag_item) {
            @Override
            protected void convert(@NonNull BaseViewHolder help, Tag item) {
                // mutate() gives this chip its own drawable state, so the stroke changes below
                // don't spread to other users of the same shared drawable.
                GradientDrawable transparent = (GradientDrawable) activity.getResources().getDrawable(R.drawable.shape_bg_transparent).mutate();
                int size = AppHelper.getDimenPixels(com.tencent.qcloud.tim.uikit.R.dimen.size_px_1_w750);
                // Sex value 2 picks the man colour. Every other value picks the woman colour.
                transparent.setStroke(size, AppHelper.getColorById(user.getSex() == 2 ? R.color.color_vip_man : R.color.color_vip_woman));
                int colorId = user.getSex() == 2 ? R.color.color_vip_man : R.color.color_vip_woman;
                // This synthetic chip shows the sex icon (sex 1 gives default_woman, anything else
                // default_man), the age and the constellation, all in the sex-based colour.
                if (item.id == -1) {
                    help.setGone(R.id.sex_iv, true);
                    help.setGone(R.id.age_iv, true);

                    help.setImageResource(R.id.sex_iv, user.getSex() == 1 ? R.drawable.default_woman : R.drawable.default_man);
                    help.setText(R.id.age_iv, user.getAge());
                    help.setText(R.id.tv_demo, user.getConstellation());
                    help.setTextColor(R.id.tv_demo, AppHelper.getColorById(colorId));
                    help.setTextColor(R.id.age_iv, AppHelper.getColorById(colorId));
                    help.getView(R.id.tv_group).setBackground(transparent);
                } else if (item.id == -2) {
                    help.setGone(R.id.sex_iv, false);
                    help.setGone(R.id.age_iv, false);
                    help.setText(R.id.tv_demo, String.format("身高%scm", user.getHeight()));
                    transparent.setStroke(AppHelper.getDimenPixels(com.tencent.qcloud.tim.uikit.R.dimen.size_px_1_w750), AppHelper.getColorById(R.color.user_text_height));
                    help.setTextColor(R.id.tv_demo, AppHelper.getColorById(R.color.user_text_height));
                    help.getView(R.id.tv_group).setBackground(transparent);
                } else {
                    help.setGone(R.id.sex_iv, false);
                    help.setGone(R.id.age_iv, false);
                    help.setText(R.id.tv_demo, item.tagName);
                    // If tagColor is null or can't be parsed, the exception is swallowed. The text
                    // is already set, but the stroke, the text colour and the background keep
                    // whatever the recycled cell last had.
                    try {
                        transparent.setStroke(AppHelper.getDimenPixels(com.tencent.qcloud.tim.uikit.R.dimen.size_px_1_w750), Color.parseColor(item.tagColor));
                        help.setTextColor(R.id.tv_demo, Color.parseColor(item.tagColor));
                        help.getView(R.id.tv_group).setBackground(transparent);
                    } catch (Exception ignored) {
                    }
                }
            }
        };

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        // The chip order is: -1 always, then -2 only when height is non-empty, then the user's
        // tags if there are any. For example, a height of "175" and two tags give four chips: the
        // constellation, "身高175cm", tag 1 and tag 2.
        List<Tag> tagList = new ArrayList<>();
        List<Tag> tags2 = user.tagNames;
        tagList.add(new Tag(-1));
        if (!TextUtils.isEmpty(user.getHeight())) {
            tagList.add(new Tag(-2));
        }
        if (tags2 != null) {
            tagList.addAll(tags2);
        }
        adapter.setNewData(tagList);
    }
}
