/*
 * Shows one museum: the museum id and name come from the launching intent, and the museum, its
 * banners and its routes are then read from MCache. A list shows them, with row 0 holding a
 * swipeable banner pager and each later row holding a route with a horizontal strip of exhibit
 * cards. One shared click listener dispatches by view id to the route, exhibit and banner
 * handlers, which read back the ids, positions or Exhibi objects that getView and instantiateItem
 * stored as view tags. The views map, lastPosition and clickEid are shared by getView, clickArt1
 * and onResume to track which exhibit strip sits at which list row, which row has its info
 * overlays open, and which exhibit needs a read marker on return.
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
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnebex.R;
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

public class MuseumActivity extends MActivity {
	@ViewInject(R.id.dl)
	private DrawerLayout drawerLayout;
	@ViewInject(R.id.left_drawer)
	private View leftDrawer;
	@ViewInject(R.id.rl_share)
	private RelativeLayout rlShare;
	@ViewInject(R.id.view_loading)
	private View viewLoading;
	@ViewInject(R.id.iv_blur)
	private ImageView ivBlur;
	/**
	 * May be null; getCount in both adapters and the header's dot count treat null as zero
	 * banners.
	 */
	private List<MuseumBanner> museumBanners;
	private List<MuseumRoute> routes;
	private int bannerHeight;
	private String mid;
	public AdPagerAdapter adAdapter;
	@ViewInject(R.id.lv)
	private ListView lv;
	private MuseumAdapter adapter;
	@ViewInject(R.id.tv_museum_name)
	private TextView tvMuseumName;
	private String museumName;
	private ShareView shareView;
	/**
	 * Exhibit id recorded by clickArt1 just before it opens a detail page; onResume uses it to
	 * show that exhibit's read marker, then clears it.
	 */
	private String clickEid;
	private int screenWidth;
	private Museum museum;
	/**
	 * Maps list position to that row's exhibit strip. It is filled by getView and scanned by
	 * onResume and the click handlers, so only rows that have been rendered can be updated.
	 */
	private SparseArray<LinearLayout> views;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_museum);
		// mid is the key for every MCache and CacheUtils lookup here and is passed on to every
		// detail page.
		mid = getIntent().getStringExtra("museum_id");
		museumName = getIntent().getStringExtra("museum_name");
		museum = MCache.getMuseum(mid);
		setText(tvMuseumName, museumName);
		bannerHeight = MobileUtils.getAdjustHeight(462);
		screenWidth = MobileUtils.getScreenWidth();
		museumBanners = MCache.getMuseumBanners(mid);
		routes = MCache.getRoutes(mid);
		views = new SparseArray<LinearLayout>();

		adapter = new MuseumAdapter();
		lv.setAdapter(adapter);
		// The share callbacks read museum when a share runs, not when it is built, so museum must
		// be non-null by then.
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
				String endStr = " 下载#掌上展厅# http://m.guide.example/app";
				// The text budget is 140, minus the counted length of the fixed prefix and suffix,
				// minus 3 reserved for the appended "...". For example, if the fixed parts count
				// 37, the budget is 100, and a longer description is cut to its first 100
				// characters.
				float count = 140 - StringUtils.getCount(preStr + endStr) - 3;
				String descShort = museum.getDescLong();
				if (StringUtils.getCount(descShort) > count) {
					descShort = descShort.substring(0, (int) count) + "...";
				}
				return preStr + descShort + endStr;
			}

			@Override
			protected String getWeixinZoneShareImageUrl() {
				return museum.getImageUrlOri();
			};

			@Override
			protected String getWeixinZoneShareContent() {
				return "#" + museum.getCnName() + "#" + museum.getDescShort()
						+ "\n\r\n\r推荐一个陪你逛博物馆的应用！随时随地玩转全球博物馆，看宝贝，听故事，找灵感，涨姿势，掌上展厅！我的生活方式！ 下载地址:http://m.guide.example/app";
			}

			@Override
			protected String getQQShareContent() {
				return "#" + museum.getCnName() + "#" + museum.getDescShort()
						+ "\n\r\n\r推荐一个陪你逛博物馆的应用！随时随地玩转全球博物馆，看宝贝，听故事，找灵感，涨姿势，掌上展厅！我的生活方式！ 下载地址:http://m.guide.example/app";
			}

			@Override
			protected String getQQShareTitle() {
				return museum.getCnName();
			}

			@Override
			protected String getWeixinUrl() {
				return "http://m.guide.example/app";
			};
		};

		// The drawer takes two thirds of the screen width; for example, a 1080 px wide screen
		// gives a 720 px drawer.
		int drawerWidth = (int) (MobileUtils.getScreenWidth() * 2f / 3);
		LayoutParams lp = leftDrawer.getLayoutParams();
		lp.width = drawerWidth;
		leftDrawer.setLayoutParams(lp);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed in a fixed order: first the open share panel, then the open drawer, and
		// only otherwise the default behaviour.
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

	private class MuseumAdapter extends MBaseAdapter {
		@Override
		public int getCount() {
			// Row 0 is always the banner header, so the count is 1 even when there are no routes.
			return 1 + getListSize(routes);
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
		public Context getContext() {
			return getThisActivity();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// convertView is not reused, so every call inflates a fresh row. This is why the strip
			// for a route row is re-appended to views each time it renders.
			if (position == 0) {
				view = inflate(R.layout.row_museum_head);
				LinearLayout llAd = findLinearLayoutById(view, R.id.ll_ad);
				ViewUtils.setSize(llAd, screenWidth, bannerHeight);
				LinearLayout llPoint = findLinearLayoutById(view, R.id.ll_point);
				int size = museumBanners == null ? 0 : museumBanners.size();
				final PointView pointView = new PointView(llPoint, size, (int) getDimension(R.dimen.d12),
						(int) getDimension(R.dimen.d15), R.drawable.dot_main_green, R.drawable.dot_main_gray_thin);

				ViewPager vp = ViewPagerUtils.setViewPager(llAd);
				// The header row builds a new pager adapter each time it is rendered, replacing
				// the public adAdapter field.
				adAdapter = new AdPagerAdapter();
				vp.setAdapter(adAdapter);
				// Keeps the dot indicator in step with the selected banner page.
				vp.setOnPageChangeListener(new OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						pointView.onSelected(position);
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});
			} else {
				// Minus one because row 0 is the header, so list row 1 shows route 0.
				final MuseumRoute museumLine = routes.get(position - 1);
				view = inflate(R.layout.row_musem_topic);
				RelativeLayout rlRoute = findRelativeLayoutById(view, R.id.rl_route);
				rlRoute.setTag(museumLine.getId());
				rlRoute.setOnClickListener(onClickListener);
				TextView tvLineInfo = findTextViewById(view, R.id.tv_line_info);
				setText(tvLineInfo, museumLine.getDescShort());
				TextView tvLineName = findTextViewById(view, R.id.tv_line_name);
				setText(tvLineName, museumLine.getName());
				TextView tvLineTime = findTextViewById(view, R.id.tv_line_time);
				String walkTime = museumLine.getWalkTime();
				// Keeps only the first run of digits from the walk time; for example, "about 3
				// hours" becomes "3" and "2.5" becomes "2". A value with no digits is shown as is.
				Pattern p = Pattern.compile("\\d+");
				Matcher m = p.matcher(walkTime);
				if (m.find()) {
					walkTime = m.group();
				}
				setText(tvLineTime, museumLine.getItemCount() + "件展品，游览约" + walkTime + "小时");
				ArrayList<Exhibi> exhibis = (ArrayList<Exhibi>) museumLine.getExhibis();
				LinearLayout llArt = findLinearLayoutById(view, R.id.ll_art);
				// The strip is tagged with its own row, and the click handlers skip any views
				// entry whose tag differs from its key. SparseArray.append overwrites an existing
				// key, so a re-rendered row replaces its old strip.
				llArt.setTag(position);
				views.append(position, llArt);
				// one extra slot for the "more" button
				int size = exhibis.size() > maxNum ? maxNum + 1 : exhibis.size() + 1;
				for (int j = 0; j < size; j++) {
					// The final slot is the more button, tagged with the route id; the listener
					// sends it, like the route header, to clickTopicDetail.
					if (j == size - 1) {
						ImageButton ib = new ImageButton(getContext());
						ib.setId(R.id.ib_topic_art_more);
						ib.setTag(museumLine.getId());
						llArt.addView(ib);
						// The button gets LinearLayout's default margin layout params only when it
						// is added, so the cast must come after addView.
						MarginLayoutParams mlp = (MarginLayoutParams) ib.getLayoutParams();
						ib.setBackgroundResource(R.drawable.bt_line_art_more);
						mlp.width = (int) getDimension(R.dimen.d250);
						mlp.height = (int) getDimension(R.dimen.d300);
						mlp.leftMargin = (int) getDimension(R.dimen.d18);
						mlp.rightMargin = (int) getDimension(R.dimen.d19);
						ib.setLayoutParams(mlp);
						ib.setOnClickListener(onClickListener);
						continue;
					}
					final Exhibi exhibi = exhibis.get(j);
					View view1 = inflate(R.layout.item_topic_art);
					llArt.addView(view1);
					final RelativeLayout rlArt = findRelativeLayoutById(view1, R.id.rl_art);
					final RelativeLayout rlInfos = findRelativeLayoutById(view1, R.id.rl_infos);

					// A positive adjusted width is applied at once; otherwise the card keeps the
					// layout's width until the image loads.
					int width = ViewUtils.getAdjustW(exhibi, (int) getDimension(R.dimen.d300));
					MarginLayoutParams mlp = (MarginLayoutParams) rlArt.getLayoutParams();
					mlp.leftMargin = (int) getDimension(j == 0 ? R.dimen.d26 : R.dimen.d18);
					if (j == size - 1) {
						mlp.rightMargin = (int) getDimension(R.dimen.d19);
					}
					if (width > 0) {
						mlp.width = width;
					}
					rlArt.setLayoutParams(mlp);
					ImageView ivRead = findImageViewById(view1, R.id.iv_read);
					// The read flag is stored per museum and exhibit, so marks persist in
					// CacheUtils between visits.
					boolean readed = CacheUtils.getBoolean(MCache.getExhibiReadedName(mid, exhibi.getEid()));
					setViewVisible(ivRead, readed);
					final ImageView ivArt = findImageViewById(view1, R.id.iv_art);
					final ImageView lodingIv = findImageViewById(view1, R.id.lodingIv);
					// The image colour is a placeholder background until the bitmap arrives; it
					// must be a string Color.parseColor accepts, such as "#RRGGBB", or parseColor
					// throws.
					ivArt.setBackgroundColor(Color.parseColor(exhibi.getImageColor()));
					// The Exhibi tag is how clickArt1 and onResume find which exhibit a card
					// shows.
					ivArt.setTag(exhibi);

					getBitmapUtils().display(ivArt, exhibi.getImageUrlMid(), new BitmapLoadCallBack<View>() {

						@Override
						public void onLoadCompleted(View container, String uri, Bitmap bitmap,
								BitmapDisplayConfig config, BitmapLoadFrom from) {

							int bitmapW = bitmap.getWidth();
							int bitmapH = bitmap.getHeight();
							LayoutParams lp = rlArt.getLayoutParams();
							int height = (int) getDimension(R.dimen.d300);
							// Scales the card to the bitmap's aspect ratio at the fixed d300
							// height; for example, a 600x400 bitmap at height 300 gives width
							// 600*300/400 = 450. The multiplication comes first so integer
							// division does not lose precision.
							int width = bitmapW * height / bitmapH;
							lp.width = width;
							rlArt.setLayoutParams(lp);

							ivArt.setBackgroundDrawable(new BitmapDrawable(bitmap));
							viewHidden(lodingIv);
						}

						@Override
						public void onLoadFailed(View container, String uri, Drawable drawable) {
						}
					});
					// The row position tag lets clickArt1 tell whether the tapped card is in the
					// row that is already expanded.
					rlArt.setTag(position);
					rlArt.setOnClickListener(MuseumActivity.this.onClickListener);
					TextView tvArtName = findTextViewById(view1, R.id.tv_exhibi_name);
					setText(tvArtName, exhibi.getName());
					TextView tvArtInfo = findTextViewById(view1, R.id.tv_art_info);
					setText(tvArtInfo, exhibi.getEra());

					// Overlays render open only in the row matching lastPosition, so a re-rendered
					// row keeps its expanded state.
					setViewVisible(rlInfos, lastPosition == position);
				}
			}
			return view;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This hides the loading view and fades out the blur overlay if it shows.
		isLoading = false;
		viewHidden(viewLoading);
		if (ivBlur.getVisibility() == View.VISIBLE) {
			viewHidden(ivBlur);
			AlphaAnimation aa = new AlphaAnimation(1, 0);
			aa.setDuration(300);
			ivBlur.startAnimation(aa);
		}

		// Scans every rendered strip for the exhibit opened last and shows its read marker without
		// reloading the list. Row 0 never has a views entry and is skipped by the null check.
		if (!TextUtils.isEmpty(clickEid)) {
			logI("---views.size:" + views.size());
			for (int i = 0; i < adapter.getCount(); i++) {
				LinearLayout ll = views.get(i);
				if (ll == null) {
					logI("--------------i:" + i + " ll null");
					continue;
				}
				for (int j = 0; j < ll.getChildCount(); j++) {
					View v = ll.getChildAt(j);
					ImageView ivArt = findImageViewById(v, R.id.iv_art);
					// Strip children without an iv_art image, such as the more button, are skipped
					// whenever the lookup yields null.
					if(ivArt!=null){
						Exhibi exhibi = (Exhibi)ivArt.getTag();
						if (exhibi != null) {
							logI("--------i-j:" + i + "-" + j + " exhibi:" + exhibi.toString());
						}
						
						if (exhibi != null && exhibi.getEid().equals(clickEid)) {
							ImageView ivRead = findImageViewById(v, R.id.iv_read);
							viewShow(ivRead);
						}
					}
				}
			}
		}

		// Cleared so the marker is applied only once per opened exhibit.
		clickEid = null;
	}

	/**
	 * Caps how many exhibit cards each route strip shows before the more button.
	 */
	public int maxNum = 12;

	private class AdPagerAdapter extends PagerAdapter {
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so the view and its key object are the
			// same instance.
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return museumBanners == null ? 0 : museumBanners.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			MuseumBanner museumBanner = museumBanners.get(position);
			View view = inflate(R.layout.item_museum_head);
			RelativeLayout rlTotal = findRelativeLayoutById(view, R.id.rl_total);
			ViewUtils.setSize(rlTotal, screenWidth, bannerHeight);

			ImageView lodingIv = findImageViewById(view, R.id.lodingIv);
			ImageView ivPic = findImageViewById(view, R.id.iv_pic);
			ViewUtils.setSize(ivPic, screenWidth, bannerHeight);
			setImageView(ivPic, museumBanner.getImageUrlOri(), lodingIv);
			TextView tvName = findTextViewById(view, R.id.tv_name);
			setText(tvName, museumBanner.getTitle());
			TextView tvInfo = findTextViewById(view, R.id.tv_info);
			setText(tvInfo, museumBanner.getDesc());
			ivPic.setTag(position);
			ivPic.setOnClickListener(onClickListener);
			// destroyItem finds the page again by this position tag; the boxed Integer compares by
			// equals in findViewWithTag.
			view.setTag(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(container.findViewWithTag(position));
		}

	}

	/**
	 * The banner position is read from the image tag set in instantiateItem, and the banner's
	 * relation type picks the destination. Museum links use relId; route and exhibit links use
	 * relIdOther within the current museum; page links build a URL from the API base URL; unknown
	 * types do nothing.
	 */
	private void clickBanner(View view) {
		int position = (Integer) view.getTag();
		MuseumBanner mb = museumBanners.get(position);
		logI( "---------------------------------mb:" + mb);
		switch (mb.getRelType()) {
		case MuseumBanner.REL_TYPE_MUSEUM: // 博物馆详情
			MIntent.toMuseumPage((MActivity) getThisActivity(), viewLoading, mb.getRelId());
			break;
		case MuseumBanner.REL_TYPE_ROUTE: // 路线详情
			MIntent.toRouteDetailPage((MActivity) getThisActivity(), viewLoading, museum.getId(), mb.getRelIdOther());
			break;
		case MuseumBanner.REL_TYPE_EXHIBI: // 展品详情
			MIntent.toExhibiDetailPage((MActivity) getThisActivity(), viewLoading, museum.getId(), mb.getRelIdOther());
			break;
		case MuseumBanner.REL_TYPE_DIY: // 自定义详情
			toDiyPage(mb.getRelUrl());
			break;
		case MuseumBanner.REL_TYPE_PAGE: // 自定义详情
			String page = MApi.getBaseUrl() + "page/" + mb.getRelId();
			toDiyPage(page);
			break;
		case MuseumBanner.REL_TYPE_MUSEUM_INFO: // 博物馆介绍页面
			MIntent.toMuseumIntroducePage(this, mid);
			break;
		default:
			break;
		}
	}

	/**
	 * Opens relUrl in the news page; it is protected, so a subclass can send custom banner links
	 * elsewhere.
	 */
	protected void toDiyPage(String relUrl) {
		MIntent.toNewsPage(this, relUrl);
	}

	/**
	 * The tag is the route id set on the route header or the more button in getView.
	 */
	private void clickTopicDetail(View v) {
		MIntent.toRouteDetailPage(this, viewLoading, mid, (String) v.getTag());
	}

	@OnClick(R.id.ib_back)
	public void clickBack(View view) {
		closeActivity();
	}

	/**
	 * Moves the expanded overlays to the tapped card's row, sliding them in or out over 300 ms,
	 * then opens that card's exhibit detail page. Unlike clickArt1, it opens the page on every tap
	 * and does not set clickEid.
	 */
	protected void clickArt(View v) {
		int position = (Integer) v.getTag();
		if (position != lastPosition) {
			lastPosition = position;
			for (int i = 0; i < adapter.getCount(); i++) {
				LinearLayout ll = views.get(i, null);
				if (ll == null) {
					continue;
				}
				// Skips stale entries whose strip tag no longer matches the key it is stored
				// under.
				int index = (Integer) ll.getTag();
				if (i != index) {
					continue;
				}
				for (int j = 0; j < ll.getChildCount(); j++) {
					View childAt = ll.getChildAt(j);
					RelativeLayout rlInfos = findRelativeLayoutById(childAt, R.id.rl_infos);
					if (rlInfos == null) {
						continue;
					}

					if (index == position) {
						viewShow(rlInfos);
						TranslateAnimation ta = new TranslateAnimation(0, 0, 100, 0);
						ta.setDuration(300);
						rlInfos.startAnimation(ta);
					} else {
						if (rlInfos.getVisibility() == View.VISIBLE) {
							viewHidden(rlInfos);
							TranslateAnimation ta = new TranslateAnimation(0, 0, 0, 100);
							ta.setDuration(300);
							rlInfos.startAnimation(ta);
						}
					}

				}
			}
		}

		ImageView ivArt = findImageViewById(v, R.id.iv_art);
		Exhibi exhibi = (Exhibi) ivArt.getTag();
		MIntent.toExhibiDetailPage(this, viewLoading, mid, exhibi.getEid());
	}

	/**
	 * Works in two taps. The first tap on a row expands that row's overlays, collapses any others
	 * that are visible, and stores the row in lastPosition. A second tap in the same row opens the
	 * tapped exhibit, records clickEid for onResume, resets lastPosition to -1 and hides that
	 * row's overlays. For example, tapping row 2 twice expands it and then opens the exhibit.
	 */
	protected void clickArt1(View v) {
		int position = (Integer) v.getTag();
		if (position == lastPosition) {
			lastPosition = -1;

			ImageView ivArt = findImageViewById(v, R.id.iv_art);
			Exhibi exhibi = (Exhibi) ivArt.getTag();
			clickEid = exhibi.getEid();
			MIntent.toExhibiDetailPage(this, viewLoading, mid, exhibi.getEid());

			LinearLayout ll = views.get(position);
			if (ll != null) {
				for (int j = 0; j < ll.getChildCount(); j++) {
					View childAt = ll.getChildAt(j);
					RelativeLayout rlInfos = findRelativeLayoutById(childAt, R.id.rl_infos);
					if (rlInfos == null) {
						continue;
					}
					viewHidden(rlInfos);
				}
			}

		} else {
			lastPosition = position;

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
					RelativeLayout rlInfos = findRelativeLayoutById(childAt, R.id.rl_infos);
					if (rlInfos == null) {
						continue;
					}
					if (index == position) {
						viewShow(rlInfos);
						// The overlay slides up from 100 px below over 300 ms; the hide branch
						// slides it down by the same distance.
						TranslateAnimation ta = new TranslateAnimation(0, 0, 100, 0);
						ta.setDuration(300);
						rlInfos.startAnimation(ta);
					} else {
						if (rlInfos.getVisibility() == View.VISIBLE) {
							viewHidden(rlInfos);
							TranslateAnimation ta = new TranslateAnimation(0, 0, 0, 100);
							ta.setDuration(300);
							rlInfos.startAnimation(ta);
						}
					}

				}
			}
		}
	}

	/**
	 * -1 means no route row has its overlays expanded.
	 */
	private int lastPosition = -1;

	/**
	 * The one listener for every view created in code; the view id chooses the handler, and each
	 * handler relies on the tag type that view carries.
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ib_topic_art_more:
			case R.id.rl_route:
				clickTopicDetail(v);
				break;
			case R.id.rl_art:
				clickArt1(v);
				break;
			case R.id.iv_pic:
				clickBanner(v);
				break;
			default:
				break;
			}
		}
	};

	public void clickInfo(View view) {
		// Opens the museum information page for the current museum id.
		MIntent.toMuseumInfoPage(this, mid);
	}

	/** 搜索 */
	@OnClick(R.id.ib_code)
	public void clickCode(View view) {
		toSearchPage();
	}

	private void toSearchPage() {
		MIntent.toSearchPage(this, viewLoading, ivBlur, mid);
	}

	/** 更多 */
	@OnClick(R.id.ib_more)
	public void clickMore(View view) {
		drawerLayout.openDrawer(Gravity.LEFT);
	}

	/** 首页 */
	@OnClick(R.id.ib_home)
	public void clickHome(View view) {
		// Finishes every activity tracked by ActivityManager before opening the main screen, so
		// this screen is not left behind it.
		ActivityManager.getInstance().finishAllActivity();
		openActivity(MainActivity.class);
	}

	/** 收藏 */
	@OnClick(R.id.ib_favorite)
	public void clickFavorite(View view) {
		MIntent.toFavoritesPage((MActivity) getThisActivity());
	}

	/** 笔记 */
	@OnClick(R.id.ib_note)
	public void clickNote(View view) {
		MIntent.toNoteListPage(this);
	}

	/** 关于 */
	@OnClick(R.id.ib_about)
	public void clickAbout(View view) {
		MIntent.toAboutPage((MActivity) getThisActivity());
	}

	/** 反馈 */
	@OnClick(R.id.ib_feedback)
	public void clickFeedback(View view) {
		openActivity(FeedbackActivity.class);
	}

	/** 分享 */
	@OnClick(R.id.ib_share)
	public void clickShare(View view) {
		// The drawer is closed before the share panel opens, so only the panel is showing and back
		// then cancels it.
		drawerLayout.closeDrawer(Gravity.LEFT);
		shareView.show();
	}
}
