/*
 * Shows a popup for controlling room music: it inflates the layout, binds views through
 * ButterKnife, and wires a volume bar, a progress bar and seven clickable controls to
 * MusicManager, RtcManager and saved preferences. Playback updates arrive as EventBus MsgEvent
 * codes on the main thread: code 138 refreshes the song info, and code 137 moves the progress bar
 * and time labels. The field currentMusic is filled only by updateMusicInfo and is later read by
 * the pause button, so song info must be refreshed before that button is used. dismiss unregisters
 * from EventBus only if this window is registered.
 */
package com.zaldarix.funtime.view.popup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.chatroom.MusicAct;
import com.zaldarix.funtime.chatroom.manager.MusicManager;
import com.zaldarix.funtime.model.Music;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.RtcManager;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.PrefsHelper;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房间内音乐管理界面
 */
public class MusicWindow1 extends ActivityPopupWindow {
	@BindView(R.id.vsb_volume)
	SeekBar vsbVolume;
	@BindView(R.id.fl_volume)
	LinearLayout flVolume;
	@BindView(R.id.iv_voice_bg)
	ImageView ivVoiceBg;
	@BindView(R.id.iv_voice)
	ImageView ivVoice;
	@BindView(R.id.tv_name)
	TextView tvName;
	@BindView(R.id.tv_singer)
	TextView tvSinger;
	@BindView(R.id.seekbar)
	SeekBar seekbar;
	@BindView(R.id.tv_time_pre)
	TextView tvTimePre;
	@BindView(R.id.tv_time)
	TextView tvTime;
	@BindView(R.id.iv_list)
	ImageView ivList;
	@BindView(R.id.iv_last)
	ImageView ivLast;
	@BindView(R.id.iv_pause)
	ImageView ivPause;
	@BindView(R.id.iv_next)
	ImageView ivNext;
	@BindView(R.id.iv_type)
	ImageView ivType;
	@BindView(R.id.tv_type)
	TextView tvType;
	@BindView(R.id.ll_control)
	LinearLayout llControl;

	/**
	 * Snapshot taken in updateMusicInfo; the pause button chooses pause or resume from its play
	 * flag, not from a fresh lookup.
	 */
	private Music currentMusic; // 当前音乐
	/**
	 * Written by the progress bar listener: true from the start to the end of a drag.
	 */
	private boolean seeking; // 是否正在拖动进度条

	public MusicWindow1(Activity activity) {
		super(activity);
		initViews();
	}

	/**
	 * Formats a millisecond count as minutes and seconds, e.g. 185000 becomes 03:05.
	 */
	private String formatTime(long millis) {
		SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
		// UTC keeps the local zone offset out of the result, so 0 formats as 00:00; with no hour
		// field, 3700000 shows as 01:40.
		timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return timeFormat.format(millis);
	}

	private void initViews() {
		applyWidthMatchStyle();

		View view = View.inflate(activity, R.layout.popup_music, null);
		setContentView(view);
		ButterKnife.bind(this, view);

		// The saved music_big flag picks the icon; clicks on ivVoiceBg flip the same flag.
		boolean big = PrefsHelper.getInstance().getBoolean("music_big", false);
		ivVoiceBg.setImageResource(big ? R.drawable.ic_music_voice4 : R.drawable.ic_music_voice3);
		// Volume is restored before the change listener is attached below, so this setProgress
		// does not call saveMusicVolume again.
		vsbVolume.setProgress(RtcManager.getInstance().getMusicVolumeSaved());
		((ViewGroup) vsbVolume.getParent()).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				boolean ret = false;
				// Touches on the volume bar's parent are redirected to the bar: the hit rect gives
				// the bar's bounds in parent coordinates, and x is made relative to the bar's left
				// edge and then clamped, e.g. with left 40 and width 600 a touch at 20 becomes 0
				// and one at 700 becomes 600.
				Rect rect = new Rect();
				vsbVolume.getHitRect(rect);
				// x坐标限制在进度条两端之间，y坐标取进度条中线
				float y = rect.top + rect.height() / 2;
				float x = ev.getX() - rect.left;
				if (x < 0) x = 0;
				else if (x > rect.width()) x = rect.width();

				// Only touches within 500 pixels above or below the bar are forwarded; the copied
				// event is recycled after use, and the bar's result tells the parent whether the
				// touch was consumed.
				if (ev.getY() >= rect.top - 500 && ev.getY() <= rect.bottom + 500) {
					MotionEvent me = MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(), ev.getAction(), x, y, ev.getMetaState());
					ret = vsbVolume.onTouchEvent(me);
					me.recycle();
				}
				return ret;
			}
		});
		vsbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
				// Every change made after this listener is attached, by the user or by code, is
				// saved through RtcManager.
				RtcManager.getInstance().saveMusicVolume(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Last reported progress, kept so the seek on release uses the final drag position.
			long currentProgress;

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				currentProgress = progress;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				seeking = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				seeking = false;
				// Seeking happens only on release and only while playing; a drag while paused
				// moves the bar without seeking.
				if (MusicManager.getInstance().isPlaying()) {
					RtcManager.getInstance().seekMusic(currentProgress);
				}
			}
		});
	}

	private void updatePlayModeView(boolean next) {
		// switchPlayType gets false when song info is refreshed and true from the mode button;
		// mode 0 shows order, 1 random, and any other value single-song.
		int mode = MusicManager.getInstance().switchPlayType(next);
		if (mode == 0) {
			ivType.setImageResource(R.drawable.ic_music_order);
			tvType.setText("顺序播放");
		} else if (mode == 1) {
			ivType.setImageResource(R.drawable.ic_music_random);
			tvType.setText("随机播放");
		} else {
			ivType.setImageResource(R.drawable.ic_music_once);
			tvType.setText("单曲播放");
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
	}

	public void updateMusicInfo() {
		// Requires a current song: a null from MusicManager would throw on the next line.
		currentMusic = MusicManager.getInstance().getCurrentMusic();
		tvName.setText(currentMusic.name);
		tvName.setSelected(true);
		tvSinger.setText(String.format(" - %s - ", currentMusic.author));
		ivPause.setImageResource(currentMusic.play ? R.drawable.ic_music_pause : R.drawable.ic_music_play);
		updatePlayModeView(false);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MsgEvent event) {
		switch (event.getCode()) {
			case 138:
				updateMusicInfo();
				break;
			case 137: {
				// Code 137 carries JSON with max and pro as longs in milliseconds, cast to int;
				// e.g. max 240000 and pro 60000 show 01:00 and 04:00. setMax runs before
				// setProgress so the new progress is not clamped to an older, smaller max.
				JsonObject json = (JsonObject) event.getData();
				int max = (int) json.get("max").getAsLong();
				int progress = (int) json.get("pro").getAsLong();
				tvTimePre.setText(formatTime(progress));
				tvTime.setText(formatTime(max));
				seekbar.setMax(max);
				seekbar.setProgress(progress);
				break;
			}
			default:
				break;
		}
	}

	@OnClick({R.id.iv_voice_bg, R.id.iv_voice, R.id.iv_list, R.id.iv_last, R.id.iv_pause, R.id.iv_next, R.id.iv_type})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.iv_list:
				// The popup is closed before the playlist activity starts.
				close();
				// 打开播放列表
				activity.startActivity(new Intent(activity, MusicAct.class));
				break;
			case R.id.iv_last:
				if (MusicManager.getInstance().getCurrentMusic() == null) {
					AppHelper.showToastWithIcon("无播放歌曲");
				} else {
					MusicManager.getInstance().playPrevious();
				}
				break;
			case R.id.iv_pause:
				// 暂停/继续播放
				if (MusicManager.getInstance().getCurrentMusic() == null) {
					AppHelper.showToastWithIcon("无播放歌曲");
				} else {
					// The null check reads the manager's song, but this branch reads the cached
					// currentMusic.
					if (currentMusic.play)
						MusicManager.getInstance().pause();
					else
						MusicManager.getInstance().resume();
				}
				break;
			case R.id.iv_next:
				// 播放下一曲
				if (MusicManager.getInstance().getCurrentMusic() == null) {
					AppHelper.showToastWithIcon("无播放歌曲");
				} else {
					MusicManager.getInstance().playNext();
				}
				break;
			case R.id.iv_type:
				// 随机、顺序、单曲 播放
				updatePlayModeView(true);
				break;
			case R.id.iv_voice: { // 显示或隐藏音量条
				// Only INVISIBLE turns into VISIBLE; VISIBLE and GONE both become INVISIBLE.
				if (flVolume.getVisibility() == View.INVISIBLE) {
					flVolume.setVisibility(View.VISIBLE);
				} else {
					flVolume.setVisibility(View.INVISIBLE);
				}
				break;
			}
			case R.id.iv_voice_bg: {
				// 改变音乐输出方式
				boolean custom = !PrefsHelper.getInstance().getBoolean("music_big", false);
				PrefsHelper.getInstance().putBoolean2("music_big", custom);
				ivVoiceBg.setImageResource(custom ? R.drawable.ic_music_voice4 : R.drawable.ic_music_voice3);
				// 已上麦时不切换角色
				if (PrefsHelper.getInstance().getBoolean("room_mic", false))
					return;
				// 在播放音乐的状态下 更改的音乐输出方式，需要同步更改角色
				if (PopupManager.getInstance().isMusicPlaying()) {
					// While music plays, switchRole(true) is paired with a capture volume of 0;
					// otherwise only switchRole(false) is called.
					RtcManager.getInstance().switchRole(true);
					RtcManager.getInstance().setCaptureVolume(0);
				} else {
					RtcManager.getInstance().switchRole(false);
				}
				break;
			}
			default:
				break;
		}
	}
}
