/*
 * Plays an audio clip from a local cache file and downloads the file first when it is missing. A
 * play click checks target; a cache hit plays at once, otherwise the download panel slides in.
 * After the slide, downloadSnd fetches into a temp file, renames it and slides the sound panel
 * back, playing if the rename worked. initPlayer prepares synchronously from target and fills the
 * duration label. While playing, a DelayThread sends the handler a message each second, and the
 * handler moves the seek bar.
 */
package com.dallavel.ui.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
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
import com.lidroid.xutils.util.LogUtils;
import com.dallavel.utils.DirUtils;
import com.dallavel.utils.Md5Utils;
import com.dallavel.utils.MobileUtils;

import java.io.File;

public abstract class SoundViewOld implements View.OnClickListener{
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
	private int llSoundH;
	/**
	 * Created without a Looper argument, so it is bound to the thread that runs the constructor.
	 * It receives the DelayThread ticks and updates the seek bar there.
	 */
	private Handler handler;
	public SoundViewOld(LinearLayout llSound,LinearLayout llDownload, String url) {
		LogUtils.i("---------------url:"+url);
		this.llSound = llSound;
		this.llDownload = llDownload;
		soundUrl = url;
		target = getVoicePath(url);
		tempTarget = target+".temp";
		
		ibPlay = (ImageButton)llSound.findViewById(R.id.ib_play);
		ibPlay.setOnClickListener(this);
		ibPause = (ImageButton)llSound.findViewById(R.id.ib_pause);
		ibPause.setOnClickListener(this);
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
				// Seek on release; progress is in ms because the max is the duration.
				if(player != null){
					player.seekTo(seekBar.getProgress());
				}
			}});
		tvEndTime = (TextView)llSound.findViewById(R.id.tv_end_time);
		ibCloseDownload = (ImageButton)llDownload.findViewById(R.id.ib_close_download);
		ibCloseDownload.setOnClickListener(this);
		MobileUtils.measureView(llSound);
		// Height used as the slide distance of both panel animations.
		llSoundH = llSound.getMeasuredHeight();
		handler = new Handler(){
			public void handleMessage(Message msg) {
				// Ticks arriving after a pause or release are ignored.
				if(isPlay()){
					seekBar.setProgress(player.getCurrentPosition());
				}
			}
		};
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
	}
	
	private boolean isPlay(){
		return player != null && player.isPlaying();
	}
	/**
	 * Releasing and nulling lets the next play build a fresh player. A running download is
	 * cancelled.
	 */
	public void onDestroy(){
		if(downloadHandler != null){
			downloadHandler.cancel();
		}
		if(player != null){
			player.release();
			player = null;
		}
	}
	
	/**
	 * 点击播放
	 */
	private void clickPlay() {
		
		// With no URL nothing is downloaded; only a toast is shown.
		if(TextUtils.isEmpty(soundUrl)){
			Toast.makeText(getContext(), "还没有音频", Toast.LENGTH_SHORT).show();
		}
		else{
			File sndFile = new File(target);
			
			// A cached file plays at once; otherwise the download panel slides in first.
			if(sndFile.exists()){
				playSound();
			}
			else{
				showDownloadPanel();
			}
		}
		
	}
	/**
	 * 显示声音界面
	 */
	private void showSoundPanel(final boolean isPlay){
		viewShow(llSound);
		
		// Moves llDownload down by the sound panel height over 300 ms, then hides it and plays if
		// requested.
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
	
	private void showDownloadPanel() {
		viewShow(llDownload);
		
		// Slides llDownload up into place, then hides the sound panel and starts the download.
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
				// The file reaches target only through this rename, and a successful rename also
				// triggers playback.
				boolean isRename = file.renameTo(new File(target));
				showSoundPanel(isRename);
				if(!isRename){
					Toast.makeText(getContext(), "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure the sound panel returns without playing.
				Toast.makeText(getContext(), "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
				showSoundPanel(false);	
			}});
	}
	private void playSound(){
		viewHidden(ibPlay);
		viewShow(ibPause);
		initPlayer();
		// Started before the ticker, which runs only while the player plays.
		if(player != null){
			player.start();
			new DelayThread().start();
		}
	}
	
	/**
	 * Loops while the player plays: it sleeps 1000 ms, then sends message 0. It stops at the first
	 * check after a pause or completion, so each playSound with a player starts a new one.
	 */
	class DelayThread extends Thread{
		public void run() {
			while(isPlay()){
				try {
					// An interruption is only logged; a tick is still sent.
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(0);
			}
		};
	}
	
	private void initPlayer(){
		if(player == null){
			player = new MediaPlayer();
			try {
				// prepare() blocks the calling thread until the local file is ready.
				player.setDataSource(target);
				player.prepare();
				// Completion resets the seek bar and buttons. The player is kept, so the next play
				// starts it again.
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){

					@Override
					public void onCompletion(MediaPlayer mp) {
						seekBar.setProgress(0);
						viewShow(ibPlay);
						viewHidden(ibPause);
					}
				});
				
				// Duration in ms becomes m:ss: 65000 gives 65 s, s 5, m 1, "1:05".
				int duration = player.getDuration();
				int second = duration / 1000;
				int s = second % 60;
				int m = (second - s) / 60;
				seekBar.setMax(duration);
				String time = "";
				time += m+":";
				if(s<=9){
					time += "0"+s;
				}
				else{
					time += s;
				}
				tvEndTime.setText(time);
			} catch (Exception e) {
				e.printStackTrace();
				// An unplayable cached file is dropped with its player, so the next play
				// downloads it again.
				onDestroy();
				new File(target).delete();
				clickPause();
			}
		}
		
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
		// Same MD5-keyed cache path the download target uses.
		return DirUtils.getSoundCacheDir() + Md5Utils.MD5(url) + ".mp3";
	}
	
	/**
	 * Supplies the Context for toasts.
	 */
	public abstract Context getContext();
}
