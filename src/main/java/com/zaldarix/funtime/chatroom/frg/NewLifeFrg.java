/*
 * Shows a paged feed of user posts in a pull-to-refresh list and handles taps inside each row.
 * loadData fetches one page: page 1 replaces the list and later pages are appended, and the reply
 * decides whether the adapter's load-more footer stays open or ends. The first load in
 * onCreateView, pull-to-refresh, the adapter's load-more trigger and a MsgEvent with code 140 all
 * go through loadData, and loadSeq lets only the newest request act. Row buttons for like, follow,
 * avatar, delete and room entry call ApiClient or open other screens, and update rows in place.
 * Views and the EventBus registration set up in onCreateView are released in onDestroyView.
 */
package com.zaldarix.funtime.chatroom.frg;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldarix.funtime.BaseFragmentV4;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.chatroom.BigImgAct;
import com.zaldarix.funtime.chatroom.LifeInifoAct;
import com.zaldarix.funtime.chatroom.UserInfoAct;
import com.zaldarix.funtime.chatroom.manager.RoomManager;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.ImageLoader;
import com.zaldarix.funtime.utils.LocalVideoUtil;
import com.zaldarix.funtime.utils.SvgaLoader;
import com.zaldarix.funtime.view.FunRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.opensource.svgaplayer.SVGAImageView;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewLifeFrg extends BaseFragmentV4 {

    Unbinder unbinder;
    @BindView(R.id.rv_life)
    RecyclerView rvLife;
    @BindView(R.id.frl)
    FunRefreshLayout frl;

    /**
     * Built in onCreateView; both the load callbacks and the click handlers read rows from it.
     */
    BaseQuickAdapter<User, BaseViewHolder> adapter;
    /**
     * page is the next page to request. It rises only after a full page arrives and goes back to 1
     * on refresh or event 140; pageSize is also the threshold for deciding that more data exists.
     */
    int page = 1, pageSize = 10;
    /**
     * Taken from each reply's lastId and sent with the next request.
     */
    long lastId;
    /** Counts list requests; only the latest one may touch the list. */
    int loadSeq;

    public void loadData() {
        // A new number makes every earlier in-flight request stale: if a page-2 load is pending
        // when the user refreshes, loadSeq becomes 2 and the reply tagged 1 is ignored in both
        // callbacks, so it cannot append to the fresh list.
        final int seq = ++loadSeq;
        ApiClient.getInstance().getDynamicList(page, pageSize, lastId, new ResponseCallback() {
            // Written by onData and read by onFinished of the same request; if onData does not run
            // first, it stays false and load-more is ended.
            boolean hasMore = false;

            @Override
            public void onData(JsonObject jsonObject) {
                if (seq != loadSeq) return;
                lastId = jsonObject.get("lastId").getAsLong();
                List<User> list = new Gson().fromJson(jsonObject.get("dynamicList"), new TypeToken<List<User>>() {
                }.getType());
                if (page == 1) adapter.setNewData(list);
                else adapter.addData(list);
                // A short page means nothing more. With pageSize 10, a reply of 10 rows moves page
                // from 2 to 3 and keeps load-more open; 4 rows leave page at 2 and end it.
                if (list.size() < pageSize) hasMore = false;
                else {
                    hasMore = true;
                    page += 1;
                }
            }

            @Override
            public void onFinished() {
                // unbind nulls frl in onDestroyView, so a reply that arrives after the view is
                // gone stops here instead of touching released views.
                if (seq != loadSeq || frl == null) return;
                frl.setRefreshing(false);
                // loadMoreComplete lets the adapter ask for the next page when the user scrolls to
                // the bottom; loadMoreEnd(false) shows the end state instead.
                if (!hasMore) adapter.loadMoreEnd(false);
                else adapter.loadMoreComplete();
                hasMore = false;
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = View.inflate(hostActivity, R.layout.fragment_life_new, null);
        // Must come before the setup below, which uses rvLife and frl.
        unbinder = ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);

        adapter = new BaseQuickAdapter<User, BaseViewHolder>(R.layout.item_life_new) {

            @Override
            protected void convert(@NonNull BaseViewHolder helper, final User user) {

                helper.setText(R.id.tv_name, user.getNickname());
                helper.setText(R.id.tv_time, user.createTime);
                helper.setText(R.id.tv_context, user.dynamic);

                // Delete is shown and clickable only on the current user's own posts. Follow needs
                // the opposite, plus a concernState other than 1.
                if (TextUtils.equals(user.userId, User.get().getId())) {
                    helper.addOnClickListener(R.id.tv_del);
                    helper.setVisible(R.id.tv_del, true);
                } else helper.setVisible(R.id.tv_del, false);

                helper.setVisible(R.id.tv_gz, user.concernState != 1 && !TextUtils.equals(user.userId, User.get().getId()));

                // The level animation is hidden when levelUrl is empty; a malformed URL is only
                // logged, and the view stays visible without playing.
                SVGAImageView mSVGAImageView = helper.getView(R.id.svga_level);
                try {
                    if (TextUtils.isEmpty(user.levelUrl)) {
                        mSVGAImageView.setVisibility(View.GONE);
                    } else {
                        mSVGAImageView.setVisibility(View.VISIBLE);
                        SvgaLoader.playSvga(user.levelUrl, mSVGAImageView);
                    }
                } catch (MalformedURLException e) {
                    AppHelper.logMessage("levelJoin:MalformedURLException==" + e.getMessage());
                    e.printStackTrace();
                }

                ImageLoader.getInstance().loadCircle(user.getPortraitAddress(),
                        (ImageView) helper.getView(R.id.iv_head));

                helper.setImageResource(R.id.iv_sex, user.isMan() ? R.drawable.ico_man_u : R.drawable.ico_woman_u);

                // resourceType 1 shows the picture grid and hides the video frame; 2 does the
                // reverse; other values change neither here.
                if (user.resourceType == 1) {
                    //-----图片
                    helper.setGone(R.id.rv_pics, true);
                    helper.setGone(R.id.fl_v, false);
                    RecyclerView rv = helper.getView(R.id.rv_pics);
                    final List<String> pics = user.getPics();
                    // A new inner adapter is built on each bind; tapping a picture opens BigImgAct
                    // with the whole list at the tapped index.
                    BaseQuickAdapter<String, BaseViewHolder> adapterImg = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_pic_big) {

                        @Override
                        protected void convert(@NonNull BaseViewHolder helper, String item) {
                            ImageLoader.getInstance().loadRoundedWithFallback(item,
                                    (ImageView) helper.getView(R.id.iv_img), AppHelper.getDimenPixels(com.tencent.qcloud.tim.uikit.R.dimen.size_px_16_w750), R.drawable.ic_img_fail);
                        }
                    };
                    rv.setLayoutManager(new GridLayoutManager(hostActivity, 3));
                    rv.setAdapter(adapterImg);
                    adapterImg.setNewData(pics);
                    adapterImg.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            BigImgAct.start(hostActivity, (ArrayList<String>) pics, position);
                        }
                    });

                } else if (user.resourceType == 2) {
                    //-----视频
                    helper.setGone(R.id.rv_pics, false);
                    helper.setGone(R.id.fl_v, true);
                    final ImageLoader loader = ImageLoader.getInstance();
                    // coverUrl is the thumbnail, with the video address itself used when it is
                    // null; tapping the frame plays resource1.
                    loader.loadRoundedNoFallback(user.coverUrl == null ? user.resource1 : user.coverUrl,
                            (ImageView) helper.getView(R.id.iv_video), AppHelper.getDimenPixels(com.tencent.qcloud.tim.uikit.R.dimen.size_px_32_w750));
                    helper.getView(R.id.fl_v).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LocalVideoUtil.playVideo(user.resource1);
                        }
                    });
                }
                // Runs after the type branch, so a post without resource1 shows no media area,
                // whatever its resourceType.
                if (user.resource1 == null) {
                    helper.setGone(R.id.rv_pics, false);
                    helper.setGone(R.id.fl_v, false);
                }
                helper.setText(R.id.tv_zan, user.likeCounts + "");
                helper.setText(R.id.tv_comment, user.commentCounts + "");
                helper.setImageResource(R.id.iv_zan, user.likeState == 1 ? R.drawable.ic_zan_s : R.drawable.ic_zan_n);
                //按钮的点击事件
                helper.addOnClickListener(R.id.iv_zan, R.id.tv_gz, R.id.iv_head);

                // The room icon appears only for a room id other than 0, and that id is what the
                // iv_in tap enters.
                if (user.getRoomId() != 0) {
                    helper.addOnClickListener(R.id.iv_in);
                    helper.setGone(R.id.iv_in,true);
                } else helper.setGone(R.id.iv_in, false);
            }

        };
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                final User entity = NewLifeFrg.this.adapter.getItem(position);
                if (view.getId() == R.id.iv_zan) {
                    // Likes change locally at once and the request has no callback, so the row
                    // keeps the new state whatever the server answers: liked with 5 becomes
                    // unliked with 4.
                    if (entity.likeState == 1) {
                        ApiClient.getInstance().setDynamicLike(false, entity.getId(), null);
                        entity.likeState = 0;
                        entity.likeCounts -= 1;
                    } else {
                        ApiClient.getInstance().setDynamicLike(true, entity.getId(), null);
                        entity.likeState = 1;
                        entity.likeCounts += 1;
                    }
                    NewLifeFrg.this.adapter.notifyItemChanged(position);
                } else if (view.getId() == R.id.tv_gz) {
                    // Following, by contrast, marks the row only after the server's onData
                    // arrives.
                    ApiClient.getInstance().setConcern(true, entity.userId, new ResponseCallback() {
                        @Override
                        public void onData(JsonObject jsonObject) {
                            entity.concernState = 1;
                            NewLifeFrg.this.adapter.notifyItemChanged(position);
                        }
                    });
                } else if (view.getId() == R.id.iv_head) {
                    UserInfoAct.startWithDuUser(entity.userId, User.get().getId(), hostActivity);
                } else if (view.getId() == R.id.tv_del) {
                    // Once the server confirms, the row at the position captured at click time is
                    // removed.
                    ApiClient.getInstance().delDynamic(entity.getId(), new ResponseCallback() {
                        @Override
                        public void onData(JsonObject jsonObject) {
                            NewLifeFrg.this.adapter.remove(position);
                        }
                    });
                } else if (view.getId() == R.id.iv_in) {
                    int roomId = NewLifeFrg.this.adapter.getItem(position).getRoomId();
                    RoomManager.getInstance().enterRoom(hostActivity, roomId);
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LifeInifoAct.start(hostActivity, NewLifeFrg.this.adapter.getItem(position).getId());
            }
        });
        // Load-more calls loadData with the current page, which onData already advanced after the
        // last full page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData();
            }
        }, rvLife);
        adapter.setEnableLoadMore(true);
        rvLife.setLayoutManager(new LinearLayoutManager(hostActivity));
        rvLife.setAdapter(adapter);
        rvLife.getItemAnimator().setChangeDuration(0);//取消条目刷新闪烁

        frl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page makes the reply replace the list rather than append to it.
                page = 1;
                loadData();
            }
        });
        loadData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls rvLife and frl, which the frl check in onFinished relies on.
        unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MsgEvent event) {
        int code = event.getCode();
        // Other codes are ignored; 140 reloads from the first page on the main thread, like a
        // pull-to-refresh.
        if (code == 140) {
            page = 1;
            loadData();
        }
    }
}
