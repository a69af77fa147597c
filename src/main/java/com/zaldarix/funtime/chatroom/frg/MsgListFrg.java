/*
 * Shows the chat conversation list in a pull-to-refresh RecyclerView, with a system-notice entry
 * placed on top. loadConversations asks MsgManager for the list, hands the returned provider to
 * the ConversationAdapter, then fetches the latest system notice to prepend. It runs when the view
 * is created, on pull-to-refresh and on an EventBus message with code 117. Tapping the notice
 * opens SystemMsgAct and marks it read, tapping a conversation queries a user profile before
 * opening FunChatAct, and a long press offers deletion. The EventBus registration made in
 * onCreateView is dropped in onDestroyView together with the view bindings.
 */
package com.zaldarix.funtime.chatroom.frg;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zaldarix.funtime.BaseFragmentV4;
import com.zaldarix.funtime.chatroom.FunChatAct;
import com.zaldarix.funtime.chatroom.SystemMsgAct;
import com.zaldarix.funtime.chatroom.TabMainAct;
import com.zaldarix.funtime.chatroom.adapter.ConversationAdapter;
import com.zaldarix.funtime.chatroom.manager.MsgManager;
import com.zaldarix.funtime.model.AppConfig;
import com.zaldarix.funtime.model.SystemNotice;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ImManager;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.view.FunRefreshLayout;
import com.zaldarix.funtime.view.popup.PopupManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationProvider;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MsgListFrg extends BaseFragmentV4 {
    @BindView(R.id.iv_text)
    ImageView ivText;
    @BindView(R.id.rv_msg)
    RecyclerView rvMsg;
    @BindView(R.id.wrl_msg)
    FunRefreshLayout wrlMsg;
    /**
     * Created in onCreateView; loadConversations does nothing while it or wrlMsg is null.
     */
    ConversationAdapter msgAdapter;
    /**
     * Optional listener that receives the conversation id after a chat is opened; it is skipped
     * when null.
     */
    private PopupManager.StringResultCallback resultCallback;
    /**
     * Most recent provider from MsgManager; the notice callback compares against it to detect a
     * newer load.
     */
    IConversationProvider provider;
    /**
     * Id of the last tapped entry, which is sys for the notice entry.
     */
    String conversationId;

    Unbinder unbinder;

    public void loadConversations() {
        // Skips the load until the view has been bound and the adapter created.
        if (wrlMsg != null && msgAdapter != null) {
            MsgManager.getInstance().forceRefresh = true;
            MsgManager.getInstance().loadConversationList(new IUIKitCallBack() {
                @Override
                public void onSuccess(Object data) {
                    // The spinner is stopped before any early return, so null data also ends the
                    // refresh.
                    if (wrlMsg != null) {
                        wrlMsg.setRefreshing(false);
                    }
                    if (data == null) {
                        return;
                    }

                    // Only a ConversationProvider replaces the adapter's data; any other non-null
                    // result keeps the previous provider, and the notice request is then tied to
                    // that one.
                    if (data instanceof ConversationProvider) {
                        provider = (ConversationProvider) data;
                        if (msgAdapter != null) {
                            msgAdapter.setDataProvider(provider);
                        }
                    }

                    // Snapshot of the provider this load ended with, used by the check in the
                    // notice callback.
                    final IConversationProvider loaded = provider;
                    ApiClient.getInstance().getSystemNoticeList(1, 1, new ResponseCallback() {
                        @Override
                        public void onData(JsonObject data) {
                            if (loaded != provider || ivText == null) return; // a later load replaced the list, or the view is gone
                            // Only the first element of noticeList.list becomes the list entry,
                            // and isRead is read from the top level of the same response.
                            List<SystemNotice> systemNotices = new Gson().fromJson(data.getAsJsonObject("noticeList").get("list"), new TypeToken<List<SystemNotice>>() {
                            }.getType());
                            //判断是否有系统消息
                            ivText.setVisibility(View.GONE);
                            if (systemNotices != null && systemNotices.size() > 0) {
                                int isread = data.get("isRead").getAsInt();
                                SystemNotice systemNotice = systemNotices.get(0);
                                ConversationInfo conversationInfo = new ConversationInfo();
                                conversationInfo.isSys = true;
                                // The fixed id sys and the isSys flag are what the click and
                                // long-click handlers test to treat this entry specially.
                                conversationInfo.setId("sys");
                                conversationInfo.setTitle(systemNotice.getTitle());
                                conversationInfo.sysText = systemNotice.getContent();
                                // isRead 2 means read; any other value, for example 1, leaves the
                                // entry shown as unread.
                                conversationInfo.sysRead = isread == 2;
                                conversationInfo.sysTime = systemNotice.getShowTime();
                                ArrayList iconUrlList = new ArrayList();
                                // The entry's icon is the configured sysIcon, not an image from
                                // the notice.
                                iconUrlList.add(AppConfig.get().sysIcon);
                                conversationInfo.setIconUrlList(iconUrlList);
                                // Inserted at index 0 by the latest load, after the provider has
                                // been set above.
                                msgAdapter.addItem(0, conversationInfo);
                                ivText.setVisibility(View.GONE);
                            } else {
                                ivText.setVisibility(View.GONE);
                            }
                        }
                    });
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    // A failed load keeps whatever the adapter already showed and only reports the
                    // failure with a toast.
                    ToastUtil.toastLongMessage("加载消息失败");
                    if (wrlMsg != null) {
                        wrlMsg.setRefreshing(false);
                    }
                }
            });
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = View.inflate(hostActivity, R.layout.frg_msg_list, null);
        unbinder = ButterKnife.bind(this, rootView);
        // Registered once per view; onDestroyView unregisters, so a recreated view can register
        // again without EventBus rejecting a duplicate registration.
        EventBus.getDefault().register(this);
        // Title-bar padding is applied only when the host is TabMainAct.
        if (hostActivity instanceof TabMainAct) {
            applyDefaultTitleBarPadding();
        }

        msgAdapter = new ConversationAdapter();
        msgAdapter.setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo conversationInfo) {
                // Recorded before branching, so it holds sys when the notice entry is tapped.
                conversationId = conversationInfo.getId();
                if (conversationInfo.isSys) {
                    startActivity(new Intent(hostActivity, SystemMsgAct.class));
                    // readNotice is requested only while the entry is unread. On success the same
                    // position is marked read and redrawn, so the next tap skips the request.
                    if (!msgAdapter.getItem(position).sysRead) {
                        ApiClient.getInstance().readNotice(new ResponseCallback() {
                            @Override
                            public void onData(JsonObject data) {
                                msgAdapter.getItem(position).sysRead = true;
                                msgAdapter.notifyItemChanged(position);
                            }
                        });
                    }
                } else {
                    // Loading stays on screen until the profile query calls back. The clicked item
                    // is then used at callback time.
                    hostActivity.showLoading();
                    // The profile is queried for the tapped item's id, and the chat is started
                    // only once the callback arrives, with the conversation's id and title.
                    ImManager.getInstance().queryUserProfile(msgAdapter.getItem(position).getId(), new ImManager.ResultCallback() {
                        @Override
                        public void onResult(String id) {
                            hostActivity.hideLoading();
                            FunChatAct.start(hostActivity, conversationInfo.getId(), conversationInfo.getTitle(), "背包");
                            // Clearing the unread count locally updates the badge at once, without
                            // waiting for a reload from MsgManager.
                            conversationInfo.setUnRead(0);
                            msgAdapter.notifyDataSetChanged();
                            if (resultCallback != null) {
                                resultCallback.onResult(conversationInfo.getId());
                            }
                        }
                    });
                }

            }
        });
        msgAdapter.setOnItemLongClickListener(new ConversationListLayout.OnItemLongClickListener() {
            @Override
            public void OnItemLongClick(View view, final int position, ConversationInfo conversationInfo) {
                // The system entry has no delete menu.
                if (conversationInfo.isSys){
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
                builder.setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog has a single option, so only index 0 leads to deletion.
                        switch (which) {
                            case 0:
                                // Deletion goes through MsgManager with both the position and the
                                // item read at the time the option is chosen.
                                MsgManager.getInstance().deleteConversation(position, msgAdapter.getItem(position));
                                break;
                        }
                    }
                });
                builder.show();
            }
        });
        rvMsg.setLayoutManager(new LinearLayoutManager(hostActivity));
        rvMsg.setAdapter(msgAdapter);
        // Pull-to-refresh reruns the same load, and its callbacks stop the spinner.
        wrlMsg.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadConversations();
            }
        });
        // The first load runs after the bindings and msgAdapter exist, because loadConversations
        // returns early otherwise.
        loadConversations();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the views are unbound, the null checks on wrlMsg and ivText in the load callbacks
        // skip any work that arrives later.
        unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            // Unregistering stops code-117 reloads for a view that no longer exists.
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Code 117 reloads the list on the main thread; all other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageUpdate(MsgEvent msgEvent) {
        if (msgEvent.getCode() == 117) {
            loadConversations();
        }
    }

}
