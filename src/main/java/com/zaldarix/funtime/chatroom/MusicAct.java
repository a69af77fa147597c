/*
 * Runs the room's music panel with two pages: the user's own library (tab 0) and the shared
 * library (tab 1). Each page owns one slot of the parallel arrays adapters, musicLists, pageNums,
 * hasMore and refreshLayouts. loadMusicList fetches one page for a tab, and is driven by the pager
 * pages, the search box and the tag panel, which narrows tab 0 through tagIds built from
 * MusicManager.musicTags. Playback lives in MusicManager and RtcManager: this screen sends them
 * commands and redraws from EventBus messages that update currentMusic and the progress bar.
 * onCreate must create the adapters and lists before the pager pages and the first loads use them.
 */
package com.zaldarix.funtime.chatroom;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.SlidingTabLayout;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.chatroom.manager.MusicManager;
import com.zaldarix.funtime.model.Music;
import com.zaldarix.funtime.model.Tag;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.DownApi;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.net.RtcManager;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.PrefsHelper;
import com.zaldarix.funtime.view.FunRefreshLayout;
import com.zaldarix.funtime.view.StrokeImageView;
import com.zaldarix.funtime.view.popup.MusicTagsEditWindow;
import com.zaldarix.funtime.view.popup.PopupManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tencent.qcloud.tim.uikit.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.x;

/**
 * 音乐面板页面
 */
public class MusicAct extends RoomFloatAct {
    
    @BindView(R.id.tab_music)
    SlidingTabLayout stabMusic;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_singer)
    TextView tvSinger;
    @BindView(R.id.rv_tag)
    RecyclerView rvTag;
    @BindView(R.id.et_music)
    EditText etMusic;
    @BindView(R.id.vp_music)
    ViewPager vpMusic;

    @BindView(R.id.ll_tag)
    FrameLayout llTag;
    @BindView(R.id.ll_tag_text)
    LinearLayout llTagText;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.tv_tag_edit)
    TextView tvTagEdit;
    @BindView(R.id.ll_tag_list)
    LinearLayout llTagList;
    @BindView(R.id.tv_tag_ok)
    TextView tvTagOk;
    @BindView(R.id.iv_pause)
    ImageView ivPause;
    @BindView(R.id.ll_control)
    LinearLayout llControl;
    // 当前音乐的音量
    @BindView(R.id.vsb_volume)
    SeekBar vsb_volume;
    // 点击显示或隐藏 pt1 区域
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    // 切换音乐音量大小模式
    @BindView(R.id.iv_voice_bg)
    ImageView iv_voice_bg;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.tv_time_pre)
    TextView tvTimePre;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_type)
    ImageView ivType;
    @BindView(R.id.tv_type)
    TextView tvType;
    // 当前音乐
    Music currentMusic;
    // 标签列表
    BaseQuickAdapter<Tag, BaseViewHolder> tagAdapter;
    // 我的音乐，共享音乐
    BaseQuickAdapter<Music, BaseViewHolder>[] adapters = new BaseQuickAdapter[2];
    /**
     * Row data per tab, index 0 mine and 1 shared; the lists are created in onCreate and stay null
     * until then.
     */
    ArrayList<Music>[] musicLists = new ArrayList[2];
    // 音乐标签
    List<Tag> tags = new ArrayList<>();
    /**
     * Index of the page shown in vpMusic, updated by onPageSelected; the search box reloads only
     * this tab.
     */
    int currentTab = 0;
    // 当前选择的音乐标签id集合
    String tagIds;
    // 当前搜索关键字
    String keyword;
    // 当前页码
    int[] pageNums = {1, 1};
    // 每页请求数量
    private int pageSize = 20;
    // 是否有更多
    boolean[] hasMore = {false, false};
    /**
     * Whether the tag grid under the summary row is open; ll_tag_text flips it and tv_tag_ok
     * resets it to false.
     */
    private boolean tagsExpanded;

    /**
     * Filled by MusicPagerAdapter.instantiateItem as pages are built, which is why loadMusicList
     * checks for null before stopping a spinner.
     */
    FunRefreshLayout[] refreshLayouts = new FunRefreshLayout[2];

    /**
     * True while the user drags the progress bar, so progress events can change the maximum
     * without moving the thumb under the finger.
     */
    private boolean seeking;
    
    private String formatTime(long time){
        // The value is formatted as epoch milliseconds in UTC. Only minutes and
        // seconds are shown, so 3,725,000 ms shows as 02:05.
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String t = format.format(time);
        return t;
    }

    /**
     * Sets up the tag panel: the summary label, the edit and confirm buttons and the four-column
     * tag grid, then requests the tags. Tapping a tag only changes choose flags and MusicManager's
     * tag set; the list is reloaded only when tv_tag_ok is pressed.
     */
    private void initViews() {
        // 初始化标签组件
        refreshTagText();
        tvTagEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 编辑标签项
                MusicTagsEditWindow win = new MusicTagsEditWindow(activity);
                win.applyWidthMatchStyle();
                win.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        });
        tvTagOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming collapses the panel, rebuilds tagIds from the chosen tags and
                // restarts tab 0 from page 1, so the filter applies to the whole list rather than
                // to later pages only.
                tagsExpanded = false;
                setTagPanelVisible(false);
                refreshTagText();
                pageNums[0] = 1;
                loadMusicList(0);
            }
        });

        //初始化RecycleView
        tagAdapter = new BaseQuickAdapter<Tag, BaseViewHolder>(R.layout.item_tag) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, Tag item) {
                helper.setText(R.id.tv_tag, item.tagName);
                if (item.choose) {
                    helper.setBackgroundRes(R.id.tv_tag, R.drawable.bg_circle_primary);
                    helper.setTextColor(R.id.tv_tag, AppHelper.getColorById(R.color.primary));
                } else {
                    helper.setBackgroundRes(R.id.tv_tag, R.drawable.bg_circle_gray);
                    helper.setTextColor(R.id.tv_tag, AppHelper.getColorById(R.color.gray6));
                }
            }
        };
        rvTag.setAdapter(tagAdapter);
        rvTag.setLayoutManager(new GridLayoutManager(activity, 4));
        tagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                boolean first = false;
                Tag tag = tagAdapter.getItem(position);
                // Position 0 is the 全部歌曲 entry that loadTags adds first; tapping it never
                // unchooses it, it only clears every other choice.
                if (tag.id == -1) {
                    tag.choose = true;
                    tagAdapter.notifyItemChanged(position);
                    first = true;
                    // 选择全部歌曲按钮后，标签列表中的标签选项取消选择
                    MusicManager.getInstance().clearTags();
                } else {
                    // 第一项取消选择
                    tagAdapter.getItem(0).choose = false;
                    tagAdapter.notifyItemChanged(0);
                    // Toggles the tapped tag and mirrors the change into MusicManager's tag set,
                    // which refreshTagText reads later to build tagIds.
                    boolean choose = !tagAdapter.getItem(position).choose;
                    tagAdapter.getItem(position).choose = choose;
                    tagAdapter.notifyItemChanged(position);
                    if (choose) {
                        MusicManager.getInstance().addTag(tagAdapter.getItem(position));
                    } else {
                        MusicManager.getInstance().removeTag(tagAdapter.getItem(position));
                    }
                }
                // 选择全部歌曲后，其余标签取消选择
                for (int i = 1; i < tagAdapter.getData().size(); i++) {
                    // Acts only when the all entry was tapped; the loop starts at 1 so the all
                    // entry itself stays chosen.
                    if (first && tagAdapter.getItem(i).choose) {
                        tagAdapter.getItem(i).choose = false;
                        tagAdapter.notifyItemChanged(i);
                    }
                }
            }
        });
        // 加载标签
        loadTags();
    }

    /**
     * 设置标签默认区域可见
     */
    private void setTagPanelVisible(boolean b) {
        // The open panel gets a white background, the collapsed one bg_top_circle_white behind the
        // summary row alone.
        if (b) {
            tvTagEdit.setVisibility(View.VISIBLE);
            llTagList.setVisibility(View.VISIBLE);
            llTag.setBackgroundResource(R.color.white);
        } else {
            llTag.setBackgroundResource(R.color.bg_top_circle_white);
            tvTagEdit.setVisibility(View.GONE);
            llTagList.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the controls when nothing is current. Otherwise, in each tab, the first row whose
     * musicId equals the current music gets its choose and play flags, then the name, singer and
     * play/pause icon are filled. Rows marked earlier are not unmarked here; the 138 event handler
     * clears them first.
     */
    private void updatePlayerUi() {
        if (currentMusic == null) {
            llControl.setVisibility(View.GONE);
        } else {
            llControl.setVisibility(View.VISIBLE);
            for (int i = 0; i < 2; i++) {
                for (int j = 0; j < musicLists[i].size(); j++) {
                    if (currentMusic.musicId == musicLists[i].get(j).musicId) {
                        musicLists[i].get(j).choose = true;
                        musicLists[i].get(j).play = currentMusic.play;
                        adapters[i].notifyItemChanged(j);
                        break;
                    }
                }
            }
            tvName.setText(currentMusic.name);
            tvName.setSelected(currentMusic.play);

            // The singer is wrapped in dashes, so an author Foo shows as " - Foo - ".
            tvSinger.setText(String.format(" - %s - ", currentMusic.author));
            ivPause.setImageResource(currentMusic.play ? R.drawable.room_music_pause : R.drawable.room_music_play);
        }
    }

    /**
     * 加载音乐列表
     *
     * @param tab 0 我的曲库，1 共享曲库
     */
    final void loadMusicList(final int tab) {
        // The tab is captured by this callback, so a response always lands in the slot of the tab
        // that asked for it.
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onData(JsonObject object) {
                List<Music> lists = new Gson().fromJson(object.getAsJsonObject("musics").get("list"), new TypeToken<List<Music>>() {
                }.getType());
                if (lists == null) {
                    lists = new ArrayList<>();
                }
                for (int i = 0; i < lists.size(); i++) {
                    if (tab == 0) {
                        lists.get(i).down = true;
                    } else {
                        // Every tab 0 row is treated as downloaded; a shared row counts as
                        // downloaded only when its state is 1, which decides whether its row shows
                        // play or download.
                        lists.get(i).down = lists.get(i).state == 1;
                    }
                }
                // pageNums[tab] still holds the page just requested, since it is advanced only
                // after the data is merged below.
                if (pageNums[tab] == 1) {
                    // 第一页时，清空老数据
                    musicLists[tab].clear();
                } else {
                    // 不是第一页时，隐藏尾部
                    adapters[tab].loadMoreEnd(true);
                }
                musicLists[tab].addAll(lists);
                if (tab == 0) {
                    // For tab 0 the tag bar is hidden only when no filter is set and the list came
                    // back empty; it is also hidden while tab 1 is showing.
                    if (!TextUtils.isEmpty(tagIds) || !musicLists[0].isEmpty()) {
                        llTag.setVisibility(currentTab == 0 ? View.VISIBLE : View.GONE);
                    } else {
                        llTag.setVisibility(View.GONE);
                    }
                    //如果正在播放  播放列表就更新
                    if(MusicManager.getInstance().getCurrentMusic()!=null)
                        MusicManager.getInstance().setMusicList(musicLists[tab]);
                }
                // The adapter is given musicLists[tab] after each page, so what it shows is all
                // pages merged so far.
                adapters[tab].setNewData(musicLists[tab]);
                // Paging is inferred from the page size. With pageSize 20, a full page of 20 sets
                // hasMore and advances pageNums; 7 rows end paging for this tab until something
                // resets it to page 1.
                if (lists.size() < pageSize) {
                    // 整数据小于分页数据时，没有更多
                    hasMore[tab] = false;
                    adapters[tab].setEnableLoadMore(false);
                    adapters[tab].loadMoreEnd(true);
                } else {
                    hasMore[tab] = true;
                    pageNums[tab]++;
                }
            }

            @Override
            public void onFinished() {
                // onFinished is where the spinner stops, the load-more footer is settled and the
                // current music is re-read, whatever onData did.
                if (refreshLayouts[tab] != null) {
                    refreshLayouts[tab].setRefreshing(false);
                }
                if (!hasMore[tab]) {
                    adapters[tab].loadMoreEnd(false);
                } else {
                    adapters[tab].loadMoreComplete();
                }
                currentMusic = MusicManager.getInstance().getCurrentMusic();
                updatePlayerUi();
            }
        };
        // The keyword is read from the search box on every call, so a refresh or a load-more keeps
        // whatever is typed at that moment.
        keyword = etMusic.getText().toString().trim();
        if (tab == 0) {
            // A request still running for the same tab is cancelled first, so an older page or
            // keyword cannot overwrite a newer result.
            if (myMusicCall != null && !myMusicCall.isCancelled()) {
                myMusicCall.cancel();
            }
            myMusicCall = ApiClient.getInstance().getMyMusics(tagIds, keyword, pageNums[tab], pageSize, callback);
        } else {
            if (sharedMusicCall != null && !sharedMusicCall.isCancelled()) {
                sharedMusicCall.cancel();
            }
            sharedMusicCall = ApiClient.getInstance().getMusicsHot(keyword, pageNums[tab], pageSize, callback);
        }
    }


    /**
     * 加载标签数据
     */
    private void loadTags() {
        // Fetches all tags and keeps in MusicManager.musicTags only the previously chosen tags
        // that still exist on the server, matched by musicTagId, replaced by the server's objects
        // and marked chosen. The grid is then rebuilt with the all entry first.
        ApiClient.getInstance().getMusicTags(new ResponseCallback() {
            @Override
            public void onData(JsonObject object) {
                List<Tag> tags = new Gson().fromJson(object.get("tags"), new com.google.gson.reflect.TypeToken<List<Tag>>() {
                }.getType());
                boolean choosed = false;
                List<Tag> list = new ArrayList<>();
                for (int i = 0; i < MusicManager.getInstance().musicTags.size(); i++) {
                    Tag tagModel = MusicManager.getInstance().musicTags.get(i);
                    for (int j = 0; j < tags.size(); j++) {
                        if (tagModel.musicTagId == tags.get(j).musicTagId) {
                            tags.get(j).choose = true;
                            choosed = true;
                            list.add(tags.get(j));
                        }
                    }
                }
                MusicManager.getInstance().musicTags = list;

                tagAdapter.getData().clear();
                Tag all = new Tag("全部歌曲",-1);
                // The all entry is chosen only when none of the earlier choices survived, for
                // example after every chosen tag was deleted.
                all.choose = !choosed;
                tagAdapter.addData(all);
                tagAdapter.addData(tags);
                refreshTagText();
            }
        });
    }

    /**
     * Joins MusicManager.musicTags into tagIds and the label: tags with ids 3 and 7 named A and B
     * give tagIds "3,7" and label "A,B". An empty list leaves tagIds empty, which the tag bar
     * check in loadMusicList treats as no filter, and shows 全部歌曲.
     */
    private void refreshTagText() {
        StringBuilder sb = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        tagIds = "";
        String tagName = "";
        List<Tag> list = MusicManager.getInstance().musicTags;
        for (int i = 0; i < list.size(); i++) {
            Tag tag = list.get(i);
            sb.append(list.get(i).musicTagId);
            sb.append(",");
            sb2.append(list.get(i).tagName);
            sb2.append(",");
        }
        String ids = sb.toString();
        String names = sb2.toString();
        // The trailing comma is cut only when something was appended, so with no tags both strings
        // stay empty.
        if (ids.endsWith(",")) {
            tagIds = ids.substring(0, ids.length() - 1);
            tagName = names.substring(0, names.length() - 1);
        }
        if (TextUtils.isEmpty(tagName)) {
            tvTag.setText("全部歌曲");
        } else {
            tvTag.setText(tagName);
        }
    }

    /**
     * Handle of the latest request per tab, kept so loadMusicList can cancel it before sending a
     * new one.
     */
    org.xutils.common.Callback.Cancelable myMusicCall;
    org.xutils.common.Callback.Cancelable sharedMusicCall;

    /**
     * Posted with a delay by the search box watcher; it restarts the visible tab from page 1.
     */
    Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            pageNums[currentTab] = 1;
            loadMusicList(currentTab);
        }
    };

    /**
     * Shows the play mode returned by MusicManager.switchPlayType: 0 sequential, 1 random, any
     * other value single. onCreate passes false when the screen opens; the iv_type click passes
     * true.
     */
    private void updatePlayModeIcon(boolean toTop){
        int state = MusicManager.getInstance().switchPlayType(toTop);
        if(state == 0){
            ivType.setImageResource(R.drawable.ico_music_seq);
            tvType.setText("顺序播放");
        }else if(state == 1){
            ivType.setImageResource(R.drawable.ico_music_ran);
            tvType.setText("随机播放");
        }else {
            ivType.setImageResource(R.drawable.ico_music_dan);
            tvType.setText("单曲播放");
        }
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dialog_music);
        ButterKnife.bind(this);
        setupTitleBar("音乐");

        updatePlayModeIcon(false);

        // The volume-mode icon follows the music_big preference that the iv_voice_bg click
        // toggles.
        iv_voice_bg.setImageResource(PrefsHelper.getInstance().getBoolean("music_big",false) ? R.drawable.ico_voice_big : R.drawable.ico_voice_little);
        // The saved music volume positions the bar and is passed back to saveMusicVolume, the same
        // call the bar's listener makes on every change.
        vsb_volume.setProgress(RtcManager.getInstance().getMusicVolumeSaved());
        RtcManager.getInstance().saveMusicVolume(RtcManager.getInstance().getMusicVolumeSaved());
        ((ViewGroup)vsb_volume.getParent()).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                // Widens the volume bar's touch area. A touch within 500 px above or below its hit
                // rectangle is forwarded to the bar with y set to the bar's middle and x shifted
                // by the bar's left edge, then clamped to its width; for example, x = r.left - 20
                // becomes 0.
                Rect r = new Rect();
                vsb_volume.getHitRect(r);
                if(e.getY()>=r.top-500&&e.getY()<=r.bottom+500){
                    float y = r.top + r.height() / 2;
                    float x = e.getX() - r.left;
                    if (x < 0) {
                        x = 0;
                    } else if (x > r.width()) {
                        x = r.width();
                    }
                    MotionEvent nevent = MotionEvent.obtain(e.getDownTime(), e.getEventTime(),
                            e.getAction(), x, y, e.getMetaState());
                    return vsb_volume.onTouchEvent(nevent);
                }

                // Touches farther away are left unconsumed.
                return false;
            }
        });
        //当前音乐的音量
        vsb_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Every change, whether from the user or not, is saved at once.
                RtcManager.getInstance().saveMusicVolume(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });    // 当前音乐播放进度条
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            long seekPosition;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only remembered here; the seek is sent once, when the drag ends.
                seekPosition = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 标记正在拖动进度条
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
                // 滑动结束后才处理进度值
                if (MusicManager.getInstance().isPlaying()) {
                    RtcManager.getInstance().seekMusic(seekPosition);
                }
            }
        });
        // MusicPagerAdapter binds adapters[position] and reads pageNums, hasMore and musicLists
        // from this activity, so those must be set before its pages are built.
        vpMusic.setAdapter(new MusicPagerAdapter(this));
        vpMusic.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                // Same rule as after a tab 0 load, except that when there is no filter and tab 0
                // is empty, the visibility is left as it was.
                if (!TextUtils.isEmpty(tagIds) || !musicLists[0].isEmpty()) {
                    llTag.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        stabMusic.setViewPager(vpMusic, new String[]{"我的曲库", "共享曲库"});
        // 我的音乐
        adapters[0] = new BaseQuickAdapter<Music, BaseViewHolder>(R.layout.item_music_mine) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, Music item) {
                helper.setText(R.id.tv_name, item.name);
                helper.setText(R.id.tv_singer, item.author);
                helper.setText(R.id.tv_sharer_name, item.createUser);
                // choose marks the current music's row; only then does view_playing show and
                // iv_play reflect the play flag.
                if (!item.choose) {
                    helper.setImageResource(R.id.iv_play, R.drawable.room_music_small);
                    helper.setVisible(R.id.view_playing, false);
                } else {
                    helper.setVisible(R.id.view_playing, true);
                    if (item.play) {
                        helper.setImageResource(R.id.iv_play, R.drawable.room_music_pause);
                    } else {
                        helper.setImageResource(R.id.iv_play, R.drawable.room_music_play);
                    }
                }
                // Taps on iv_play and iv_tag reach the child-click listener set in
                // MusicPagerAdapter.
                helper.addOnClickListener(R.id.iv_play, R.id.iv_tag);
            }
        };
        // 长按删除音乐
        adapters[0].setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                //弹框询问是否要删除音乐
                new AlertDialog.Builder(activity)
                        .setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // position is the long-pressed row. After the server confirms the
                                // deletion, the row with the same userMusicId is removed and the shared entry
                                // with the same musicId is marked not downloaded. The local file
                                // is cleared by url and name.
                                Music music = adapters[0].getItem(position);
                                int userMusicId = music.userMusicId;
                                ApiClient.getInstance().deleteMusic(userMusicId, new ResponseCallback() {
                                    @Override
                                    public void onData(JsonObject object) {
                                        //将已下载的文件更新
                                        for (int i = 0; i < musicLists[1].size(); i++) {
                                            if (musicLists[1].get(i).musicId == music.musicId) {
                                                musicLists[1].get(i).down = false;
                                                adapters[1].notifyItemChanged(i);
                                                break;
                                            }
                                        }
                                        //从我的音乐列表中删除
                                        for (int i = 0; i < adapters[0].getData().size(); i++) {
                                            if (adapters[0].getData().get(i).userMusicId == userMusicId) {
                                                adapters[0].remove(i);
                                                break;
                                            }
                                        }
                                        //清空文件
                                        DownApi.clearMp3(music.url,music.name);
                                        //如果正在播放  播放列表就更新
                                        if(MusicManager.getInstance().getCurrentMusic()!=null)
                                            MusicManager.getInstance().setMusicList(musicLists[0]);
                                    }
                                });
                            }
                        })
                        .show();
                // Returning true marks the long press as handled.
                return true;
            }
        });
        // 添加底部空白布局
        View footerV = new View(activity);
        // A blank footer, 100 px wide and size_px_400_w750 tall, is added to the my-library list
        // only.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(100, AppHelper.getDimenPixels(R.dimen.size_px_400_w750));
        footerV.setLayoutParams(llp);
        adapters[0].addFooterView(footerV);

        // 共享音乐
        adapters[1] = new BaseQuickAdapter<Music, BaseViewHolder>(R.layout.item_music_shared) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, Music item) {
                helper.setText(R.id.tv_name, item.name);
                helper.setText(R.id.tv_singer, item.author);
                helper.setText(R.id.tv_sharer_name, item.createUser);
                // On shared rows iv_down is the download button and, once the track is downloaded,
                // the play button. Its number shows download progress from item.press and is reset
                // to 0 in every other state.
                StrokeImageView btnDown = helper.getView(R.id.iv_down);
                if (item.down) {
                    btnDown.setNum(0);
                    if (!item.choose) {
                        helper.setImageResource(R.id.iv_down, R.drawable.room_music_small);
                        helper.setVisible(R.id.view_playing, false);
                        helper.setVisible(R.id.view_playing, false);
                    } else {
                        helper.setVisible(R.id.view_playing, true);
                        if (item.play) {
                            helper.setImageResource(R.id.iv_down, R.drawable.room_music_pause);
                        } else {
                            helper.setImageResource(R.id.iv_down, R.drawable.room_music_play);
                        }
                    }
                } else {
                    helper.setVisible(R.id.view_playing, false);
                    // onDown marks a download in progress. MusicPagerAdapter sets it before the
                    // request and clears it on failure or completion.
                    if (item.onDown){
                        btnDown.setImageResource(R.drawable.ico_music_pause);
                        btnDown.setNum(item.press);
                    }
                    else {
                        btnDown.setImageResource(R.drawable.ico_music_down);
                        btnDown.setNum(0);
                    }
                }
                helper.addOnClickListener(R.id.iv_down);
            }
        };

        // 离线和在线提示布局
        View emptyView1 = View.inflate(activity, R.layout.vg_empty_music, null);
        View emptyView2 = View.inflate(activity, R.layout.vg_empty_music, null);
        adapters[0].setEmptyView(emptyView1);
        adapters[1].setEmptyView(emptyView2);

        // Both lists exist before the first loads below and before the text watcher or page
        // listener can touch them.
        musicLists[0] = new ArrayList<>();
        musicLists[1] = new ArrayList<>();
        // 监听输入
        etMusic.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Debounce: each keystroke cancels the pending search and schedules it 1000 ms
                // later, so typing "abc" quickly sends one request, for "abc".
                x.task().removeCallbacks(searchRunnable);
                x.task().postDelayed(searchRunnable, 1000);
                // Resetting here as well as in searchRunnable means any load for this tab before
                // the delay ends also asks for page 1.
                pageNums[currentTab] = 1;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // initViews runs once the adapters and lists exist, then each tab loads its first page.
        initViews();
        loadMusicList(0);
        loadMusicList(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MsgEvent event) {
        // Runs on the main thread. 138 moves the playing marker, 137 carries progress as "max" and
        // "pro" in the milliseconds that formatTime shows, and 139 reloads the tags.
        switch (event.getCode()) {
            case 138:
                // 当前音乐变化
                if (currentMusic != null) {
                    // Clears the first chosen row in each tab, so the old track's row loses its
                    // marker before updatePlayerUi marks the new one.
                    for (int i = 0; i < 2; i++) {
                        for (int j = 0; j < musicLists[i].size(); j++) {
                            if (musicLists[i].get(j).choose) {
                                musicLists[i].get(j).choose = false;
                                musicLists[i].get(j).play = false;
                                adapters[i].notifyItemChanged(j);
                                break;
                            }
                        }
                    }
                }
                currentMusic = MusicManager.getInstance().getCurrentMusic();
                updatePlayerUi();
                break;
            case 137:
                // 播放进度
                JsonObject object = (JsonObject) event.getData();
                // The long values are cast to int for the SeekBar; the same values are shown as
                // mm:ss, so pro 65000 reads 01:05.
                int max = (int) object.get("max").getAsLong();
                int pro = (int) object.get("pro").getAsLong();
                tvTimePre.setText(formatTime(pro));
                tvTime.setText(formatTime(max));

                seekbar.setMax(max);
                // While the user drags, only the maximum changes, so the thumb stays where it is
                // held.
                if (!seeking) {
                    seekbar.setProgress(pro);
                }
                break;
            case 139:
                // 标签有变化，重新加载
                loadTags();
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.iv_last, R.id.iv_next, R.id.ll_tag_text, R.id.iv_pause, R.id.iv_type,R.id.iv_voice_bg,R.id.iv_voice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_last:
                // With nothing current, previous, next and pause each start my library from its
                // first row.
                if (MusicManager.getInstance().getCurrentMusic() == null) {
                    MusicManager.getInstance().play(musicLists[0], 0);
                } else {
                    MusicManager.getInstance().playPrevious();
                }
                break;
            case R.id.iv_next:
                if (MusicManager.getInstance().getCurrentMusic() == null) {
                    MusicManager.getInstance().play(musicLists[0], 0);
                } else {
                    MusicManager.getInstance().playNext();
                }
                break;
            case R.id.ll_tag_text:
                // 展开或隐藏标签选择区
                tagsExpanded = !tagsExpanded;
                setTagPanelVisible(tagsExpanded);
                break;
            case R.id.iv_pause:
                if (MusicManager.getInstance().getCurrentMusic() == null) {
                    MusicManager.getInstance().play(musicLists[0], 0);
                }
                else {
                    // currentMusic is this screen's copy, refreshed by event 138 and after each
                    // load; its play flag picks pause or resume.
                    if (currentMusic.play) {
                        MusicManager.getInstance().pause();
                    } else {
                        MusicManager.getInstance().resume();
                    }
                }
                break;
            case R.id.iv_type:
                updatePlayModeIcon(true);
                break;
            case R.id.iv_voice_bg:
                // Flips the music_big preference and its icon. Unless room_mic is set, the RTC
                // role is then switched according to whether music is playing, with capture volume
                // set to 0 when it is.
                boolean isBig = PrefsHelper.getInstance().getBoolean("music_big",false);
                PrefsHelper.getInstance().putBoolean2("music_big",!isBig);
                iv_voice_bg.setImageResource(!isBig ? R.drawable.ico_voice_big : R.drawable.ico_voice_little);

                if(!PrefsHelper.getInstance().getBoolean("room_mic",false)){
                    if(PopupManager.getInstance().isMusicPlaying()){
                        RtcManager.getInstance().switchRole(true);
                        RtcManager.getInstance().setCaptureVolume(0);
                    }
                    else {
                        RtcManager.getInstance().switchRole(false);
                    }
                }


                break;
            case R.id.iv_voice:
                if(findViewById(R.id.pt1).getVisibility() == View.GONE)
                    findViewById(R.id.pt1).setVisibility(View.VISIBLE);
                else
                    findViewById(R.id.pt1).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
