/*
 * Shows a paged, pull-to-refresh list of one user's posts. It picks the own-posts or the
 * other-user request by comparing the id passed to newInstance with the signed-in user.
 * onCreateView builds the row adapter, wires clicks, refresh and load-more, then runs the first
 * loadData. Each request's callback replaces the list on page 1 or appends on later pages, and
 * advances page only after a full page. Its onFinished then updates the empty image, the refresh
 * spinner and the load-more footer. The page field is shared by refresh, load-more and the code
 * 140 event, which reset or reuse it before calling loadData.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldarix.funtime.BaseFragmentV4;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.chatroom.BigImgAct;
import com.zaldarix.funtime.chatroom.LifeInifoAct;
import com.zaldarix.funtime.chatroom.UserInfoAct;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicDataFrg extends BaseFragmentV4 {

    /**
     * Row adapter created in onCreateView; loadData's callbacks write into it, so onCreateView
     * must create it before its first loadData call.
     */
    BaseQuickAdapter<User, BaseViewHolder> adapter;

    @BindView(R.id.rv_life)
    RecyclerView rvLife;
    @BindView(R.id.frl)
    FunRefreshLayout frl;

    @BindView(R.id.iv_dynamic_frg)
    ImageView iv_dynamic_frg;




    /**
     * Number of the next page to request. Pull-to-refresh and the code 140 event reset it to 1.
     * onSuccess advances it only when a full page arrives, so the next load-more asks for the
     * following page.
     */
    int page = 1;
    /**
     * The page size sent with both requests below, and the threshold for a full page.
     */
    int pageSize = 10;


    /**
     * Creates the fragment with the given string stored under "type"; loadData reads it back as
     * the id of the user whose posts are listed.
     */
    public static DynamicDataFrg newInstance(String type) {
        DynamicDataFrg fragment = new DynamicDataFrg();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }



    private String uid;

    public void loadData() {
        // Logs before uid is reassigned, so each call shows the value from the previous call, null
        // the first time.
        AppHelper.logMessage("uid===" + uid+"====" + User.get().getId());
        uid = getArguments().getString("type");
        // With no id, no request is made and the list, spinner and footer are left as they are.
        if (TextUtils.isEmpty(uid)) return;

        // Own posts are detected by matching the signed-in user's userId field; any other id takes
        // the other-user request below.
        if (uid.equals(User.get().userId)) {
            ApiClient.getInstance().getMyDynamicList(uid,page,pageSize,new ResponseCallback() {
                // Per-request flag, set in onSuccess and read in onFinished of the same callback;
                // if onSuccess does not run it stays false and the footer is ended.
                boolean hasMore = false;

                @Override
                public void onSuccess(JsonObject json) {
                    lastId = json.get("lastId").getAsLong();
                    List<User> list = new Gson().fromJson(json.get("dynamicList"), new TypeToken<List<User>>() {}.getType());
                    // Page 1 means a fresh load (first view, refresh or event), so the data
                    // replaces the list; any later page is appended to what is shown.
                    if (page == 1) {
                        adapter.setNewData(list);
                    } else {
                        adapter.addData(list);
                    }
                    // A page counts as full when it holds at least pageSize items. With pageSize
                    // 10, a page of 10 items sets hasMore and moves page from 1 to 2, while a page
                    // of 7 items clears it and page stays put.
                    hasMore = list.size() < pageSize ? false : true;
                    if (hasMore) page++;
                }

                @Override
                public void onFinished() {
                    // Shows the empty-state image when the adapter holds no rows, hides it
                    // otherwise.
                    if (adapter == null ||adapter.getItemCount()==0) {
                        iv_dynamic_frg.setVisibility(View.VISIBLE);
                    } else {
                        iv_dynamic_frg.setVisibility(View.GONE);
                    }
                    frl.setRefreshing(false);
                    // loadMoreEnd(false) shows the no-more footer; loadMoreComplete lets the
                    // adapter ask for the next page when the list end is reached again.
                    if (!hasMore) {
                        adapter.loadMoreEnd(false);
                    } else {
                        adapter.loadMoreComplete();
                    }
                    hasMore = false;
                }
            });
        } else {
            //加载别人的动态
            ApiClient.getInstance().getOtherDynamicList(uid, page, pageSize, new ResponseCallback() {
                // Same page handling as the own-posts callback above, applied to another user's
                // posts.
                boolean hasMore = false;

                @Override
                public void onSuccess(JsonObject json) {
                    lastId = json.get("lastId").getAsLong();
                    List<User> list = new Gson().fromJson(json.get("dynamicList"), new TypeToken<List<User>>() {}.getType());
                    if (page == 1) {
                        adapter.setNewData(list);
                    } else {
                        adapter.addData(list);
                    }
                    hasMore = list.size() < pageSize ? false : true;
                    if (hasMore) page++;
                }

                @Override
                public void onFinished() {
                    if (adapter == null ||adapter.getItemCount()==0) {
                        iv_dynamic_frg.setVisibility(View.VISIBLE);
                    } else {
                        iv_dynamic_frg.setVisibility(View.GONE);
                    }
                    frl.setRefreshing(false);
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


    long lastId;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without a parent and binds the annotated fields through
        // DynamicDataFrg_ViewBinding, which must run before rvLife, frl and iv_dynamic_frg are
        // used below.
        rootView = View.inflate(hostActivity, R.layout.fra_update_live_data, null);
        ButterKnife.bind(this, rootView);
        (adapter = new BaseQuickAdapter<User, BaseViewHolder>(R.layout.item_livehome) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, User user) {
                helper.setText(R.id.name, user.getNickname());
                helper.setText(R.id.time, user.createTime);
                //更新动态(需要text)
                helper.setText(R.id.dynamic_context, user.dynamic);

                // Only posts whose userId equals the signed-in user's id get a visible, clickable
                // delete button. Others hide it, because recycled rows must undo the state set for
                // a previous post.
                if(TextUtils.equals(user.userId,User.get().getId())){
                    helper.addOnClickListener(R.id.delete);
                    helper.setVisible(R.id.delete,true);
                }else {
                    helper.setVisible(R.id.delete,false);
                }

                //dynamic_focus_tv发布动态的用户关注状态
                helper.setVisible(R.id.dynamic_focus_tv,user.concernState!=1&&!TextUtils.equals(user.userId,User.get().getId()));
                // Level badge: hidden when the post has no levelUrl, otherwise shown and played; a
                // MalformedURLException from a bad URL is only logged, leaving the badge visible
                // but not playing.
                SVGAImageView iv_level_live = helper.getView(R.id.iv_level_live);
                try {
                    if (TextUtils.isEmpty(user.levelUrl)) {
                        iv_level_live.setVisibility(View.GONE);
                    } else {
                        iv_level_live.setVisibility(View.VISIBLE);
                        SvgaLoader.playSvga(user.levelUrl, iv_level_live);
                    }
                } catch (MalformedURLException e) {
                    AppHelper.logMessage("levelJoin:MalformedURLException==" + e.getMessage());
                    e.printStackTrace();
                }
                // Portrait is loaded cropped to a circle.
                ImageLoader.getInstance().loadCircle(user.getPortraitAddress(), helper.getView(R.id.pic));
                //更新动态的联网加载
                if (user.resourceType == 1) {
                    // resourceType 1 is a picture post: the nested grid is shown, the video cover
                    // hidden, and a fresh 3-column adapter holding the post's pictures is attached
                    // on every bind.
                    helper.setGone(R.id.rv_upadte_pic, true);
                    helper.setGone(R.id.img_update_live, false);
                    RecyclerView rv = helper.getView(R.id.rv_upadte_pic);
                    List<String> pics = user.getPics();
                    // Each picture loads with rounded corners and falls back to an error drawable
                    // when loading fails.
                    BaseQuickAdapter picAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.picture_rv_item) {
                        @Override
                        protected void convert(@NonNull BaseViewHolder helper, String s) {
                            ImageLoader.getInstance().loadRoundedWithFallback(s, helper.getView(R.id.iv_upadte_live),
                                    AppHelper.getDimenPixels(com.tencent.qcloud.tim.uikit.R.dimen.size_px_16_w750), R.drawable.icon_link_erro);
                        }
                    };
                    rv.setLayoutManager(new GridLayoutManager(hostActivity, 3));
                    rv.setAdapter(picAdapter);
                    picAdapter.setNewData(pics);
                    picAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                            // Opens the full-screen viewer at the tapped index; the list is cast
                            // to ArrayList, so getPics must return one.
                            BigImgAct.start(hostActivity, (ArrayList<String>) pics, position);
                        }
                    });
                } else if (user.resourceType == 2) {
                    // resourceType 2 is a video post: the grid is hidden and the cover shown,
                    // using coverUrl when present and resource1 otherwise; tapping the cover plays
                    // resource1.
                    helper.setGone(R.id.rv_upadte_pic, false);
                    helper.setGone(R.id.img_update_live, true);
                    ImageLoader.getInstance().loadRoundedNoFallback(user.coverUrl == null ? user.resource1 : user.coverUrl, helper.getView(2131296739), AppHelper.getDimenPixels(com.tencent.qcloud.tim.uikit.R.dimen.size_px_32_w750));
                    helper.getView(R.id.img_update_live).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LocalVideoUtil.playVideo(user.resource1);
                        }
                    });
                }
                // Runs after the type branches, so a post with no resource1 hides both the grid
                // and the cover whatever its type.
                if (user.resource1 == null) {
                    helper.setGone(R.id.img_update_live, false);
                    helper.setGone(R.id.rv_upadte_pic, false);
                }
                // Counts are appended to an empty string to turn them into text; the like icon is
                // red when likeState is 1 and gray otherwise.
                helper.setText(R.id.num_zan, user.likeCounts + "");
                helper.setText(R.id.comment, user.commentCounts + "");
                helper.setImageResource(R.id.iv_dynamic_likes, user.likeState == 1
                        ? R.drawable.ic_dapp_drop_red
                        : R.drawable.ic_dapp_drop_gray);
            }
        }).setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The parameter named adapter shadows the field, so the outer adapter is named
                // explicitly.
                User user = DynamicDataFrg.this.adapter.getItem(position);
                if (view.getId() == R.id.iv_dynamic_likes) {
                    // Like toggling updates the row without waiting for the server: the request
                    // gets no callback, the state flips and the count moves by one (5 while liked
                    // becomes 4 unliked), then only this row is redrawn.
                    if (user.likeState == 1) {
                        ApiClient.getInstance().setDynamicLike(false, user.getId(), null);
                        user.likeState = 0;
                        user.likeCounts--;
                    } else {
                        ApiClient.getInstance().setDynamicLike(true, user.getId(), null);
                        user.likeState = 1;
                        user.likeCounts++;
                    }
                    DynamicDataFrg.this.adapter.notifyItemChanged(position);
                }else if (view.getId() == R.id.pic) {
                    //动态头像跳到资料卡界面
                    UserInfoAct.startWithDuUser(user.userId, User.get().getId(), hostActivity);

                }else if (view.getId() ==R.id.delete) {
                    // The row is removed only after the server reports success. It looks up the
                    // post's current position at that time.
                    ApiClient.getInstance().delDynamic(user.getId(), new ResponseCallback() {
                        @Override
                        public void onSuccess(JsonObject json) {
                            // Searches by object identity instead of the original position, since
                            // rows above may have been removed meanwhile; if a refresh has
                            // replaced the list, no item matches and nothing is removed.
                            for (int i = 0; i < DynamicDataFrg.this.adapter.getItemCount(); i++) {
                                if (DynamicDataFrg.this.adapter.getItem(i) == user) {
                                    DynamicDataFrg.this.adapter.remove(i);
                                    break;
                                }
                            }
                        }
                    });
                }
            }
        });
        // A tap on the row itself opens the post detail screen with the post id.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LifeInifoAct.start(hostActivity, DynamicDataFrg.this.adapter.getItem(position).getId());
            }
        });
        // When the list reaches its end, the adapter calls loadData with the page already advanced
        // by the last full response.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData();
            }
        }, rvLife);
        adapter.setEnableLoadMore(true);


        rvLife.setLayoutManager(new LinearLayoutManager(hostActivity));
        rvLife.setAdapter(adapter);
        //关闭刷新动画
        rvLife.getItemAnimator().setChangeDuration(0);

        frl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1, so the response replaces the list instead of
                // appending.
                page = 1;
                loadData();
            }
        });

        loadData();
        return rootView;
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MsgEvent event) {
        // Event code 140 triggers the same reload from page 1 as pull-to-refresh.
        if (event.getCode() == 140) {
            page = 1;
            loadData();
        }
    }
}
