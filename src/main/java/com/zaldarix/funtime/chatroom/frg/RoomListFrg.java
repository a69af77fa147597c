/*
 * Shows a paged list of chat rooms for one tag id, with pull-to-refresh, load-more and an empty or
 * error image. refresh resets pageNum to 1 and calls loadRooms, which stamps each request with a
 * rising sequence number so that only the latest request's response touches the adapter, replacing
 * rows on page 1 and appending them otherwise. Tapping a row either opens a password dialog or
 * enters the room. The fragment registers on EventBus while its view exists, refreshing on one
 * event code, and in onDestroyView it drops the scroll task, unbinds views and unregisters.
 */
package com.zaldarix.funtime.chatroom.frg;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.zaldarix.funtime.chatroom.manager.RoomManager;
import com.zaldarix.funtime.model.ChatRoom;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.ImageLoader;
import com.zaldarix.funtime.utils.NetworkUtils;
import com.zaldarix.funtime.view.FunRefreshLayout;
import com.zaldarix.funtime.view.popup.PopupManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.x;

public class RoomListFrg extends BaseFragmentV4 {

    /**
     * Next page to request, starting at 1; onData advances it only after a full page arrives.
     */
    int pageNum = 1;
    /**
     * Sent with each request and compared with the number of rows returned to decide whether more
     * pages exist.
     */
    int pageSize = 10;
    /**
     * Bumped once per request; a response whose captured seq differs from the current value is
     * ignored, so an older request finishing after a newer one cannot add stale rows or move
     * pageNum.
     */
    private int loadSeq = 0;

    protected Unbinder unbinder;

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.srl_list)
    FunRefreshLayout srlList;

    @BindView(R.id.iv_error)
    ImageView ivError;
    @BindView(R.id.iv_error2)
    ImageView ivError2;

    /**
     * Read only by autoScrollTask, which does nothing while this is null.
     */
    ViewPager viewPager;

    /**
     * Read from the tag_id argument; 0 makes ivError2 the empty image, any other value ivError.
     */
    private int tagId;

    BaseQuickAdapter<ChatRoom, BaseViewHolder> adapter;


    /**
     * The tag is carried in the arguments so that onCreateView can read it back.
     */
    public static RoomListFrg newInstance(int tag_id){
        RoomListFrg frg = new RoomListFrg();
        Bundle bundle = new Bundle();
        bundle.putInt("tag_id",tag_id);
        frg.setArguments(bundle);
        return frg;
    }

    private void loadRooms(){

        final int seq = ++loadSeq;
        ApiClient.getInstance().getRoomList(tagId, pageNum, pageSize, new ResponseCallback() {

            // Belongs to one request; set in onData and read in onFinished, so if onData never
            // runs it stays false and load-more is ended.
            boolean hasMore = false;

            @Override
            public void onData(JsonObject jsonObject) {
                if (seq != loadSeq) return;
                // Assumes the response holds a pageInfo object with a list member.
                JsonObject object = jsonObject.getAsJsonObject("pageInfo");
                Gson gson = new Gson();
                List<ChatRoom> rv = gson.fromJson(object.get("list"), new TypeToken<List<ChatRoom>>() {
                }.getType());

                if (pageNum == 1) {
                    adapter.setNewData(rv);
                } else {
                    adapter.addData(rv);
                }

                // With pageSize 10, a response of 10 rows sets hasMore and moves pageNum from 1 to
                // 2; a response of 7 rows leaves pageNum at 1 and ends load-more.
                if (rv.size() < pageSize) {
                    hasMore = false;
                } else {
                    hasMore = true;
                    pageNum++;
                }
            }

            @Override
            public void onFinished() {
                // Besides stale responses, this also stops once the views are unbound, since
                // unbind sets srlList to null.
                if (seq != loadSeq || srlList == null) return;
                srlList.setRefreshing(false);
                // The listener gets an empty string each time the current request finishes,
                // whether or not rows arrived.
                if(resultListener!=null){
                    resultListener.onResult("");
                }

                // loadMoreEnd tells the adapter no further pages exist; loadMoreComplete lets the
                // next scroll to the end request another page.
                if (!hasMore) {
                    adapter.loadMoreEnd(false);
                } else {
                    adapter.loadMoreComplete();
                }
                hasMore = false;

                // The image shows the network error when offline and no-data otherwise; the image
                // is always set on ivError, but which view is shown depends on tagId.
                if (adapter.getData().isEmpty()) {
                    if (!NetworkUtils.isNetworkAvailable()) {
                        ivError.setImageResource(R.drawable.bg_network_error);
                    } else {
                        ivError.setImageResource(R.drawable.bg_no_data);
                    }
                    if (tagId != 0) {
                        ivError.setVisibility(View.VISIBLE);
                    }else {
                        ivError2.setVisibility(View.VISIBLE);
                    }
                } else {
                    ivError.setVisibility(View.GONE);
                    ivError2.setVisibility(View.GONE);
                }
            }
        });
    }

    List<ChatRoom> results = new ArrayList<>();

    /**
     * Assigned from outside this class; left null, the finish notification is skipped.
     */
    public PopupManager.StringResultCallback resultListener;

    /**
     * Page 1 makes onData replace the rows rather than append them.
     */
    public void refresh() {
        pageNum = 1;
        loadRooms();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
             tagId = getArguments().getInt("tag_id");
             AppHelper.logMessage("tagid====" + tagId);

        }

        rootView = View.inflate(hostActivity, R.layout.framgment_newroom, null);

        unbinder = ButterKnife.bind(this, rootView);
        // Paired with the unregister in onDestroyView, so onMessage only gets events while the
        // view exists.
        EventBus.getDefault().register(this);

        adapter = new BaseQuickAdapter<ChatRoom, BaseViewHolder>(R.layout.fragment_newroom_item) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, ChatRoom item) {

                ImageLoader.getInstance().loadRoundedWithFallback(item.getAvatarUrl(), (ImageView) helper.getView(R.id.iv_portrait), AppHelper.getDimenPixels(com.tencent.qcloud.tim.uikit.R.dimen.size_px_24_w750), ImageLoader.getEmptyPlaceholder());

                // setGone shows the view when the flag is true, so the tag label appears only when
                // tagNames is non-empty; the lock icon and shield label below follow lock() and
                // privateState 1 in the same way.
                helper.setGone(R.id.tv_tag_name, !TextUtils.isEmpty(item.tagNames));

                helper.setText(R.id.tv_tag_name, item.tagNames);

                if (TextUtils.isEmpty(item.tagUrl)) {
                    try {
                        
                        // With no tag image, a mutated copy of the shared shape gets the tag
                        // color, so recoloring one row does not recolor the others; a color not
                        // starting with # falls back to the default, and a parse failure leaves
                        // the background unchanged.
                        GradientDrawable drawable = (GradientDrawable) (hostActivity.getResources()).getDrawable(R.drawable.shape_bg_livemarker).mutate();
                        drawable.setColor(Color.parseColor(!TextUtils.isEmpty(item.tagColor) && item.tagColor.startsWith("#") ? item.tagColor : "#FF0096"));

                        helper.getView(R.id.tv_tag_name).setBackground(drawable);
                    } catch (Exception ignored) {
                    }
                } else {
                    ImageLoader.getInstance().loadBackground(item.tagUrl, helper.getView(R.id.tv_tag_name));
                }
                helper.setText(R.id.title_tv, item.getName());
                helper.setText(R.id.zhuchi_name, String.format("主持：%s", item.getNickname()));
                helper.setText(R.id.room_id, String.format("ID：%s", item.showId));
                helper.setText(R.id.hot, item.hots);
                helper.setGone(R.id.lock_iv, item.lock());
                helper.setGone(R.id.shield_tv, item.privateState == 1);

            }
        };

        // isFirstOnly(false) replays the load animation every time a row appears, and
        // setPreLoadNumber(5) asks for the next page while 5 items still remain before the end.
        adapter.openLoadAnimation(1);
        adapter.isFirstOnly(false);
        adapter.setPreLoadNumber(5);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ChatRoom info =RoomListFrg.this.adapter.getItem(position);
                // A locked room asks for a password unless its id equals the room id stored on the
                // current user; every other room is entered directly.
                if (info.lock() && info.getId() != User.get().getRoomId()) {
                    RoomManager.getInstance().showPasswordDialog(hostActivity, RoomListFrg.this.adapter.getItem(position).getId());
                } else {
                        RoomManager.getInstance().enterRoom(hostActivity, RoomListFrg.this.adapter.getItem(position).getId());

                }
            }
        });
        rvList.setLayoutManager(new LinearLayoutManager(hostActivity));
        rvList.setAdapter(adapter);

        srlList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads page 1 here and posts an event with its own code for other subscribers.
                refresh();
                new MsgEvent(143).post();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Uses the current pageNum, which onData advanced after the last full page.
                loadRooms();
            }
        },rvList);

        adapter.setEnableLoadMore(true);

        // Initial load of page 1 once the adapter and listeners are in place.
        refresh();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes any pending autoScrollTask from the x task queue so it cannot run after the view
        // is gone.
        x.task().removeCallbacks(autoScrollTask);
        if (unbinder != null) unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MsgEvent event) {
        // Only this event code triggers a reload; all other codes are ignored.
        if (event.getCode() == 121) {
            refresh();
        }
    }

    /**
     * Moves the pager forward one page and does nothing while viewPager is null.
     */
    Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (viewPager == null) return;
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    };

}
