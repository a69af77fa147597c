/*
 * Binds chat-room messages into a multi-type RecyclerView list, with two header rows above them.
 * convert picks a binder by the holder's view type: type 1 goes to bindRichMessage, which builds
 * one styled line of optional level and role badges, a tappable sender name and an HTML or
 * event-specific body; type 2 goes to bindTextMessage, which shows an avatar and a colored name
 * followed by plain text. The second header's notice TextView is kept so setNoticeText can change
 * it later, and the listener from setListener receives the user id when a sender name is tapped.
 */
package com.zaldarix.funtime.chatroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.zaldarix.funtime.model.AppConfig;
import com.zaldarix.funtime.model.RoomMsg;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.ImageLoader;
import com.zaldarix.funtime.view.CenteredImageSpan;
import com.tencent.qcloud.tim.uikit.R;

import java.util.ArrayList;

public class RoomMsgAdapter extends BaseMultiItemQuickAdapter<RoomMsg, BaseViewHolder> {


    /**
     * Callback for name taps in rich messages; it receives fromUid for gift messages (types 8 and
     * 19) and uid for every other message.
     */
    public interface OnUserClickListener {
        void onUserClick(String userId);
    }

    /**
     * Notice view of the second header; the constructor assigns it, so setNoticeText can be called
     * any time after construction.
     */
    private TextView noticeText;
    private OnUserClickListener listener;

    public RoomMsgAdapter(Context context) {
        // The backing list starts empty and messages are supplied later.
        super(new ArrayList<>());
        setDefaultViewTypeLayout(R.layout.item_room_msg);
        // View type 1 (rich message) and type 2 (notice-style text) each get their own layout; the
        // default layout covers any other type, which convert leaves unbound.
        addItemType(1, R.layout.item_room_msg);
        addItemType(2, R.layout.item_room_msg_notice);
        // Both headers inflate the same layout; this first one shows the room notice from
        // AppConfig, or the app name when that notice is null, and it is not updated afterwards.
        View header = View.inflate(context, R.layout.header_room_msg, null);
        TextView noticeText = header.findViewById(R.id.tv_notice);
        noticeText.setText(AppConfig.get().roomNotice == null ? AppHelper.getStringRes(R.string.app_name) : AppConfig.get().roomNotice);
        addHeaderView(header);
        View noticeView = View.inflate(context,R.layout.header_room_msg,null);
        // Only this second header's notice view is stored, so setNoticeText changes this one and
        // never the first header.
        this.noticeText = noticeView.findViewById(R.id.tv_notice);
        TextView textView = noticeView.findViewById(R.id.title);
        textView.setText("房间公告");
        addHeaderView(noticeView);
    }

    private void bindTextMessage(BaseViewHolder holder, RoomMsg item) {
        // Loads the avatar, then builds "name：message" with the name in nameColor and the message
        // body in black.
        ImageLoader.getInstance().load2(item.imgUrl, (ImageView) holder.getView(R.id.header));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString nameStr = new SpannableString(item.name + "：");
        SpannableString msgStr = new SpannableString(item.msg == null ? "" : item.msg);
        msgStr.setSpan(new ForegroundColorSpan(AppHelper.getColorById(R.color.black)), 0, msgStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int color = AppHelper.getColorById(R.color.colorAccent);
        try {
            color = Color.parseColor(item.nameColor);
        } catch (Exception e) {
            // keep the default color when nameColor is missing or invalid
        }
        nameStr.setSpan(new ForegroundColorSpan(color), 0, nameStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(nameStr);
        spannableStringBuilder.append(msgStr);
        ((TextView) holder.getView(R.id.text)).setText(spannableStringBuilder);
    }

    private void bindRichMessage(BaseViewHolder holder, RoomMsg item) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString nameStr = new SpannableString(item.name + "：");
        // HTML in msg is parsed into styled text; a null msg gives an empty body.
        SpannableString msgStr = new SpannableString(item.msg == null ? "" : Html.fromHtml(item.msg));
        TextView textView = (TextView) holder.getView(R.id.text);
        // Size, color, text, gift visibility and background are all reset first because holders
        // are recycled and the later branches change them only for some messages.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppHelper.getInstance().getDimenPixelSize(R.dimen.size_px_24_w750));
        textView.setTextColor(AppHelper.getColorById(R.color.black));
        textView.setText(null);
        holder.setGone(R.id.gift, false);
        holder.setBackgroundRes(R.id.ll_msg,R.drawable.shape_bg_room_msg);

        int userRole = item.userRole;
        AppHelper.logMessage("++++++++++" + item.level + (item.level == 0));
        // Level badge: levels 1–3 use icons 1–3, levels 4–9 use icons 40–90, levels 10–31 use the
        // matching number, and any higher level uses icon 32; a level of 0 or below adds no badge.
        // The badge is a single space carrying an image span.
        if (item.level > 0) {
            holder.setBackgroundRes(R.id.ll_msg, R.drawable.shape_bg_room_msg2);
            SpannableString spannableString = new SpannableString(" ");
            Drawable drawable = mContext.getResources().getDrawable(
                    item.level == 1 ? R.drawable.icon_maoduck1 :
                            item.level == 2 ? R.drawable.icon_maoduck2 :
                                    item.level == 3 ? R.drawable.icon_maoduck3 :
                                            item.level == 4 ? R.drawable.icon_maoduck40 :
                                                    item.level == 5 ? R.drawable.icon_maoduck50 :
                                                            item.level == 6 ? R.drawable.icon_maoduck60 :
                                                                    item.level == 7 ? R.drawable.icon_maoduck70 :
                                                                            item.level == 8 ? R.drawable.icon_maoduck80 :
                                                                                    item.level == 9 ? R.drawable.icon_maoduck90 :
                                                                                            item.level == 10 ? R.drawable.icon_maoduck10 :
                                                                                                    item.level == 11 ? R.drawable.icon_maoduck11 :
                                                                                                            item.level == 12 ? R.drawable.icon_maoduck12 :
                                                                                                                    item.level == 13 ? R.drawable.icon_maoduck13 :
                                                                                                                            item.level == 14 ? R.drawable.icon_maoduck14 :
                                                                                                                                    item.level == 15 ? R.drawable.icon_maoduck15 :
                                                                                                                                            item.level == 16 ? R.drawable.icon_maoduck16 :
                                                                                                                                                    item.level == 17 ? R.drawable.icon_maoduck17 :
                                                                                                                                                            item.level == 18 ? R.drawable.icon_maoduck18 :
                                                                                                                                                                    item.level == 19 ? R.drawable.icon_maoduck19 :
                                                                                                                                                                            item.level == 20 ? R.drawable.icon_maoduck20 :
                                                                                                                                                                                    item.level == 21 ? R.drawable.icon_maoduck21 :
                                                                                                                                                                                            item.level == 22 ? R.drawable.icon_maoduck22 :
                                                                                                                                                                                                    item.level == 23 ? R.drawable.icon_maoduck23 :
                                                                                                                                                                                                            item.level == 24 ? R.drawable.icon_maoduck24 :
                                                                                                                                                                                                                    item.level == 25 ? R.drawable.icon_maoduck25 :
                                                                                                                                                                                                                            item.level == 26 ? R.drawable.icon_maoduck26 :
                                                                                                                                                                                                                                    item.level == 27 ? R.drawable.icon_maoduck27 :
                                                                                                                                                                                                                                            item.level == 28 ? R.drawable.icon_maoduck28 :
                                                                                                                                                                                                                                                    item.level == 29 ? R.drawable.icon_maoduck29 :
                                                                                                                                                                                                                                                            item.level == 30 ? R.drawable.icon_maoduck30 :
                                                                                                                                                                                                                                                                    item.level == 31 ? R.drawable.icon_maoduck31 : R.drawable.icon_maoduck32

            );
            // Levels above 30 get a narrower 44×36 badge and all others 66×36; for example level 5
            // picks icon_maoduck50 at 66×36.
            if (item.level > 30) {
                drawable.setBounds(0, 0, AppHelper.getDimenPixels(R.dimen.size_px_44_w750), AppHelper.getDimenPixels(R.dimen.size_px_36_w750));
            } else {
                drawable.setBounds(0, 0, AppHelper.getDimenPixels(R.dimen.size_px_66_w750), AppHelper.getDimenPixels(R.dimen.size_px_36_w750));
            }
            spannableString.setSpan(new CenteredImageSpan(drawable), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(spannableString);
        }
        // The role badge follows the level badge, and its background replaces the level
        // background, so role 2 or role 1 takes precedence over a level; other roles add nothing.
        if (userRole == 2) {
            holder.setBackgroundRes(R.id.ll_msg, R.drawable.shape_bg_room_msg3);
            SpannableString spannableString = new SpannableString(" ");
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_hj);
            drawable.setBounds(0, 0, AppHelper.getDimenPixels(R.dimen.size_px_76_w750), AppHelper.getDimenPixels(R.dimen.size_px_36_w750));
            spannableString.setSpan(new CenteredImageSpan(drawable), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(spannableString);
        } else if (userRole == 1) {
            holder.setBackgroundRes(R.id.ll_msg, R.drawable.shape_bg_room_msg4);
            SpannableString spannableString = new SpannableString(" ");
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_fgz);
            drawable.setBounds(0, 0, AppHelper.getDimenPixels(R.dimen.size_px_64_w750), AppHelper.getDimenPixels(R.dimen.size_px_36_w750));
            spannableString.setSpan(new CenteredImageSpan(drawable), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(spannableString);
        }

        // Type 14 shows the image at imgUrl in the gift view, with an error placeholder if loading
        // fails; the text body stays the message.
        if (item.type == 14) {
            holder.setGone(R.id.gift, true);
            ImageLoader.getInstance().loadWithFallback(item.imgUrl, (ImageView) holder.getView(R.id.gift), ImageLoader.getErrorPlaceholder());
        } else if (item.type == 10) {
            // randomImage is 1-based: a value of 3 shows micIconIds[2], while 0 or a value past
            // the array end leaves the gift view hidden.
            int iconIndex = item.randomImage - 1;
            if (iconIndex >= 0 && iconIndex < RoomMicAdapter.micIconIds.length) {
                holder.setGone(R.id.gift, true);
                holder.setImageResource(R.id.gift, RoomMicAdapter.micIconIds[iconIndex]);
            }
        } else if (item.type == 13) {
            // Red-packet messages replace the body with fixed text in red.
            msgStr = new SpannableString("发了一个红包");
            msgStr.setSpan(new ForegroundColorSpan(AppHelper.getColorById(R.color.colorRedFD4205)), 0, msgStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (item.type == 8 || item.type == 19) {
            // Gift messages show fromName instead of name and an orange body; type 19 names the
            // whole room as recipient in place of toName. For toName "B", count 3 and giftName "X"
            // the body reads "送给 B 3个X".
            nameStr = new SpannableString(item.fromName + "：");
            String str = item.toName;
            str = item.type == 19 ? "全房" : str;
            msgStr = new SpannableString("送给 " + str + " " + item.count + "个" + item.giftName);
            msgStr.setSpan(new ForegroundColorSpan(AppHelper.getColorById(R.color.colorOrangeFFA107)), 0, msgStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Captured after the badges so the click span covers only the name: with two badges (2
        // characters) and the name "Tom：" (4 characters) it spans 2 to 6.
        int nameStart = spannableStringBuilder.length();
        spannableStringBuilder.append(nameStr);
        spannableStringBuilder.append(msgStr);


        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (item.type == 8 || item.type == 19) {
                    listener.onUserClick(item.fromUid);
                } else {
                    listener.onUserClick(item.uid);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Draws the name in the link color and without the usual link underline.
                ds.setColor(AppHelper.getColorById(R.color.colorLink));
                ds.setUnderlineText(false);
            }
        }, nameStart, nameStart + nameStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableStringBuilder);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, RoomMsg item) {
        // Dispatch is by the holder's view type; any type other than 1 or 2 is left unbound.
        switch (holder.getItemViewType()) {
            case 1:
                bindRichMessage(holder, item);
                break;
            case 2:
                bindTextMessage(holder, item);
                break;
            default:
                break;
        }
    }


    /**
     * Replaces any earlier listener; the name span's onClick calls it.
     */
    public void setListener(OnUserClickListener listener) {
        this.listener = listener;
    }

    /**
     * Updates only the second header's notice.
     */
    public void setNoticeText(String roomNoticeTxt) {
        noticeText.setText(roomNoticeTxt);
    }
}
