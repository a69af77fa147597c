/*
 * Keeps one shared music player state for the chat room: a playlist, the index and Music being
 * played, a play state, and a play mode read from and saved to preferences. play() resolves the
 * track URL to a cached file or the remote address, starts it through RtcManager and registers
 * playObserver. The observer's callbacks later set the state to playing or stopped, and on
 * completion they chain to the next track. Every state change posts a MsgEvent with code 138
 * carrying currentMusic, and progress posts code 137, so views follow playback by listening for
 * those events. A static helper also makes a floating view draggable and records its offset in
 * RoomManager.
 */
package com.zaldarix.funtime.chatroom.manager;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.zaldarix.funtime.model.Music;
import com.zaldarix.funtime.model.Tag;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.DownApi;
import com.zaldarix.funtime.net.RtcManager;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.PrefsHelper;
import com.google.gson.JsonObject;
import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.qcloud.tim.uikit.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.xutils.x;

public class MusicManager {

    /**
     * Single shared instance, created on the first getInstance() call.
     */
    private static MusicManager instance;
    /**
     * Position of currentMusic in musicList. play() keeps it in range by wrapping -1 to the last
     * index and size to 0.
     */
    private int currentIndex;
    /**
     * Selected tags, kept unique by musicTagId through addTag(). stop() empties it on every call.
     */
    public List<Tag> musicTags = new ArrayList<>();
    /**
     * Set to 1 only in resume() or in playObserver.onStart on success, never by play() itself, so
     * isPlaying() stays false until the engine reports the start.
     */
    private int playState;//0停止 1播放 2暂停
    private List<Music> musicList;
    private Music currentMusic;
    /**
     * Play mode: 0 steps through the list in order, 1 picks a random index, and 2 leaves the index
     * unchanged so playAdjacent replays the same track. It is persisted under music_play_type.
     */
    private int playType = 0;

    public static MusicManager getInstance() {

        if (instance == null) {
            instance = new MusicManager();
            // The saved mode is read only when the instance is first built; later changes go
            // through switchPlayType().
            instance.playType = PrefsHelper.getInstance().getInt("music_play_type", 0);
        }
        return instance;
    }

    /**
     * Confines dragging of view to a band on screen. Horizontal translation stays between the 16px
     * dimen margin and maxX, and vertical translation stays between minY and 0, so the view can
     * only move upward from its laid-out spot.
     */
    public static void enableDrag(View view, Activity ctx) {
        int height = AppHelper.getInstance().getDisplaySize(ctx, true);
        int width = AppHelper.getInstance().getDisplaySize(ctx, false);
        int widthPx = AppHelper.getDimenPixels(R.dimen.size_px_76_w750);
        int heightPx = AppHelper.getDimenPixels(R.dimen.size_px_76_w750);
        int maxX = width - widthPx - AppHelper.getDimenPixels(R.dimen.size_px_16_w750);
        // minY is negative: the screen height minus the view size, a fixed dimen and the
        // navigation bar height, so upward travel stops that far above the start.
        int minY = -(height - heightPx - AppHelper.getDimenPixels(R.dimen.size_px_244_w750) - AppHelper.getNavigationBarHeight(ctx));
        int SPACE = 10;
        view.setOnTouchListener(new View.OnTouchListener() {
            // Per-listener gesture state: the down point and time, plus the last raw position used
            // to compute each move's delta.
            long downTime;
            float downX, downY, lastX, lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean longClick = false, xMove = false, yMove = false;
                if (event.getAction() == MotionEvent.ACTION_MOVE) {      //手指移动事件
                    // Deltas use raw screen coordinates, which stay stable while the view itself
                    // moves. The int cast drops sub-pixel motion on each event.
                    int dx = (int) (event.getRawX() - lastX);
                    int dy = (int) (event.getRawY() - lastY);
                    float _x = view.getTranslationX() + dx;
                    float _y = view.getTranslationY() + dy;

                    // Example: with maxX 600, a computed _x of 640 is pinned to 600, and a _y of
                    // 30 is pinned to 0.
                    if (_x > maxX) {
                        _x = maxX;
                    }
                    if (_x < AppHelper.getDimenPixels(R.dimen.size_px_16_w750)) {
                        _x = AppHelper.getDimenPixels(R.dimen.size_px_16_w750);
                    }
                    if (_y < minY) {
                        _y = minY;
                    }
                    if (_y > 0) {
                        _y = 0;
                    }

                    view.setTranslationX(_x);
                    view.setTranslationY(_y);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) { //手指触摸事件
                    downX = event.getRawX();
                    downY = event.getRawY();
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    downTime = System.currentTimeMillis();
                    // Returning false on down lets the view's own touch handling see the gesture,
                    // so a plain tap can still become a click.
                    return false;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {    //手指抬起事件
                    // The final offset is saved to RoomManager.posX/posY on every release, whether
                    // or not the touch counts as a drag.
                    RoomManager.getInstance().posX = (int) view.getTranslationX();
                    RoomManager.getInstance().posY = (int) view.getTranslationY();
                    lastX = event.getRawX();
                    lastY = event.getRawY();

                    // Example: a 300 ms touch that moved 4 px on each axis returns false, and the
                    // click goes through. Holding for 600 ms, or moving 12 px on either axis,
                    // returns true.
                    longClick = System.currentTimeMillis() - downTime > 500;//长按
                    xMove = Math.abs(lastX - downX) > SPACE;//X轴移动
                    yMove = Math.abs(lastY - downY) > SPACE;//Y轴移动

                    if (longClick || xMove || yMove) {
                        return true;//拦截点击事件
                    }
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * Ignores a tag whose musicTagId is already present, so repeated adds keep one entry.
     */
    public void addTag(Tag musicTag) {
        for (int i = 0; i < musicTags.size(); i++) {
            if (musicTags.get(i).musicTagId == musicTag.musicTagId) {
                return;
            }
        }
        musicTags.add(musicTag);
    }

    public void clearTags() {
        musicTags.clear();
    }

    /**
     * Clears the tag selection on every call, but stops the engine and posts code 138 only if
     * playback was playing or paused.
     */
    public void stop() {
        MusicManager.getInstance().clearTags();
        if (playState != 0) {
            RtcManager.getInstance().stopMusic();
            playState = 0;
            if (currentMusic != null) {
                currentMusic.play = false;
            }
            new MsgEvent(138).setData(currentMusic).post();
        }
    }

    public void playPrevious() {
        playAdjacent(true);
    }

    public void playNext() {
        playAdjacent(false);
    }

    /**
     * Moves currentIndex according to playType, then wraps it. Example in order mode with 3
     * tracks: next from index 2 goes to 3 and wraps to 0, and previous from 0 goes to -1 and wraps
     * to 2. An empty or missing list only marks playback stopped and notifies.
     */
    public void playAdjacent(boolean isPrev) {
        if (musicList == null || musicList.isEmpty()) {
            playState = 0;
            if (currentMusic != null) {
                currentMusic.play = false;
            }
            new MsgEvent(138).setData(currentMusic).post();
            return;
        }

        if (playType == 0) {
            //顺序播放
            if (isPrev) {
                currentIndex = currentIndex - 1;
            } else {
                currentIndex = currentIndex + 1;
            }

        } else if (playType == 1) {
            //随机播放
            Random random = new Random();
            // Random mode may pick the same index again. The wrap checks below never trigger here,
            // since nextInt stays inside 0..size-1.
            currentIndex = random.nextInt(musicList.size());
        }
        if (currentIndex < 0) {
            currentIndex = musicList.size() - 1;
        }
        if (currentIndex >= musicList.size()) {
            currentIndex = 0;
        }
        // Passing musicList back into play() leaves the list unchanged and only applies the new
        // index.
        play(musicList, currentIndex);

    }

    /**
     * With nextType true the mode cycles 0, 1, 2, 0 and is saved; for example, 2 becomes (2+1)%3 =
     * 0. With false it only reports the current mode.
     */
    public int switchPlayType(boolean nextType) {
        if (nextType) {
            playType = (playType + 1) % 3;
            PrefsHelper.getInstance().putInt2("music_play_type", playType);
        }
        return playType;
    }

    public Music getCurrentMusic() {
        return currentMusic;
    }

    public boolean isMusicBig() {
        boolean isbig = PrefsHelper.getInstance().getBoolean("music_big", false);
        return isbig;
    }

    public boolean isPlaying() {
        return playState == 1;
    }

    /**
     * Sets the paused state even when nothing is playing. resume() relies on state 2 to unpause in
     * place instead of restarting.
     */
    public void pause() {
        playState = 2;
        RtcManager.getInstance().setMusicPaused(true);
        if (currentMusic != null) {
            currentMusic.play = false;
        }
        new MsgEvent(138).setData(currentMusic).post();
    }

    /**
     * Stores the list and a wrapped index, resolves the track URL, then hands it to RtcManager
     * with playObserver. The play state is left for onStart to set.
     */
    public void play(List<Music> list, int position) {
        if (list == null || list.isEmpty()) {
            return;
        }
        this.currentIndex = position;
        this.musicList = list;
        if (position < 0) {
            position = list.size() - 1;
            this.currentIndex = position;
        }
        if (position >= musicList.size()) {
            position = 0;
            this.currentIndex = position;
        }
        // currentMusic is the object returned by getNew() on the list entry, and the play and
        // choose flags set later go on that object.
        currentMusic = musicList.get(position).getNew();
        // For http URLs a cached file is preferred. If the cache check fails, a download starts
        // with an empty listener and this call still plays the remote URL; otherwise url is
        // swapped for the local cache path.
        if (currentMusic.url.startsWith("http")) {
            if (!DownApi.mp3CachePath(currentMusic.url, currentMusic.name)) {
                DownApi.get().downMp3(currentMusic.url, currentMusic.name, new DownApi.DownListener() {
                    @Override
                    public void onResult(String path) {
                    }
                });
            } else {
                currentMusic.url = DownApi.mp3CachePath(currentMusic.name);
            }
        }
        RtcManager.getInstance().playMusic(currentMusic.url, playObserver);
        new MsgEvent(138).setData(currentMusic).post();
    }

    /**
     * Only state 2 unpauses in place. From stopped or playing it calls play() with the saved list
     * and index, which returns at once if no list was ever set.
     */
    public void resume() {
        if (playState == 2) {
            playState = 1;
            RtcManager.getInstance().setMusicPaused(false);
            currentMusic.play = true;
            new MsgEvent(138).setData(currentMusic).post();
        } else {
            play(musicList, currentIndex);
        }
    }

    /**
     * If a track with the current musicId is in the new list, it keeps playing and only
     * currentIndex moves to it. Otherwise the index resets to 0, and the first track plays if the
     * engine was playing; if not, the current track is cleared. Empty data stops the engine and
     * clears currentMusic but keeps the previous musicList.
     */
    public void setMusicList(List<Music> data) {
        if (data == null || data.isEmpty()) {
            currentMusic = null;
            new MsgEvent(138).setData(currentMusic).post();
            RtcManager.getInstance().stopMusic();
            playState = 0;
        } else {
            musicList = data;
            for (int i = 0; i < musicList.size(); i++) {
                if (currentMusic != null && (currentMusic.musicId == musicList.get(i).musicId)) {
                    currentIndex = i;
                    return;
                }
            }
            currentIndex = 0;
            if (isPlaying()) {
                play(musicList, 0);
            } else {
                currentMusic = null;
                new MsgEvent(138).setData(currentMusic).post();
            }
        }
    }

    /**
     * Removes only the first tag with a matching musicTagId.
     */
    public void removeTag(Tag tag) {
        for (int i = 0; i < musicTags.size(); i++) {
            if (musicTags.get(i).musicTagId == tag.musicTagId) {
                musicTags.remove(i);
                return;
            }
        }
    }

    /**
     * Engine callbacks are re-posted through x.task().autoPost, so the state changes and event
     * posting run on the UI thread.
     */
    private TXAudioEffectManager.TXMusicPlayObserver playObserver = new TXAudioEffectManager.TXMusicPlayObserver() {

        @Override
        public void onComplete(int id, int errCode) {
            x.task().autoPost(new Runnable() {
                @Override
                public void run() {
                    AppHelper.getInstance().logDefaultTag("onBGMComplete" + errCode);
                    // Auto-advance happens only while the state is 1, so a track that completes
                    // after pause() or stop() does not start the next one. playNext follows
                    // playType.
                    if (playState == 1) {
                        playNext();
                    }
                }
            });

        }

        @Override
        public void onPlayProgress(int id, long progress, long max) {
            x.task().autoPost(new Runnable() {
                @Override
                public void run() {
                    // Progress goes out as code 137 with max and pro, and only while playing.
                    if (playState == 1) {
                        JsonObject data = new JsonObject();
                        data.addProperty("max", max);
                        data.addProperty("pro", progress);
                        new MsgEvent(137).setData(data).post();
                    }
                }
            });
        }

        @Override
        public void onStart(int id, int errCode) {
            x.task().autoPost(new Runnable() {
                @Override
                public void run() {
                    if (errCode == 0) {
                        AppHelper.getInstance().logDefaultTag("播放成功");
                        playState = 1;
                        // The saved music volume is reapplied on each successful start, then
                        // forced to 0 when the room_mute preference is set.
                        RtcManager.getInstance().saveMusicVolume(RtcManager.getInstance().getMusicVolumeSaved());
                        if (PrefsHelper.getInstance().getBoolean("room_mute", false)) {
                            RtcManager.getInstance().setMusicVolume(0);
                        }
                        currentMusic.play = true;
                        currentMusic.choose = true;
                        new MsgEvent(138).setData(currentMusic).post();
                    } else {
                        playState = 0;
                        AppHelper.getInstance().logDefaultTag("播放失败");
                        currentMusic.play = false;
                        new MsgEvent(138).setData(currentMusic).post();
                    }
                }
            });
        }
    };
}
