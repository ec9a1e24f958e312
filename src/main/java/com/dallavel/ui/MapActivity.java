/*
 * Shows a museum's floor maps as swipeable pages, one per cached venue, with a floor-name label
 * and a row of dots. onCreate reads the museum id from the intent, loads the museum and its venues
 * from MCache, picks the starting page, and then builds the pager, the dots and the label. Each
 * page loads its map image asynchronously and resizes its image view to the picture once it
 * arrives. Tapping a page or the zoom button opens the current floor's image in the zoom screen.
 */
package com.dallavel.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnebex.R;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dallavel.MCache;
import com.dallavel.MIntent;
import com.dallavel.model.Museum;
import com.dallavel.model.Venue;
import com.dallavel.ui.base.act.MActivity;
import com.dallavel.utils.MobileUtils;
import com.dallavel.utils.ViewPagerUtils;

import java.util.List;

public class MapActivity extends MActivity {

	private String mid;

	@ViewInject(R.id.ll_map)
	private LinearLayout llMap;
	private ViewPager viewPager;
	@ViewInject(R.id.ll_point)
	private LinearLayout llPoint;
	@ViewInject(R.id.tv_floor)
	private TextView tvFloor;
	private MapAdapter adapter;
	private List<Venue> venues;
	private Museum museum;
	private String mName;
	private int defaultFloor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_map);

		mid = getIntent().getStringExtra("museum_id");
		museum = MCache.getMuseum(mid);
		mName = museum.getCnName();
		venues = MCache.getMuseumVenues(mid);
		// Finds the venue flagged as default. If several are flagged, the last one wins; if none
		// is flagged, defaultFloor stays 0.
		for (int i = 0; i < venues.size(); i++) {
			Venue venue = venues.get(i);
			if (venue.getIsDefault() == 1) {
				defaultFloor = i;
			}
		}

		// The pager is created in code and added to llMap, filling it in both directions.
		viewPager = new ViewPager(getThisActivity());
		llMap.addView(viewPager, ViewPager.LayoutParams.MATCH_PARENT,
				ViewPager.LayoutParams.MATCH_PARENT);
		adapter = new MapAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				Venue venue = venues.get(position);
				String name = venue.getName();
				setText(tvFloor, name);
				// Assumes every child of llPoint is an ImageView and that child i belongs to venue
				// i. Only the selected dot is green.
				for (int i = 0; i < llPoint.getChildCount(); i++) {
					ImageView ivPoint = (ImageView) llPoint.getChildAt(i);
					if (i == position) {
						ivPoint.setBackgroundResource(R.drawable.dot_main_green);
					} else {
						ivPoint.setBackgroundResource(R.drawable.dot_main_gray_thin);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		int pw = (int) getDimension(R.dimen.d12);
		int mleft = (int) getDimension(R.dimen.d15);
		int resId = R.drawable.dot_main_green;
		int defaultResId = R.drawable.dot_main_gray_thin;
		ViewPagerUtils.setPoint(llPoint, venues.size(), pw, mleft, resId, defaultResId);

		// Opens on the default floor and also sets that floor's name on the label directly.
		viewPager.setCurrentItem(defaultFloor);
		Venue venue = venues.get(defaultFloor);
		String name = venue.getName();
		setText(tvFloor, name);
	}

	@OnClick(R.id.iv_back)
	public void clickBack(View view) {
		closeActivity();
	}

	private class MapAdapter extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			// Reports no pages when the venue list is null.
			return venues == null ? 0 : venues.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = inflate(R.layout.row_map);
			final Venue venue = venues.get(position);
			final ImageView ivMap = findImageViewById(view, R.id.iv_map);
			final ImageView lodingIv = findImageViewById(view, R.id.lodingIv);
			// Loads the map image asynchronously. The callback sizes the view before showing the
			// bitmap.
			getBitmapUtils().display(ivMap, venue.getImageUrlOri(),
					new BitmapLoadCallBack<View>() {

						@Override
						public void onLoadCompleted(View container, String uri,
								Bitmap bitmap, BitmapDisplayConfig config,
								BitmapLoadFrom from) {
							ivMap.setImageBitmap(bitmap);
							MobileUtils.measureView(ivMap);
							int measuredWidth = ivMap.getMeasuredWidth();
							int measuredHeight = ivMap.getMeasuredHeight();
							ViewGroup.LayoutParams lp = ivMap.getLayoutParams();
							int width = bitmap.getWidth();
							int height = bitmap.getHeight();
							// compare aspect ratios without integer truncation
							if ((long) width * measuredHeight > (long) measuredWidth * height) {
								// When the picture is relatively wider than the measured view, the
								// width follows the picture and the height is scaled to the view's
								// ratio. For example, an 800x400 picture in a view measured
								// 400x400 passes 800*400 > 400*400 and gets 800x800. Otherwise the
								// height follows the picture and the width is scaled.
								lp.width = width;
								lp.height = (measuredHeight * width)
										/ measuredWidth;
							} else {
								lp.height = height;
								lp.width = (height * measuredWidth)
										/ measuredHeight;
							}
							ivMap.setLayoutParams(lp);
							ivMap.setImageBitmap(bitmap);
							// The loading indicator is hidden only here, on success. onLoadFailed
							// leaves it as it is.
							viewHidden(lodingIv);
						}

						@Override
						public void onLoadFailed(View container, String uri,
								Drawable drawable) {
						}
					});
			ivMap.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the map opens the same original-size image in the zoom screen.
					MIntent.toZoomImagePage((MActivity) getThisActivity(),
							venue.getImageUrlOri(), 1);
				}
			});

			view.setTag(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Finds the page to remove by the position tag set in instantiateItem.
			container.removeView(container.findViewWithTag(position));
		}
	}

	@OnClick(R.id.iv_zoom)
	public void clickZoom(View view) {
		// Uses the pager's current page, so the zoom opens the floor that is on screen.
		int currentItem = viewPager.getCurrentItem();
		Venue venue = venues.get(currentItem);
		String imageUrlOri = venue.getImageUrlOri();
		MIntent.toZoomImagePage(this, imageUrlOri, 1);
	}
}
