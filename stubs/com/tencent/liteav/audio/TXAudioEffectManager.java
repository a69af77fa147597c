// Stand-in for Tencent LiteAV TXAudioEffectManager: background music per id on android.media.MediaPlayer, with start/progress/complete callbacks on the main looper.
package com.tencent.liteav.audio;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TXAudioEffectManager {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Integer, MediaPlayer> players = new HashMap<>();
    private final Map<Integer, TXMusicPlayObserver> observers = new HashMap<>();
    private final Map<Integer, Integer> volumes = new HashMap<>();
    private final Set<Integer> prepared = new HashSet<>();
    private final Set<Integer> paused = new HashSet<>();
    private int allVolume = 100;

    public interface TXMusicPlayObserver {
        void onStart(int id, int errCode);

        void onPlayProgress(int id, long curPtsMS, long durationMS);

        void onComplete(int id, int errCode);
    }

    public static class AudioMusicParam {
        public int id;
        public String path;
        /**
         * Here publish is ignored and the music plays only on this device through MediaPlayer,
         * whereas LiteAV also mixes it into the published audio stream when publish is true.
         */
        public boolean publish;

        public AudioMusicParam(int id, String path) {
            this.id = id;
            this.path = path;
        }
    }

    public void setMusicObserver(int id, TXMusicPlayObserver observer) {
        observers.put(id, observer);
    }

    /** Starts (or restarts) the music of param.id; onStart reports 0, or a negative code when it cannot play. */
    public boolean startPlayMusic(AudioMusicParam param) {
        int id = param.id;
        stopPlayMusic(id);
        paused.remove(id);
        MediaPlayer p = new MediaPlayer();
        players.put(id, p);
        p.setOnPreparedListener(mp -> {
            if (players.get(id) != mp) return;
            applyVolume(id);
            prepared.add(id);
            if (!paused.contains(id)) mp.start();
            TXMusicPlayObserver o = observers.get(id);
            if (o != null) o.onStart(id, 0);
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (players.get(id) != mp) return;
                    TXMusicPlayObserver o = observers.get(id);
                    if (o != null && mp.isPlaying()) o.onPlayProgress(id, mp.getCurrentPosition(), mp.getDuration());
                    main.postDelayed(this, 500);
                }
            });
        });
        p.setOnCompletionListener(mp -> finish(id, mp, 0));
        p.setOnErrorListener((mp, what, extra) -> {
            finish(id, mp, what == 0 ? -1 : -Math.abs(what));
            return true;
        });
        try {
            p.setDataSource(param.path);
            p.prepareAsync();
            return true;
        } catch (Exception e) {
            players.remove(id);
            p.release();
            main.post(() -> {
                TXMusicPlayObserver o = observers.get(id);
                if (o != null) o.onStart(id, -4001);
            });
            return false;
        }
    }

    private void finish(int id, MediaPlayer mp, int err) {
        if (players.get(id) != mp) return;
        stopPlayMusic(id);
        TXMusicPlayObserver o = observers.get(id);
        if (o != null) o.onComplete(id, err);
    }

    public void stopPlayMusic(int id) {
        MediaPlayer p = players.remove(id);
        prepared.remove(id);
        if (p != null) p.release();
    }

    public void pausePlayMusic(int id) {
        MediaPlayer p = players.get(id);
        paused.add(id);
        if (p != null && p.isPlaying()) p.pause();
    }

    public void resumePlayMusic(int id) {
        MediaPlayer p = players.get(id);
        paused.remove(id);
        if (p != null && prepared.contains(id) && !p.isPlaying()) p.start();
    }

    public void seekMusicToPosInMS(int id, int pts) {
        MediaPlayer p = players.get(id);
        if (p != null && prepared.contains(id)) p.seekTo(pts);
    }

    public void setMusicPlayoutVolume(int id, int volume) {
        volumes.put(id, volume);
        applyVolume(id);
    }

    public void setAllMusicVolume(int volume) {
        allVolume = volume;
        volumes.clear();
        for (int id : players.keySet()) applyVolume(id);
    }

    private void applyVolume(int id) {
        MediaPlayer p = players.get(id);
        Integer v = volumes.get(id);
        float f = Math.max(0, Math.min(100, v != null ? v : allVolume)) / 100f;
        if (p != null) p.setVolume(f, f);
    }
}
