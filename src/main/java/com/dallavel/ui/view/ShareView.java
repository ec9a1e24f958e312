/*
 * Abstract controller for a slide-up share panel held in a caller-supplied RelativeLayout, with
 * one button each for Weibo, WeChat, WeChat Moments and QQ. The constructor finds the panel's
 * views, routes their clicks to onClick and measures the panel height. show and clickCancel use
 * that height to slide the panel in and out while fading the shadow. Each platform button builds a
 * ShareSDK share from text, titles, URLs and image URLs that the subclass supplies through the
 * abstract getters. For Weibo, and for QQ when a Sina image URL exists, the image is first
 * downloaded to a local cache file, and an optional loading view stays visible until the download
 * fails, the rename fails or a share callback arrives.
 */
package com.dallavel.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.obnebex.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.dallavel.utils.DirUtils;
import com.dallavel.utils.Md5Utils;
import com.dallavel.utils.MobileUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.HashMap;

public abstract class ShareView implements View.OnClickListener {

	/**
	 * Root container whose visibility show and clickCancel toggle; every other view is looked up
	 * inside it.
	 */
	private RelativeLayout rlShare;
	private View viewShareShadow;
	private LinearLayout llShareTotal;
	private Button btCancel;
	private ImageButton ibWeibo;
	private ImageButton ibWeixin;
	private ImageButton ibWeixinZone;
	private ImageButton ibQq;
	/**
	 * Slide distance for the panel animations, read once in the constructor and never updated
	 * afterwards.
	 */
	private int shareViewH;
	private IWXAPI api;
	/**
	 * Optional overlay shown during downloads and shares; it may be null, so every use is guarded.
	 */
	private View loadingView;

	/**
	 * rlShare must contain views with all the ids looked up below, because each result is used
	 * without a null check.
	 */
	public ShareView(RelativeLayout rlShare, View loadingView) {
		// getContext() is abstract and runs here before the subclass constructor body, so an
		// override must return a usable Context without relying on the subclass's own fields.
		// The QQ and Weibo share callbacks cast it to Activity, so it must also be an Activity.
		api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		this.rlShare = rlShare;
		this.loadingView = loadingView;
		viewShareShadow = this.rlShare.findViewById(R.id.view_share_shadow);
		viewShareShadow.setOnClickListener(this);
		llShareTotal = (LinearLayout) this.rlShare
				.findViewById(R.id.ll_share_total);
		btCancel = (Button) this.rlShare.findViewById(R.id.bt_cancel);
		btCancel.setOnClickListener(this);
		ibWeibo = (ImageButton) this.rlShare.findViewById(R.id.ib_weibo);
		ibWeibo.setOnClickListener(this);
		ibWeixin = (ImageButton) this.rlShare.findViewById(R.id.ib_weixin);
		ibWeixin.setOnClickListener(this);
		ibWeixinZone = (ImageButton) this.rlShare
				.findViewById(R.id.ib_weixin_zone);
		ibWeixinZone.setOnClickListener(this);
		ibQq = (ImageButton) this.rlShare.findViewById(R.id.ib_qq);
		ibQq.setOnClickListener(this);
		// getMeasuredHeight only reflects a measure pass, so the panel is measured here before its
		// height is read, even if rlShare is not yet laid out or visible.
		MobileUtils.measureView(llShareTotal);
		shareViewH = llShareTotal.getMeasuredHeight();
	}

	@Override
	public void onClick(View v) {
		// The cancel button and the shadow both close the panel; ids not listed here are ignored.
		switch (v.getId()) {
		case R.id.bt_cancel:
		case R.id.view_share_shadow:
			clickCancel();
			break;
		case R.id.ib_weibo:
			clickWeibo();
			break;
		case R.id.ib_weixin_zone:
			clickWeixinZone();
			break;
		case R.id.ib_weixin:
			clickWeixin();
			break;
		case R.id.ib_qq:
			clickQq();
			break;
		default:
			break;
		}
	}

	private void clickQq() {
		// Each share path initialises ShareSDK before building its share, so no separate setup
		// call is needed first.
		ShareSDK.initSDK(getContext());
		final OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.ic_launcher, "xxxxx");
		oks.setPlatform(QQ.NAME);
		oks.disableSSOWhenAuthorize();
		String url = getSinaShareImageUrl();
		// With a Sina image URL, QQ shares a downloaded local copy silently. Without one, it
		// shares the Moments image URL through the visible editor, with no loading view.
		if (!TextUtils.isEmpty(url)) {
			if (loadingView != null) {
				loadingView.setVisibility(View.VISIBLE);
			}
			// download the image to a temp file first, then share it from the local path
			final String target = getDownloadPath(url);
			// The download writes to a ".temp" sibling and is renamed only on success, so an
			// interrupted download never sits at the final path that gets shared.
			final String targetTemp = target + ".temp";
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.download(url, targetTemp, true, false,
					new RequestCallBack<File>() {

						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							File temp = new File(targetTemp);
							// If the rename fails, nothing is shared and only the loading view is
							// hidden.
							boolean result = temp.renameTo(new File(target));
							if (result) {
								oks.setTitle(getQQShareTitle());
								// QQ's title link reuses the WeChat page URL.
								oks.setTitleUrl(getWeixinUrl());
								oks.setText(getQQShareContent());
								oks.setImagePath(target);
								oks.setSilent(true);
								// The share callbacks arrive on a thread chosen by the SDK, so
								// each one hides the loading view by posting to the UI thread
								// through the Activity context.
								oks.setCallback(new PlatformActionListener() {

									@Override
									public void onError(Platform arg0,
											int arg1, Throwable arg2) {
										LogUtils.i("-----------onError--------arg1:"
												+ arg1);
										LogUtils.i("error", arg2);
										((Activity) getContext())
												.runOnUiThread(new Runnable() {
													@Override
													public void run() {
														if (loadingView != null) {
															loadingView
																	.setVisibility(View.GONE);
														}
													}
												});
									}

									@Override
									public void onComplete(Platform arg0,
											int arg1,
											HashMap<String, Object> arg2) {
										LogUtils.i("-----------onComplete--------arg1:"
												+ arg1
												+ " arg2:"
												+ arg2.toString());
										((Activity) getContext())
												.runOnUiThread(new Runnable() {
													@Override
													public void run() {
														if (loadingView != null) {
															loadingView
																	.setVisibility(View.GONE);
														}
													}
												});
									}

									@Override
									public void onCancel(Platform arg0, int arg1) {
										LogUtils.i("-----------onCancel--------arg1:"
												+ arg1);
										((Activity) getContext())
												.runOnUiThread(new Runnable() {
													@Override
													public void run() {
														if (loadingView != null) {
															loadingView
																	.setVisibility(View.GONE);
														}
													}
												});
									}
								});
								oks.show(getContext());
							} else {
								if (loadingView != null) {
									loadingView.setVisibility(View.GONE);
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							if (loadingView != null) {
								loadingView.setVisibility(View.GONE);
							}
						}
					});
		} else {
			oks.setTitle(getQQShareTitle());
			oks.setTitleUrl(getWeixinUrl());
			oks.setText(getQQShareContent());
			oks.setImageUrl(getWeixinZoneShareImageUrl());
			oks.setSilent(false);
			// On this path no loading view was shown, so the callbacks only log.
			oks.setCallback(new PlatformActionListener() {

				@Override
				public void onError(Platform arg0, int arg1, Throwable arg2) {
					LogUtils.i("-----------onError--------arg1:" + arg1);
					LogUtils.i("error", arg2);
				}

				@Override
				public void onComplete(Platform arg0, int arg1,
						HashMap<String, Object> arg2) {
					LogUtils.i("-----------onComplete--------arg1:" + arg1
							+ " arg2:" + arg2.toString());
				}

				@Override
				public void onCancel(Platform arg0, int arg1) {
					LogUtils.i("-----------onCancel--------arg1:" + arg1);
				}
			});
			oks.show(getContext());
		}
	}

	private void clickWeixin() {
		ShareSDK.initSDK(getContext());
		// WeChat is shared directly through its Platform object, with no OnekeyShare editor and no
		// loading view. Its listener ignores every outcome, so the panel stays open after sharing.
		Platform wechat = ShareSDK.getPlatform("Wechat");
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(getQQShareTitle());
		sp.setText(getQQShareContent());
		// A webpage share sends a link card built from the title, text and URL, with the Moments
		// image URL as its picture.
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setUrl(getWeixinUrl());
		sp.setImageUrl(getWeixinZoneShareImageUrl());
		wechat.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
			}
		});
		// 执行图文分享
		wechat.share(sp);
	}

	private void clickWeixinZone() {
		ShareSDK.initSDK(getContext());
		OnekeyShare oks = new OnekeyShare();
		// Moments gets only text and an image URL, with no title or link, and the editor is shown
		// because the share is not silent.
		oks.setNotification(R.drawable.icon_logo, "爱去博物馆");
		oks.setText(getWeixinZoneShareContent());
		oks.setImageUrl(getWeixinZoneShareImageUrl());
		oks.setPlatform(WechatMoments.NAME);
		oks.setSilent(false);
		oks.setCallback(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				LogUtils.i("-----------onError--------arg1:" + arg1);
				LogUtils.i("error", arg2);
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				LogUtils.i("-----------onComplete--------arg1:" + arg1
						+ " arg2:" + arg2.toString());
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				LogUtils.i("-----------onCancel--------arg1:" + arg1);
			}
		});
		oks.show(getContext());
	}

	private String getDownloadPath(String url) {
		String[] split = url.split("\\.");
		String extension = null;
		if (split.length >= 2) {
			extension = split[split.length - 1];
		}
		String target = null;
		if (extension != null) {
			target = DirUtils.getDownloadImageCacheDir() + Md5Utils.MD5(url)
					+ "." + extension;
		} else {
			target = DirUtils.getDownloadImageCacheDir() + Md5Utils.MD5(url);
		}
		return target;
	}

	/**
	 * Unlike QQ, Weibo always downloads getSinaShareImageUrl first, with no empty check, and
	 * shares the local file silently. The loading view is shown before the download starts.
	 */
	private void clickWeibo() {
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
		// getOneKeyShare also initialises ShareSDK.
		final OnekeyShare oks = getOneKeyShare();
		oks.setNotification(R.drawable.icon_logo, "xxxxx");
		oks.setText(getSinaShareContent());
		String url = getSinaShareImageUrl();
		final String target = getDownloadPath(url);
		final String targetTemp = target + ".temp";
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.download(url, targetTemp, true, false,
				new RequestCallBack<File>() {

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						File temp = new File(targetTemp);
						boolean result = temp.renameTo(new File(target));
						if (result) {
							oks.setImagePath(target);
							oks.setPlatform(SinaWeibo.NAME);
							oks.setSilent(true);
							oks.setCallback(new PlatformActionListener() {

								@Override
								public void onError(Platform arg0, int arg1,
										Throwable arg2) {
									LogUtils.i("-----------onError--------arg1:"
											+ arg1);
									LogUtils.i("error", arg2);
									((Activity) getContext())
											.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													if (loadingView != null) {
														loadingView
																.setVisibility(View.GONE);
													}
												}
											});
								}

								@Override
								public void onComplete(Platform arg0, int arg1,
										HashMap<String, Object> arg2) {
									LogUtils.i("-----------onComplete--------arg1:"
											+ arg1
											+ " arg2:"
											+ arg2.toString());
									((Activity) getContext())
											.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													// Only Weibo success shows a toast and closes the
													// panel; the other outcomes just hide the loading
													// view.
													Toast.makeText(getContext(),
															"分享成功",
															Toast.LENGTH_SHORT)
															.show();
													clickCancel();
													if (loadingView != null) {
														loadingView
																.setVisibility(View.GONE);
													}
												}
											});
								}

								@Override
								public void onCancel(Platform arg0, int arg1) {
									LogUtils.i("-----------onCancel--------arg1:"
											+ arg1);
									((Activity) getContext())
											.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													if (loadingView != null) {
														loadingView
																.setVisibility(View.GONE);
													}
												}
											});
								}
							});
							oks.show(getContext());
						} else {
							if (loadingView != null) {
								loadingView.setVisibility(View.GONE);
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (loadingView != null) {
							loadingView.setVisibility(View.GONE);
						}
					}
				});
	}

	/**
	 * Variant of clickWeibo that passes the remote image URL straight to OnekeyShare instead of
	 * downloading it first. Its callbacks handle the loading view, toast and panel closing the
	 * same way.
	 */
	private void clickWeibo2() {
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
		OnekeyShare oks = getOneKeyShare();
		oks.setNotification(R.drawable.icon_logo, "xxxxx");
		oks.setText(getSinaShareContent());
		oks.setImageUrl(getSinaShareImageUrl());
		oks.setPlatform(SinaWeibo.NAME);
		oks.setSilent(true);
		oks.setCallback(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				LogUtils.i("-----------onError--------arg1:" + arg1);
				LogUtils.i("error", arg2);
				((Activity) getContext()).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (loadingView != null) {
							loadingView.setVisibility(View.GONE);
						}
					}
				});
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				LogUtils.i("-----------onComplete--------arg1:" + arg1
						+ " arg2:" + arg2.toString());
				((Activity) getContext()).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getContext(), "分享成功", Toast.LENGTH_SHORT)
								.show();
						clickCancel();
						if (loadingView != null) {
							loadingView.setVisibility(View.GONE);
						}
					}
				});
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				LogUtils.i("-----------onCancel--------arg1:" + arg1);
				((Activity) getContext()).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (loadingView != null) {
							loadingView.setVisibility(View.GONE);
						}
					}
				});
			}
		});
		oks.show(getContext());
	}

	/**
	 * Slides the panel down by shareViewH and fades the shadow, both over 300 ms, and hides
	 * rlShare only when the fade ends. No fillAfter is set, so both views snap back once their
	 * animations finish; hiding rlShare at that same moment keeps the snap from showing.
	 */
	public void clickCancel() {
		TranslateAnimation ta = new TranslateAnimation(0, 0, 0, shareViewH);
		ta.setDuration(300);
		llShareTotal.startAnimation(ta);
		AlphaAnimation aa = new AlphaAnimation(1, 0);
		aa.setDuration(300);
		viewShareShadow.startAnimation(aa);
		// The listener still fires even though it is attached after startAnimation, because the
		// animation only advances on later draw passes.
		aa.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				viewHidden(rlShare);
			}
		});
	}

	/**
	 * rlShare is made visible before the animations start, so they play on a shown view. The panel
	 * slides up from shareViewH below its place while the shadow fades in.
	 */
	public void show() {
		viewShow(rlShare);
		AlphaAnimation aa = new AlphaAnimation(0, 1);
		aa.setDuration(300);
		viewShareShadow.startAnimation(aa);
		TranslateAnimation ta = new TranslateAnimation(0, 0, shareViewH, 0);
		ta.setDuration(300);
		llShareTotal.startAnimation(ta);
	}

	private void viewShow(View view) {
		ViewUtils.viewShow(view);
	}

	private void viewHidden(View view) {
		ViewUtils.viewHidden(view);
	}

	private OnekeyShare getOneKeyShare() {
		ShareSDK.initSDK(getContext());
		return new OnekeyShare();
	}

	/**
	 * Body text for QQ, also used as the WeChat share text.
	 */
	protected abstract String getQQShareContent();

	/**
	 * Title for QQ, also used as the WeChat share title.
	 */
	protected abstract String getQQShareTitle();

	/**
	 * Decides the QQ path: a non-empty value makes QQ download it, and Weibo always downloads it.
	 */
	protected abstract String getSinaShareImageUrl();

	protected abstract String getSinaShareContent();

	protected abstract String getWeixinZoneShareContent();

	/**
	 * Image URL for Moments, WeChat and the QQ path that does not download.
	 */
	protected abstract String getWeixinZoneShareImageUrl();

	/**
	 * Link for the WeChat webpage share and the QQ title URL.
	 */
	protected abstract String getWeixinUrl();

	/**
	 * Called from the constructor and every share path; the Weibo and QQ callbacks cast the result
	 * to Activity.
	 */
	protected abstract Context getContext();

}
