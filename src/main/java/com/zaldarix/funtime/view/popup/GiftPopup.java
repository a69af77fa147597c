/*
 * Shows a popup in which the user picks a gift from paged, tabbed grids and sends it either to one
 * fixed user or to users chosen from a horizontal list. The first show calls initViews, which
 * wires the views and starts a chain of requests: the gift list and tags, then knapsack items
 * tagged -1, then box items tagged -2. After that, splitGiftPages cuts each tag's gifts into pages
 * of eight, and setupGiftPages builds the tabs, dot indicator, pager and one grid adapter per
 * page. The chosen gift is held as choosePage and choosePos, which the item click handler, the
 * page-change listener, select-all and the send button all share. Sends go through
 * ApiClient.sendGift, or through KnapsackDialog for a fully selected bag page, and are reported to
 * an optional GiftSentListener.
 */
package com.zaldarix.funtime.view.popup;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldarix.funtime.chatroom.FunChatAct;
import com.zaldarix.funtime.chatroom.RechargeAct;
import com.zaldarix.funtime.chatroom.WebAct;
import com.zaldarix.funtime.dialog.BoxDialog;
import com.zaldarix.funtime.dialog.KnapsackDialog;
import com.zaldarix.funtime.model.Account;
import com.zaldarix.funtime.model.AppConfig;
import com.zaldarix.funtime.model.Gift;
import com.zaldarix.funtime.model.Tag;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.ImageLoader;
import com.zaldarix.funtime.utils.PrefsHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.tencent.qcloud.tim.uikit.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 送礼物弹窗
 */

public class GiftPopup extends ActivityPopupWindow {

    /**
     * Compared with the selected tab's text to decide whether the bag tab is showing, and so
     * whether the select-all button appears.
     */
    String bagTabName = "背包";
    /**
     * roomId 0 makes sendGift use broadcast value 2, any other id uses 1. choosePage and choosePos
     * index into pages and are -1 when nothing is chosen.
     */
    private int roomId, choosePage = -1, choosePos = -1;
    /**
     * allGifts is rebuilt by loadGifts and then extended with the knapsack and box items.
     * knapsackGifts and boxGifts keep the last added batches so a reload can remove them from
     * allGifts before adding new ones.
     */
    private List<Gift> allGifts, knapsackGifts, boxGifts;
    private String targetUserId, targetNickname;
    /**
     * One list of at most eight gifts per pager page, in tag order; indexes line up with
     * pageAdapters and the indicator dots.
     */
    ArrayList<List<Gift>> pages = new ArrayList<>();
    /**
     * allGiftsSelected and inBagTab must both be true for the send button to take the whole-page
     * bag path through KnapsackDialog.
     */
    boolean allUsersSelected = false, allGiftsSelected, inBagTab;


    private LinearLayout giftLayout, userLayout, pageIndicator;
    private RecyclerView  userRecycler;
    TextView  selectAllButton;
    private ImageView helpImage;
    private ViewPager giftPager;
    private PagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private View contentView;
    private View anchorView;

    /**
     * One grid adapter per pager page, created in setupGiftPages only when the page count changes,
     * and reused by instantiateItem.
     */
    private ArrayList<BaseQuickAdapter<Gift, BaseViewHolder>> pageAdapters = new ArrayList<>();
    BaseQuickAdapter<Gift, BaseViewHolder> giftAdapter;
    private BaseQuickAdapter<User, BaseViewHolder> userAdapter;

    /**
     * Shared by the three loaders: loadGifts refills it, and the knapsack and box loaders each
     * drop their own earlier tag and append a fresh one at the end.
     */
    private LinkedList<Tag> tags = new LinkedList<>();
    private GiftSentListener giftListener;
    private boolean singleTarget;
    private boolean selectAllFlag = false;
    /**
     * Sum of price times count over the knapsack items, reset at the start of every knapsack load
     * and passed to KnapsackDialog.
     */
    private int totalValue = 0;
    private String mainTabName;

    ViewGroup userSelectAllView;


    /**
     * Only inflates the content view here; the child views are looked up later in initViews, on
     * the first show.
     */
    public GiftPopup(Activity context, View anchor,String mainTabName) {
        super(context);
        this.anchorView = anchor;
        this.mainTabName=mainTabName;
        initContentView();
    }

    // 获取选中的送礼对象
    private String getSelectedUserIds() {
        // Walks the user list and joins the ids of chosen users with commas, e.g. chosen ids 7 and
        // 9 give "7,9", and no chosen user gives an empty string.
        StringBuilder ids = new StringBuilder();
        List<User> users = userAdapter.getData();
        for (int i = 0; i < users.size(); i++) {
            User user = users.get(i);
            if(user.choose){
                ids.append( user.getId() );
                ids.append(",");
                // Overwritten on each chosen user, so after the loop it holds the nickname of the
                // last chosen one in list order.
                targetNickname = user.getNickname();
                AppHelper.logMessage("送礼对象="+targetNickname);
            }
        }
        String s = ids.toString();
        // Drops the separator left after the last id; without it, callers that split on commas
        // would see an extra trailing separator.
        if(s.endsWith(",")) s = s.substring(0, s.length()-1);
        return s;
    }

    private void initContentView() {
        // The inflated view is kept in contentView because initViews and refreshBalance look up
        // their child views from it.
        contentView = View.inflate(activity, R.layout.popup_gift_list, null);
        setContentView(contentView);
        applyWidthMatchStyle();
    }

    /**
     * True while the user is swiping the pager, so onPageSelected may move the tab to match the
     * page. A tab tap sets it false so the pager's own page change does not pull the tab back.
     */
    private boolean autoSwitchTab = true;
    /**
     * 按标签构建礼物分页
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupGiftPages(ArrayList<List<Gift>> pgs, List<Tag> tagList) {
        // The incoming pages replace the current ones in the same list object, so listeners
        // created by earlier calls see the new pages.
        pages.clear();
        pages.addAll(pgs);

        if(pages == null || pages.isEmpty()) return;
        if(tagList == null || tagList.isEmpty()) return;
        // The tabs are rebuilt in tag order, so tab index i matches tagList index i in the page
        // and tab listeners below.
        tabLayout.removeAllTabs();
        for (Tag tag : tagList) {
            tabLayout.addTab(tabLayout.newTab().setText(tag.tagName));
        }
        final int pageCount = pages.size();
        // Dots and page adapters are rebuilt together only when the page count differs from the
        // dot count. With an equal count the existing adapters are kept and only receive new data
        // in instantiateItem.
        if(pageIndicator.getChildCount() != pageCount){
            pageIndicator.removeAllViews();
            pageAdapters.clear();
            for (int i = 0; i < pageCount; i++) {
                View indicator = new View(activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        AppHelper.getInstance().getDimenPixelSize(R.dimen.size_px_12_w750),
                        AppHelper.getInstance().getDimenPixelSize(R.dimen.size_px_12_w750));
                layoutParams.setMargins(AppHelper.getInstance().getDimenPixelSize(R.dimen.size_px_6_w750),0,
                        AppHelper.getInstance().getDimenPixelSize(R.dimen.size_px_6_w750),0);
                indicator.setLayoutParams(layoutParams);
                // The first dot starts highlighted, and the indicator's tag stores the highlighted
                // index that onPageSelected reads to switch dots.
                if(i == 0) {
                    indicator.setBackgroundResource(R.drawable.circle_selected);
                    pageIndicator.setTag(0);
                }
                else indicator.setBackgroundResource(R.drawable.circle_unselected);
                pageIndicator.addView(indicator);

                // Binds one gift cell. A chosen cell gets the chooser background, and only a
                // chosen box gift (tag -2) shows the clickable help icon.
                giftAdapter = new BaseQuickAdapter<Gift, BaseViewHolder>(R.layout.item_gift) {
                    @Override
                    protected void convert(@NonNull BaseViewHolder helper, Gift item) {
                        if(item.isChoose()){
                            helper.setBackgroundRes(R.id.layoutGiftCont, R.drawable.rectangle_gift_chooser);
                            if (item.getGiftTagId() == -2) {
                                helper.addOnClickListener(R.id.ic_ask);
                                helper.setGone(R.id.ic_ask,true);
                            } else {
                                helper.setGone(R.id.ic_ask,false);
                            }
                        }else{
                            helper.setBackgroundColor(R.id.layoutGiftCont, 0);
                            helper.setGone(R.id.ic_ask,false);
                        }
                        // Gifts whose animation type is "WEBP" go through loadWebp; all others use
                        // load2.
                        if ("WEBP".equals( item.getAnimationType() ))
                            ImageLoader.getInstance().loadWebp(item.imageUrl, (ImageView) helper.getView(R.id.iv_gift));
                        else
                            ImageLoader.getInstance().load2(item.imageUrl, (ImageView) helper.getView(R.id.iv_gift));

                        String str;
                        // Bag items (tag -1) also show their count. For example, a gift named Rose
                        // with count 3 and price 10 gives "Rosex3" over "10钻", while other gifts
                        // show only the name over the price.
                        if (item.getGiftTagId() == -1) {
                            str = String.format("%sx%s\n%s钻", item.getGiftName(), item.itemNum, item.getOriginalPrice());
                        } else {
                            str = String.format("%s\n%s钻", item.getGiftName(), item.getOriginalPrice());
                        }
                        // A gift with an empty name has its whole cell hidden, which is how the
                        // placeholder added for an empty bag shows no cell.
                        if(!TextUtils.isEmpty( item.getGiftName() )){
                            helper.setGone(R.id.layoutGiftCont, true);
                            helper.setText(R.id.tv_gift_name, str);
                        }
                        else helper.setGone(R.id.layoutGiftCont, false);

                    }
                };
                // The help icon opens a web page titled with the box-help text, using the H5 URL
                // that AppConfig returns for 10.
                giftAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        if (view.getId() == R.id.ic_ask) {
                            WebAct.start(activity, "宝箱说明", AppConfig.get().getH5Url(10));
                        }
                    }
                });
                pageAdapters.add(giftAdapter);
            }
        }
        // Each page is a fresh inflated RecyclerView bound to the stored adapter for that
        // position, and destroyItem just removes the view again.
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                final View itemView = View.inflate(activity, R.layout.layout_gift_recycler, null);
                RecyclerView recyclerView = itemView.findViewById(R.id.giftRecycler);
                // This reassigns the shared giftAdapter field, so after pages are created it
                // refers to whichever page the pager built most recently.
                giftAdapter = pageAdapters.get(position);
                giftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
                        Gift oldGift = null;
                        // The old choice is looked up only when its indexes still fit the current
                        // pages, because pages can shrink after a reload or a send.
                        if(choosePos != -1 && choosePage < pages.size() && choosePos < pages.get(choosePage).size()){
                            oldGift = pages.get(choosePage).get(choosePos);
                        }
                        Gift newGift = pages.get(position).get(pos);
                        // Tapping the chosen gift again does nothing, so the selection cannot be
                        // toggled off by tapping.
                        if(oldGift == newGift) return;
                        if(oldGift!=null){
                            oldGift.setChoose(false);
                            pageAdapters.get(choosePage).notifyItemChanged(choosePos);
                        }
                        newGift.setChoose(true);
                        adapter.notifyItemChanged(pos);
                        choosePage = position;
                        choosePos = pos;
                    }
                });
                // The click handler compares Gift objects taken from pages, and the adapter shows
                // the same page list, so marking a Gift chosen changes what that page's adapter
                // draws.
                giftAdapter.setNewData(pages.get(position));
                // Four columns; with eight gifts per page this gives at most two rows.
                recyclerView.setLayoutManager(new GridLayoutManager(GiftPopup.this.activity, 4));
                recyclerView.setAdapter(giftAdapter);
                giftAdapter.bindToRecyclerView(recyclerView);
                container.addView(itemView);
                return itemView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        };
        giftPager.setAdapter(pagerAdapter);
        // Returns false so the pager still gets the touch; it only re-enables tab following for
        // swipes.
        giftPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                autoSwitchTab = true;
                AppHelper.logMessage("setOnTouchListener--vp_gift");
                return false;
            }
        });
        // setupGiftPages can run more than once, so old listeners are cleared to keep the handlers
        // from stacking.
        giftPager.clearOnPageChangeListeners();
        giftPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // choosePage follows settled scrolling as well as taps, and select-all and send use
                // it as the current page. Settling on another page drops the chosen gift.
                if (positionOffset == 0 && choosePage != position) {
                    if (choosePos != -1 && choosePage > -1 && choosePage < pages.size()
                            && choosePos < pages.get(choosePage).size()) {
                        pages.get(choosePage).get(choosePos).setChoose(false);
                        pageAdapters.get(choosePage).notifyItemChanged(choosePos);
                    }
                    choosePos = -1;
                    choosePage = position;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Moves the highlight from the dot stored in the indicator tag to the new page's
                // dot and stores the new index.
                if(pageIndicator.getTag() != null){
                    int lastPagePosition = (int)pageIndicator.getTag();
                    if(lastPagePosition != position){
                        pageIndicator.getChildAt(lastPagePosition).setBackgroundResource(R.drawable.circle_unselected);
                        pageIndicator.getChildAt(position).setBackgroundResource(R.drawable.circle_selected);
                        pageIndicator.setTag(position);
                    }
                }

                // Selects the first tab whose [minPos, maxPos) range holds the page. For example,
                // with tag ranges [0,2) and [2,5), page 3 selects tab 1 unless tab 1 is already
                // selected.
                if (autoSwitchTab) {
                    // 当前页数字是否在等于范围内的坐标中
                    for (int i = 0; i < tagList.size(); i++) {
                        Tag tag = tagList.get(i);
                        if (position >= tag.minPos && position < tag.maxPos
                                && tabLayout.getSelectedTabPosition() != i) {
                            tabLayout.getTabAt(i).select();
                            break;
                        }
                    }
                }
                // The help image shows only on the last page.
                if (pageCount == position + 1) {
                    helpImage.setVisibility(View.VISIBLE);
                } else {
                    helpImage.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Disables tab following until the next pager touch; see autoSwitchTab.
                autoSwitchTab = false;
                int tabPosition = tab.getPosition();
                int pagerCurrentItem = giftPager.getCurrentItem();
                Tag tag = tagList.get(tabPosition);
                // Jumps to the tag's first page only when the current page lies outside the tag's
                // range, so choosing the tab of the page already shown keeps it in place.
                if(pagerCurrentItem < tag.minPos || pagerCurrentItem >= tag.maxPos)
                    giftPager.setCurrentItem(tag.minPos);

                String atabName=tabLayout.getTabAt(tabPosition).getText().toString();
               Log.e("xyp",atabName);
                // Decides by tab text: the main tab and other tabs hide select-all and clear
                // inBagTab; the bag tab shows select-all and sets inBagTab.
                if(mainTabName.equals(atabName)){
                    inBagTab=false;
                    selectAllButton.setVisibility(View.GONE);
                }else if(bagTabName.equals(atabName)){
                    inBagTab=true;
                    selectAllButton.setVisibility(View.VISIBLE);
                }else{
                    if(bagTabName.equals(mainTabName)){
                       // 还在背包
                        inBagTab=false;
                        giftLayout.setVisibility(View.VISIBLE);
                        selectAllButton.setVisibility(View.GONE);
                    }else{
                        inBagTab=false;
                        // 不在背包
                        giftLayout.setVisibility(View.VISIBLE);
                        selectAllButton.setVisibility(View.GONE);
                    }

                }


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // 恢复上次选择
        if(choosePage > -1 && choosePage < pageCount){
            // Restores the previous page without animation and re-marks the kept gift, or clears
            // choosePos when that page is now shorter than the stored position.
            giftPager.setCurrentItem(choosePage, false);
            if(choosePos != -1) {
                if(choosePos <pages.get(choosePage).size()){
                    Gift gift = pages.get(choosePage).get(choosePos);
                    if(!gift.isChoose()){
                        gift.setChoose(true);
                        pageAdapters.get(choosePage).notifyItemChanged(choosePos);
                    }
                }else{
                    choosePos = -1;
                }
            }
        }
    }
    /**
     * Counts page builds; splitGiftPages builds on its first call and afterwards only when exactly
     * three tags are present.
     */
    int pageBuildCount = 0;
    /**
     * Turns the flat gift list into pages per tag and records in each tag the range of pages it
     * covers, then passes both to setupGiftPages.
     */
    private void splitGiftPages(List<Gift> giftList, List<Tag> tags) {
        final ArrayList<List<Gift>> pgs = new ArrayList<>();
        List<Tag> tagList = new ArrayList<>();
        for (int tagindex = 0; tagindex < tags.size(); tagindex++) {
            Tag tag = tags.get(tagindex);
            AppHelper.logMessage("TAGAAA"+tag.getTagName());

            // minPos is the index the tag's first page will take, i.e. the number of pages built
            // for earlier tags.
            tag.minPos = pgs.size();

            //把属于每个标签的物品,先从列表中取出来
            ArrayList<Gift> subGiftList = new ArrayList<>();
            // A gift goes into a tag only when its tag id equals the tag's id, so gifts with an id
            // matching no tag get no page.
            for (int i = 0; i < giftList.size(); i++) {
                Gift gift = giftList.get(i);
                if(gift.getGiftTagId() == tag.id)
                    subGiftList.add(gift);
            }
            //然后通过循环来分页
            int maxCount = 8;
            // Pages of eight: 19 gifts give mod 3 and pageCount 3, i.e. ranges [0,8), [8,16),
            // [16,19). 16 gifts give mod 0 and pageCount 2. 0 gifts give no page, so minPos equals
            // maxPos.
            int mod = subGiftList.size() % maxCount;
            int pageCount = subGiftList.size() / maxCount + 1;
            if(mod == 0) pageCount -= 1;
            for (int i=0; i<pageCount; i++){
                int from = i * maxCount;
                int to = from + maxCount;
                if(i == pageCount-1 && mod != 0) to = from + mod;
                // The pages are copies of subList ranges of subGiftList, so they share the same Gift
                // objects held in allGifts.
                pgs.add(new ArrayList<>(subGiftList.subList(from, to)));
            }
            // maxPos is exclusive: it is the index after the tag's last page.
            tag.maxPos = pgs.size();
            tagList.add(tag);
        }
        AppHelper.logMessage("TAGAAA"+tagList.size()+"--"+pageBuildCount);
        // A later reload with a tag count other than three leaves the old pages and tabs in place.
        if(tagList.size() == 3 || pageBuildCount == 0){
            setupGiftPages(pgs, tagList);
            pageBuildCount += 1;
        }
    }

    /**
     * Looks up and wires every child view, then starts the balance request and the gift-loading
     * chain. It runs on a show while no page adapters exist yet.
     */
    public void initViews() {
        giftLayout = contentView.findViewById(R.id.giftLayout);
        userLayout = contentView.findViewById(R.id.userLayout);
        userRecycler = contentView.findViewById(R.id.userRecycler);
        selectAllButton = contentView.findViewById(R.id.selectAllButton);
        // Each user cell shows the select box only when the user is chosen, and a round portrait
        // with a gender-based placeholder.
        userAdapter = new BaseQuickAdapter<User, BaseViewHolder>(R.layout.item_select_user) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, User item) {
                helper.setVisible(R.id.selectBox, item.choose);
                ImageLoader.getInstance().loadCircleWithFallback(item.getPortraitAddress(), (ImageView)helper.getView(R.id.iconView),
                        ImageLoader.getGenderPlaceholder(item.getSex()));
            }
        };

        // A zero change duration makes toggling a user redraw at once instead of cross-fading.
        userRecycler.getItemAnimator().setChangeDuration(0);
        userAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggles the tapped user, then recomputes allUsersSelected as true only when
                // every user in the list is chosen.
                User user = userAdapter.getData().get(position);
                user.choose = !user.choose;
                adapter.notifyItemChanged(position);
                allUsersSelected = true;
                for (int i = 0; i < userAdapter.getData().size(); i++) {
                    if(!userAdapter.getItem(i).choose){
                        allUsersSelected = false;
                        break;
                    }
                }
                // The two children of the select-all view swap the two checkbox drawables, so
                // which child looks selected follows allUsersSelected.
                userSelectAllView.getChildAt(0).setBackgroundResource(allUsersSelected ? R.drawable.checkbox_sel : R.drawable.checkbox_chose);
                userSelectAllView.getChildAt(1).setBackgroundResource(allUsersSelected ? R.drawable.checkbox_chose: R.drawable.checkbox_sel);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        userRecycler.setLayoutManager(manager);
        userRecycler.setAdapter(userAdapter);

        userSelectAllView = contentView.findViewById(R.id.selectAll);
        userSelectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the all-users flag and sets every user's choose to match, refreshing each
                // row.
                allUsersSelected = !allUsersSelected;
                userSelectAllView.getChildAt(0).setBackgroundResource(allUsersSelected ? R.drawable.checkbox_sel : R.drawable.checkbox_chose);
                userSelectAllView.getChildAt(1).setBackgroundResource(allUsersSelected ? R.drawable.checkbox_chose: R.drawable.checkbox_sel);

                for (int i = 0; i < userAdapter.getData().size(); i++) {
                    if(allUsersSelected) {
                        userAdapter.getItem(i).choose = true;
                        userAdapter.notifyItemChanged(i);
                    }
                    else {
                        userAdapter.getItem(i).choose = false;
                        userAdapter.notifyItemChanged(i);
                    }
                }
            }
        });

        // Holds the gift count as text; the send button parses it as an integer, and the count
        // popup writes into it.
        final TextView amountView = contentView.findViewById(R.id.giftCount);

        TextView rechangeButton = contentView.findViewById(R.id.rechargeButton);
        // Opens the recharge screen; the balance shown here is refreshed when an EventBus message
        // with code 120 arrives.
        rechangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(activity,RechargeAct.class));
            }
        });

        // 送礼
        contentView.findViewById(R.id.packageSendButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the whole bag page is selected, sending goes through KnapsackDialog with
                // the bag's total value instead of a single sendGift call.
                if(allGiftsSelected && inBagTab ){
                    String ids;
                    if(singleTarget) ids = targetUserId;
                    else{
                        ids = getSelectedUserIds();
                        // The bag path needs exactly one recipient: "7,9" splits into two parts
                        // and is rejected with a toast.
                        if(TextUtils.isEmpty(ids) || ids.split(",").length != 1){
                            AppHelper.getInstance().showToast("请选择要送的人");;
                            return;
                        }
                    }

                    // The dialog reports "success" or "cancel". On success every bag gift (tag -1)
                    // is removed from all pages and the popup closes. On cancel the current page's
                    // gifts are unmarked and the select-all label is reset.
                    KnapsackDialog dialog = new KnapsackDialog(activity, ids, roomId,totalValue,targetNickname,new PopupManager.StringResultCallback() {
                        @Override
                        public void onResult(String action) {
                            switch (action) {
                                // Bag gifts are collected first and removed afterwards, which
                                // avoids changing a page list while looping over it.
                                case "success":
                                    allGiftsSelected = false;
                                    selectAllButton.setText("全选");
                                    int currentPage = choosePage;
                                    List<Gift> tempList = new ArrayList<>();
                                    for (int j = 0; j < pages.size(); j++) {
                                        List<Gift> list = pages.get(j);
                                        for (int i = 0; i < list.size(); i++) {
                                            if (list.get(i).getGiftTagId()==-1) {
                                                tempList.add(list.get(i));
                                            }
                                        }
                                    }
                                    for (List<Gift> pageList : pages) {
                                        pageList.removeAll(tempList);
                                    }
                                    pageAdapters.get(choosePage).notifyDataSetChanged();
                                    dismiss();
                                    break;
                                // The label is set back to the select-all text because the
                                // select-all handler decides its action by reading that label.
                                case "cancel":
                                    selectAllFlag = false;
                                    for (int i = 0; i < pages.get(choosePage).size(); i++) {
                                        Gift gift = pages.get(choosePage).get(i);
                                        gift.setChoose(false);
                                    }
                                    allGiftsSelected = false;
                                selectAllButton.setText("全选");
                                    pageAdapters.get(choosePage).setNewData(pages.get(choosePage));
                                    pageAdapters.get(choosePage).notifyDataSetChanged();
                                giftAdapter.notifyDataSetChanged();
                                    break;
                                default:break;

                            }
                        }
                    });
                    dialog.show();

                }else{

                    // A single send needs both a page and a position; the page-change listener
                    // clears choosePos when the user settles on another page.
                    if(choosePage == -1 || choosePos == -1){
                        AppHelper.getInstance().showToast("请选择礼物");;
                        return;
                    }
                    BaseQuickAdapter<Gift, BaseViewHolder> adapter = pageAdapters.get(choosePage);
                    final Gift gift = adapter.getItem(choosePos);
                    if(gift == null) return;


                    // Request type from the gift's tag: 3 for box gifts (tag -2), 2 for bag gifts
                    // (tag -1), 1 for everything else.
                    int mtype;
                    if (gift.getGiftTagId() == -2)
                        mtype = 3;
                    else if (gift.getGiftTagId() == -1)
                        mtype = 2;
                    else
                        mtype = 1;
                    // The count comes from the amount view's current text, trimmed and parsed as
                    // an integer.
                    int num = Integer.valueOf( amountView.getText().toString().trim() );
                    final int type = mtype;
                    // Copies of the selection, so the response callback updates the cell that was
                    // sent even if the user has chosen another gift meanwhile.
                    final int pos = choosePos, page = choosePage;
                    Log.e("hy","剩余禮物松觸"+num);
                    final int nums = num;
                    ResponseCallback callback = new ResponseCallback() {
                        @Override
                        public void onServerError(int code, String msg, String result) {
                            // For error code 10014 the message is parsed as JSON, and its "amount"
                            // is shown with the current balance in a recharge dialog. All other
                            // errors go to the default handling.
                            if (code == 10014) {
                                JsonObject o = (JsonObject) new JsonParser().parse(msg);
                                int amount = o.get("amount").getAsInt();
                                PopupManager.getInstance().showRechargeDialog(activity, new String[] {
                                        String.format("发送礼物需要%s钻", amount),
                                        String.format("目前账户余额：%s钻", Account.get().getBlueDiamond())
                                });
                            } else {
                                super.onServerError(code, msg, result);
                            }
                        }

                        @Override
                        public void onData(JsonObject result) {
                            // For bag gifts the response carries the remaining count. At zero the
                            // cell is removed, and the popup closes if the page is then empty;
                            // otherwise gifts are reloaded and the cell redrawn.
                            if (type == 2) {
                                int num = result.get("giftNum").getAsInt();
                                AppHelper.logMessage("剩余"+num);
                                gift.itemNum = num;
                                // remove is called only while the page still has items. choosePos
                                // is cleared because the sent gift's cell no longer exists.
                                if (num == 0) {
                                    if (pageAdapters.get(page).getItemCount() != 0)
                                        pageAdapters.get(page).remove(pos);
                                    if (pageAdapters.get(page).getItemCount() == 0) {
                                        pageAdapters.get(page).notifyDataSetChanged();
                                        dismiss();
                                    }
                                    choosePos=-1;
                                    AppHelper.logMessage("赠送礼物----choosePage="+choosePage+"---choosePos="+choosePos+"----=itemCount="+pageAdapters.get(page).getItemCount());
                                } else {
                                    loadGifts();
                                    AppHelper.logMessage("剩余 pos" + pos+"-"+page);

                                    pageAdapters.get(page).notifyItemChanged(pos);
                                }
                            } else {
                                // Non-bag gifts are paid from the balance, so the balance is
                                // fetched again.
                                refreshBalance();
                                AppHelper.logMessage("剩余 updateMoney");
                            }
                            AppHelper.logMessage("剩余 外面==============");
                            // The listener gets the gift and the count that was sent, after the
                            // response arrives and only when one is set.
                            if (giftListener != null) {
                                AppHelper.logMessage("剩余 sendLister");
                                giftListener.onGiftSent(gift, nums);
                            }
                        }
                    };

                    String ids;
                    // A single target uses the id from setTargetUser; otherwise at least one
                    // chosen user is needed, and several ids go out comma-joined.
                    if(singleTarget) ids = targetUserId;
                    else{
                        ids = getSelectedUserIds();
                        if(TextUtils.isEmpty(ids)){
                            AppHelper.getInstance().showToast("请选择要送的人");;
                            return;
                        }
                    }
                    // Room id 0 sends broadcast value 2, any other room sends 1.
                    int broadcast = roomId == 0 ? 2 : 1;
                    Log.e("hy","剩余參數111111："+ids+"num:"+num+",mRid:"+roomId+"type:"+callback);
                    ApiClient.getInstance().sendGift(ids, gift.getId(), num, broadcast, roomId, type, callback);
                    // Starts right after the request, without waiting for the response: it fades
                    // the chosen cell's selected marker in and out over 500 ms, but only if that
                    // cell's view is currently bound.
                    View selectedView = pageAdapters.get(choosePage).getViewByPosition(choosePos, R.id.ic_selected);
                    if(selectedView != null){
                        ObjectAnimator animator = ObjectAnimator.ofFloat(selectedView, "alpha", 0, 1, 0);
                        animator.setDuration(500);
                        animator.start();
                    }
                }
            }
        });

        contentView.findViewById(R.id.giftLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the count picker anchored at anchorView. A picked value becomes the count
                // text, while "other" only shows a toast and leaves the count unchanged.
                PopupManager.getInstance().showEmojiPopup(activity, anchorView, new PopupManager.StringResultCallback() {
                    @Override
                    public void onResult(String value) {
                        if (TextUtils.equals("other", value)) {
                            AppHelper.getInstance().showToast( "弹出填数量");
                        } else {
                            amountView.setText(value);
                        }
                    }
                });
            }
        });
        tabLayout = contentView.findViewById(R.id.tabLayout);
        pageIndicator = contentView.findViewById(R.id.pageIndicator);
        giftPager = contentView.findViewById(R.id.giftPager);
        helpImage = contentView.findViewById(R.id.iv_ask);
        // The help image, shown only on the last page, opens a box dialog with the room id stored
        // under "rid", or the user's room id when none is stored.
        helpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoxDialog boxDialog = new BoxDialog(GiftPopup.this.activity, "", "",
                        ""+PrefsHelper.getInstance().getInt("rid", User.get().getRoomId()));
                boxDialog.show();
            }
        });
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Select-all needs exactly one chosen recipient, the same rule as the bag send
                // path.
                String selectedIds = getSelectedUserIds();
                if(TextUtils.isEmpty(selectedIds) || selectedIds.split(",").length != 1){
                    AppHelper.getInstance().showToast("请选择要送的人");;
                    return;
                }
                    selectAllFlag = !selectAllFlag;

                    // The action follows the button's label, not selectAllFlag: the select-all
                    // label marks every gift on the current page chosen, and the other label
                    // unmarks them, then the label is swapped.
                    if (selectAllButton.getText().toString().equals("全选")) {
                        for (int i = 0; i < pages.get(choosePage).size(); i++) {
                            Gift gift = pages.get(choosePage).get(i);
                            gift.setChoose(true);
                            }
                            allGiftsSelected = true;
                            pageAdapters.get(choosePage).setNewData(pages.get(choosePage));
                            pageAdapters.get(choosePage).notifyDataSetChanged();
                            giftAdapter.notifyDataSetChanged();
                            selectAllButton.setText("反选");


                    }else{
                            for (int i = 0; i < pages.get(choosePage).size(); i++) {
                            Gift giftt = pages.get(choosePage).get(i);
                            giftt.setChoose(false);
                            }
                            allGiftsSelected = false;
                            pageAdapters.get(choosePage).setNewData(pages.get(choosePage));
                            pageAdapters.get(choosePage).notifyDataSetChanged();
                            giftAdapter.notifyDataSetChanged();
                            selectAllButton.setText("全选");

                        }


            }
        });
        // Both requests are asynchronous; the pages appear only after the gift, knapsack and box
        // requests have all finished.
        refreshBalance();
        loadGifts();

    }

    /**
     * Optional; when unset, sends still work but nobody is notified.
     */
    public void setGiftListener(GiftSentListener listener) {
        this.giftListener = listener;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    /**
     * Uses userLayout, which initViews assigns, so it needs a prior show. A single target hides
     * the user list, and sends then go to the given id.
     */
    public void setTargetUser(boolean isSingleTarget, String targetUserId) {
        this.singleTarget = isSingleTarget;
        if(isSingleTarget){
            userLayout.setVisibility(View.GONE);
            this.targetUserId = targetUserId;
            allUsersSelected = false;
        }else{
            userLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Clears every user's choose flag before showing the list, so no one starts selected.
     */
    public void setUsers(List<User> users) {
        for (int i = 0; i < users.size(); i++)
            users.get(i).choose = false;
        userAdapter.setNewData(users);
    }

    /**
     * Last step of the loading chain: swaps the box items and their tag for fresh ones, then
     * splits pages in onFinished.
     */
    public void loadBoxGifts() {
        ApiClient.getInstance().getBoxList(new ResponseCallback() {
            @Override
            public void onData(JsonObject result) {
                List<Gift> boxGift = new Gson().fromJson(result.get("boxs"), new TypeToken<List<Gift>>() {}.getType());
                // Removes the previously added box gifts and box tag so a reload does not
                // duplicate them; the new tag is appended at the end.
                if (tags != null && tags.size() > 0) {
                    for (int i = 0; i < tags.size(); i++) {
                        Tag tg = tags.get(i);
                        if (tg.id == -2) {
                            GiftPopup.this.allGifts.removeAll(GiftPopup.this.boxGifts);
                            tags.remove(i);
                            break;
                        }
                    }
                }
                // Only a non-empty box list adds gifts and a tag; each item is given tag id -2 so
                // it lands in the box tag's pages.
                if (boxGift != null && boxGift.size() > 0) {
                    for (int i = 0; i < boxGift.size(); i++) {
                        boxGift.get(i).setGiftTagId(-2);
                    }
                    allGifts.addAll(boxGift);
                    GiftPopup.this.boxGifts = boxGift;
                    Tag tag = new Tag();
                    tag.id=-2;
                    tag.tagName=AppHelper.getStringRes( R.string.box);
                    tags.add(tag);
                }
            }

            @Override
            public void onFinished() {
                // Runs from onFinished rather than onData, so pages are rebuilt from whatever
                // allGifts and tags then hold.
                splitGiftPages(allGifts, tags);
            }
        });
    }

    /**
     * First step of the loading chain: replaces allGifts and the tag list from the server
     * response, then requests the knapsack.
     */
    public void loadGifts() {
        ApiClient.getInstance().getGiftList(new ResponseCallback() {
            @Override
            public void onData(JsonObject result) {
                JsonObject gifts = result.getAsJsonObject("gifts");
                allGifts = new Gson().fromJson(gifts.get("gifts"), new TypeToken<List<Gift>>() {}.getType());
                List<Tag> tagArray = new Gson().fromJson(gifts.get("tags"), new TypeToken<List<Tag>>() {}.getType());
                GiftPopup.this.tags.clear();
                for (int i = 0; i < tagArray.size(); i++) {
                    // A tag with id 6 is given id 1, so it collects the gifts whose tag id is 1.
                    if(tagArray.get(i).getId()==6){
                        tagArray.get(i).setId(1);
                    }
                    // Tags whose name contains this text are dropped; i is decremented so the
                    // element moved into slot i is not skipped.
                    if(tagArray.get(i).getTagName().contains("尊享")){
                        tagArray.remove(i);
                        i--;

                    }
                }

                GiftPopup.this.tags.addAll(tagArray);
                // The knapsack request starts only after allGifts and tags are in place, because
                // its handler appends to both.
                loadKnapsackGifts();
            }
        });
    }

    @Override
    public void close() {
        super.close();
        choosePage = -1;
        choosePos = -1;
    }

    /**
     * Fetches the account and writes its diamond balance into the account text view.
     */
    public void refreshBalance() {
        ApiClient.getInstance().getUserAccountInfo(new ResponseCallback() {
            @Override
            public void onData(JsonObject result) {
                Account account = new Gson().fromJson(result.get("userAccount"), Account.class);
                int diamond = account.getBlueDiamond();
                TextView amount = ((TextView)contentView.findViewById(R.id.account));
                amount.setText(String.valueOf(diamond));
            }
        });
    }

    public void loadKnapsackGifts() {
        // Reset before the request so the total covers only this response.
        totalValue = 0;
        ApiClient.getInstance().getKnapsack(new ResponseCallback() {
            @Override
            public void onData(JsonObject result) {
                List<Gift> knapsackGift = new Gson().fromJson(result.get("knapsacks"), new TypeToken<List<Gift>>() {}.getType());
                // Removes the previous bag gifts and bag tag before adding the new batch, which
                // keeps repeated shows from duplicating them.
                if (tags != null && tags.size() > 0) {
                    for (int i = 0; i < tags.size(); i++) {
                        Tag tg = tags.get(i);
                        if (tg.id == -1) {
                            allGifts.removeAll(knapsackGifts);
                            tags.remove(i);
                            break;
                        }
                    }
                }
                if (knapsackGift != null && knapsackGift.size() > 0) {
                    for (int i = 0; i < knapsackGift.size(); i++) {
                        knapsackGift.get(i).setGiftTagId(-1);
                        int price = knapsackGift.get(i).getOriginalPrice();
                        int num = knapsackGift.get(i).itemNum;
                        // Adds price times count per item: items priced 10 with count 3 and priced
                        // 5 with count 2 give a total of 40.
                        totalValue += price * num;
                    }
                    allGifts.addAll(knapsackGift);
                    GiftPopup.this.knapsackGifts = knapsackGift;
                    Tag tag = new Tag();
                    tag.id=-1;
                    tag.tagName=AppHelper.getStringRes(R.string.bag);
                    tags.add(tag);
                }else {
                    //数据为0时,添加一个空的数据让其显示背包
                    if (knapsackGift == null) knapsackGift = new ArrayList<>();
                    Gift sG = new Gift();
                    sG.setGiftTagId(-1);
                    knapsackGift.add(sG);
                    allGifts.addAll(knapsackGift);
                    GiftPopup.this.knapsackGifts = knapsackGift;
                    Tag tag = new Tag();
                    tag.id=-1;
                    tag.tagName=AppHelper.getStringRes(R.string.bag);
                    tags.add(tag);
                }
            }

            @Override
            public void onFinished() {
                // Runs from onFinished, so the box request follows even when the knapsack handler
                // had no data.
                loadBoxGifts();
            }
        });
    }

    /**
     * Called after a successful send with the gift and the count that was sent.
     */
    public interface GiftSentListener {
        void onGiftSent(Gift gift, int amount);
    }

    @Override
    public void dismiss() {
        // Stops EventBus delivery once the popup is gone; showAtLocation registers again on the
        // next show.
        super.dismiss();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageSys(MsgEvent event) {
        switch (event.getCode()) {
            case 120:
                refreshBalance();
                break;
            default:break;
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if(pageAdapters.isEmpty()){
            initViews();
        }else{
            for (Gift g : allGifts) g.setChoose(false);
            for (BaseQuickAdapter<Gift, BaseViewHolder> a : pageAdapters) a.notifyDataSetChanged();
            choosePage =-1;
            choosePos=-1;
            loadKnapsackGifts();
        }
    }

}
