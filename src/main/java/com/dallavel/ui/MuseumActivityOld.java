/*
 * Shows one museum, picked by the "museum_id" extra, as a list. The first row is a swipeable
 * banner pager with page dots, and every other row is a route with a sideways strip of exhibit
 * cards. Museum, banner and route data are all read from MCache in onCreate, before the adapters
 * that use them are attached. One shared listener handles banner images, route headers, exhibit
 * cards and "more" buttons: it dispatches by view id and reads its target from the view's tag.
 * Exhibit taps follow a select-then-open cycle kept in lastPosition, and onResume uses the opened
 * exhibit's id to show its read marker.
 */
package com.dallavel.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnebex.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dallavel.MApi;
import com.dallavel.MCache;
import com.dallavel.MIntent;
import com.dallavel.manager.ActivityManager;
import com.dallavel.model.Exhibi;
import com.dallavel.model.Museum;
import com.dallavel.model.MuseumBanner;
import com.dallavel.model.MuseumRoute;
import com.dallavel.ui.base.MBaseAdapter;
import com.dallavel.ui.base.act.MActivity;
import com.dallavel.ui.view.PointView;
import com.dallavel.ui.view.ShareView;
import com.dallavel.utils.CacheUtils;
import com.dallavel.utils.MobileUtils;
import com.dallavel.utils.StringUtils;
import com.dallavel.utils.ViewPagerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuseumActivityOld extends MActivity {
	/**
	 * Museum id from the launching intent; it is passed to every page this screen opens and is
	 * part of the read-state cache keys.
	 */
	private String mid;
	private String museumName;
	/**
	 * Cached museum record that supplies the share texts and share image.
	 */
	private Museum museum;
	/**
	 * Banner entries for the header pager; null is treated as zero pages by both the pager and the
	 * dot count.
	 */
	private List<MuseumBanner> museumBanners;
	/**
	 * One list row per route after the header row; its size plus one is the adapter count.
	 */
	private List<MuseumRoute> routes;
	@ViewInject(R.id.tv_museum_name)
	private TextView tvMuseumName;
	@ViewInject(R.id.lv)
	private ListView lv;
	private MuseumAdapter adapter;
	private ShareView shareView;
	@ViewInject(R.id.rl_share)
	private RelativeLayout rlShare;
	@ViewInject(R.id.view_loading)
	private View viewLoading;
	@ViewInject(R.id.iv_blur)
	private ImageView ivBlur;
	@ViewInject(R.id.dl)
	private DrawerLayout drawerLayout;
	@ViewInject(R.id.left_drawer)
	private View leftDrawer;

	public AdPagerAdapter adAdapter;
	private int screenWidth;
	private int bannerHeight;
	/**
	 * Id of the exhibit last opened from a card; clickArt sets it, and onResume uses it and then
	 * clears it.
	 */
	private String clickEid;

	/**
	 * Cap on exhibit cards per route strip; a strip holds at most this many cards plus the
	 * trailing more button.
	 */
	public int maxNum = 12;
	/**
	 * Maps a list position to that row's exhibit strip; rebuilding a row replaces its entry, and
	 * position 0 never has one.
	 */
	private SparseArray<LinearLayout> views;

	/**
	 * Each source keeps its payload in its tag: banner images hold a banner index, route headers
	 * and more buttons hold a route id, exhibit cards hold their list position.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.iv_pic:
				clickBanner(view);
				break;
			case R.id.rl_route:
			case R.id.ib_topic_art_more:
				clickTopicDetail(view);
				break;
			case R.id.rl_art:
				clickArt(view);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_museum);

		// Both extras come from the intent; the title shows the passed name rather than the cached
		// record's name.
		mid = getIntent().getStringExtra("museum_id");
		museumName = getIntent().getStringExtra("museum_name");
		museum = MCache.getMuseum(mid);
		setText(tvMuseumName, museumName);

		// Banner size is fixed once here: full screen width by the adjusted height, used for the
		// header container and for each banner page.
		bannerHeight = MobileUtils.getAdjustHeight(462);
		screenWidth = MobileUtils.getScreenWidth();
		museumBanners = MCache.getMuseumBanners(mid);
		routes = MCache.getRoutes(mid);

		// Must exist before the adapter is attached, because getView fills it.
		views = new SparseArray<LinearLayout>();

		adapter = new MuseumAdapter();
		lv.setAdapter(adapter);

		// The share texts read museum only when the panel asks for them.
		shareView = new ShareView(rlShare, viewLoading) {

			@Override
			protected Context getContext() {
				return getThisActivity();
			}

			@Override
			public String getSinaShareImageUrl() {
				return museum.getImageUrlOri();
			}

			@Override
			protected String getSinaShareContent() {
				String preStr = "#" + museum.getCnName() + "#";
				String endStr = " 下载#爱去博物馆# http://www.app.example";
				// Trim the description so the whole post fits into 140 characters
				float count = 140.0F
						- StringUtils.getCount(preStr + endStr) - 3;
				String descShort = museum.getDescLong();
				// Three characters are kept free for the ellipsis: if prefix and suffix count 30
				// by StringUtils.getCount, the budget is 107, so a longer description becomes its
				// first 107 characters plus "...".
				if (StringUtils.getCount(descShort) > count) {
					descShort = descShort.substring(0, (int) count) + "...";
				}
				return preStr + descShort + endStr;
			}

			@Override
			protected String getWeixinUrl() {
				return null;
			}

			@Override
			protected String getWeixinZoneShareImageUrl() {
				return museum.getImageUrlOri();
			}

			@Override
			protected String getWeixinZoneShareContent() {
				return "#" + museum.getCnName() + "#" + museum.getDescLong();
			}

			@Override
			protected String getQQShareContent() {
				return "#" + museum.getCnName() + "#" + museum.getDescLong();
			}

			@Override
			protected String getQQShareTitle() {
				return museum.getCnName();
			}
		};

		// The drawer takes two thirds of the screen width, e.g. 720 px on a 1080 px screen.
		int dlW = (int) (MobileUtils.getScreenWidth() * 2.0f / 3);
		ViewGroup.LayoutParams lp = leftDrawer.getLayoutParams();
		lp.width = dlW;
		leftDrawer.setLayoutParams(lp);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first dismisses the share panel, then the open drawer; the default handling runs
		// only when neither is showing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (rlShare.getVisibility() == View.VISIBLE) {
				shareView.clickCancel();
				return true;
			}
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the front resets the loading flag and hides the loading overlay.
		isLoading = false;
		viewHidden(viewLoading);
		// ivBlur is also handed to MIntent.toSearchPage; if it is still visible on return, it is
		// hidden and faded out over 300 ms.
		if (ivBlur.getVisibility() == View.VISIBLE) {
			viewHidden(ivBlur);
			AlphaAnimation aa = new AlphaAnimation(1, 0);
			aa.setDuration(300);
			ivBlur.startAnimation(aa);
		}

		// After returning from an exhibit opened by a card, every built strip is scanned for the
		// card whose image tag holds that exhibit, and its read marker is shown without rebuilding
		// the row.
		if (!TextUtils.isEmpty(clickEid)) {
			logI("---views.size:" + views.size());
			for (int i = 0; i < adapter.getCount(); i++) {
				LinearLayout ll = views.get(i);
				// The header row and rows not yet built have no strip.
				if (ll == null) {
					logI("--------------i:" + i + " ll null");
					continue;
				}
				for (int j = 0; j < ll.getChildCount(); j++) {
					View v = ll.getChildAt(j);
					ImageView ivArt = findImageViewById(v, R.id.iv_art);
					if (ivArt != null) {
						Exhibi exhibi = (Exhibi) ivArt.getTag();
						if (exhibi != null) {
							logI("--------i-j:" + i + "-" + j + " exhibi:"
									+ exhibi.toString());
						}
						if (exhibi != null && exhibi.getEid().equals(clickEid)) {
							ImageView ivRead = findImageViewById(v,
									R.id.iv_read);
							viewShow(ivRead);
						}
					}
				}
			}
		}
		// Cleared so the scan runs only once per opened exhibit.
		clickEid = null;

	}

	/**
	 * Builds one page per banner; each page and its image are tagged with the position, which
	 * destroyItem and clickBanner rely on.
	 */
	private class AdPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return museumBanners == null ? 0 : museumBanners.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			MuseumBanner museumBanner = museumBanners.get(position);
			View view = inflate(R.layout.item_museum_head);
			RelativeLayout rlTotal = findRelativeLayoutById(view, R.id.rl_total);
			ViewUtils.setSize(rlTotal, screenWidth, bannerHeight);
			ImageView ivPic = findImageViewById(view, R.id.iv_pic);
			ViewUtils.setSize(ivPic, screenWidth, bannerHeight);
			BitmapUtils bitmapUtils = new BitmapUtils(getThisActivity());
			bitmapUtils.display(ivPic, museumBanner.getImageUrlOri());

			TextView tvName = findTextViewById(view, R.id.tv_name);
			setText(tvName, museumBanner.getTitle());

			TextView tvInfo = findTextViewById(view, R.id.tv_info);
			setText(tvInfo, museumBanner.getDesc());

			// clickBanner reads this index back to pick the banner.
			ivPic.setTag(position);
			ivPic.setOnClickListener(onClickListener);

			view.setTag(position);

			container.addView(view);

			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Finds the page by the position tag set in instantiateItem.
			container.removeView(container.findViewWithTag(position));
		}

	}

	/**
	 * Museum, route and exhibit banners open their detail pages, DIY and PAGE banners open a web
	 * page, and museum-info banners open this museum's introduction; any other type does nothing.
	 */
	private void clickBanner(View view) {
		int position = (Integer) view.getTag();
		MuseumBanner mb = museumBanners.get(position);
		switch (mb.getRelType()) {
		case MuseumBanner.REL_TYPE_MUSEUM:
			MIntent.toMuseumPage((MActivity) getThisActivity(), viewLoading,
					mb.getRelId());
			break;
		case MuseumBanner.REL_TYPE_ROUTE:
			MIntent.toRouteDetailPage((MActivity) getThisActivity(),
					viewLoading, mb.getRelId(), mb.getRelIdOther());
			break;
		case MuseumBanner.REL_TYPE_EXHIBI:
			MIntent.toExhibiDetailPage((MActivity) getThisActivity(),
					viewLoading, mb.getRelId(), mb.getRelIdOther());
			break;
		case MuseumBanner.REL_TYPE_DIY:
			toDiyPage(mb.getRelUrl());
			break;
		case MuseumBanner.REL_TYPE_PAGE:
			// A PAGE banner's address is the API base URL, then "page/", then its related id.
			String page = MApi.getBaseUrl() + "page/" + mb.getRelId();
			toDiyPage(page);
			break;
		case MuseumBanner.REL_TYPE_MUSEUM_INFO:
			MIntent.toMuseumIntroducePage(this, mid);
			break;
		}
	}

	protected void toDiyPage(String relUrl) {
		MIntent.toNewsPage(this, relUrl);
	}

	/**
	 * Position 0 is the banner header, and position n of 1 or more shows routes.get(n - 1);
	 * convertView is never reused, so every call inflates a fresh row.
	 */
	private class MuseumAdapter extends MBaseAdapter {

		@Override
		public Context getContext() {
			return getThisActivity();
		}

		@Override
		public int getCount() {
			// The extra one is the header row, so with no routes the list still shows the banners.
			return getListSize(routes) + 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view;
			if (position == 0) {
				view = inflate(R.layout.row_museum_head);
				LinearLayout llAd = findLinearLayoutById(view, R.id.ll_ad);
				ViewUtils.setSize(llAd, screenWidth, bannerHeight);
				LinearLayout llPoint = findLinearLayoutById(view,
						R.id.ll_point);
				// One dot per banner, moved by the page listener below.
				final PointView pointView = new PointView(llPoint, museumBanners == null ? 0
						: museumBanners.size(),
						(int) getDimension(R.dimen.d12),
						(int) getDimension(R.dimen.d15),
						R.drawable.dot_main_green,
						R.drawable.dot_main_gray_thin);
				ViewPager vp = ViewPagerUtils.setViewPager(llAd);
				// A new pager adapter is made each time the header row is rebuilt; adAdapter holds
				// the latest one.
				adAdapter = new AdPagerAdapter();
				vp.setAdapter(adAdapter);
				vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int arg0) {
						pointView.onSelected(arg0);
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});
			} else {
				MuseumRoute museumLine = routes.get(position - 1);
				view = inflate(R.layout.row_musem_topic);
				RelativeLayout rlRoute = findRelativeLayoutById(view,
						R.id.rl_route);
				// clickTopicDetail opens the route id held in this tag.
				rlRoute.setTag(museumLine.getId());
				rlRoute.setOnClickListener(onClickListener);

				TextView tvLineInfo = findTextViewById(view, R.id.tv_line_info);
				setText(tvLineInfo, museumLine.getDescShort());

				TextView tvLineName = findTextViewById(view, R.id.tv_line_name);
				setText(tvLineName, museumLine.getName());

				TextView tvLineTime = findTextViewById(view, R.id.tv_line_time);
				String walkTime = museumLine.getWalkTime();
				// Only the first run of digits in the walk time is kept, e.g. "about 2 hours"
				// becomes "2"; text without digits is used whole.
				Pattern pattern = Pattern.compile("\\d+");
				Matcher matcher = pattern.matcher(walkTime);
				if (matcher.find()) {
					walkTime = matcher.group();
				}
				setText(tvLineTime, "游览" + walkTime + "小时·共"
						+ museumLine.getItemCount() + "件展品");

				ArrayList<Exhibi> exhibis = (ArrayList<Exhibi>) museumLine
						.getExhibis();
				LinearLayout llArt = findLinearLayoutById(view, R.id.ll_art);
				// This tag lets clickArt check that the strip stored under a position belongs to
				// that position.
				llArt.setTag(position);
				views.append(position, llArt);
				// One slot per exhibit (at most maxNum) plus a trailing "more" button
				int size = (exhibis.size() > maxNum ? maxNum + 1
						: exhibis.size() + 1);
				// E.g. 20 exhibits give 13 slots (12 cards and the button), and 5 exhibits give 6;
				// the last index becomes the button.
				for (int j = 0; j < size; j++) {
					if (j == size - 1) {
						ImageButton ib = new ImageButton(getContext());
						ib.setId(R.id.ib_topic_art_more);
						// Same route id as the route header, so the button opens the same route
						// detail.
						ib.setTag(museumLine.getId());
						llArt.addView(ib);
						ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) ib
								.getLayoutParams();
						ib.setBackgroundResource(R.drawable.bt_line_art_more);
						mlp.width = (int) getDimension(R.dimen.d250);
						mlp.height = (int) getDimension(R.dimen.d300);
						mlp.leftMargin = (int) getDimension(R.dimen.d18);
						mlp.rightMargin = (int) getDimension(R.dimen.d19);
						ib.setLayoutParams(mlp);
						ib.setOnClickListener(onClickListener);
					} else {
						final Exhibi exhibi = exhibis.get(j);
						View view1 = inflate(R.layout.item_topic_art);
						llArt.addView(view1);
						final RelativeLayout rlArt = findRelativeLayoutById(
								view1, R.id.rl_art);
						RelativeLayout rlInfos = findRelativeLayoutById(view1,
								R.id.rl_infos);

						// First width comes from ViewUtils.getAdjustW at the d300 height; a
						// non-positive result leaves the layout width unchanged until the image
						// loads.
						int width = ViewUtils.getAdjustW(exhibi,
								(int) getDimension(R.dimen.d300));
						ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) rlArt
								.getLayoutParams();
						// The first card gets a wider left margin than the rest.
						mlp.leftMargin = (int) getDimension(j == 0 ? R.dimen.d26
								: R.dimen.d18);
						if (j == size - 1) {
							mlp.rightMargin = (int) getDimension(R.dimen.d19);
						}
						if (width > 0) {
							mlp.width = width;
						}
						rlArt.setLayoutParams(mlp);

						ImageView ivRead = findImageViewById(view1,
								R.id.iv_read);
						// Read state is stored per museum and exhibit under the
						// MCache.getExhibiReadedName key.
						boolean readed = CacheUtils
								.getBoolean(MCache.getExhibiReadedName(mid,
										exhibi.getEid()));
						setViewVisible(ivRead, readed);

						final ImageView ivArt = findImageViewById(view1,
								R.id.iv_art);
						// This colour shows until the image arrives; getImageColor must give a
						// string that Color.parseColor accepts.
						ivArt.setBackgroundColor(Color.parseColor(exhibi.getImageColor()));
						// clickArt opens this exhibit, and onResume matches it against clickEid.
						ivArt.setTag(exhibi);
						BitmapUtils bitmapUtils = new BitmapUtils(
								getThisActivity());
						bitmapUtils.display(ivArt, exhibi.getImageUrlMid(),
								new BitmapLoadCallBack<View>() {

									@Override
									public void onLoadFailed(View arg0,
											String arg1, Drawable arg2) {

									}

									@Override
									public void onLoadCompleted(View arg0,
											String arg1, Bitmap bitmap,
											BitmapDisplayConfig arg3,
											BitmapLoadFrom arg4) {

										int bitmapW = bitmap.getWidth();
										int bitmapH = bitmap.getHeight();
										ViewGroup.LayoutParams lp = rlArt
												.getLayoutParams();
										int height = (int) getDimension(R.dimen.d300);
										// Card width follows the bitmap's aspect ratio at the
										// fixed d300 height: a 400 by 200 bitmap with d300 at 300
										// px gives 600 px.
										int width = bitmapW * height / bitmapH;
										lp.width = width;
										rlArt.setLayoutParams(lp);
										ivArt.setBackgroundDrawable(new BitmapDrawable(
												bitmap));
									}
								});
						// The tag is the row position, not the exhibit, so clickArt can compare it
						// with lastPosition.
						rlArt.setTag(position);
						rlArt.setOnClickListener(onClickListener);

						TextView tvArtName = findTextViewById(view1,
								R.id.tv_exhibi_name);
						setText(tvArtName, exhibi.getName());

						TextView tvArtInfo = findTextViewById(view1,
								R.id.tv_art_info);
						setText(tvArtInfo, exhibi.getEra());

						// A rebuilt row keeps its info panels open if it is the selected row.
						setViewVisible(rlInfos, lastPosition == position);
					}
				}
			}

			return view;
		}
	}

	/**
	 * List position of the row whose info panels are open, or -1 when none is.
	 */
	private int lastPosition = -1;

	/**
	 * A first tap on a card selects its row: lastPosition is set, that row's info panels slide up
	 * into view, and visible panels in other rows slide down and hide. A second tap on any card of
	 * the selected row clears the selection, records the exhibit for onResume, opens its detail
	 * page and hides the row's panels.
	 */
	protected void clickArt(View v) {
		int position = (Integer) v.getTag();

		// A second tap on the same row opens the exhibit; the first one only reveals its info panels
		if (position == lastPosition) {
			lastPosition = -1;
			ImageView ivArt = findImageViewById(v, R.id.iv_art);
			Exhibi exhibi = (Exhibi) ivArt.getTag();

			clickEid = exhibi.getEid();
			
			MIntent.toExhibiDetailPage(this, viewLoading, mid, exhibi.getEid());

			LinearLayout ll = views.get(position);
			if (ll == null) {
				return;
			}
			for (int j = 0; j < ll.getChildCount(); j++) {
				View childAt = ll.getChildAt(j);
				RelativeLayout rlInfos = findRelativeLayoutById(childAt,
						R.id.rl_infos);
				if (rlInfos != null) {
					viewHidden(rlInfos);
					TranslateAnimation ta = new TranslateAnimation(0, 0, 0, 100);
					ta.setDuration(300);
					rlInfos.startAnimation(ta);
				}
			}

		} else {
			lastPosition = position;
			// The header row and rows not yet built have no strip and are skipped.
			for (int i = 0; i < adapter.getCount(); i++) {

				LinearLayout ll = views.get(i, null);
				if (ll == null) {
					continue;
				}
				int index = (Integer) ll.getTag();
				if (i != index) {
					continue;
				}
				for (int j = 0; j < ll.getChildCount(); j++) {
					View childAt = ll.getChildAt(j);
					RelativeLayout rlInfos = findRelativeLayoutById(childAt,
							R.id.rl_infos);
					if (rlInfos == null) {
						continue;
					}
					if (index == position) {
						viewShow(rlInfos);
						TranslateAnimation ta = new TranslateAnimation(0, 0,
								100, 0);
						ta.setDuration(300);
						rlInfos.startAnimation(ta);
					} else {
						if (rlInfos.getVisibility() == View.VISIBLE) {
							viewHidden(rlInfos);
							TranslateAnimation ta = new TranslateAnimation(0, 0, 0,100);
							ta.setDuration(300);
							rlInfos.startAnimation(ta);
						}
					}
				}
			}
		}
	}

	/**
	 * Opens the museum info page for the current mid.
	 */
	public void clickInfo(View view) {
		MIntent.toMuseumInfoPage(this, mid);
	}

	@OnClick(R.id.iv_code)
	public void clickCode(View view) {
		toSearchPage();
	}

	/**
	 * ivBlur goes along to the search page, and onResume hides it again on return.
	 */
	private void toSearchPage() {
		MIntent.toSearchPage(this, viewLoading, ivBlur, mid);
	}

	@OnClick(R.id.iv_more)
	public void clickMore(View view) {
		drawerLayout.openDrawer(Gravity.LEFT);
	}

	private void clickTopicDetail(View v) {
		// The tag is the route id set on the route header or on the more button.
		MIntent.toRouteDetailPage(this, viewLoading, mid, (String) v.getTag());
	}

	@OnClick(R.id.bt_back)
	public void clickBack(View view) {
		closeActivity();
	}

	@OnClick(R.id.rl_home)
	public void clickHome(View view) {
		// Clears the whole activity stack before starting the home screen.
		ActivityManager.getInstance().finishAllActivity();
		openActivity(MainActivity.class);
	}

	@OnClick(R.id.rl_favorite)
	public void clickFavorite(View view) {
		MIntent.toFavoritesPage((MActivity) getThisActivity());
	}

	@OnClick(R.id.rl_note)
	public void clickNote(View view) {
		MIntent.toNoteListPage(this);
	}

	@OnClick(R.id.rl_about)
	public void clickAbout(View view) {
		MIntent.toAboutPage((MActivity) getThisActivity());
	}

	@OnClick(R.id.rl_feedback)
	public void clickFeedback(View view) {
		openActivity(FeedbackActivity.class);
	}

	@OnClick(R.id.rl_share)
	public void clickShare(View view) {
		// The drawer closes first so the share panel shows on its own.
		drawerLayout.closeDrawer(Gravity.LEFT);
		shareView.show();
	}
}
