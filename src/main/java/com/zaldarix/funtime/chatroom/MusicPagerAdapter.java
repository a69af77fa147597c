/*
 * Builds the two pages of MusicAct's pager, each a pull-to-refresh layout around a RecyclerView
 * bound to the activity's adapter for that tab, and wires paging and row buttons for it. It works
 * directly on the activity's per-tab arrays: refreshLayouts so loads can stop the spinner,
 * pageNums and hasMore for paging, and musicLists for playback. Row buttons open the tag window or
 * control playback through MusicManager. On the shared tab they first register and download a
 * track, then add it to the user's library.
 */
package com.zaldarix.funtime.chatroom;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaldarix.funtime.chatroom.manager.MusicManager;
import com.zaldarix.funtime.model.Music;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.DownApi;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.view.FunRefreshLayout;
import com.zaldarix.funtime.view.popup.MusicTagsWindow;
import com.google.gson.JsonObject;
import com.tencent.qcloud.tim.uikit.R;

import java.util.ArrayList;

/**
 * 视图适配器
 */
class MusicPagerAdapter extends PagerAdapter {

    /**
     * The owning screen; each page reads and writes its per-tab state through this reference.
     */
    final MusicAct act;

    MusicPagerAdapter(MusicAct act) {
        this.act = act;
    }

    @Override
    public int getCount() {
        // Two pages: 0 for my library and 1 for the shared library, matching the arrays in
        // MusicAct.
        return 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself, so identity is the match.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // 刷新组件
        FunRefreshLayout frl = new FunRefreshLayout(act.activity);
        frl.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // Stored so that onFinished in loadMusicList can stop this page's refresh spinner.
        act.refreshLayouts[position] = frl;
        frl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts this tab from page 1; the keyword in the search box
                // still applies.
                act.pageNums[position] = 1;
                act.loadMusicList(position);
            }
        });
        // 音乐列表
        RecyclerView rv = new RecyclerView(act.activity);
        rv.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // With no change animation, the frequent notifyItemChanged calls during downloads redraw
        // rows without a cross-fade.
        rv.getItemAnimator().setChangeDuration(0);
        rv.setLayoutManager(new LinearLayoutManager(act.activity));
        rv.setAdapter(act.adapters[position]);


        frl.addView(rv);
        container.addView(frl);
        // 上拉加载更多
        act.adapters[position].setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The adapter can still ask for more after the last page; hasMore, set from the
                // last page's size, stops that from sending a request.
                if (act.hasMore[position]) {
                    act.loadMusicList(position);
                }
            }
        }, rv);
        // 条目事件
        act.adapters[position].setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int clickIndex) {
                // clickIndex is the row in this tab's adapter; on tab 0 it is also the index
                // handed to play with musicLists[0].
                Music item = (Music) adapter.getItem(clickIndex);
                if (view.getId() == R.id.iv_tag) {
                    // 标签设置
                    MusicTagsWindow win = new MusicTagsWindow(act.activity, item);
                    win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    win.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                    win.applyWidthMatchStyle();
                    win.showAtLocation(act.activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }else if (view.getId() == R.id.iv_play || view.getId() == R.id.iv_down) {
                    // 播放 暂停
                    if (item.play) {
                        //正在播放 需要暂停
                        MusicManager.getInstance().pause();
                    } else if (item.choose) {
                        //当前选择的要播放
                        MusicManager.getInstance().resume();
                    } else {
                        // A row that is neither playing nor current starts playback; on tab 0 that
                        // begins at this row of my library.
                        if (position == 0) {
                            MusicManager.getInstance().play(act.musicLists[0], clickIndex);
                        } else if (position == 1) {
                            // A shared row not yet downloaded starts a download instead of
                            // playing. onDown is set before the request, so further taps return
                            // until the download fails or finishes.
                            if(item.down == false) {
                                if(item.onDown){
                                    return;
                                }else {
                                    item.onDown = true;
                                    ApiClient.getInstance().downloadMusic(item.musicId, new ResponseCallback() {
                                        @Override
                                        public void onServerError(int code, String dataStr, String msg) {
                                            super.onServerError(code, dataStr, msg);
                                            // Clearing onDown on either failure lets the next tap
                                            // retry.
                                            item.onDown = false;
                                        }

                                        @Override
                                        public void onError(Throwable ex, boolean isOnCallback) {
                                            super.onError(ex, isOnCallback);
                                            item.onDown = false;
                                        }

                                        @Override
                                        public void onData(JsonObject object) {
                                            // The reply supplies the userMusicId that the
                                            // my-library long-press delete sends to the server;
                                            // the file download starts only after this.
                                            item.userMusicId = object.get("userMusicId").getAsInt();

                                            //开始下载音乐
                                            item.onDown = true;
                                            adapter.notifyItemChanged(clickIndex);
                                            DownApi down = DownApi.get();
                                            // Each progress value is kept in item.press and row
                                            // clickIndex of the shared adapter is redrawn to show
                                            // it.
                                            down.downMp3(item.url, item.name, new DownApi.DownListener() {
                                                @Override
                                                public void onProgress(int pro) {
                                                    item.press = pro;
                                                    act.adapters[1].notifyItemChanged(clickIndex); //进度更新
                                                }

                                                @Override
                                                public void onResult(String filePath) {
                                                    item.down = true;
                                                    item.onDown = false;
                                                    act.adapters[1].notifyItemChanged(clickIndex);//结束

                                                    //如果我的音乐列表中不存在，添加到我的音乐
                                                    boolean hasItem = false;
                                                    // On completion, item.getNew() is added at the top
                                                    // of my library unless a row with the same musicId
                                                    // is already there, and the library is handed to
                                                    // MusicManager if something is current.
                                                    for(int i=0;i<act.musicLists[0].size();i++){
                                                        if(act.musicLists[0].get(i).musicId == item.musicId){
                                                            hasItem = true;
                                                            break;
                                                        }
                                                    }
                                                    if(!hasItem) {
                                                        act.adapters[0].addData(0, item.getNew());
                                                        //如果正在播放  播放列表就更新
                                                        if(MusicManager.getInstance().getCurrentMusic()!=null)
                                                            MusicManager.getInstance().setMusicList(act.musicLists[0]);
                                                    }
                                                }
                                            });
                                        }
                                    });
                                    return;
                                }
                            }

                            // A downloaded shared track plays from my library when a row there has
                            // the same musicId, so previous and next move through that list;
                            // otherwise it plays alone as a one-item list.
                            for(int i=0;i<act.musicLists[0].size();i++){
                                if(act.musicLists[0].get(i).musicId == item.musicId){
                                    MusicManager.getInstance().play(act.musicLists[0], i);
                                    return;
                                }
                            }

                            ArrayList<Music> list= new ArrayList<>();
                            list.add(item);
                            MusicManager.getInstance().play(list, 0);
                            return;


                        }
                    }
                }
            }
        });
        return frl;
    }
}
