// Stand-in for Tencent TRTC TRTCCloud: local audio-room state machine (enter/exit, role, mic, speaker, volume reports), callbacks on the main looper.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.liteav.audio.TXAudioEffectManager;

import java.util.ArrayList;

public class TRTCCloud {
    private static TRTCCloud instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final TXAudioEffectManager audioEffectManager = new TXAudioEffectManager();
    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams params;
    private boolean inRoom, localAudio, remoteAudioMuted, earMonitoring, autoRecvAudio = true, autoRecvVideo = true;
    private int role = 20; // 20 anchor, 21 audience
    private int captureVolume = 100, systemVolumeType, volumeIntervalMs;
    private final Runnable volumeReport = new Runnable() {
        @Override
        public void run() {
            if (!inRoom || volumeIntervalMs <= 0) return;
            TRTCCloudDef.TRTCVolumeInfo local = new TRTCCloudDef.TRTCVolumeInfo();
            // No microphone signal here: an open, publishing mic reports its capture volume.
            local.volume = localAudio && role == 20 ? captureVolume : 0;
            // Only the local user is listed; the TRTC SDK also reports each remote speaker.
            ArrayList<TRTCCloudDef.TRTCVolumeInfo> list = new ArrayList<>();
            list.add(local);
            if (listener != null) listener.onUserVoiceVolume(list, local.volume);
            main.postDelayed(this, volumeIntervalMs);
        }
    };

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) instance = new TRTCCloud();
        return instance;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams param, int scene) {
        long start = SystemClock.elapsedRealtime();
        int err = param == null || param.roomId <= 0 ? -3318 : param.userId == null || param.userId.isEmpty() ? -3319 : 0;
        if (err != 0) {
            main.post(() -> {
                if (listener != null) {
                    listener.onError(err, err == -3318 ? "invalid room id" : "invalid user id", null);
                    listener.onEnterRoom(err);
                }
            });
            return;
        }
        params = param;
        role = param.role;
        inRoom = true;
        main.post(() -> {
            if (listener != null) listener.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start));
            main.removeCallbacks(volumeReport);
            if (volumeIntervalMs > 0) main.postDelayed(volumeReport, volumeIntervalMs);
        });
    }

    public void exitRoom() {
        inRoom = false;
        localAudio = false;
        params = null;
        main.removeCallbacks(volumeReport);
        main.post(() -> {
            if (listener != null) listener.onExitRoom(0);
        });
    }

    /**
     * Only stores the role, with no onSwitchRole callback as the TRTC SDK gives; the volume report
     * reads it.
     */
    public void switchRole(int role) {
        this.role = role;
    }

    public void setDefaultStreamRecvMode(boolean autoRecvAudio, boolean autoRecvVideo) {
        this.autoRecvAudio = autoRecvAudio;
        this.autoRecvVideo = autoRecvVideo;
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
        volumeIntervalMs = intervalMs;
        main.removeCallbacks(volumeReport);
        if (inRoom && intervalMs > 0) main.postDelayed(volumeReport, intervalMs);
    }

    /** Audio rooms only: there is no remote video to stop. */
    public void stopAllRemoteView() {
    }

    public void setSystemVolumeType(int type) {
        systemVolumeType = type;
    }

    /** Audio rooms only: there is no camera preview to stop. */
    public void stopLocalPreview() {
    }

    /**
     * Ear monitoring is only recorded; no audio is routed to the headset in this stub.
     */
    public void enableAudioEarMonitoring(boolean enable) {
        earMonitoring = enable;
    }

    /**
     * Only a flag here: nothing plays remote audio in this stub.
     */
    public void muteAllRemoteAudio(boolean mute) {
        remoteAudioMuted = mute;
    }

    public void setAudioCaptureVolume(int volume) {
        captureVolume = Math.max(0, Math.min(150, volume));
    }

    public void startLocalAudio() {
        localAudio = true;
    }

    public void stopLocalAudio() {
        localAudio = false;
    }

    public TXAudioEffectManager getAudioEffectManager() {
        return audioEffectManager;
    }
}
