/*
 * Shows a paged list of notices about the user's dynamic posts and lets the user open a post,
 * reply to a comment, or open the commenter's profile. onCreate builds a BaseQuickAdapter whose
 * convert fills each row, sends every child-view click through one listener, and ties the
 * adapter's load-more hook to loadMessages. loadMessages shares page and lastId with its callback:
 * page 1 replaces the list and later pages append to it. page only advances after a full page
 * arrives, so the next scroll to the end asks for the following page.
 */
package com.zaldarix.funtime.chatroom;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.model.Comment;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.ImageLoader;
import com.zaldarix.funtime.utils.SvgaLoader;
import com.zaldarix.funtime.view.popup.PopupManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qcloud.tim.uikit.R;

import java.net.MalformedURLException;
import java.util.List;

public class LifeMsgListAct extends RoomFloatAct {
    @BindView(R.id.rv_life_msg)
    RecyclerView            rv_life_msg;
    /**
     * Holds the Comment rows; it is created in onCreate before the first loadMessages call, whose
     * callbacks read it.
     */
    BaseQuickAdapter<Comment, BaseViewHolder> adapter;

    /**
     * One-based page sent to the server; it also decides between replacing the list (page 1) and
     * appending to it (above 1).
     */
    int       page = 1;
    /**
     * Sent to the server and compared against each reply's row count to decide whether more pages
     * exist.
     */
    int       pageSize = 10;
    /**
     * Cursor taken from each reply and sent with the next request; it is set back to 0 when a
     * reply has no lastId.
     */
    long lastId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lt_activity_msg_list);
        ButterKnife.bind(this);
        setupTitleBar("动态消息");

        adapter = new BaseQuickAdapter<Comment, BaseViewHolder>(R.layout.lt_item_msg_list_first) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, Comment item) {
                helper.setText(R.id.tv_name, item.nickname);
                //等级
                SVGAImageView svgaImageView1 = helper.getView(R.id.iv_level);
                try {
                    // An empty level URL hides the level animation; otherwise the view is shown
                    // first, so if playSvga throws MalformedURLException the view stays visible
                    // and the failure is only logged.
                    if (TextUtils.isEmpty(item.levelUrl)) {
                        svgaImageView1.setVisibility(View.GONE);
                    } else {
                        svgaImageView1.setVisibility(View.VISIBLE);

                        SvgaLoader.playSvga(item.levelUrl, svgaImageView1);
                    }

                } catch (MalformedURLException e) {
                    AppHelper.logMessage("levelJoin:MalformedURLException==" + e.getMessage());
                    e.printStackTrace();

                }

                ImageLoader.getInstance().loadCircle(item.portraitAddress, (ImageView) helper.getView(R.id.iv_userUrl));
                helper.setImageResource(R.id.iv_sex, item.isMan() ? R.drawable.lt_icon_boy : R.drawable.lt_icon_gril);
                // In this adapter library, setGone(id, visible) shows the view on true and hides
                // it on false, so type 1 rows show the comment text and hide the like view, and
                // every other type does the reverse.
                if (item.type == 1) {
                    helper.setGone(R.id.tv_comment, true);
                    helper.setGone(R.id.tv_like, false);
                    if (!TextUtils.isEmpty(item.toNickname)) {
                        String toNickname = "回复了 " + item.toNickname + "  " + item.comment;
                        SpannableString spannableString = new SpannableString(toNickname);
                        // The colour starts after the 4-character prefix "回复了 " and ends at
                        // nickname length + 4 + 2; for nickname "Ann" the text is "回复了 Ann  hi",
                        // and characters 4 to 9 are coloured, covering the name and the two spaces
                        // after it.
                        spannableString.setSpan(new ForegroundColorSpan(AppHelper.getColorById(R.color.color_01C6E9)), "回复了 ".length(), item.toNickname.length() + 4 + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        helper.setText(R.id.tv_comment, spannableString);
                    } else {
                        helper.setText(R.id.tv_comment, item.comment);
                    }
                } else {
                    helper.setGone(R.id.tv_like, true);
                    helper.setGone(R.id.tv_comment, false);
                }
                // With no image, the post's text is shown in place of the image; with an image,
                // the text is hidden and the image is loaded with rounded corners.
                if (TextUtils.isEmpty(item.resource1)) {
                    helper.setGone(R.id.tv_content, true);
                    helper.setGone(R.id.iv_image, false);
                    helper.setText(R.id.tv_content, item.dynamic);
                } else {
                    helper.setGone(R.id.tv_content, false);
                    helper.setGone(R.id.iv_image, true);
                    ImageLoader.getInstance().loadRounded(item.resource1, (ImageView) helper.getView(R.id.iv_image), AppHelper.getDimenPixels(R.dimen.size_px_24_w750));
                }
                // Registers these three child views so that the single item-child listener below
                // receives their clicks.
                helper.addOnClickListener(R.id.layout_content, R.id.tv_comment, R.id.iv_userUrl);
            }
        };
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the outer adapter field because the parameter shadows it; the item is
                // captured for the reply callback below.
                Comment item = LifeMsgListAct.this.adapter.getItem(position);
                if (view.getId() == R.id.layout_content) {
                    LifeInifoAct.start(activity, item.dynamicId);
                } else if (view.getId() == R.id.tv_comment) {
                    // Opens a text input; the entered text is sent as a reply with the post id,
                    // the commenter's user id and this notice's id, and only a toast reports
                    // success.
                    PopupManager.getInstance().showChatInput(activity, activity.rootLayout, new PopupManager.StringResultCallback() {
                        @Override
                        public void onResult(String content) {
                            ApiClient.getInstance().addComment(item.dynamicId, content, item.userId, item.id, new ResponseCallback() {
                                @Override
                                public void onData(JsonObject object) {
                                    AppHelper.showToastWithIcon("回复成功");
                                }
                            });
                        }
                    });
                } else if (view.getId() == R.id.iv_userUrl) {
                    UserInfoAct.startWithDuUser(item.userId, User.get().getId(), activity);
                }
            }

        });
        // Bound to rv_life_msg, so the adapter calls loadMessages when the list scrolls to its end
        // while load-more is enabled.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMessages();
            }
        }, rv_life_msg);
        rv_life_msg.setLayoutManager(new LinearLayoutManager(activity));
        rv_life_msg.setAdapter(adapter);
        adapter.setEnableLoadMore(true);
        // The first request uses page 1, so its reply replaces any rows through setNewData.
        loadMessages();

    }

    private void loadMessages() {

        ApiClient.getInstance().getDynamicNoticeList(page, pageSize, lastId, new ResponseCallback() {
            // Each loadMessages call makes a new callback, so this flag starts false for every
            // request and only onData can set it.
            boolean hasMore = false;

            @Override
            public void onData(JsonObject object) {
                lastId = object.has("lastId") ? object.get("lastId").getAsLong() : 0;
                List<Comment> noticeList = new Gson().fromJson(object.get("noticeList"), new TypeToken<List<Comment>>() {
                }.getType());
                if (page == 1) {
                    adapter.setNewData(noticeList);
                } else {
                    adapter.addData(noticeList);
                }
                // A reply shorter than pageSize marks the last page; for example, 10 rows of 10
                // keep paging and move page to 2, while 7 rows of 10 stop paging.
                hasMore = noticeList.size() < pageSize ? false : true;
                if (hasMore) {
                    page++;
                }
            }

            @Override
            public void onFinished() {
                // Closes the load-more cycle: loadMoreEnd(false) stops further requests, and
                // loadMoreComplete lets the next scroll to the end call loadMessages again.
                if (!hasMore) {
                    adapter.loadMoreEnd(false);
                } else {
                    adapter.loadMoreComplete();
                }
                hasMore = false;
            }
        });
    }
}
