/*
 * Lists the users of a chat room in one of three modes, chosen by the "type" intent extra, loading
 * them from the server page by page and filtering them locally as the user types. loadUsers picks
 * the endpoint for the type, and the shared callback adds each page to userList, the full list.
 * The callback then either shows userList or runs the search watcher again, so an active filter
 * also covers the new users. The adapter can therefore hold userList itself or a filtered copy,
 * and the click handlers allow for both. In types 0 and 1 the row button sends one invite per
 * user; in type 2, tapping a portrait opens a user info popup.
 */
package com.zaldarix.funtime.chatroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.model.ChatRoom;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ImManager;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.ImageLoader;
import com.zaldarix.funtime.utils.SvgaLoader;
import com.zaldarix.funtime.chatroom.util.PinyinHelper;
import com.zaldarix.funtime.view.popup.PopupManager;
import com.zaldarix.funtime.view.popup.UserInfoWindow;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.opensource.svgaplayer.SVGAImageView;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.Cancelable;

public class RoomUserListAct extends RoomFloatAct {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.root)
    LinearLayout root;
    ChatRoom room;

    /**
     * The next page to request: it starts at 1 and grows by one after each full page, so a value
     * of 1 when a reply arrives means that reply replaces the list.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * True after a page came back with a full pageSize of users, meaning another page may exist.
     */
    boolean hasMore = false;
    /**
     * The seat position passed to holdWheat in type 0; it is 0 when the intent has no "pos" extra.
     */
    private int pos;
    private int type;//0=邀请上麦 //1=邀请进房 //2=用户列表
    private BaseQuickAdapter<User, BaseViewHolder> adapter;

    private String keyword = "";
    private int roomId;

    /**
     * Every user loaded so far, across all pages; the search filter always works from this list,
     * never from the adapter's current data.
     */
    private ArrayList<User> userList = new ArrayList<User>();

    /**
     * Kept in a field so the data callback can run the filter again by hand after new users
     * arrive.
     */
    private TextWatcher searchWatcher;

    /**
     * Stores each request so that onDestroy can cancel it; a type other than 0, 1 or 2 sends
     * nothing.
     */
    private void loadUsers() {
        if (type == 1) {
            // Unlike the other two endpoints, type 1 does not send the keyword.
            request = ApiClient.getInstance().getInvitationUserList(page, pageSize, roomId, 1, "", callback);
        } else if (type == 0) {
            request = ApiClient.getInstance().getRoomUsers(page, pageSize, roomId, keyword, callback);
        } else if (type == 2) {
            request = ApiClient.getInstance().getRoomUsersAll(page, pageSize, roomId, keyword, callback);
        }
    }

    private ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onData(JsonObject data) {
            // Each endpoint nests its page under its own key: types 0 and 2 under "userList", type
            // 1 under "invitationUserList".
            String key = "";
            if (type == 0) {
                key = "userList";
            } else if (type == 1) {
                key = "invitationUserList";
            } else if (type == 2) {
                key = "userList";
            }
            JsonObject json = data.getAsJsonObject(key);
            JsonElement list = json.get("list");

            List<User> mlist = new Gson().fromJson(list,
                    new TypeToken<List<User>>() {
                    }.getType());

            // page still holds the number that was just requested, because it is only advanced
            // further down, so page 1 here means a fresh load that replaces earlier data.
            if (page == 1) {
                userList.clear();
            } else {
                adapter.loadMoreEnd(true);
            }
            userList.addAll(mlist);
            EditText et = findViewById(R.id.et);
            // With an empty box the adapter shows userList directly; otherwise the watcher is
            // called by hand, because no text change will happen to filter the grown list.
            if (TextUtils.isEmpty(et.getText())) {
                adapter.setNewData(userList);
            } else {
                searchWatcher.onTextChanged(et.getText(), 0, 0, 0);
            }
            // A short page ends paging. For example, with pageSize 20, a reply of 20 users moves
            // page from 1 to 2, while a reply of 7 clears hasMore and turns load-more off.
            if (mlist.size() < pageSize) {
                hasMore = false;
                adapter.setEnableLoadMore(hasMore);
                adapter.loadMoreEnd(true);
            } else {
                hasMore = true;
                page += 1;
            }
        }

        @Override
        public void onFinished() {
            // Sets the load-more footer from the hasMore value that onData left behind.
            if (!hasMore) {
                adapter.loadMoreEnd(false);
            } else {
                adapter.loadMoreComplete();
            }
        }
    };

    private void initView() {
        RecyclerView rv = findViewById(R.id.rv_user);
        EditText et = findViewById(R.id.et);

        if (type == 0) {
            et.setHint("输入昵称邀请上麦");
            tvTitle.setText("邀请上麦");
        } else if (type == 1) {
            et.setHint("输入关注人昵称邀请进房");
            tvTitle.setText("邀请进房");
        } else if (type == 2) {
            et.setHint("输入昵称在线用户");
            // Uses the online count carried by the room from the intent; type 2 therefore needs a
            // non-null room.
            tvTitle.setText(String.format("在线（%s）", room.getOnlineNum()));
        }
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Binds one row. In types 0 and 1 the button shows either the invited state or the invite
        // state, depending on the user's choose flag. In type 2 it shows a role badge for userRole
        // 1 or 3 and is hidden for any other role.
        adapter = new BaseQuickAdapter<User, BaseViewHolder>(R.layout.userlistitem) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, User item) {
                ImageView img_portrait = helper.getView(R.id.img_portrait);
                ImageLoader.getInstance().loadCircleWithFallback(item.getPortraitAddress(),
                        img_portrait, ImageLoader.getGenderPlaceholder(item.getSex()));

                SVGAImageView levelJoinImg = helper.getView(R.id.levelJoin);
                // A malformed level URL is only logged, and the rest of the row is still filled
                // in.
                try {
                    if (TextUtils.isEmpty(item.levelUrl)) {
                        levelJoinImg.setVisibility(View.GONE);
                    } else {
                        levelJoinImg.setVisibility(View.VISIBLE);
                        SvgaLoader.playSvga(item.levelUrl, levelJoinImg);
                    }
                } catch (MalformedURLException e) {
                    AppHelper.logMessage("levelJoin:MalformedURLException==" + e.getMessage());
                    e.printStackTrace();
                }
                helper.setText(R.id.name, item.getNickname());
                helper.setText(R.id.desc, item.getSignText());
                helper.setText(R.id.code, String.format("ID：%s", item.showId));
                // Taps on the portrait and on the button both go to the child-click listener set
                // below.
                helper.addOnClickListener(R.id.img_portrait, R.id.btn_invite);
                if (type == 1) {
                    if (item.choose) {
                        helper.setText(R.id.btn_invite, "已邀请");
                        helper.setBackgroundRes(R.id.btn_invite, R.drawable.ic_btn_disabled);
                    } else {
                        helper.setText(R.id.btn_invite, "邀请进房");
                        helper.setBackgroundRes(R.id.btn_invite, R.drawable.ic_btn_invite);
                    }

                } else if (type == 0) {
                    if (item.choose) {
                        helper.setText(R.id.btn_invite, "已邀请");
                        helper.setBackgroundRes(R.id.btn_invite, R.drawable.ic_btn_disabled);
                    } else {
                        helper.setText(R.id.btn_invite, "邀请上麦");
                        helper.setBackgroundRes(R.id.btn_invite, R.drawable.ic_btn_invite);
                    }
                } else if (type == 2) {
                    if (item.userRole == 1) {
                        // Each type 2 branch sets the button's visibility, because rows are
                        // recycled and a button hidden for one user would otherwise stay hidden
                        // for the next user bound to that row.
                        helper.setVisible(R.id.btn_invite, true);
                        helper.setText(R.id.btn_invite, "房主");
                        helper.setBackgroundRes(R.id.btn_invite, R.drawable.ic_role_master);
                    } else if (item.userRole == 3) {
                        helper.setVisible(R.id.btn_invite, true);
                        helper.setText(R.id.btn_invite, "麦上");
                        helper.setBackgroundRes(R.id.btn_invite, R.drawable.ic_role_vvip);
                    } else {
                        helper.setVisible(R.id.btn_invite, false);
                    }
                }
            }
        };
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                if (view.getId() == R.id.img_portrait) {
                    // position indexes the adapter's current data, which may be a filtered copy,
                    // so the user is taken from the adapter and not from userList.
                    User item = adapter.getItem(position);
                    item.setRoomId(roomId);
                    String userId = item.getId();
                    if (type == 2) {
                        UserInfoWindow window = PopupManager.getInstance().showUserInfoOf(activity, root, item);
                        window.setGiftListener(new UserInfoWindow.OnGiftListener() {
                            @Override
                            public void onGift(String user) {
                                // Posts the tapped row's user id, not the popup's argument, and
                                // then closes the list.
                                new MsgEvent(127)
                                        .setData(userId).post();
                                finish();
                            }
                        });
                        window.setResultListener(new PopupManager.StringResultCallback() {
                            @Override
                            public void onResult(String result) {
                                switch (result) {
                                    case "head":
                                        finish();
                                        break;
                                    case "room_out":
                                        // When the adapter shows userList itself, adapter.remove
                                        // already takes the user out of it; a filtered copy needs
                                        // this extra removal so that clearing the search does not
                                        // bring the user back.
                                        if (adapter.getData() != userList) userList.remove(item);
                                        adapter.remove(position);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    } else {
                        // Types 0 and 1 open the profile screen instead, passing the tapped user's
                        // id and the current user's id.
                        UserInfoAct.startWithDuUser(userId, User.get().getId(), activity);
                    }
                } else if (view.getId() == R.id.btn_invite) {//房间邀请。。。
                    // The choose flag makes each invite happen once per loaded user. It is set and
                    // redrawn before the send, so a second tap returns here and sends nothing.
                    if(adapter.getItem(position).choose) return;;
                    adapter.getItem(position).choose = true;
                    adapter.notifyItemChanged(position);
                    if (type == 1) {//邀请进房
                        //发送一个私聊消息给用户
                        ImManager.getInstance().sendRoomInvite(adapter.getData().get(position).getId(), room);
                    } else if (type == 0) {//邀请上麦
                        // The reply is ignored; the row already shows the invited state whatever
                        // the server answers.
                        ApiClient.getInstance().holdWheat(roomId, adapter.getData().get(position).getId(), pos, new ResponseCallback() {
                            @Override
                            public void onData(JsonObject data) {

                            }
                        });
                    }
                }
            }
        });
        rv.setAdapter(adapter);
        // A zero change duration redraws the button at once when notifyItemChanged runs, without a
        // change animation.
        rv.getItemAnimator().setChangeDuration(0);
        et.addTextChangedListener(searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps users whose showId or nickname contains the text, or whose pinyin form of
                // either starts with it; both fields must be non-null. An empty box shows userList
                // itself rather than a copy.
                List<User> temp = new ArrayList<>();
                if (TextUtils.isEmpty(s)) {
                    temp = userList;
                } else {
                    temp.clear();
                    for (int i = 0; i < userList.size(); i++) {
                        User user = userList.get(i);
                        String searchkey = user.getNickname();
                        String code = user.showId;
                        boolean codeMatch = code.contains(s) || PinyinHelper.getInstance().toPinyin(code).startsWith(s.toString());
                        if (codeMatch || searchkey.contains(s) || PinyinHelper.getInstance().toPinyin(searchkey).startsWith(s.toString())) {
                            temp.add(user);
                        }
                    }
                }
                adapter.setNewData(temp);
                // Load-more is offered only for the unfiltered list, and then only if more pages
                // may exist.
                if (TextUtils.isEmpty(s)) {
                    adapter.setEnableLoadMore(hasMore);
                } else {
                    adapter.setEnableLoadMore(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Stops a request from being sent once a short page has ended the list.
                if (hasMore) {
                    loadUsers();
                }
            }
        }, rv);
        // The first page is requested only after the adapter and the watcher exist, because the
        // callback uses both.
        adapter.setEnableLoadMore(true);
        loadUsers();
    }

    public static void start(Activity context, ChatRoom room, int pos) {
        Intent starter = new Intent(context, RoomUserListAct.class);
        starter.putExtra("room", room);
        starter.putExtra("pos", pos);
        // This entry point always opens type 0 with the given seat position.
        starter.putExtra("type", 0);
        context.startActivity(starter);
    }

    public static void startOnline(Activity context, ChatRoom room) {
        Intent starter = new Intent(context, RoomUserListAct.class);
        starter.putExtra("room", room);
        // No position is sent, so pos keeps its default of 0.
        starter.putExtra("type", 2);
        context.startActivity(starter);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.roominvite2);
        setTitleBarHeight(0);
        ButterKnife.bind(this);
        room = getIntent().getParcelableExtra("room");
        pos = getIntent().getIntExtra("pos", 0);
        // A missing type falls back to 0.
        type = getIntent().getIntExtra("type", 0);
        // roomId stays 0 if no room was passed.
        if (null != room) roomId = room.getId();
        initView();
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Only the most recent request is kept, so only that one can be cancelled on destroy.
     */
    Cancelable request;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (request != null && !request.isCancelled()) request.cancel();
        // Clears whichever list the adapter holds, which may be userList itself.
        adapter.getData().clear();
    }
}
