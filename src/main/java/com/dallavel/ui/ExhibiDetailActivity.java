/*
 * Exhibit detail screen. onCreate takes the museum and exhibit ids from the intent, loads the
 * exhibit, museum and favorite record from MCache, and parses the exhibit's JSON image and tag
 * lists. From these it builds a square image pager with page dots, wrapped tag rows, text fields,
 * and the sound and share panels. A scroll listener shifts the picture layers by different amounts
 * to give a parallax effect. Click handlers toggle and cache the favorite, open sharing, and
 * either show the cached note list or open note creation. The back key closes an open share panel
 * or note list before leaving the screen.
 */
package com.dallavel.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obnebex.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dallavel.MCache;
import com.dallavel.MIntent;
import com.dallavel.model.Exhibi;
import com.dallavel.model.Favorite;
import com.dallavel.model.Image;
import com.dallavel.model.Museum;
import com.dallavel.model.Note;
import com.dallavel.model.Tag;
import com.dallavel.ui.base.act.MActivity;
import com.dallavel.ui.view.ObservableScrollView;
import com.dallavel.ui.view.PointView;
import com.dallavel.ui.view.ScrollViewListener;
import com.dallavel.ui.view.ShareView;
import com.dallavel.ui.view.SoundView;
import com.dallavel.utils.CacheUtils;
import com.dallavel.utils.CollectionUtils;
import com.dallavel.utils.MobileUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 展品详情页面
 */
public class ExhibiDetailActivity extends MActivity {

	@ViewInject(R.id.ll_pic)
	private LinearLayout llPic;

	@ViewInject(R.id.ll_point)
	private LinearLayout llPoint;

	@ViewInject(R.id.sv)
	private ObservableScrollView sv;

	@ViewInject(R.id.rl_blank)
	private RelativeLayout rlBlank;

	@ViewInject(R.id.rl_pic)
	private RelativeLayout rlPic;

	@ViewInject(R.id.rl_pic_container)
	private RelativeLayout rlPicContainer;

	@ViewInject(R.id.tv_exhibi_name)
	private TextView tvExhibiName;

	@ViewInject(R.id.tv_exhibi_e_name)
	private TextView tvEName;

	@ViewInject(R.id.tv_exhibi_time)
	private TextView tvExhibiTime;

	@ViewInject(R.id.tv_code)
	private TextView tvCode;

	@ViewInject(R.id.tv_info)
	private TextView tvInfo;

	@ViewInject(R.id.tv_detail)
	private TextView tvDetail;

	@ViewInject(R.id.ll_tag)
	private LinearLayout llTag;

	@ViewInject(R.id.ib_favorite)
	private ImageButton ibFavorite;

	@ViewInject(R.id.ll_share_total)
	private LinearLayout llShareTotal;

	@ViewInject(R.id.ll_title)
	private LinearLayout llTitle;

	@ViewInject(R.id.ll_sound)
	private LinearLayout llSound;

	@ViewInject(R.id.ll_download)
	private LinearLayout llDownload;

	@ViewInject(R.id.rl_share)
	private RelativeLayout rlShare;

	@ViewInject(R.id.bt_cancel)
	private Button btCancel;

	@ViewInject(R.id.view_loading)
	private View viewLoading;
	
	@ViewInject(R.id.noteListRl)
	private RelativeLayout noteListRl;
	
	@ViewInject(R.id.noteLv)
	private ListView noteLv;
	
	private NoteAdapter noteAdapter;
	
	private List<Note> notes;

	private int screenWidth;
	private ViewPager viewPager;
	private PicPagerAdapter adapter;
	private List<Image> images;
	private List<Tag> exhibiTags;
	private String eid, mid;

	/**
	 * Gap in pixels scaled by screen density; for example, density 2 gives 10 px. setTag uses it
	 * both as the horizontal gap between tags and as the top margin of each new tag row.
	 */
	private int tagMarginLeft = (int) (MobileUtils.getDensity() * 5);
	private Museum museum;
	private PointView pointView;
	private Favorite favorite;
	private SoundView soundView;
	private ShareView shareView;

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.act_exhibi_detail);
		mid = this.getIntent().getStringExtra("museum_id");
		eid = this.getIntent().getStringExtra("exhibi_id");

		exhibi = MCache.getExhibi(mid, eid);

		// ---------声音布局-----------
		soundView = new SoundView(llSound, llDownload, exhibi.getSndUrlOri()) {

			@Override
			public Context getContext() {
				return getThisActivity();
			}
		};

		// ---------分享布局-------------
		shareView = new ShareView(rlShare, this.viewLoading) {

			@Override
			protected Context getContext() {
				return getThisActivity();
			}

			@Override
			public String getSinaShareImageUrl() {
				// With no images, an empty string is passed as the share image URL.
				return CollectionUtils.isEmpty(images) ? "" : images.get(0).getImageUrlOri();
			}
			
			@Override
			protected String getSinaShareContent() {
				return "这是在" + museum.getCnName() + "展出的宝贝，赶快来看看吧。 下载#掌上展馆# http://m.app-guide.example/app";
			}

			@Override
			protected String getWeixinZoneShareImageUrl() {
				return CollectionUtils.isEmpty(images) ? "" : images.get(0).getImageUrlOri();
			}
			
			@Override
			protected String getWeixinZoneShareContent() {
				return exhibi.getName() + exhibi.getDescLong() + "。 这是在" + museum.getCnName() + "展出的宝贝，赶快来看看吧。 下载#掌上展馆# http://m.app-guide.example/app";
			}

			@Override
			protected String getQQShareContent() {
				return "这是在" + museum.getCnName() + "展出的宝贝，赶快来看看吧。 下载#掌上展馆# http://m.app-guide.example/app";
			}

			@Override
			protected String getQQShareTitle() {
				return exhibi.getName();
			}

			@Override
			protected String getWeixinUrl() {
				return "http://m.app-guide.example/app";
			}
		};

		museum = MCache.getMuseum(mid);
		// favorite is null when this exhibit has no cached favorite record. isFavorite treats that
		// case as not favorited.
		favorite = MCache.getFavorite(mid, eid);

		if (exhibi != null) {
			images = JSON.parseArray(exhibi.getImages(), Image.class);
			exhibiTags = JSON.parseArray(exhibi.getTags(), Tag.class);
		}

		// Marks the exhibit as read by caching true under the per-exhibit key that MCache
		// provides.
		String exhibiReadedName = MCache.getExhibiReadedName(mid, eid);
		CacheUtils.cacheObj(exhibiReadedName, true);

		screenWidth = MobileUtils.getScreenWidth();
		// The picture layers are all forced to a square the width of the screen; for example, a
		// 1080 px wide screen gives 1080×1080.
		ViewUtils.setSize(rlPic, screenWidth, screenWidth);
		ViewUtils.setSize(llPic, screenWidth, screenWidth);

		ViewUtils.setSize(rlPicContainer, screenWidth, screenWidth);

		ViewUtils.setSize(rlBlank, screenWidth, screenWidth);

		viewPager = new ViewPager(getThisActivity());
		llPic.addView(viewPager, screenWidth, screenWidth);
		adapter = new PicPagerAdapter();
		viewPager.setAdapter(adapter);

		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int item) {
				// Keeps the dot indicator in step with the page being shown.
				pointView.onSelected(item);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// Dots are built only for two or more images. Otherwise the dot row is hidden and
		// pointView stays null.
		if (images != null && images.size() > 1) {
			// 底下的小点
			pointView = new PointView(llPoint, images.size(), (int) getDimension(R.dimen.d12),
					(int) getDimension(R.dimen.d15), R.drawable.dot_main_green, R.drawable.dot_main_gray);
			MobileUtils.measureView(llPoint);

			// The dot row's background is semi-transparent white with a corner radius of half its
			// measured height, so the ends are fully round; for example, a height of 30 px gives a
			// radius of 15.
			int color = Color.parseColor("#aaffffff");
			Bitmap bitmap = toRoundCorner(llPoint.getMeasuredWidth(), llPoint.getMeasuredHeight(), color,
					llPoint.getMeasuredHeight() / 2);
			llPoint.setBackgroundDrawable(new BitmapDrawable(bitmap));
		} else {
			viewHidden(llPoint);
		}

		// ------Scroll Listener-----
		sv.setScrollViewListener(new ScrollViewListener() {

			@Override
			public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {

				// Parallax effect: rlPic and rlPicContainer get a top margin of -y, and llPic gets
				// +y/2. For example, a scroll of y=200 sets margins of -200 and 100.
				MarginLayoutParams mlp = (MarginLayoutParams) rlPic.getLayoutParams();
				mlp.topMargin = -y;
				rlPic.setLayoutParams(mlp);

				MarginLayoutParams mlp2 = (MarginLayoutParams) llPic.getLayoutParams();
				mlp2.topMargin = y / 2;
				llPic.setLayoutParams(mlp2);

				MarginLayoutParams mlp3 = (MarginLayoutParams) rlPicContainer.getLayoutParams();
				mlp3.topMargin = -y;
				rlPicContainer.setLayoutParams(mlp3);
			}
		});
		// 初始化时令scrollView下滑
		sv.scrollTo(0, 1000);
		// Runs after llTag and exhibiTags are ready, because it reads llTag's margins and the
		// parsed tags.
		setTag();
		setText(tvExhibiName, exhibi.getName());
		setText(tvExhibiTime, exhibi.getEra());

		String eName = exhibi.getEngName();
		// The English name line is hidden when the name is null or empty.
		if (TextUtils.isEmpty(eName)) {
			viewHidden(tvEName);
		} else {
			viewShow(tvEName);
			setText(tvEName, eName);
		}

		setText(tvInfo, exhibi.getDescShort());
		final String descLong = exhibi.getDescLong();
		logI("-----------descLong:" + descLong);

		setText(tvDetail, exhibi.getDescLong());
		setText(tvCode, exhibi.getSndNumber());

		boolean isFavorite = isFavorite();
		ibFavorite.setBackgroundResource(isFavorite ? R.drawable.icon_exhibi_collect_press
				: R.drawable.icon_exhibi_collect_unpress);
		
	}
	
	private Exhibi exhibi;

	private boolean isFavorite() {
		// Only a record whose flag equals 1 counts as favorited. A null record or any other value
		// counts as not favorited.
		return favorite != null && favorite.getFavorite() == 1;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to this screen, for example from the note page opened with viewLoading, clears
		// the loading flag and hides the loading view.
		isLoading = false;
		viewHidden(viewLoading);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Sound is paused whenever the screen stops being visible.
		soundView.clickPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		soundView.onDestroy();
	}

	/**
	 * 设置标签
	 */
	private void setTag() {
		// Greedy line wrapping. Each tag goes on the current row if the remaining width is greater
		// than the gap plus the tag's width; otherwise a new row starts. Example with a row width
		// of 300, a gap of 10 and tags of 120, 100 and 90: 120 leaves 180; 100 fits because 180 >
		// 110, leaving 70; 90 does not fit because 70 < 100, so a new row starts with 210 left.
		if (exhibiTags != null && exhibiTags.size() > 0) {

			int screenWidth = MobileUtils.getScreenWidth();
			// Usable row width is the screen width minus llTag's own left and right margins.
			int leftMargin = ((MarginLayoutParams) llTag.getLayoutParams()).leftMargin;
			int rightMargin = ((MarginLayoutParams) llTag.getLayoutParams()).rightMargin;

			int totalWidth = screenWidth - leftMargin - rightMargin;
			int restWidth = totalWidth;
			boolean isFirst = true;

			LinearLayout ll = new LinearLayout(getThisActivity());
			llTag.addView(ll);

			for (int i = 0; i < exhibiTags.size(); i++) {
				Tag tag = exhibiTags.get(i);
				String name = tag.getName();
				String color = tag.getColor();
				// A tag with no name or no color is skipped. It uses no width and does not count
				// as the row's first tag.
				if (TextUtils.isEmpty(name) || TextUtils.isEmpty(color)) {
					continue;
				}

				TextView tvTag = (TextView) inflate(R.layout.item_tag);
				setText(tvTag, name);

				// The tag has not been laid out yet, so it is measured here. Both the wrap check
				// and the background bitmap size come from this measurement.
				MobileUtils.measureView(tvTag);
				int tagWidth = tvTag.getMeasuredWidth();

				tvTag.setBackgroundDrawable(getDrawableForBg(tvTag, color));

				// The first tag is always placed, even if it is wider than the row. In that case
				// restWidth goes negative and the next tag starts a new row.
				if (isFirst) {
					ll.addView(tvTag);
					restWidth = restWidth - tagWidth;
					isFirst = false;
				} else if (restWidth > tagMarginLeft + tagWidth) {
					ll.addView(tvTag);

					MarginLayoutParams mlp = (MarginLayoutParams) tvTag.getLayoutParams();
					mlp.leftMargin = tagMarginLeft;
					tvTag.setLayoutParams(mlp);

					restWidth = restWidth - tagMarginLeft - tagWidth;
				} else {
					restWidth = totalWidth;
					ll = new LinearLayout(getThisActivity());
					llTag.addView(ll);

					// Each new row is spaced from the row above by the same tagMarginLeft value.
					MarginLayoutParams mlp = (MarginLayoutParams) ll.getLayoutParams();
					mlp.topMargin = tagMarginLeft;
					ll.setLayoutParams(mlp);

					ll.addView(tvTag);
					restWidth = restWidth - tagWidth;
				}
			}
		}
	}

	/**
	 * 将颜色包装成圆角矩形背景
	 */
	private Drawable getDrawableForBg(TextView tv, String colorStr) {
		// Color.parseColor throws IllegalArgumentException for an unparseable string. In that case
		// the tag falls back to light gray.
		int color;
		try {
			color = Color.parseColor(colorStr);
		} catch (Exception e) {
			color = Color.parseColor("#ffcccccc");
		}
		Bitmap bitmap = toRoundCorner(tv.getMeasuredWidth(), tv.getMeasuredHeight(), color);
		return new BitmapDrawable(bitmap);
	}

	/**
	 * Default corner radius is 6 px.
	 */
	public Bitmap toRoundCorner(int width, int height, int color) {
		return toRoundCorner(width, height, color, 6);
	}

	/**
	 * Returns an ARGB_8888 bitmap of the given size, holding a rounded rectangle filled with the
	 * color. A width or height of 0 makes Bitmap.createBitmap throw IllegalArgumentException.
	 */
	public Bitmap toRoundCorner(int width, int height, int color, float roundPx) {
		Bitmap roundCornerBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(roundCornerBitmap);

		final Paint paint = new Paint();
		paint.setColor(color);
		paint.setAntiAlias(true);

		final Rect rect = new Rect(0, 0, width, height);
		final RectF rectF = new RectF(rect);

		// The bitmap is cleared to fully transparent, so the areas outside the rounded corners
		// stay see-through.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(roundCornerBitmap, rect, rect, paint);

		return roundCornerBitmap;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private class PicPagerAdapter extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so the view serves as its own key.
			return view == object;
		}

		@Override
		public int getCount() {
			return arraySize(images);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			View view = inflate(R.layout.row_pic);
			final ImageView iv = findImageViewById(view, R.id.iv);
			final ImageView lodingIv = findImageViewById(view, R.id.lodingIv);
			final Image image = images.get(position);
			BitmapUtils bu = getBitmapUtils();
			// Loads the original-size image. Once it arrives, the image is scaled so its longer
			// side equals screenWidth; for example, 800×600 becomes 1080×810 and 600×800 becomes
			// 810×1080 on a 1080 px screen.
			bu.display(iv, image.getImageUrlOri(), new BitmapLoadCallBack<View>() {

				@Override
				public void onLoadCompleted(View arg0, String arg1, Bitmap bitmap, BitmapDisplayConfig arg3,
						BitmapLoadFrom arg4) {

					LayoutParams lp = iv.getLayoutParams();
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();
					if (width > height) {
						lp.width = screenWidth;
						lp.height = screenWidth * height / width;
					} else {
						lp.height = screenWidth;
						lp.width = screenWidth * width / height;
					}
					iv.setLayoutParams(lp);

					iv.setBackgroundDrawable(new BitmapDrawable(bitmap));
					// The loading placeholder is hidden only after a successful load.
					viewHidden(lodingIv);
				}

				@Override
				public void onLoadFailed(View arg0, String arg1, Drawable arg2) {

				}
			});

			// The page is tagged with its position so that destroyItem can find it again with
			// findViewWithTag.
			view.setTag(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(container.findViewWithTag(position));
		}

	}

	@OnClick(R.id.ib_back)
	public void clickTitleBack(View v) {
		this.closeActivity();
	}
	
	@OnClick(R.id.noteBgIv)
	public void clickNoteBg(View v){
		viewHidden(this.noteListRl);
	}
	
	@OnClick(R.id.addNoteNoParamIv)
	public void clickAddNote(View v){
		// Opens note creation for this exhibit and closes the note list behind it.
		MIntent.toCreateNotePage(this, viewLoading, mid, eid);
		viewHidden(this.noteListRl);
	}

	@OnClick(R.id.ib_note)
	public void clickCreateNote(View v) {
		// Notes are reloaded from the cache on every click. With no notes, the user goes straight
		// to note creation. The adapter and click listener are created only once; later clicks
		// just refresh the list.
		notes = MCache.getNotes();
		if(notes != null && notes.size() > 0){
			viewShow(noteListRl);
			if(noteAdapter == null){
				noteAdapter = new NoteAdapter();
				noteLv.setAdapter(noteAdapter);
				
				noteLv.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> p, View v, int pos, long l) {
						
						Note note = notes.get(pos);
						// The edit page gets the note's own museum id, exhibit id and note id, not
						// this screen's ids.
						MIntent.toNoteEditPage((MActivity) getThisActivity(), note.getMid(), note.getEid(), note.getId());
						viewHidden(noteListRl);
					}
				});
			}else{
				noteAdapter.notifyDataSetChanged();
			}
		}else{
			MIntent.toCreateNotePage(this, viewLoading, mid, eid);
		}
	}
	
	private class NoteAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// A null list shows as an empty list.
			return notes == null ? 0 : notes.size();
		}

		@Override
		public Object getItem(int index) {
			return null;
		}

		@Override
		public long getItemId(int index) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup g) {
			if(view == null){
				// A recycled row is reused when one is supplied; a new row is inflated only
				// otherwise.
				view = inflate(R.layout.note_list_item);
			}
			TextView timeTv = findTextViewById(view, R.id.timeTv);
			Note note = notes.get(position);
			long createTime = note.getCreateTime();
			// createTime is in milliseconds and is shown as a date only in the device's default
			// time zone, for example 2.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
			String format = sdf.format(new Date(createTime));
			setText(timeTv, format);
			
			TextView contentTv = findTextViewById(view, R.id.contentTv);
			String noteStr = note.getNote();
			setText(contentTv, noteStr);
			return view;
		}
		
	}

	@OnClick(R.id.ib_favorite)
	public void clickFavorite(View v) {
		// Toggle logic: the icon flips first. On the first toggle for an exhibit with no record, a
		// Favorite is built from the exhibit's first mid-size image, names and author. The flag is
		// then set and the record cached. The record stays in the field, so later toggles reuse
		// it.
		boolean isFavorite = isFavorite();

		ibFavorite.setBackgroundResource(!isFavorite ? R.drawable.icon_exhibi_collect_press
				: R.drawable.icon_exhibi_collect_unpress);

		if (favorite == null) {
			favorite = new Favorite();
			favorite.setCreateTime(System.currentTimeMillis());
			favorite.setEid(eid);

			List<Image> imageList = JSON.parseArray(exhibi.getImages(), Image.class);

			String imageUrl = CollectionUtils.isEmpty(imageList) ? "" : imageList.get(0).getImageUrlMid();
			favorite.setExhibiLogo(imageUrl);
			favorite.setExhibiName(exhibi.getName());
			favorite.setMid(mid);
			favorite.setMuseumName(museum.getCnName());
			favorite.setAuthor(exhibi.getAuthor());
		}

		// Example: with no record, isFavorite is false, so the new record is saved with flag 1.
		// The next click reads true and saves flag 0.
		favorite.setFavorite(!isFavorite ? 1 : 0);

		MCache.cacheFavorite(favorite);
	}

	@OnClick(R.id.ib_share)
	public void clickShare(View v) {
		shareView.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open share panel first, then an open note list, and each case consumes
		// the key. Only when neither is visible does the default back behavior run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (rlShare.getVisibility() == View.VISIBLE) {
				shareView.clickCancel();
				return true;
			}
			
			if (noteListRl.getVisibility() == View.VISIBLE) {
				this.viewHidden(noteListRl);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}


}
