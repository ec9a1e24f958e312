// Stand-in for ShareSDK's OnekeyShare: collects a share and, on show, sends it to its platform at once.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

	private final Platform.ShareParams params = new Platform.ShareParams();
	private String platform;
	private PlatformActionListener callback;

	/** No-op: the stand-in shows no notification. */
	public void setNotification(int iconRes, String title) {
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/** No-op: there is no sign-in. */
	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		params.setTitle(title);
	}

	public void setTitleUrl(String titleUrl) {
		params.setTitleUrl(titleUrl);
	}

	public void setText(String text) {
		params.setText(text);
	}

	public void setImagePath(String imagePath) {
		params.setImagePath(imagePath);
	}

	public void setImageUrl(String imageUrl) {
		params.setImageUrl(imageUrl);
	}

	/** No effect: there is no editor to show or skip. */
	public void setSilent(boolean silent) {
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	/**
	 * No editor: shares the content on the set platform right away, so it is recorded in
	 * ShareSDK.getShared() and the callback hears onComplete once, on the main looper.
	 */
	public void show(Context context) {
		Platform p = ShareSDK.getPlatform(platform);
		p.setPlatformActionListener(callback);
		p.share(params);
	}
}
