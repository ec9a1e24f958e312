/*
 * Drives the home screen: a swipeable banner pager fed from cached museum banners, a left
 * navigation drawer, a share panel and a press-twice-to-exit Back key. onCreate loads the banners
 * from MCache before initView, so the pager adapter and the page dots both size themselves from
 * that same list. Tapping a banner dispatches on its relation type to a museum, route, exhibit or
 * web page, and the drawer entries open other screens. The loading view and the blur image are
 * passed to MIntent when navigating, and onResume hides them again. Whether the share panel is
 * visible decides if Back cancels sharing or counts toward exiting.
 */
package com.dallavel.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnebex.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dallavel.MApi;
import com.dallavel.MCache;
import com.dallavel.MIntent;
import com.dallavel.manager.ActivityManager;
import com.dallavel.model.MuseumBanner;
import com.dallavel.ui.base.act.MActivity;
import com.dallavel.ui.view.PointView;
import com.dallavel.ui.view.ShareView;
import com.dallavel.utils.MobileUtils;
import com.dallavel.utils.ViewPagerUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MainActivity extends MActivity {

	@ViewInject(R.id.ll_ad)
	private LinearLayout llAd;
	private ViewPager vp;
	private AdPagerAdapter adapter;
	/**
	 * Read once in onCreate. The adapter count and the dot count both come from this list, so
	 * replacing it would also need the adapter notified and the dots rebuilt.
	 */
	private List<MuseumBanner> museumBanners;
	@ViewInject(R.id.ll_point)
	private LinearLayout llPoint;
	@ViewInject(R.id.dl)
	private DrawerLayout drawerLayout;
	@ViewInject(R.id.left_drawer)
	private View leftDrawer;
	@ViewInject(R.id.iv_blur)
	private ImageView ivBlur;
	@ViewInject(R.id.layout_loading)
	private View viewLoading;
	@ViewInject(R.id.rl_share)
	private RelativeLayout rlShare;
	private PointView pointView;
	/**
	 * Time in milliseconds of the last Back press that showed the exit prompt. It starts at 0, so
	 * the first press always falls outside the 2000 ms window.
	 */
	private long exitTime;

	private ShareView shareView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_main);

		// Must run before initView, which builds the adapter and the dots from this list.
		museumBanners = MCache.getMuseumBanners();

		initView();

		// An anonymous ShareView that is given rlShare and viewLoading and supplies a fixed text,
		// title, image address or link for each share channel.
		this.shareView = new ShareView(rlShare, viewLoading) {

			@Override
			protected Context getContext() {
				return MainActivity.this.getThisActivity();
			}

			@Override
			public String getSinaShareImageUrl() {
				return "http://m.guideapp.example/images/museum_logo.png";
			}

			@Override
			protected String getSinaShareContent() {
				return "推荐一个陪你逛博物馆的应用！随时随地玩转全球博物馆，看宝贝，听故事，找灵感，涨姿势，爱去博物馆！我的生活方式！下载地址:http://m.guideapp.example/app";
			}

			@Override
			protected String getWeixinZoneShareImageUrl() {
				return "http://m.guideapp.example/images/museum_logo.png";
			}

			@Override
			protected String getWeixinZoneShareContent() {
				return "随时随地玩转全球博物馆，看宝贝，听故事，找灵感，涨姿势，爱去博物馆！我的生活方式！下载地址:http://m.guideapp.example/app";
			}

			@Override
			protected String getQQShareContent() {
				return "随时随地玩转全球博物馆，看宝贝，听故事，找灵感，涨姿势，爱去博物馆！我的生活方式！下载地址:http://m.guideapp.example/app";
			}

			@Override
			protected String getQQShareTitle() {
				return "推荐一个陪你逛博物馆的应用！";
			}

			@Override
			protected String getWeixinUrl() {
				return "http://m.guideapp.example/app";
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every return to this screen. It resets the loading state and, if the blur image
		// is still showing, hides it and fades it out from alpha 1 to 0 over 300 ms.
		setLoading(false);
		viewHidden(viewLoading);
		if (ivBlur.getVisibility() == View.VISIBLE) {
			viewHidden(ivBlur);
			AlphaAnimation aa = new AlphaAnimation(1, 0);
			aa.setDuration(300);
			ivBlur.startAnimation(aa);
		}
	}

	private void initView() {
		// ViewPagerUtils creates the pager inside llAd. The page listener forwards each selection
		// to pointView, which stays null when there are no banners, hence the null check.
		vp = ViewPagerUtils.setViewPager(llAd);
		adapter = new AdPagerAdapter();
		vp.setAdapter(adapter);
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (pointView != null) {
					pointView.onSelected(position);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		initPoint();

		// The drawer is set to two thirds of the screen width. For example, 1080 px gives 720 px.
		int drawerWidth = (int) (MobileUtils.getScreenWidth() * 2.0f / 3.0f);
		ViewGroup.LayoutParams lp = leftDrawer.getLayoutParams();
		lp.width = drawerWidth;
		leftDrawer.setLayoutParams(lp);
	}

	private void initPoint() {
		// No dots are built when arrayEmpty reports the list empty, and pointView is then left
		// null.
		if (!arrayEmpty(museumBanners)) {
			int pointW = (int) getDimension(R.dimen.d12);
			int marginLeft = (int) getDimension(R.dimen.d15);
			pointView = new PointView(llPoint, museumBanners.size(), pointW,
					marginLeft);
		}
	}

	@OnClick(R.id.tv_museum_list)
	public void clickToMuseumList(View view) {
		toMuseumsPage(false);
	}

	/**
	 * isCode is false from the museum-list entry and true from the code entry. Both open the same
	 * museums page through MIntent.
	 */
	private void toMuseumsPage(boolean isCode) {
		MIntent.toMuseumsPage(this, viewLoading, ivBlur, isCode);
	}

	@OnClick(R.id.iv_more)
	public void clickMore(View view) {
		drawerLayout.openDrawer(Gravity.LEFT);
	}

	@OnClick(R.id.rl_loc)
	public void clickLoc(View view) {
		MIntent.toLocPage(this, viewLoading, ivBlur);
	}

	@OnClick(R.id.rl_code)
	public void clickCode(View view) {
		toMuseumsPage(true);
	}

	/**
	 * Inflates a fresh row for each banner on demand and does not reuse views.
	 */
	private class AdPagerAdapter extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return arraySize(museumBanners);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Kept final so that the click listener acts on this page's banner.
			final MuseumBanner mb = museumBanners.get(position);
			View view = inflate(R.layout.row_main);

			// 广告图
			final ImageView ivPic = findImageViewById(view, R.id.iv_pic);
			ImageView lodingIv = findImageViewById(view, R.id.lodingIv);
			setImageView(ivPic, mb.getImageUrlOri(), lodingIv);

			TextView tvName = findTextViewById(view, R.id.tv_name);
			setText(tvName, mb.getTitle());

			TextView tvInfo = findTextViewById(view, R.id.tv_info);
			setText(tvInfo, mb.getDesc());

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Relation types that are not listed here do nothing. The page type builds its
					// address as base URL + "page/" + relId, so relId 42 gives base + "page/42",
					// and then opens it like a DIY link.
					switch (mb.getRelType()) {
					case MuseumBanner.REL_TYPE_MUSEUM:
						toMuseumPage(mb.getRelId());
						break;
					case MuseumBanner.REL_TYPE_ROUTE:
						MIntent.toRouteDetailPage(
								(MActivity) getThisActivity(), viewLoading,
								mb.getRelId(), mb.getRelIdOther());
						break;
					case MuseumBanner.REL_TYPE_EXHIBI:
						MIntent.toExhibiDetailPage(
								(MActivity) getThisActivity(), viewLoading,
								mb.getRelId(), mb.getRelIdOther());
						break;
					case MuseumBanner.REL_TYPE_DIY:
						toDiyPage(mb.getRelUrl());
						break;
					case MuseumBanner.REL_TYPE_PAGE:
						String relUrl = MApi.getBaseUrl() + "page/"
								+ mb.getRelId();
						toDiyPage(relUrl);
						break;
					default:
						break;
					}
				}
			});
			// destroyItem finds this page again by its position tag.
			view.setTag(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page by its tag instead of using the object that was passed in.
			container.removeView(container.findViewWithTag(position));
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes ViewPager treat every page as removed and rebuild them
			// all whenever notifyDataSetChanged is called.
			return POSITION_NONE;
		}

	}

	protected void toDiyPage(String relUrl) {
		MIntent.toNewsPage(this, relUrl);
	}

	protected void toMuseumPage(String mid) {
		MIntent.toMuseumPage(this, viewLoading, mid);
	}

	@OnClick(R.id.iv_home)
	public void clickHome(View view) {
		drawerLayout.closeDrawer(Gravity.LEFT);
	}

	@OnClick(R.id.tv_my_favorite)
	public void clickFavorite(View view) {
		MIntent.toFavoritesPage((MActivity) getThisActivity());
	}

	@OnClick(R.id.tv_my_note)
	public void clickNote(View view) {
		// 笔记列表
		MIntent.toNoteListPage(this);
	}

	@OnClick(R.id.tv_share)
	public void clickShare(View view) {
		drawerLayout.closeDrawer(Gravity.LEFT);
		shareView.show();
	}

	@OnClick(R.id.tv_about)
	public void clickAbout(View view) {
		MIntent.toAboutPage((MActivity) getThisActivity());
	}

	@OnClick(R.id.tv_feedback)
	public void clickFeedback(View view) {
		openActivity(FeedbackActivity.class);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back first closes the share panel if it is showing. Otherwise, a press more than 2000 ms
		// after the last prompt shows the prompt and restarts the window. A press within 2000 ms
		// reports process exit to analytics, finishes every tracked activity and ends the process.
		// For example, presses at 5000 and 6500 ms exit, but presses at 5000 and 7500 ms only
		// prompt again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (rlShare.getVisibility() == View.VISIBLE) {
				shareView.clickCancel();
			} else {
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					toast("再按一次退出程序");
					exitTime = System.currentTimeMillis();
				} else {
					MobclickAgent.onKillProcess(getThisActivity());
					ActivityManager.getInstance().finishAllActivity();
					System.exit(0);
				}
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		// Back is always consumed here. Every other key gets the default handling.
		return flag;
	}
}
