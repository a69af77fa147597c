/*
 * Shows a paged, swipe-refreshable list of users who can be invited into a chat room, and sends an
 * invite when a row's invite button is tapped. onCreateView reads the type and room from the
 * arguments, builds the adapter and its listeners, then calls refresh. refresh resets to page 1
 * and calls loadData; when type is 90 it waits for a location permission grant first. loadData
 * fetches one page, and its callback replaces or appends the adapter data, advances page, then
 * drives the load-more footer and the empty-state image. search stores a keyword that every later
 * request sends.
 */
package com.zaldarix.funtime.chatroom.frg;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldarix.funtime.BaseFragmentV4;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.chatroom.UserInfoAct;
import com.zaldarix.funtime.model.ChatRoom;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ImManager;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.ImageLoader;
import com.zaldarix.funtime.utils.NetworkUtils;
import com.zaldarix.funtime.utils.PermissionHelper;
import com.zaldarix.funtime.utils.SvgaLoader;
import com.zaldarix.funtime.view.FunRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.opensource.svgaplayer.SVGAImageView;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.List;

import org.xutils.common.Callback;

public class InvitaJoinFrg extends BaseFragmentV4 {
    @BindView(R.id.rv_online)
    RecyclerView rvOnline;
    @BindView(R.id.srl_list)
    FunRefreshLayout srlList;
    @BindView(R.id.iv_error)
    ImageView ivError;
    /**
     * Rows for the current list; a page 1 result replaces its data and later pages are appended.
     */
    BaseQuickAdapter<User, BaseViewHolder> adapter;
    int type;
    /**
     * Next page to request, starting at 1; refresh resets it and onData advances it only after a
     * full page arrives.
     */
    int page = 1;
    int pageSize = 10;
    /**
     * Handle to the request in flight, kept so a newer loadData can cancel an older one before its
     * results land.
     */
    Callback.Cancelable request;

    Unbinder binding;
    int roomId;
    ChatRoom room;
    /**
     * Search text sent with each request; null until search is called, and after that it stays in
     * effect for refreshes and load-more calls.
     */
    String keyword;

    /**
     * Arguments go through a Bundle so onCreateView can read type and room back; room must be
     * non-null because onCreateView reads its id without a check.
     */
    public static InvitaJoinFrg newInstance(int type, ChatRoom room) {
        InvitaJoinFrg frg = new InvitaJoinFrg();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putParcelable("room", room);
        frg.setArguments(args);
        return frg;
    }

    private void loadData() {
        // Cancelling the previous request keeps a slow earlier page from being applied after a
        // refresh has reset page to 1.
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }
        request = ApiClient.getInstance().getInvitationList(roomId, page, pageSize, type, keyword, new ResponseCallback() {
            // Set by onData and read by onFinished; it stays false if onData never runs, so a
            // failed request ends load-more.
            boolean hasMore = false;

            @Override
            public void onData(JsonObject data) {
                // The rows sit under invitationUserList.list in the response, and Gson turns that
                // array into User objects through the TypeToken below.
                JsonElement listString = data.getAsJsonObject("invitationUserList").get("list");
                Gson gson = new Gson();
                // 创建一个 Type 来指定类型参数（这里是 User 类型）
                Type listType = new TypeToken<List<User>>() {
                }.getType();
                List<User> list;
                list = gson.fromJson(listString, listType);

                if (page == 1) {
                    adapter.setNewData(list);
                } else {
                    adapter.addData(list);
                }
                // A short page means the server has nothing more. With pageSize 10, page 1
                // returning 10 rows sets hasMore and moves page to 2; page 2 returning 4 rows
                // leaves page at 2 and hasMore false.
                if (list.size() < pageSize) {
                    hasMore = false;

                } else {
                    hasMore = true;
                    page += 1;
                }
            }

            @Override
            public void onFinished() {
                // srlList is null once the view has been unbound, so a callback arriving after
                // onDestroyView returns before touching any view.
                if (srlList == null) {
                    return;
                }
                srlList.setRefreshing(false);
                // loadMoreEnd(false) stops further load-more requests and leaves the end footer
                // shown; loadMoreComplete lets the next scroll to the bottom call loadData again.
                if (!hasMore) {
                    adapter.loadMoreEnd(false); //没有更多数据
                } else {
                    adapter.loadMoreComplete();
                }
                // Reset so the next request on this callback starts from false.
                hasMore = false;
                // With no rows, ivError shows the disconnected picture when offline and the
                // empty-list picture otherwise.
                if (adapter.getData().isEmpty()) {
                    if (!NetworkUtils.isNetworkConnected()) {
                        ivError.setImageResource(R.drawable.pic_network_disconnect);
                    } else {
                        ivError.setImageResource(R.drawable.pic_no_invite_list);
                    }
                    ivError.setVisibility(View.VISIBLE);
                } else {
                    ivError.setVisibility(View.GONE);
                }
            }
        });
    }

    public void refresh() {
        // For type 90 the list loads only after location permission is granted; a denial stops the
        // refresh spinner and shows a toast without loading anything.
        if (type == 90) {
            String[] PERMISSIONS_LOCATION = new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
            PermissionHelper.requestPermissions(hostActivity, "gps",
                    PERMISSIONS_LOCATION, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            page = 1;
                            loadData();
                        }

                        @Override
                        public void onDenied() {
                            if (srlList != null) {
                                srlList.setRefreshing(false);
                            }
                            AppHelper.showToastWithIcon("请打开位置权限");
                        }
                    });
        } else {
            page = 1;
            loadData();
        }
    }

    public void search(String keyword) {
        this.keyword = keyword;
        refresh();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The frg_rank_list layout must contain rv_online, srl_list and iv_error, which
        // ButterKnife binds into the annotated fields.
        type = getArguments().getInt("type");
        room = getArguments().getParcelable("room");
        roomId = room.getId();
        rootView = View.inflate(hostActivity, R.layout.frg_rank_list, null);
        binding = ButterKnife.bind(this, rootView);
        adapter = new BaseQuickAdapter<User, BaseViewHolder>(R.layout.item_online) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, User item) {
                ImageLoader.getInstance().loadCircleWithFallback(item.getPortraitAddress(), helper.getView(R.id.iv_head), ImageLoader.getGenderPlaceholder(item.getSex()));
                SVGAImageView svgaImageView = helper.getView(R.id.iv_level);
                try {
                    // An empty levelUrl hides the level view, so a recycled row does not keep
                    // showing the previous user's animation.
                    if (TextUtils.isEmpty(item.levelUrl)) {
                        svgaImageView.setVisibility(View.GONE);
                    } else {
                        svgaImageView.setVisibility(View.VISIBLE);
                        SvgaLoader.playSvga(item.levelUrl, svgaImageView);
                    }
                } catch (MalformedURLException e) {
                    // 处理异常
                    AppHelper.logMessage("levelJoin:MalformedURLException==" + e.getMessage());
                    e.printStackTrace();
                }
                helper.setText(R.id.tv_name, item.getNickname());
                helper.setText(R.id.tv_sign, item.getSignText());
                helper.setText(R.id.tv_num, String.format("ID：%s", item.showId));
                helper.addOnClickListener(R.id.iv_head, R.id.tv_join);
                // choose marks a user as already invited, and the button label and background
                // follow it.
                if (item.choose) {
                    helper.setText(R.id.tv_join, "已邀请");
                    helper.setBackgroundRes(R.id.tv_join, R.drawable.shape_bt5_s);
                } else {
                    helper.setText(R.id.tv_join, "邀请进房");
                    helper.setBackgroundRes(R.id.tv_join, R.drawable.shape_bt2_r);
                }
                //onlineState 为 1 时在线
                if (item.onlineState==1){
                    helper.setGone(R.id.tv_status, false);
                }else {
                    helper.setGone(R.id.tv_status, true);
                }

            }
        };
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the avatar opens that user's profile, and tapping the invite button
                // sends an invite.
                if (view.getId() == R.id.iv_head) {
                    UserInfoAct.startWithDuUser(InvitaJoinFrg.this.adapter.getItem(position).getId(), User.get().getId(), hostActivity);
                } else if (view.getId() == R.id.tv_join) {
                    // An already-invited row ignores further taps, so the invite is sent once for
                    // as long as this row object stays in the list.
                    if (InvitaJoinFrg.this.adapter.getItem(position).choose){
                        return;
                    }
                    // The flag is set and the row redrawn before the invite is sent, so the button
                    // changes at once.
                    InvitaJoinFrg.this.adapter.getItem(position).choose = true;
                    InvitaJoinFrg.this.adapter.notifyItemChanged(position);
                    ImManager.getInstance().sendRoomInvite(InvitaJoinFrg.this.adapter.getData().get(position).getId(), room);
                }
            }
        });
        rvOnline.setAdapter(adapter);
        rvOnline.setLayoutManager(new LinearLayoutManager(hostActivity));
        // Pull-to-refresh and the first load both go through refresh, so the permission check and
        // the page reset apply to both.
        srlList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // Load-more calls loadData directly, keeping the current page, which onData has already
        // advanced.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData();
            }
        }, rvOnline);
        adapter.setEnableLoadMore(true);
        refresh();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, which the request callback checks before touching views.
        binding.unbind();
    }
}
