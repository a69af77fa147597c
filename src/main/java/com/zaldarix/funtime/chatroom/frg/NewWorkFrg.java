/*
 * Shows a paged list of users offering orders and a horizontal recommendation strip, both filtered
 * by a row of tags fetched from the server. onCreateView builds the order adapter and then
 * initViews wires the sex picker, the tag row and the recommendation strip, and requests the tags.
 * When the tags arrive, the first tag triggers the first load of both lists. The tag, sex filter,
 * page index and last id are shared fields that loadOrderList reads. A tag click, a sex choice,
 * pull-to-refresh and event 141 each reset pageIndex to 1 before calling loadOrderList, while
 * load-more calls it with the page already advanced.
 */
package com.zaldarix.funtime.chatroom.frg;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldarix.funtime.BaseFragmentV4;
import com.zaldarix.funtime.chatroom.FunChatAct;
import com.zaldarix.funtime.chatroom.UserInfoAct;
import com.zaldarix.funtime.chatroom.manager.RoomManager;
import com.zaldarix.funtime.model.Tag;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.ImageLoader;
import com.zaldarix.funtime.utils.SvgaLoader;
import com.zaldarix.funtime.view.FunRefreshLayout;
import com.zaldarix.funtime.view.dialog.DialogFactory;
import com.zaldarix.funtime.view.popup.PopupManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qcloud.tim.uikit.R;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewWorkFrg extends BaseFragmentV4 {
    @BindView(R.id.rv_work)
    RecyclerView rvWork;
    Unbinder unbinder;
    @BindView(R.id.frl)
    FunRefreshLayout frl;
    /**
     * Id of the chosen tag, sent with both list requests; it stays 0 until the tag response
     * arrives.
     */
    int selectedTagId = 0;
    /**
     * Tags as parsed from the server response, with the first one marked chosen.
     */
    List<Tag> tags;
    BaseQuickAdapter<User, BaseViewHolder> orderAdapter;
    BaseQuickAdapter<User, BaseViewHolder> recommendAdapter;
    int tagIndex;//选中的tag标签

    /**
     * pageIndex is the next page to request: it is reset to 1 for a fresh list and incremented
     * only after a full page arrives. pageSize is also the threshold for deciding whether more
     * pages exist.
     */
    int pageIndex = 1, pageSize = 10;
    /**
     * Copied from every accepted order response and passed back with the following request.
     */
    long lastId;
    /**
     * Counts order requests, so only the response to the latest one updates the list.
     */
    int orderRequestSeq;
    /**
     * Null until the picker is first used, so requests made before then send null.
     */
    String sexFilter;//0 展示所有人 1 只展示男生 其他 只展示女生

    /**
     * Wires the sex picker, the tag row and the recommendation strip, then requests the tags. The
     * tag response calls loadOrderList, which uses orderAdapter, so onCreateView creates that
     * adapter before calling this method.
     */
    private void initViews() {
        RecyclerView rvTag = rootView.findViewById(2131296996);
        RecyclerView rvRecommend = rootView.findViewById(R.id.rv_recommend);
        TextView tvSort = rootView.findViewById(R.id.tv_sort);
        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSexPicker();
            }

            private void showSexPicker() {
                DialogFactory.showOptionPicker(hostActivity, new PopupManager.StringResultCallback() {
                    @Override
                    public void onResult(String selectId) {
                        // Any id other than "0" and "1" falls to the last label, matching the rule
                        // on sexFilter.
                        if (TextUtils.equals("0", selectId)) {
                            tvSort.setText("不限男女");
                        } else if (TextUtils.equals("1", selectId)) {
                            tvSort.setText("男生");
                        } else {
                            tvSort.setText("女生");
                        }
                        // The filter changes the result set, so the page goes back to 1 and the
                        // list is replaced rather than appended.
                        sexFilter = selectId;
                        pageIndex = 1;
                        loadOrderList();
                    }
                });
            }
        });
        rvTag.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false));
        BaseQuickAdapter<Tag, BaseViewHolder> tagAdapter = new BaseQuickAdapter<Tag, BaseViewHolder>(R.layout.lay_order_tag) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, Tag item) {
                // The item layout's root is itself the TextView, so itemView is cast directly.
                TextView tvTag = (TextView) helper.itemView;
                tvTag.setText(item.getTagName());
                // Chosen and unchosen tags differ in background and text colour; choose is set by
                // the click handler and by the tag response.
                if (item.choose) {
                    tvTag.setBackgroundResource(2131230902);
                    tvTag.setTextColor(AppHelper.getColorById(R.color.white));
                } else {
                    tvTag.setTextColor(AppHelper.getColorById(R.color.color_333333));
                    tvTag.setBackgroundResource(2131230841);
                }
            }
        };
        rvTag.setAdapter(tagAdapter);
        tagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears the old selection before marking the new one, so only one tag is chosen,
                // and notifies just the two changed positions. Clicking the already chosen tag
                // clears and re-sets the same item and still reloads both lists.
                tagAdapter.getItem(tagIndex).choose = false;
                tagAdapter.notifyItemChanged(tagIndex);
                tagAdapter.getItem(position).choose = true;
                tagAdapter.notifyItemChanged(position);
                tagIndex = position;
                selectedTagId = tagAdapter.getItem(position).id;
                pageIndex = 1;
                loadOrderList();
                loadRecommendList();
            }
        });
        rvRecommend.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false));
        (recommendAdapter = new BaseQuickAdapter<User, BaseViewHolder>(R.layout.lay_recommend_item) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, User item) {
                SVGAImageView levelJoin = helper.getView(R.id.sivLevel);
                try {
                    // An empty levelUrl hides the animation view. A malformed URL is only logged,
                    // and the view stays visible.
                    if (TextUtils.isEmpty(item.levelUrl)) {
                        levelJoin.setVisibility(View.GONE);
                    } else {
                        levelJoin.setVisibility(View.VISIBLE);
                        SvgaLoader.playSvga(item.levelUrl, levelJoin);
                    }
                } catch (MalformedURLException e) {
                    AppHelper.logMessage("levelJoin:MalformedURLException==" + e.getMessage());
                    e.printStackTrace();
                }
                ImageLoader.getInstance().loadCircle(item.getPortraitAddress(), (ImageView) helper.getView(2131296649));
                helper.setText(R.id.tv_name, item.getNickname());
                helper.setText(R.id.tv_price, item.price);
                // Positions 0 and 1 each get their own background, and every later position shares
                // a third.
                if (helper.getAdapterPosition() == 0) {
                    helper.setBackgroundRes(2131296778, 2131231298);
                } else if (helper.getAdapterPosition() == 1) {
                    helper.setBackgroundRes(2131296778, 2131231299);
                } else {
                    helper.setBackgroundRes(2131296778, 2131231300);
                }
                // Only a non-zero roomId shows the go button and registers its click.
                if (item.getRoomId() != 0) {
                    helper.setVisible(R.id.tv_go, true);
                    helper.addOnClickListener(R.id.tv_go);
                } else {
                    helper.setVisible(R.id.tv_go, false);
                }
                helper.addOnClickListener(2131296649);
            }
        }).setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks are told apart by view id: the go button enters the user's room,
                // and the avatar opens their profile along with the current user's id.
                if (view.getId() == R.id.tv_go) {
                    int roomId = recommendAdapter.getItem(position).getRoomId();
                    RoomManager.getInstance().enterRoom(hostActivity, roomId);
                } else if (view.getId() == 2131296649) {
                    UserInfoAct.startWithDuUser(recommendAdapter.getItem(position).userId, User.get().getId(), hostActivity);
                }
            }
        });
        rvRecommend.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap elsewhere on the card opens a chat with that user, passing the fixed label
                // "背包".
                User videoCallBean = (User) adapter.getItem(position);
                FunChatAct.start(hostActivity, videoCallBean.userId,
                        videoCallBean.getNickname()
                        , "背包");
            }
        });
        ApiClient.getInstance().getOrderTags(new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                // Gson parses the "tags" array; when it has at least one entry, the first is
                // chosen and both lists load for it.
                tags = new Gson().fromJson(data.get("tags"),
                        new TypeToken<List<Tag>>() {
                        }.getType());
                if (tags != null && tags.size() > 0) {
                    tags.get(0).choose = true;
                    tagIndex = 0;
                    selectedTagId = tags.get(0).id;
                    loadOrderList();
                    loadRecommendList();
                }
                // Runs even for a null or empty list, so in that case the row is cleared and no
                // list loads.
                tagAdapter.setNewData(tags);
            }
        });
    }

    /**
     * Fetches recommendations for the current tag and replaces the strip's whole list each time,
     * with no paging.
     */
    private void loadRecommendList() {
        ApiClient.getInstance().getRecommendationOrderList(selectedTagId, new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                List<User> list = new Gson().fromJson(data.get("recommendationList"),
                        new TypeToken<List<User>>() {
                        }.getType());
                recommendAdapter.setNewData(list);
            }
        });
    }

    /**
     * Requests one page with the shared pageIndex, pageSize, lastId, tag and sex filter; page 1
     * replaces the adapter's data and later pages are appended. A full page, say 10 items with
     * pageSize 10, sets hasMore and moves pageIndex from 1 to 2, so the next load-more asks for
     * page 2. A short page, say 7 items, leaves pageIndex alone and marks the list as ended.
     */
    public void loadOrderList() {
        // Each call takes a new sequence number. If the tag or filter changes while a request is
        // in flight, the older response sees a mismatch and is dropped in both onData and
        // onFinished, so it cannot overwrite or extend the new list.
        final int requestSeq = ++orderRequestSeq;
        ApiClient.getInstance().getOrderList(pageIndex, pageSize, lastId, selectedTagId, sexFilter, new ResponseCallback() {
            // A per-request flag that onData sets and onFinished reads. If onData does not run
            // first, it stays false and load-more is ended.
            boolean hasMore = false;

            @Override
            public void onData(JsonObject data) {
                if (requestSeq != orderRequestSeq) return;
                lastId = data.get("lastId").getAsLong();
                List<User> list = new Gson().fromJson(data.get("orderList"),
                        new TypeToken<List<User>>() {
                        }.getType());
                if (pageIndex == 1) {
                    orderAdapter.setNewData(list);
                } else {
                    orderAdapter.addData(list);
                }
                if (list.size() < pageSize) {
                    hasMore = false;
                } else {
                    hasMore = true;
                    pageIndex++;
                }
            }

            @Override
            public void onFinished() {
                if (requestSeq != orderRequestSeq) return;
                // frl is null once the view binding has been unbound in onDestroyView, so a late
                // response must not touch it.
                if (frl != null) frl.setRefreshing(false);
                // loadMoreEnd(false) shows the end state, and loadMoreComplete lets load-more fire
                // again on the next scroll.
                if (!hasMore) {
                    orderAdapter.loadMoreEnd(false);
                } else {
                    orderAdapter.loadMoreComplete();
                }
                hasMore = false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters only while still registered, pairing with the register call in onCreateView.
        unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup runs in this order: bind the views, register for events, build the order adapter,
        // and then call initViews, whose tag request leads to the first loadOrderList.
        rootView = View.inflate(hostActivity, R.layout.fragment_newwork, null);
        unbinder = ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);
        (orderAdapter = new BaseQuickAdapter<User, BaseViewHolder>(R.layout.lay_order_item) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, User item) {
                helper.setText(R.id.tv_name, item.getNickname());
                helper.setText(R.id.tv_desc, item.serviceText);
                SVGAImageView levelJoin = helper.getView(R.id.sivLevel);
                try {
                    if (TextUtils.isEmpty(item.levelUrl)) {
                        levelJoin.setVisibility(View.GONE);
                    } else {
                        levelJoin.setVisibility(View.VISIBLE);
                        SvgaLoader.playSvga(item.levelUrl, levelJoin);
                    }
                } catch (MalformedURLException e) {
                    AppHelper.logMessage("levelJoin:MalformedURLException==" + e.getMessage());
                    e.printStackTrace();
                }
                ImageLoader.getInstance().loadCircle(item.getPortraitAddress(), (ImageView) helper.getView(2131296654));
                helper.setImageResource(R.id.ivSex, item.isMan() ? 2131231262 : 2131231263);
                helper.setText(R.id.tv_price, item.price);
                helper.addOnClickListener(2131296654);
                // setGone with true shows the join button; only a non-zero roomId shows it and
                // registers its click.
                if (item.getRoomId() != 0) {
                    helper.addOnClickListener(R.id.ivJoin);
                    helper.setGone(R.id.ivJoin, true);
                } else {
                    helper.setGone(R.id.ivJoin, false);
                }
                RecyclerView rv = helper.getView(2131296993);
                // A new tag adapter and layout manager are built on every bind, so a recycled row
                // never keeps another user's tags.
                BaseQuickAdapter<Tag, BaseViewHolder> tagAdapter = new BaseQuickAdapter<Tag, BaseViewHolder>(R.layout.lay_fourm_user_item) {
                    @Override
                    protected void convert(@NonNull BaseViewHolder helper, Tag item) {
                        // mutate gives this bind its own drawable state, so setting this tag's
                        // stroke colour does not change the same drawable resource where it is
                        // used elsewhere, such as the chosen tag in the top row.
                        GradientDrawable gd = (GradientDrawable) hostActivity.getResources().getDrawable(2131230902).mutate();
                        // Two views of this reused item layout, including the sex icon, are hidden
                        // so that only the tag text shows.
                        helper.setGone(R.id.ivSex, false);
                        helper.setGone(2131297131, false);
                        helper.setText(2131297276, item.tagName);
                        try {
                            gd.setStroke(AppHelper.getDimenPixels(R.dimen.size_px_1_w750), Color.parseColor(item.tagColor));
                            helper.setTextColor(2131297276, Color.parseColor(item.tagColor));
                            helper.getView(2131296778).setBackground(gd);
                        } catch (Exception e) {
                            // tagColor 无法解析时保持默认样式
                        }
                    }
                };
                LinearLayoutManager lm = new LinearLayoutManager(hostActivity);
                lm.setOrientation(LinearLayoutManager.HORIZONTAL);
                rv.setLayoutManager(lm);
                rv.setAdapter(tagAdapter);
                // Copies tagNames into a new list, so a null field gives an empty row instead of
                // passing null to the adapter.
                List<Tag> lst = new ArrayList<>();
                List<Tag> tagNames = item.tagNames;
                if (tagNames != null) {
                    lst.addAll(tagNames);
                }
                tagAdapter.setNewData(lst);
            }
        }).setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Dispatches by view id as the recommendation strip does: join enters the room,
                // and the avatar opens the profile.
                if (view.getId() == R.id.ivJoin) {
                    int roomId = orderAdapter.getItem(position).getRoomId();
                    RoomManager.getInstance().enterRoom(hostActivity, roomId);
                } else if (view.getId() == 2131296654) {
                    UserInfoAct.startWithDuUser(orderAdapter.getItem(position).userId, User.get().getId(), hostActivity);
                }
            }
        });
        orderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                User videoCallBean = orderAdapter.getItem(position);
                FunChatAct.start(hostActivity, videoCallBean.userId,
                        videoCallBean.getNickname()
                        ,
                        "背包");
            }
        });
        rvWork.setLayoutManager(new LinearLayoutManager(hostActivity));
        rvWork.setAdapter(orderAdapter);
        // The adapter shows this view while the order list is empty.
        View view = View.inflate(hostActivity, R.layout.lay_empty, null);
        orderAdapter.setEmptyView(view);
        // Runs after orderAdapter exists, because the tag response it requests calls
        // loadOrderList.
        initViews();
        frl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from page 1; the spinner is stopped in loadOrderList's
                // onFinished.
                pageIndex = 1;
                loadOrderList();
            }
        });
        orderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Does not reset pageIndex, because onData has already advanced it after the last
                // full page.
                loadOrderList();
            }
        }, rvWork);
        orderAdapter.setEnableLoadMore(true);
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MsgEvent event) {
        // Event code 141 reloads the order list from the first page; other codes are ignored.
        if (event.getCode() == 141) {
            pageIndex = 1;
            loadOrderList();
        }
    }
}
