/*
 * Shows a user's tags as coloured chips in a flow layout. onCreateView inflates and binds the
 * layout, then loadCharacteristics reads the "type" argument and fetches the user's basic info.
 * onData parses "user" and passes its tagNames to a TagAdapter, hiding the flow layout's parent
 * when there are none. Each chip takes its text and its border and text colour from its tag. An
 * event with code 140 reloads everything.
 */
package com.zaldarix.funtime.chatroom.frg;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldarix.funtime.BaseFragmentV4;
import com.zaldarix.funtime.model.Tag;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.qcloud.tim.uikit.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CharacteristicFrg extends BaseFragmentV4 {
    User user;
    /**
     * This default is overwritten as soon as loadCharacteristics runs, either by the argument or
     * by null.
     */
    String type = "58036";
    @BindView(com.zaldarix.funtime.R.id.fl_tag)
    TagFlowLayout flTag;

    public static CharacteristicFrg newInstance(String type) {
        CharacteristicFrg frg = new CharacteristicFrg();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        frg.setArguments(bundle);
        return frg;
    }

    public void loadCharacteristics() {
        type = getArguments().getString("type");
        if (TextUtils.isEmpty(type)) {
            return;
        }
        ApiClient.getInstance().getUserBasicInfo(type, new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                // If the "user" field is missing, this returns without touching visibility, so the
                // previous tags stay on screen.
                user = new Gson().fromJson(data.get("user"), User.class);
                if (user == null) {
                    return;
                }
                final List<Tag> tags = user.tagNames;
                // Visibility is toggled on the parent, so anything grouped with the chips hides
                // along with them.
                if (tags == null || tags.isEmpty()) {
                    ((View) flTag.getParent()).setVisibility(View.GONE);
                    return;
                }
                ((View) flTag.getParent()).setVisibility(View.VISIBLE);
                flTag.setAdapter(new TagAdapter<Tag>(tags) {
                    @Override
                    public View getView(FlowLayout parent, int position, Tag o) {
                        TextView tag = (TextView) View.inflate(hostActivity, com.zaldarix.funtime.R.layout.item_tag, null);
                        tag.setText(o.tagName);
                        // mutate gives this chip its own drawable state, so setting one tag's
                        // stroke does not recolour other chips that share the resource.
                        GradientDrawable normalDrawable = (GradientDrawable) hostActivity.getResources().getDrawable(com.zaldarix.funtime.R.drawable.bg_tag_side).mutate();

                        // Stroke, text colour and background are applied together. If a colour
                        // string fails to parse, the first throw skips the rest, the mutated
                        // drawable is never attached, and the chip keeps item_tag's default look.
                        try {
                            normalDrawable.setStroke(AppHelper.getDimenPixels(R.dimen.size_px_1_w750), Color.parseColor(o.tagColor));
                            tag.setTextColor(Color.parseColor(o.tagColor));
                            tag.setBackground(normalDrawable);
                        } catch (Exception e) {
                            // unparsable tag colour: keep the default look
                        }
                        return tag;
                    }
                });

            }

            // Left empty: visibility is decided entirely inside onData.
            @Override
            public void onFinished() {

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = View.inflate(hostActivity, com.zaldarix.funtime.R.layout.frg_characteristic, null);
        ButterKnife.bind(this, rootView);
        loadCharacteristics();
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MsgEvent messageEvent) {
        if (messageEvent.getCode() == 140) {
            loadCharacteristics();
        }
    }
}
