/*
 * Holds one lazily created VoiceManager and maps a sound URL to cache file paths. getVoicePath
 * joins the sound cache directory, the Md5Utils.MD5 value of the URL and ".mp3", and
 * getVoiceTempPath adds ".temp" after that.
 */
package com.dallavel.manager;

import com.dallavel.utils.DirUtils;
import com.dallavel.utils.Md5Utils;

public class VoiceManager {
	private static VoiceManager instance;
	
	private VoiceManager(){
		
	}
	
	public static VoiceManager getInstance(){
		if(null == instance){
			instance = new VoiceManager();
		}
		return instance;
	}
	
	public void play(String sndUrlOri){
		
	}
	
	/**
	 * 获得音频存储路径
	 * @param sndUrlOri
	 * @return
	 */
	public String getVoicePath(String sndUrlOri){
		StringBuilder sb = new StringBuilder();
		// No separator is inserted after the directory, so the file lands inside it only if
		// getSoundCacheDir already ends with one.
		sb.append(DirUtils.getSoundCacheDir()).append(Md5Utils.MD5(sndUrlOri)).append(".mp3");
		return sb.toString();
	}
	
	/**
	 * 获得临时音频存储路径
	 * @param sndUrlOri 原始路径
	 * @return
	 */
	public String getVoiceTempPath(String sndUrlOri){
		StringBuilder sb = new StringBuilder();
		// The temp path is the final path plus a suffix, for example "<digest>.mp3.temp".
		sb.append(getVoicePath(sndUrlOri)).append(".temp");
		return sb.toString();
	}
}
