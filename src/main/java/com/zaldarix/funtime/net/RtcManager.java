/*
 * Wraps the shared TRTCCloud instance for voice rooms. The listener set in the constructor turns
 * SDK callbacks into MsgEvent posts: room entry results, remote users joining or leaving, custom
 * command messages and the list of users currently speaking. Joining goes through
 * enterRoomWithSig, which keeps roomId, userId, userSig, inRoom and pendingRejoin so that
 * switching rooms exits first and re-enters from onExitRoom. Background music always uses the one
 * track id in musicId, so play, pause, seek, volume and stop all address the same track.
 */
package com.zaldarix.funtime.net;

import android.content.Context;
import android.os.Bundle;

import com.zaldarix.funtime.BaseApplication;
import com.zaldarix.funtime.model.AppConfig;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.utils.PrefsHelper;
import com.zaldarix.funtime.utils.AppHelper;
import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RtcManager {

    private int roomId;
    private String userId;
    private String userSig;
    private static RtcManager instance;
    private TRTCCloud trtcCloud;
    private Context context;
    /**
     * True while an exit is under way that should be followed by entering the stored room;
     * leaveRoom clears it.
     */
    private boolean pendingRejoin;
    /**
     * Set as soon as entry is requested rather than in onEnterRoom, and cleared only in
     * onExitRoom.
     */
    private boolean inRoom = false;
    private int musicId = 10;


    private RtcManager() {
        this.context = BaseApplication.getInstance();
        trtcCloud = TRTCCloud.sharedInstance(context);
        initListener();
    }

    public static RtcManager getInstance() {
        if (instance == null) {
            instance = new RtcManager();
        }
        return instance;
    }


    private void initListener() {
        trtcCloud.setListener(new TRTCCloudListener() {
            @Override
            public void onEnterRoom(long result) {
                AppHelper.getInstance().logDefaultTag("onEnterRoom -- result:" + result);

                // A positive result posts code 103; zero or negative shows the value in a toast
                // and posts it as data with code 104.
                if (result > 0) {
                    new MsgEvent(103).post();
                    AppHelper.logMessage("加入房间成功");

                } else {
                    AppHelper.showToastWithIcon("加入房间失败-" + result);
                    new MsgEvent(104).setData(result).post();
                }
            }


            @Override
            public void onExitRoom(int result) {
                // Music stops and inRoom clears on every exit result; the stored room is
                // re-entered only when the exit returned 0 and a rejoin was requested.
                stopMusic();
                inRoom = false;
                AppHelper.getInstance().logDefaultTag("onExitRoom -- result:" + result);
                if (result == 0) {
                    AppHelper.logMessage("退出房间成功");
                    if (pendingRejoin) {
                        enterRoomWithSig(roomId, userId, userSig);
                    }
                }
            }

            @Override
            public void onRecvCustomCmdMsg(String userId, int cmdId, int seq, byte[] message) {
                // The bytes are decoded with the default charset and posted directly on EventBus
                // as code 105.
                String msg = new String(message);
                EventBus.getDefault().post(new MsgEvent(105).setData(msg));
            }

            @Override
            public void onError(int errorCode, String errorMsg, Bundle extraInfo) {

            }


            @Override
            public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
                List<String> ids = new ArrayList<>();
                for (int i = 0; i < userVolumes.size(); i++) {
                    int volume = userVolumes.get(i).volume;

                    // Volume above 30 marks a user as speaking, and an entry with a null userId is
                    // credited to the current user. Example: null at 45, a at 20 and b at 60 give
                    // [own id, b]. An empty list posts nothing. Reports arrive every 300 ms, as
                    // set in enterRoomWithSig.
                    if (volume > 30) {
                        String id = userVolumes.get(i).userId;
                        if (id == null) {
                            id = User.get().getId();
                        }
                        ids.add(id);
                    }
                }
                if (ids.size() > 0) {
                    new MsgEvent(106).setData(ids).post();
                }

            }

            @Override
            public void onConnectionRecovery() {
                super.onConnectionRecovery();
                AppHelper.logMessage("RTCApi onConnectionRecovery:");
                // Recovery also reruns ImManager.autoLogin, so the IM session is restored together
                // with the audio connection.
                ImManager.getInstance().autoLogin();
                new MsgEvent(131).post();
            }

            @Override
            public void onRemoteUserEnterRoom(String userId) {
                new MsgEvent(108).setData(userId).post();
            }

            @Override
            public void onRemoteUserLeaveRoom(String userId, int reason) {
                new MsgEvent(109).setData(userId).post();
            }
        });
    }
    /**
     * pendingRejoin is cleared first so that onExitRoom does not re-enter the room.
     */
    public void leaveRoom() {
        pendingRejoin = false;
        trtcCloud.exitRoom();
    }

    public int getMusicVolumeSaved(){
        return PrefsHelper.getInstance().getInt("music_volime",100);
    }

    /**
     * Uses the signature stored under user_sig1, or an empty string when none is saved.
     */
    public void enterRoom(int roomId, String userId) {
        enterRoomWithSig(roomId, userId, PrefsHelper.getInstance().getStringOr("user_sig1",""));

    }

    /**
     * Asking for the same room while inRoom is true does nothing. Asking for another room while
     * inRoom is true stores the new parameters, sets pendingRejoin and exits; onExitRoom then
     * calls back here with inRoom false, and the room is actually entered. Otherwise it joins as
     * audience role 21, receiving audio automatically but not video.
     */
    public void enterRoomWithSig(int roomId, String userId, String userSig) {
        if (roomId == this.roomId && inRoom) {
            return;
        }
        this.roomId = roomId;
        this.userId = userId;
        this.userSig = userSig;
        if (!inRoom) {
            TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
            params.sdkAppId = AppConfig.get().trtcSdkAppId;
            //当前用户的 userId，相当于用户名，使用字符串类型的 UserId
            params.userId = userId;
            //身份签名，相当于登录密码的作用
            params.userSig = userSig;
            params.roomId = roomId;
            // 21: audience role
            params.role = 21;
            params.streamId = "";
            trtcCloud.setDefaultStreamRecvMode(true, false);
            trtcCloud.enableAudioVolumeEvaluation(300);

            trtcCloud.stopAllRemoteView();
            trtcCloud.setSystemVolumeType(1);
            trtcCloud.stopLocalPreview();
            trtcCloud.enableAudioEarMonitoring(false);

            trtcCloud.enterRoom(params, 3);
            inRoom = true;
        } else {
            pendingRejoin = true;
            trtcCloud.exitRoom();
        }
    }

    public void setAllRemoteAudioMuted(boolean muted) {
        trtcCloud.muteAllRemoteAudio(muted);
    }

    public void setMusicPaused(boolean paused) {
        if (paused) {
            trtcCloud.getAudioEffectManager().pausePlayMusic(musicId);

        } else {
            trtcCloud.getAudioEffectManager().resumePlayMusic(musicId);

        }
    }

    public void playMusic(String path, TXAudioEffectManager.TXMusicPlayObserver observer) {
        TXAudioEffectManager.AudioMusicParam param = new TXAudioEffectManager.AudioMusicParam(musicId,
                path);//您需要播放的本地或在线音乐文件路径
        param.publish = true;//是否将音乐传到对端
        trtcCloud.getAudioEffectManager().setMusicObserver(musicId, observer);
        trtcCloud.getAudioEffectManager().startPlayMusic(param);
    }

    /**
     * setLocalAudioEnabled stops capture when given true, so passing !asAnchor starts the
     * microphone for an anchor (role 20) and stops it for the audience (role 21).
     */
    public void switchRole(boolean asAnchor) {
        // 20: anchor, 21: audience
        int newRole = 21;
        if (asAnchor) {
            newRole = 20;
        }
        trtcCloud.switchRole(newRole);
        setLocalAudioEnabled(!asAnchor);
    }

    public void setCaptureVolume(int volume) {
        trtcCloud.setAudioCaptureVolume(volume);
    }

    public void setMusicVolume(int volume) {
        trtcCloud.getAudioEffectManager().setMusicPlayoutVolume(musicId, volume);
    }

    public void seekMusic(long progress) {
        // The position is cast to int, so values above Integer.MAX_VALUE milliseconds wrap around.
        trtcCloud.getAudioEffectManager().seekMusicToPosInMS(musicId, (int) progress);
    }

    /**
     * Persists the volume and applies it to all music. If the room_mute preference is true, the
     * current track is then set back to 0, so a muted room stays silent while the saved value
     * keeps the chosen level.
     */
    public void saveMusicVolume(int volume) {
        PrefsHelper.getInstance().putInt2("music_volime", volume);
        trtcCloud.getAudioEffectManager().setAllMusicVolume(volume);
        boolean mute = PrefsHelper.getInstance().getBoolean("room_mute", false);
        if (mute) {
            RtcManager.getInstance().setMusicVolume(0);
        }
    }
    public void setLocalAudioEnabled(boolean muted) {
        if (muted) {
            trtcCloud.stopLocalAudio();
        } else {
            trtcCloud.startLocalAudio();
        }
    }
        public void stopMusic() {
            trtcCloud.getAudioEffectManager().stopPlayMusic(musicId);

    }

}
