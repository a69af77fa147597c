/*
 * Builds a popup for sending a diamond red packet, either to a chat target or into a room. The
 * constructor stores the target and room context and then wires every view in initView. Outside a
 * room, initView also fetches a gift list that fills a horizontal single-select list. The reward
 * menu switches rewardMode between no reward and a gift reward. The send button checks the count,
 * the diamond amount and, in gift mode, the chosen gift, then closes the window and calls
 * createRedpacket. On success the new packet id goes to the OnSentListener given through
 * setCallback.
 */
package com.zaldarix.funtime.view.popup;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.model.Account;
import com.zaldarix.funtime.model.Gift;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.ClickThrottle;
import com.zaldarix.funtime.utils.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class SendRedPacketWindow extends ActivityPopupWindow {
    View rootView;
    /**
     * Called only after the server confirms the packet was created; when it is null the packet is
     * still sent, but no one is notified.
     */
    private OnSentListener callback;
    // 1: no reward, 2: gift reward
    int rewardMode = 1;
    TextView giftText;
    View giftSelector;
    RecyclerView giftList;
    /**
     * Adapter position of the highlighted gift, or -1 when none is chosen; it is kept even after
     * the reward mode is switched back to none.
     */
    int selectedGiftIndex = -1;
    int targetId;
    /**
     * Stays null outside a room, because the constructor copies it only when inRoom is true.
     */
    String roomId;
    boolean inRoom;
    /**
     * Stays 0 until a send in gift mode copies the chosen gift's id here; it is passed to
     * createRedpacket whatever the mode.
     */
    int giftId;
    /**
     * The view the reward menu popup is shown against; the popup's offsets are screen coordinates.
     */
    View anchorView;

    public interface OnSentListener {
        void onSent(int id, String message);
    }

    public SendRedPacketWindow(Activity activity, int targetId, boolean inRoom, String roomId, View anchorView) {
        super(activity);
        this.targetId = targetId;
        this.inRoom = inRoom;
        if (inRoom) this.roomId = roomId;
        this.anchorView = anchorView;
        initView();
    }

    private void initView() {
        applyWrapStyle();

        rootView = View.inflate(activity, R.layout.window_send_red_packet, null);
        setContentView(rootView);

        // In a room the reward selector is hidden, so rewardMode cannot leave 1 there; the
        // supported label uses INVISIBLE, so it still takes up its space.
        if (inRoom) {
            rootView.findViewById(R.id.red_packet_account_num).setVisibility(View.GONE);
            rootView.findViewById(R.id.red_packet_reward).setVisibility(View.GONE);
            rootView.findViewById(R.id.red_packet_gifts).setVisibility(View.GONE);
            rootView.findViewById(R.id.red_packet_supported).setVisibility(View.INVISIBLE);
        }

        EditText et_message = rootView.findViewById(R.id.red_packet_message);
        EditText et_num = rootView.findViewById(R.id.red_packet_num);
        EditText et_blueDia = rootView.findViewById(R.id.red_packet_blue_dia);

        // Puts the cursor after any text the layout preloads into the message field.
        et_message.setSelection(et_message.getText().length());

        giftText = rootView.findViewById(R.id.red_packet_reward_text);
        giftSelector = rootView.findViewById(R.id.red_packet_reward);
        giftSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardMenu();
            }
        });

        giftList = rootView.findViewById(R.id.red_packet_gifts);
        BaseQuickAdapter	gifts = new BaseQuickAdapter<Gift, BaseViewHolder>(R.layout.item_gift_select) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, Gift gift) {
                helper.setText(R.id.gift_name, gift.getGiftName());
                ImageLoader.getInstance().loadWithFallback(gift.imageUrl, (ImageView) helper.getView(R.id.gift_picture), ImageLoader.getDefaultPlaceholder());
                // The choose flag on each Gift drives the highlight, so a selection survives
                // rebinding while the list scrolls.
                if (gift.choose) {
                    helper.setBackgroundRes(R.id.gift_select, R.drawable.shape_white_to_half);
                } else {
                    helper.setBackgroundColor(R.id.gift_select, 0);
                }
            }
        };
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        giftList.setLayoutManager(manager);
        giftList.setAdapter(gifts);
        gifts.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single select: the previous item is cleared before the new one is marked, and
                // tapping the same item again just marks it again.
                if (selectedGiftIndex != -1) {
                    Gift gift = (Gift) gifts.getItem(selectedGiftIndex);
                    gift.choose = false;
                    gifts.notifyItemChanged(selectedGiftIndex);
                }
                Gift gift = (Gift) gifts.getItem(position);
                gift.choose = true;
                gifts.notifyItemChanged(position);
                selectedGiftIndex = position;
            }
        });

        rootView.findViewById(R.id.red_packet_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps that come too soon after the last one, so a double tap does not
                // create two packets.
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                String message = et_message.getText().toString().trim();
                String numText = et_num.getText().toString();
                String diaText = et_blueDia.getText().toString();
                if (TextUtils.isEmpty(numText)) {
                    AppHelper.showToastWithIcon("请输入红包数量");
                    return;
                }
                if (TextUtils.isEmpty(diaText)) {
                    AppHelper.showToastWithIcon("请输入钻石数量");
                    return;
                }
                // Parsing through Float accepts decimal input and truncates it toward zero: "2.9"
                // becomes 2 and "0.5" becomes 0.
                int num = Float.valueOf(TextUtils.isEmpty(numText) ? "0" : numText).intValue();
                int blueDia = Float.valueOf(TextUtils.isEmpty(diaText) ? "0" : diaText).intValue();
                if (rewardMode == 2) {
                    if (selectedGiftIndex == -1) {
                        AppHelper.getInstance().showToast("请选择礼物");
                        return;
                    }
                    // The gift id is read only here, so the gift is fixed at the moment of
                    // sending.
                    giftId = ((Gift) gifts.getItem(selectedGiftIndex)).getId();
                }
                // 2: room red packet, 1: chat red packet
                int type = (inRoom) ? 2 : 1;
                // A room packet is always sent with a count of 1, whatever was typed.
                if (inRoom) {
                    num = 1;
                }
                // The window closes before the request returns; the callbacks below use the
                // captured values, so results are reported outside this window.
                dismiss();
                ApiClient.getInstance().createRedpacket(
                        targetId, num, blueDia, message, rewardMode, giftId, type, roomId, new ResponseCallback() {
                            @Override
                            public void onData(JsonObject response) {
                                if (callback != null) {
                                    // The new packet id comes from the response's id field and is
                                    // passed on with the trimmed message text.
                                    int openId = response.get("id").getAsInt();
                                    callback.onSent(openId, message);
                                }
                                // Refreshes the account info after diamonds are spent, passing no
                                // callback for the result.
                                ApiClient.getInstance().getUserAccountInfo(null);
                            }
                            @Override
                            public void onServerError(int code, String message, String reason) {
                                // Code 10014 opens the recharge dialog showing the diamonds this
                                // packet needed and the current balance, for example 500 needed
                                // against a balance of 120; every other code goes to the default
                                // handling.
                                if (code == 10014) {
                                    PopupManager
                                            .getInstance()
                                            .showRechargeDialog(
                                                    activity,
                                                    new String[]{String.format("发送红包需要%s钻", blueDia),
                                                            String.format("目前账户余额：%s钻", Account.get().getBlueDiamond())});
                                } else {
                                    super.onServerError(code, message, reason);
                                }
                            }
                        });
            }
        });

        // Gifts are fetched only outside a room, where a gift reward can be chosen; the list stays
        // empty until this response arrives.
        if (!inRoom) {
            ApiClient.getInstance().getGiftListByBestowed(new ResponseCallback() {
                @Override
                public void onData(JsonObject response) {
                    // Deserialises the response's gifts array into Gift objects and replaces the
                    // adapter's data with them.
                    List<Gift> list = new Gson().fromJson(response.get("gifts"), new TypeToken<List<Gift>>() {
                    }.getType());
                    gifts.setNewData(list);
                }
            });
        }
    }

    /**
     * Opens a small popup just below the reward label offering the mode that is not active, then
     * applies the choice to rewardMode and to the gift list's visibility.
     */
    private void showRewardMenu() {
        final ActivityPopupWindow popup = new ActivityPopupWindow(activity);
        popup.applyWrapStyle();

        View contentView = View.inflate(activity, R.layout.popup_select_reward_mode, null);
        popup.setContentView(contentView);

        int[] location = new int[2];
        giftText.getLocationOnScreen(location);
        int x = location[0];
        // Places the popup at the label's left edge, one selector height below the label's top: a
        // label at (40, 300) with a 48-pixel selector gives (40, 348).
        int y = location[1] + giftSelector.getHeight();
        popup.showAtLocation(anchorView, Gravity.TOP | Gravity.START, x, y);
        // Hides the option for the current mode, so only a switch to the other mode is offered.
        if (rewardMode == 1) {
            contentView.findViewById(R.id.popup_select_reward_mode_none).setVisibility(View.GONE);
        } else if (rewardMode == 2) {
            contentView.findViewById(R.id.popup_select_reward_mode_gifts).setVisibility(View.GONE);
        }
        contentView.findViewById(R.id.popup_select_reward_mode_none).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giftText.setText("无");
                // INVISIBLE keeps the list's space in the layout, and the earlier gift selection
                // stays marked.
                giftList.setVisibility(View.INVISIBLE);
                popup.dismiss();
                rewardMode = 1;
            }
        });
        contentView.findViewById(R.id.popup_select_reward_mode_gifts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giftText.setText("赠送礼物");
                giftList.setVisibility(View.VISIBLE);
                popup.dismiss();
                rewardMode = 2;
            }
        });
    }

    public void setCallback(OnSentListener i) {
        this.callback = i;
    }
}
