/*
 * Shows the gifts the user has received for one gift type, which comes from the fragment
 * arguments, with a follow button on each row. loadGifts reads the arguments and requests a page
 * from ApiClient. Each response's callback builds a fresh adapter from the pageInfo list and
 * installs it on the RecyclerView. onFinished then toggles the empty image and the bottom text.
 * Loading starts on view creation, whenever the fragment becomes visible, and on a MsgEvent with
 * code 140. Tapping a follow button sends a concern request, and its callback updates that row's
 * flag and button.
 */
package com.zaldarix.funtime.chatroom.frg;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldarix.funtime.BaseFragmentV4;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.model.SendoutGiftList;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReceivedGiftFrg extends BaseFragmentV4 {
    String giftType;
    RecyclerView recyclerView;
    ImageView emptyView;

    /**
     * Stays 0 until a code-140 event sets it to 1, and it is never incremented here.
     */
    int page;
    /**
     * Reassigned on every bind, so it refers to the button of the row bound last.
     */
    TextView followButton;
    int userId;
    /**
     * Shared by loadGifts, the click listener and ConcernCallback: the click sets it from the
     * tapped row and the callback flips it.
     */
    boolean following;
    /**
     * Injected by ButterKnife.bind in onCreateView through the generated view binding.
     */
    @BindView(R.id.bottom)
    TextView bottom;

    /**
     * Both values go into the argument Bundle, which loadGifts rereads each time it runs.
     */
    public static ReceivedGiftFrg newInstance(String giftType, boolean following) {
        ReceivedGiftFrg receivedGiftFrg = new ReceivedGiftFrg();
        Bundle bundle = new Bundle();
        bundle.putString("type", giftType);
        bundle.putBoolean("isfollow", following);
        receivedGiftFrg.setArguments(bundle);
        return receivedGiftFrg;
    }

    public void loadGifts() {
        boolean isfollow = getArguments().getBoolean("isfollow");
        following = isfollow;
        String type = getArguments().getString("type");
        giftType = type;
        // With a null or empty type no request is sent, so onFinished does not run and the empty
        // views keep their current state.
        if (TextUtils.isEmpty(type))
            return;
        // Each call sends page and a fixed 300 with a new callback, so every response replaces the
        // shown list rather than appending to it.
        ApiClient.getInstance().getGiftTransForPageTwo(giftType, page, 300, new GiftListCallback());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gift_item_layout, container, false);
        ButterKnife.bind(this, rootView);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        emptyView = rootView.findViewById(R.id.emptyView);
        // The first load starts only after the views it fills have been found.
        loadGifts();
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MsgEvent event) {
        // Code 140 resets page to 1 before reloading.
        if (event.getCode() == 140) {
            page = 1;
            loadGifts();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads every time the fragment becomes visible, on top of the load in onCreateView.
        if (isVisibleToUser) {
            loadGifts();
        }
    }

    /**
     * One instance exists per request, and its adapter field is set only in onData, which
     * onFinished then reads.
     */
    class GiftListCallback extends ResponseCallback {

        BaseQuickAdapter<SendoutGiftList.DataBean.PageInfoBean.ListBean, BaseViewHolder> adapter;

        @Override
        public void onData(JsonObject data) {
            // Only the pageInfo member of the response data is parsed, and its list becomes the
            // adapter's data.
            SendoutGiftList.DataBean.PageInfoBean pageInfoBean = new Gson().fromJson(data.get("pageInfo"),
                    SendoutGiftList.DataBean.PageInfoBean.class);
            // A new adapter and layout manager are created for each response and replace the
            // previous ones.
            adapter = new GiftAdapter(R.layout.adapter_gift_item);
            LinearLayoutManager manager = new LinearLayoutManager(hostActivity);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
            adapter.setNewData(pageInfoBean.getList());
        }

        @Override
        public void onFinished() {
            // A null adapter means onData did not run for this request, and either that or an
            // empty list shows the empty image and the bottom text.
            if (adapter == null || adapter.getItemCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
                bottom.setVisibility(View.GONE);
            }
        }

        class GiftAdapter extends BaseQuickAdapter<SendoutGiftList.DataBean.PageInfoBean.ListBean,
                BaseViewHolder> {

            public GiftAdapter(int layoutResId) {
                super(layoutResId);
            }

            @Override
            protected void convert(@NonNull BaseViewHolder helper,
                                                      SendoutGiftList.DataBean.PageInfoBean.ListBean item) {
                helper.setText(R.id.time, item.getCreateTime() + "");
                // The nickname is put in front of a fixed phrase, and only its characters, from 0
                // to its length, are colored.
                SpannableString spannableString = new SpannableString(item.getNickname() + "送给您的");
                spannableString.setSpan(new ForegroundColorSpan(AppHelper.getColorById(R.color.output_selected))
                        , 0, item.getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.gift_name, spannableString);
                helper.setText(R.id.gift_type, item.getGiftName());
                // Amount and count are shown with fixed unit suffixes appended.
                helper.setText(R.id.price, item.getAmount() + "钻");
                helper.setText(R.id.count, item.getNum() + "个");
                ImageView imageView = helper.getView(R.id.gift_image);
                ImageLoader.getInstance().load2(item.getImageUrl(), imageView);
                // Overwritten on every bind, so it holds the row bound last.
                userId = item.getUserId();
                helper.addOnClickListener(R.id.follow_btn);
                followButton = helper.getView(R.id.follow_btn);
                // A row with concerned equal to 1 gets the followed text but its button is hidden,
                // so only unfollowed rows show a tappable button.
                followButton.setText(item.getConcerned() == 1 ?
                        AppHelper.getStringRes(R.string.followed) : AppHelper.getStringRes(R.string.follow));
                followButton.setVisibility(item.getConcerned() == 1 ? View.GONE : View.VISIBLE);
                // The listener is replaced on every bind, and each instance reads the adapter's
                // current data at click time.
                adapter.setOnItemChildClickListener(new GiftItemClickListener());
            }

            class GiftItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // position indexes the adapter's data list.
                    SendoutGiftList.DataBean.PageInfoBean.ListBean tappedItem = getData().get(position);
                    following = tappedItem.getConcerned() == 1;
                    // Requests the opposite of the row's current state and passes the tapped
                    // button and item to the callback, so the reply updates that row.
                    ApiClient.getInstance().setConcern(!following, tappedItem.getUserId() + "",
                            new ConcernCallback((TextView) view.findViewById(R.id.follow_btn), tappedItem));
                }

                class ConcernCallback extends ResponseCallback {
                    private final TextView tappedButton;
                    private final SendoutGiftList.DataBean.PageInfoBean.ListBean tappedItem;

                    ConcernCallback(TextView tappedButton, SendoutGiftList.DataBean.PageInfoBean.ListBean tappedItem) {
                        this.tappedButton = tappedButton;
                        this.tappedItem = tappedItem;
                    }

                    @Override
                    public void onData(JsonObject data) {
                        // Toggled only once the server returns data; only the tapped row gets the
                        // flag, and the refresh reruns convert, hiding its button if now followed.
                        following = !following;
                        tappedButton.setText(following ?
                                AppHelper.getStringRes(R.string.followed) : AppHelper.getStringRes(R.string.follow));
                        tappedItem.setConcerned(following ? 1 : 0);
                        adapter.notifyDataSetChanged();
                        // The background is chosen from the new state after the refresh.
                        tappedButton.setBackgroundResource(following ? R.drawable.shape_stroke_radius_main : R.drawable.shape_stroke_radius_yellow);
                    }
                }
            }
        }
    }
}
