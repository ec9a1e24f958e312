/*
 * Drives one audio clip's panel: play and pause buttons, a seek bar, elapsed and total time
 * labels, and a download panel with a progress bar and close button. Clicks go through onClick to
 * clickPlay, clickPause or clickCloseDownload. Playing builds a single MediaPlayer that streams
 * soundUrl with prepareAsync. The clickPlay and prepared flags decide whether start happens at
 * once or inside onPrepared. The download path writes to a ".temp" file, renames it to the cached
 * target, then slides the sound panel back. The subclass supplies the Context used for toasts, and
 * onDestroy releases the player.
 */
package com.dallavel.ui.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obnebex.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dallavel.utils.DirUtils;
import com.dallavel.utils.Md5Utils;
import com.dallavel.utils.MobileUtils;

import java.io.File;

public abstract class SoundView implements View.OnClickListener{
	private ImageButton ibPlay;
	private SeekBar seekBar;
	private TextView tvEndTime;
	private MediaPlayer player;
	private ImageButton ibPause;
	private String target;
	private String soundUrl;
	private LinearLayout llSound;
	private LinearLayout llDownload;
	private String tempTarget;
	private HttpHandler<File> downloadHandler;
	private ProgressBar pbDownload;
	private ImageButton ibCloseDownload;
	/**
	 * Measured height of the sound panel, used as the slide distance of both panel animations.
	 */
	private int llSoundH;
	/**
	 * True from a play click until pause, completion or error; onPrepared starts playback only
	 * while it is set, and clickPlay() ignores further clicks while it is set.
	 */
	private boolean clickPlay = false;
	/**
	 * Reset whenever a new player is built and set in onPrepared; playSound calls start directly
	 * only when it is true.
	 */
	private boolean prepared = false;
	private TextView tvNowTime;

	
	public SoundView(LinearLayout llSound,LinearLayout llDownload, String url) {
		this.llSound = llSound;
		this.llDownload = llDownload;
		soundUrl = url;
		// The cache path is keyed by the MD5 of the URL. The download goes to a sibling ".temp"
		// file, so a partial file never sits at target.
		target = getVoicePath(url);
		tempTarget = target+".temp";
		
		ibPlay = (ImageButton)llSound.findViewById(R.id.ib_play);
		ibPlay.setOnClickListener(this);
		ibPause = (ImageButton)llSound.findViewById(R.id.ib_pause);
		ibPause.setOnClickListener(this);
		tvNowTime = (TextView)llSound.findViewById(R.id.tv_now_time);
		pbDownload = (ProgressBar)llDownload.findViewById(R.id.pb_download);
		seekBar = (SeekBar)llSound.findViewById(R.id.seekbar);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(SeekBar seekBar,
					int progress, boolean fromUser) {
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeks only when the thumb is released; progress is in milliseconds because the
				// max is set to the duration in onPrepared.
				if(player != null){
					player.seekTo(seekBar.getProgress());
				}
			}});
		tvEndTime = (TextView)llSound.findViewById(R.id.tv_end_time);
		ibCloseDownload = (ImageButton)llDownload.findViewById(R.id.ib_close_download);
		ibCloseDownload.setOnClickListener(this);
		// Measured before layout so the height is known for the first animation.
		MobileUtils.measureView(llSound);
		llSoundH = llSound.getMeasuredHeight();
		
		// With no URL the time labels stay hidden and a play click only shows a toast.
		if(TextUtils.isEmpty(soundUrl)){
			viewHidden(tvEndTime);
			viewHidden(tvNowTime);
		}
		else{
			viewShow(tvEndTime);
			viewShow(tvNowTime);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_play://播放音乐
			clickPlay();
			break;
		case R.id.ib_pause://暂停
			clickPause();
			break;
		case R.id.ib_close_download://关闭下载进度
			clickCloseDownload();
			break;
		default:
			break;
		}
	}
	
	private void clickCloseDownload() {
		if(downloadHandler != null){
			downloadHandler.cancel();
		}
		// Cancelling slides the sound panel back without playing.
		showSoundPanel(false);
	}
	/**
	 * 点击暂停
	 */
	public void clickPause(){
		viewShow(ibPlay);
		viewHidden(ibPause);
		// Pauses only a player that exists and is playing.
		if(isPlay()){
			player.pause();
		}
		clickPlay = false;
	}
	
	private boolean isPlay(){
		return player != null && player.isPlaying();
	}
	public void onDestroy(){
		if(player != null){
			// Nulling lets initPlayer build a fresh player on the next play.
			player.release();
			player = null;
		}
	}
	
	/**
	 * 点击播放
	 */
	private void clickPlay() {
		if(TextUtils.isEmpty(soundUrl)){
			Toast.makeText(getContext(), "语音还未上传，先阅读文字吧!", Toast.LENGTH_SHORT).show();
		}
		else if(!clickPlay){
			clickPlay = true;
			playSound();
		}
	}
	/**
	 * 显示声音界面
	 */
	private void showSoundPanel(final boolean isPlay){
		viewShow(llSound);
		// Moves llDownload down by the sound panel height over 300 ms. Once it ends, the download
		// panel is hidden and playback starts if requested.
		TranslateAnimation ta = new TranslateAnimation(0, 0, 0, llSoundH);
		ta.setDuration(300);
		ta.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				viewHidden(llDownload);
				if(isPlay){
					playSound();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}});
		llDownload.startAnimation(ta);
	}
	
	
	/**
	 * 显示下载界面
	 */
	private void showDownloadPanel() {
		viewShow(llDownload);
		
		// Slides llDownload up from the sound panel height to its place. Once it ends, the sound
		// panel is hidden and the download begins.
		TranslateAnimation ta = new TranslateAnimation(0, 0, llSoundH, 0);
		ta.setDuration(300);
		ta.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				viewHidden(llSound);
				downloadSnd();
			}
		});
		llDownload.startAnimation(ta);
		
	}
	private void downloadSnd(){
		HttpUtils hu = new HttpUtils();
		downloadHandler = hu.download(soundUrl, tempTarget, true, false, new RequestCallBack<File>(){

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				// Percent of bytes received: 250 of 1000 gives 25.
				pbDownload.setProgress((int) (current*100 / total));
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				File file = new File(tempTarget);
				// Only a successful rename to target counts as a finished download, and it also
				// decides whether playback starts.
				boolean isRename = file.renameTo(new File(target));
				showSoundPanel(isRename);
				if(!isRename){
					Toast.makeText(getContext(), "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(getContext(), "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
				showSoundPanel(false);	
			}});
	}
	private void playSound(){
		viewShow(ibPause);
		viewHidden(ibPlay);
		
		
		initPlayer();
		// A player still preparing starts itself once prepared.
		if(prepared){
			player.start();
		}
	}
	
	
	
	private void initPlayer(){
		if(player == null){
			player = new MediaPlayer();
			// Stays false until this player's onPrepared runs.
			prepared = false;
			try {
				// Streams from the URL, not the cached file. prepareAsync() returns at once; the
				// duration is shown, and play starts if still wanted, once the source is ready.
				player.setDataSource(soundUrl);
				player.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){

					@Override
					public void onPrepared(MediaPlayer mp) {
						prepared = true;
						// Seek bar max is the duration in ms, so progress maps straight to player
						// positions.
						int duration = player.getDuration();
						seekBar.setMax(duration);

						tvEndTime.setText(getTimeFormat(duration));
						viewShow(tvEndTime);
						viewShow(tvNowTime);
						if(clickPlay){
							player.start();
						}
					}});
				// A clip that cannot be played drops its player, so the next play tries again.
				player.setOnErrorListener(new MediaPlayer.OnErrorListener(){

					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						onDestroy();
						clickPause();
						// Returning true marks the error handled.
						return true;
					}});
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){

					@Override
					public void onCompletion(MediaPlayer mp) {
						// Rewinds the display and clears clickPlay so the next click plays again.
						seekBar.setProgress(0);
						tvNowTime.setText("0:00");
						viewShow(ibPlay);
						viewHidden(ibPause);
						clickPlay = false;
					}
				});
				player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener(){

					@Override
					public void onBufferingUpdate(MediaPlayer mp, int percent) {
						// Buffer percent scaled to the ms range: 40 with max 180000 gives 72000.
						// The thumb and elapsed label move only when these callbacks arrive.
						seekBar.setSecondaryProgress(percent * seekBar.getMax() / 100);
						if(isPlay()){
							int currentPosition = player.getCurrentPosition();
							seekBar.setProgress(currentPosition);
							tvNowTime.setText(getTimeFormat(currentPosition));
						}
					}});
				player.prepareAsync();
			} catch (Exception e) {
				e.printStackTrace();
				// Setup failure drops the player and resets the buttons, as the error listener
				// does.
				onDestroy();
				clickPause();
			}
		}
		
	}
	
	/**
	 * Milliseconds to m:ss. 125000 gives 125 s, s 5, m 2, "2:05". Minutes are never folded into
	 * hours: 3700000 gives "61:40".
	 */
	private String getTimeFormat(int duration){
		int second = duration / 1000;
		int s = second % 60;
		int m = (second - s) / 60;
		String time = "";
		
		time += m+":";
		if(s<=9){
			time += "0"+s;
		}
		else{
			time += s;
		}
		
		return time;
	}
	
	
	
	/**
	 * 显示
	 */
	private void viewShow(View view) {
		ViewUtils.viewShow(view);
	}
	/**
	 * 隐藏
	 */
	private void viewHidden(View view) {
		ViewUtils.viewHidden(view);
	}
	/**
	 * 获取音频文件本地地址
	 */
	private String getVoicePath(String url){
		return DirUtils.getSoundCacheDir() + Md5Utils.MD5(url) + ".mp3";
	}
	
	/**
	 * Supplies the Context for toasts.
	 */
	public abstract Context getContext();
}
