/*
 * Builds the chat-room home screen: a banner carousel, horizontal strips of hot and recommended
 * rooms, and a tab pager with one room list per tag. onCreateView binds the layout, registers for
 * bus events, wires the header image buttons, then calls loadBanners, which also loads the room
 * strips, and loadTags. Each network callback fills the shared banners or tags list. If the server
 * gives none, it falls back to a copy cached in preferences before building its pager. The
 * carousel advances itself through bannerSwitchTask, and onDestroyView cancels that task, the view
 * bindings and the bus registration.
 */
package com.zaldarix.funtime.chatroom.frg;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;


import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.SlidingTabLayout;
import com.zaldarix.funtime.BaseFragmentV4;
import com.zaldarix.funtime.chatroom.SearchUserAct;
import com.zaldarix.funtime.chatroom.WebAct;
import com.zaldarix.funtime.chatroom.manager.RoomManager;
import com.zaldarix.funtime.model.AppConfig;
import com.zaldarix.funtime.model.Banner;
import com.zaldarix.funtime.model.ChatRoom;
import com.zaldarix.funtime.model.Tag;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.ImageLoader;
import com.zaldarix.funtime.utils.PrefsHelper;
import com.zaldarix.funtime.view.popup.PopupManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tencent.qcloud.tim.uikit.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.x;

/**
 * 首页fragment
 */

public class RoomFrg extends BaseFragmentV4 {

    /**
     * Binding created in onCreateView and released in onDestroyView; after unbind, tabRooms and
     * vpRoom are null.
     */
    Unbinder unbinder;
    @BindView(R.id.tab_rooms)
    SlidingTabLayout tabRooms;
    @BindView(R.id.vp_room)
    ViewPager vpRoom;

    /**
     * These views are looked up by hand in onCreateView rather than bound, so unbind leaves them
     * set.
     */
    ViewPager bannerPager;
    RecyclerView recommendRecycler;
    RecyclerView hotRecycler;
    LinearLayout hotLayout;
    LinearLayout recommendLayout;

    FragmentPagerAdapter roomPagerAdapter;
    /**
     * Set by the adapter's setPrimaryItem to the page the room pager is currently showing.
     */
    RoomListFrg currentRoomFrag;

    /**
     * Filled by loadTags from the server or the cache; gives the tab count, the tab titles and the
     * id passed to each RoomListFrg.
     */
    List<Tag> tags = new ArrayList<>();
    /**
     * Filled by loadBanners; the carousel reads it modulo its size, so the pager is only made
     * visible when the list is non-empty.
     */
    List<Banner> banners = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = View.inflate(hostActivity, R.layout.frg_room, null);
        unbinder = ButterKnife.bind(this, rootView);
        // Paired with the unregister in onDestroyView, so a recreated view can register again.
        EventBus.getDefault().register(this);
        applyDefaultTitleBarPadding();

        bannerPager = rootView.findViewById(R.id.vp_banner);
        hotLayout = rootView.findViewById(R.id.ll_hot);
        recommendLayout = rootView.findViewById(R.id.ll_recommend);
        recommendRecycler = rootView.findViewById(R.id.rv_recommend);
        hotRecycler = rootView.findViewById(R.id.rv_hot);

        ImageView phbImage = rootView.findViewById(R.id.iv_phb);
        final ImageView plus =  rootView.findViewById(R.id.iv_plus);
        ImageView hdImage = rootView.findViewById(R.id.iv_hd);
        ImageView bgImage = rootView.findViewById(R.id.iv_img);
        Glide.with(getActivity()).load(R.mipmap.banner_bg).into(bgImage);

        // All three header buttons share the same corner radius dimension.
        ImageLoader.getInstance().loadResourceRounded(R.drawable.chatroom_bangdan, phbImage, AppHelper.getDimenPixels(R.dimen.size_px_24_w750));
        ImageLoader.getInstance().loadResourceRounded(R.drawable.chatroom_tian, plus, AppHelper.getDimenPixels(R.dimen.size_px_24_w750));
        ImageLoader.getInstance().loadResourceRounded(R.drawable.chatroom_hd, hdImage, AppHelper.getDimenPixels(R.dimen.size_px_24_w750));

        phbImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the ranking page in WebAct, using the URL from AppConfig.
                WebAct.start(hostActivity, AppHelper.getStringRes(R.string.str_ranklist), AppConfig.get().phbUrl());
            }
        });

        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupManager.getInstance().showHornWindow(hostActivity,0);
            }
        });

        hdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebAct.start(hostActivity, "活动", AppConfig.get().getH5Url(9));
            }
        });

        // When logEnabled is set, the ranking button's whole parent container is hidden, along
        // with anything else inside it.
        if (AppHelper.getInstance().logEnabled) {
            ((ViewGroup)phbImage.getParent()).setVisibility(View.GONE);
        }

        // Each load reports through its own callback and fills its own list and views, so the two
        // share no state.
        loadBanners();
        loadTags();


        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops any pending auto-advance so the posted task does not keep firing after the view is
        // gone.
        x.task().removeCallbacks(bannerSwitchTask);
        unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MsgEvent messageEvent) {
        // Only code 143 is handled: it reloads the banners and, through loadBanners, the hot and
        // recommended strips; all other codes are ignored.
        switch (messageEvent.getCode()) {
            case 143:
                loadBanners();
                break;

            default:
                break;
        }
    }

    /**
     * Called from loadTags' onFinished once the final tag list is known. Each page is a
     * RoomListFrg for the tag id at that position, held by the child fragment manager so the pages
     * belong to this fragment.
     */
    private void setupRoomPager() {
        roomPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return tags.size();
            }

            @Override
            public Fragment getItem(int position) {
                return RoomListFrg.newInstance(tags.get(position).getId());
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tags.get(position).getTagName();
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                // Records the shown page before the base class updates its own primary item.
                currentRoomFrag = (RoomListFrg) object;
                super.setPrimaryItem(container, position, object);
            }
        };
        vpRoom.setAdapter(roomPagerAdapter);
        vpRoom.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                updateTabStyles(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Tab titles are copied from tags in the same order as the pager pages, so tab i always
        // matches page i.
        String[] tabs = new String[tags.size()];
        for (int i = 0; i < tags.size(); i++) {
            tabs[i] = tags.get(i).tagName;
        }
        tabRooms.setViewPager(vpRoom, tabs);

        // Highlights the first tab at start; with no tags the styling loop does nothing.
        updateTabStyles(0);
    }

    /**
     * Gives the selected tab the bg_room_hot_tab background and clears it from the others, for
     * example with 3 tags and selTab 1, tabs 0 and 2 get resource 0. Every tab also gets a fixed
     * height, 25/5 pixel padding and 20 pixel side margins, all raw pixels and not dp.
     */
    private void updateTabStyles(int selTab) {
        for (int i = 0; i < tags.size(); i++) {
            if (i == selTab) {
                tabRooms.getTitleView(i).setBackgroundResource(R.drawable.bg_room_hot_tab);

            } else {
                tabRooms.getTitleView(i).setBackgroundResource(0);
            }
            tabRooms.getTitleView(i).setHeight(AppHelper.getDimenPixels(R.dimen.size_px_48_w750));
            tabRooms.getTitleView(i).setPadding(25, 5, 25,  5);
            // Relies on each title view's layout params being MarginLayoutParams; any other type
            // fails this cast.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tabRooms.getTitleView(i).getLayoutParams();
            layoutParams.setMargins(20, 0, 20, 0);
            // Reassigning the params makes the new margins take effect on the next layout.
            tabRooms.getTitleView(i).setLayoutParams(layoutParams);
        }
    }

    //region banner 相关
    public void loadBanners() {

        // onData replaces the banner list with the server's "banners" array and caches the raw
        // JSON only when it is non-empty, so an empty response never overwrites a good cache.
        ApiClient.getInstance().getBanners(new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                List<Banner> _banners = new Gson().fromJson(data.get("banners"), new TypeToken<List<Banner>>() {
                }.getType());
                banners.clear();
                banners.addAll(_banners);
                if (!banners.isEmpty()) {
                    PrefsHelper.getInstance().putString2("home_banner", data.get("banners").toString());
                }

            }

            @Override
            public void onFinished() {
                // If the list is still empty, it is rebuilt from the cached "home_banner" JSON; a
                // null parse result leaves it empty.
                if (banners.isEmpty()) {
                    String cacheBanner = PrefsHelper.getInstance().getString("home_banner");
                    List<Banner> _banners = new Gson().fromJson(cacheBanner, new TypeToken<List<Banner>>() {
                    }.getType());
                    banners.clear();
                    if (_banners != null) {
                        banners.addAll(_banners);
                    }
                }

                // Hiding the pager when there are no banners also keeps instantiateItem from
                // taking a modulo by zero.
                if (banners.isEmpty()) {
                    bannerPager.setVisibility(View.GONE);
                } else {
                    bannerPager.setVisibility(View.VISIBLE);
                    bannerPager.setPageMargin(AppHelper.getDimenPixels(R.dimen.size_px_24_w750));
                    setupBannerPager();
                }
            }
        });
        /*--------------hots and recommends-------*/
        loadHotAndRecommendRooms();
    }

    //加载热门&推荐房间列表
    private void loadHotAndRecommendRooms(){
        // onData fills two horizontal strips from "hots" and "recommends". Each section is hidden
        // when its list is null or empty, and tapping an item enters that room by id.
        ApiClient.getInstance().getRecommendRoomList(new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {

                final List<ChatRoom> _hotList = new Gson().fromJson(data.get("hots"), new TypeToken<List<ChatRoom>>() {
                }.getType());
                if(_hotList == null || _hotList.isEmpty()){
                    hotLayout.setVisibility(View.GONE);
                }else {
                    hotLayout.setVisibility(View.VISIBLE);
                }
                BaseQuickAdapter<ChatRoom, BaseViewHolder> mAdapter = new BaseQuickAdapter<ChatRoom, BaseViewHolder>(R.layout.item_recommend_room, _hotList) {
                    @Override
                    protected void convert(@android.support.annotation.NonNull BaseViewHolder helper, ChatRoom item) {
                        helper.setText(R.id.tv_name, item.getName());
                        ImageLoader.getInstance().loadRounded(item.getAvatarUrl(), (ImageView)helper.getView(R.id.iv_room_head), AppHelper.getDimenPixels(R.dimen.size_px_32_w750));
                        ((TextView)helper.getView(R.id.tv_room_tag)).setText(item.tagNames);
                        // mutate() gives this drawable its own state, so setting the color does
                        // not recolor every other view sharing the bg_room_status2 resource.
                        GradientDrawable myGrad = (GradientDrawable) hostActivity.getResources().getDrawable(R.drawable.bg_room_status2).mutate();
                        // tagColor is used only when it is non-empty and starts with "#"; for
                        // example "FF0000" without the "#" falls back to the fixed pink.
                        myGrad.setColor(Color.parseColor(!TextUtils.isEmpty(item.tagColor) && item.tagColor.startsWith("#") ? item.tagColor : "#FF0096"));
                        helper.getView(R.id.tv_room_tag).setBackground(myGrad);
                    }
                };

                mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Indexes the same final list the adapter displays, so the position maps
                        // directly to the tapped room.
                        RoomManager.getInstance().enterRoom(hostActivity, _hotList.get(position).getId());
                    }
                });
                LinearLayoutManager hotLoutManager = new LinearLayoutManager(hostActivity);
                hotLoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                hotRecycler.setLayoutManager(hotLoutManager);
                hotRecycler.setAdapter(mAdapter);

                // Recommended rooms go through the same steps as the hot list, into their own
                // layout and recycler.
                final List<ChatRoom> _recommendList = new Gson().fromJson(data.get("recommends"), new TypeToken<List<ChatRoom>>() {
                }.getType());
                if(_recommendList == null || _recommendList.isEmpty()){
                    recommendLayout.setVisibility(View.GONE);
                }else {
                    recommendLayout.setVisibility(View.VISIBLE);
                }
                BaseQuickAdapter<ChatRoom, BaseViewHolder> mAdapter2 = new BaseQuickAdapter<ChatRoom, BaseViewHolder>(R.layout.item_recommend_room,  _recommendList) {
                    @Override
                    protected void convert(@android.support.annotation.NonNull BaseViewHolder helper, ChatRoom item) {
                        helper.setText(R.id.tv_name, item.getName());
                        ImageLoader.getInstance().loadRounded(item.getAvatarUrl(), (ImageView)helper.getView(R.id.iv_room_head), AppHelper.getDimenPixels(R.dimen.size_px_32_w750));
                        ((TextView)helper.getView(R.id.tv_room_tag)).setText(item.tagNames);
                        // Same per-item recoloring as the hot strip, for the same reason.
                        GradientDrawable myGrad = (GradientDrawable)hostActivity.getResources().getDrawable(R.drawable.bg_room_status2).mutate();
                        myGrad.setColor(Color.parseColor(!TextUtils.isEmpty(item.tagColor) && item.tagColor.startsWith("#") ? item.tagColor : "#FF0096"));
                        helper.getView(R.id.tv_room_tag).setBackground(myGrad);
                    }
                };

                mAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        RoomManager.getInstance().enterRoom(hostActivity, _recommendList.get(position).getId());
                    }
                });
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(hostActivity);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recommendRecycler.setLayoutManager(linearLayoutManager);
                recommendRecycler.setAdapter(mAdapter2);
            }

        });
    }


    /**
     * Moves the carousel forward one page. setCurrentItem fires onPageSelected, which posts this
     * task again 3 seconds later, so the task keeps looping until it is removed.
     */
    Runnable bannerSwitchTask = new Runnable() {
        @Override
        public void run() {
            if (bannerPager == null) {
                return;
            }
            bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1);
        }
    };

    /**
     * With logEnabled, the pager shows one page with a fixed drawable, no click action and no
     * auto-advance. Otherwise it behaves as an endless carousel over banners.
     */
    private void setupBannerPager() {
        if (AppHelper.getInstance().logEnabled) {
            bannerPager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return 1;
                }

                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                    return view == object;
                }

                @Override
                public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    container.removeView((View) object);
                }

                @Override
                @NonNull
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    View itemView = View.inflate(hostActivity, R.layout.item_room_banner, null);
                    container.addView(itemView);

                    ImageView ivBanner = (ImageView) itemView.findViewById(R.id.iv_banner);
                    ImageLoader.getInstance().loadResourceRounded(R.drawable.banner_banhao,ivBanner,AppHelper.getDimenPixels(R.dimen.size_px_24_w750));

                    return itemView;
                }
            });
        } else {

            bannerPager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    // A practically endless page count; instantiateItem maps each position back
                    // into banners by modulo, so swiping never reaches an end.
                    return Integer.MAX_VALUE;
                }

                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                    return view == object;
                }

                @Override
                public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    container.removeView((View) object);
                }

                @Override
                @NonNull
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    View itemView = View.inflate(hostActivity, R.layout.item_room_banner, null);
                    container.addView(itemView);

                    ImageView ivBanner = (ImageView) itemView.findViewById(R.id.iv_banner);
                    // For example, with 3 banners, position 30001 gives 30001 % 3 = 2, the third
                    // banner.
                    final Banner banner = banners.get(position % banners.size());
                    ImageLoader.getInstance().loadRoundedWithFallback(banner.getBannerUrl(), ivBanner,
                            AppHelper.getDimenPixels(R.dimen.size_px_24_w750), 2131230852);
                    ivBanner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A banner with no redirect URL does nothing when tapped.
                            if (TextUtils.isEmpty(banner.getRedirectUrl())) {
                                return;
                            }
                            // The banner description becomes the WebAct title.
                            WebAct.start(hostActivity, banner.getBannerDesc(), banner.getRedirectUrl());
                        }
                    });
                    return itemView;
                }
            });

            bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    // Removing before posting keeps at most one pending advance, so a manual swipe
                    // restarts the full 3-second wait.
                    x.task().removeCallbacks(bannerSwitchTask);
                    x.task().postDelayed(bannerSwitchTask, 3000);
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });//设置页面更新监听
            // Starts at a multiple of the banner count, so position % size is 0 and the first
            // banner shows, with room to swipe backwards; for example, 3 banners start at 30000.
            // Jumping there fires onPageSelected, which starts the auto-advance.
            bannerPager.setCurrentItem(banners.size() * 10000, false);//无限滚动
        }
    }
    //endregion

    //region 房间tag相关
    private void loadTags() {
        // Same pattern as the banners, using "tags" and the "home_tab" cache, except that
        // onFinished calls setupRoomPager in every case, even with no tags.
        ApiClient.getInstance().getGameTags(new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                List<Tag> _tags = new Gson().fromJson(data.get("tags"), new TypeToken<List<Tag>>() {}.getType());
                tags.clear();
                tags.addAll(_tags);
                if (!tags.isEmpty()) {
                    PrefsHelper.getInstance().putString2("home_tab", data.get("tags").toString());
                }
            }

            @Override
            public void onFinished() {
                if (tags.isEmpty()) {
                    String cacheTag = PrefsHelper.getInstance().getString("home_tab");
                    List<Tag> _tags = new Gson().fromJson(cacheTag, new TypeToken<List<Tag>>() {}.getType());
                    tags.clear();
                    if (_tags != null) {
                        tags.addAll(_tags);
                    }
                }
                setupRoomPager();
            }
        });
    }
    //endregion

    @OnClick({R.id.cl_plus, R.id.iv_search})
    public void onViewClicked(View view) {
        // cl_plus enters the user's own room and reports the "clickPlus" point; iv_search opens
        // SearchUserAct. Both clicks arrive through the debounced listeners set in
        // RoomFrg_ViewBinding.
        switch (view.getId()) {
            case R.id.cl_plus:
                RoomManager.getInstance().enterMyRoom(hostActivity);
                ApiClient.getInstance().submitPoint("clickPlus");
                break;
            case R.id.iv_search:
                startActivity(new Intent(hostActivity, SearchUserAct.class));
                break;
        }
    }
}
