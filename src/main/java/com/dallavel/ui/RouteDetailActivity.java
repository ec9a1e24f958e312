/*
 * Shows one themed route from the cache, with its title, exhibit count and walking time,
 * description, and author or an audio icon. Its exhibits are laid out in two columns. The exhibits
 * are placed one at a time through a chain of initArts(position) and setExhibiOther calls, and
 * running column heights decide which column gets each card. When an exhibit's image size is
 * unknown, its placement and every later one wait for the image load callback. A SoundView built
 * on the route's sound URL is paused in onStop and released in onDestroy. The header buttons open
 * the search and route map pages.
 */
package com.dallavel.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnebex.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dallavel.MCache;
import com.dallavel.MIntent;
import com.dallavel.model.Exhibi;
import com.dallavel.model.MuseumRoute;
import com.dallavel.ui.base.act.MActivity;
import com.dallavel.ui.view.SoundView;
import com.dallavel.utils.MobileUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * Title:主题路线
 * 
 */
public class RouteDetailActivity extends MActivity {

	@ViewInject(R.id.ll_arts_one)	private LinearLayout	llArtsOne;
	@ViewInject(R.id.ll_arts_two)	private LinearLayout	llArtsTwo;
	@ViewInject(R.id.ll_download)	private LinearLayout	llDownload;
	@ViewInject(R.id.ll_sound)		private LinearLayout	llSound;
	@ViewInject(R.id.iv_recommend_avatar)	private ImageView	ivRecommendAvatar;
	@ViewInject(R.id.iv_audio)				private ImageView	ivAudio;
	@ViewInject(R.id.tv_title)				private TextView	tvTitle;
	@ViewInject(R.id.tv_second_title)		private TextView	tvSecondTitle;
	@ViewInject(R.id.tv_info)				private TextView	tvInfo;
	@ViewInject(R.id.tv_author)				private TextView	tvAuthor;

	@ViewInject(R.id.view_loading)	private View viewLoading;
	@ViewInject(R.id.iv_blur)				private ImageView	ivBlur;
	
	/**
	 * Read from the intent extras museum_id and route_id, used for the cache lookup and passed to
	 * the pages opened from here.
	 */
	private String			mid,rid;
	private MuseumRoute		routeItem;
	private List<Exhibi>	exhibis;

	private SoundView soundView;
	/**
	 * Each column is half of the screen width minus d71; e.g. a 1080 px screen and a d71 of 60 px
	 * give (1080 - 60) / 2 = 510 px.
	 */
	private float d71;
	private int lineWidth;
	private float artInfoWidth;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_route_detail);

		mid = getIntent().getStringExtra("museum_id");
		rid = getIntent().getStringExtra("route_id");
		// routeItem is dereferenced right away, so the cache must hold a route for these ids.
		routeItem = MCache.getRouteItem(mid, rid);
		exhibis = routeItem.getExhibis();
		

		d71 = getResources().getDimension(R.dimen.d71);
		lineWidth = (int) ((MobileUtils.getScreenWidth() - d71) / 2f);
		artInfoWidth = lineWidth - getResources().getDimension(R.dimen.d103);
		
		initView();
		
		String url = routeItem.getSndUrlOri();
		// getContext is overridden to supply this activity to the sound view.
		soundView = new SoundView(llSound,llDownload,url) {
			@Override
			public Context getContext() {
				return RouteDetailActivity.this.getThisActivity();
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each time the page returns, the loading flag and loading view are cleared; a visible
		// blur overlay is hidden and a 300 ms fade from opaque to transparent is started on it.
		isLoading = false;
		viewHidden(viewLoading);
		
		if(ivBlur.getVisibility() == View.VISIBLE){
			viewHidden(ivBlur);
			
			AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
			alphaAnimation.setDuration(300);
			ivBlur.startAnimation(alphaAnimation);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		soundView.clickPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		soundView.onDestroy();
	}

	private void initView() {
		String author = routeItem.getAuthor();
		// With no author, the audio icon takes the author's place.
		if(TextUtils.isEmpty(author)){
			viewHidden(tvAuthor);
			viewShow(ivAudio);
		}else{
			viewShow(tvAuthor);
			viewHidden(ivAudio);
			setText(tvAuthor, author);
		}


		String walkTime = routeItem.getWalkTime();
		// Keeps only the first run of digits of the walk time, e.g. "2.5h" becomes "2"; text with
		// no digits is shown whole.
		Pattern p = Pattern.compile("\\d+");  
		Matcher m = p.matcher(walkTime);
		if(m.find()){
			walkTime = m.group(); 
		}
		
		setText(tvTitle, routeItem.getName());
		setText(tvSecondTitle, routeItem.getItemCount() + "件展品，游览约" + walkTime + "小时");
		
		String descLong = routeItem.getDescLong();

		// Falls back to the short description when the long one is null or empty.
		if(TextUtils.isEmpty(descLong)){
			descLong = routeItem.getDescShort();
		}
		setText(tvInfo, descLong);

		setRoundedImageView(ivRecommendAvatar, routeItem.getLogo());
		initArtColumns();
	}

	private void initArtColumns() {
		// Both columns are fixed to lineWidth before any card is added; the chain then starts at
		// the first exhibit.
		ViewGroup.LayoutParams lp = llArtsOne.getLayoutParams();
		lp.width = lineWidth;
		llArtsOne.setLayoutParams(lp);

		lp = llArtsTwo.getLayoutParams();
		lp.width = lineWidth;
		llArtsTwo.setLayoutParams(lp);
		
		if(exhibis != null && exhibis.size() > 0){
			initArts(0);
		}
	}
	
	/**
	 * Running column heights in px, each placed card adding its measured height plus d20; initArts
	 * reads them to choose a column.
	 */
	private int heightOne = 0;
	private int heightTwo = 0;
	
	/**
	 * Places one exhibit and then recurses to the next. Each exhibit is placed only after the one
	 * before it has been added and measured, so heightOne and heightTwo are up to date when
	 * the next column is chosen.
	 */
	private void initArts(final int position) {
		
		// Ends the chain after the last exhibit.
		if(position >= exhibis.size()){
			return;
		}
		
		final Exhibi exhibi = exhibis.get(position);

		int adjustH = ViewUtils.getAdjustH(exhibi,lineWidth);
		final View view= inflate(R.layout.item_topic_detail);
		final ImageView ivArt = findImageViewById(view, R.id.iv_art);
		final View viewPb = view.findViewById(R.id.pb);
		
		final boolean isOne;

		// Column one is chosen while it is less than 30 px taller than column two: heights 400 and
		// 380 go to column one, 400 and 360 to column two. The choice is made here and captured by
		// the callbacks.
		if((heightOne - heightTwo) < 30){
			isOne = true;
		} else {
			isOne = false;
		}

		//尺寸未知时，等图片加载完成后再计算高度
		if(adjustH > 0){
			// Known size: the card is added and sized now, the image loads in the background, and
			// the chain goes on without waiting.
			setExhibiIv(exhibi, adjustH, view, ivArt,isOne);

			getBitmapUtils().display(ivArt, exhibi.getImageUrlMid(),new BitmapLoadCallBack<View>() {
				@Override
				public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
					// The bitmap goes onto the view handed to the callback, or onto ivArt if that
					// view is not an ImageView.
					if(container instanceof ImageView){
						ImageView iv = (ImageView)container;
						iv.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}else{
						ivArt.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
					viewHidden(viewPb);
				}
	
				@Override
				public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
				}
	
			});
			setExhibiOther(position, exhibi, view,isOne);

		}else{

			// With an unknown size, placing this exhibit and every one after it waits for the
			// bitmap. If the load fails, this one is placed without its image and the chain goes on.
			getBitmapUtils().display(ivArt, exhibi.getImageUrlMid(),new BitmapLoadCallBack<View>() {
				@Override
				public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
					// Storing the bitmap's real size on the exhibit lets getAdjustH compute a
					// height from it.
					int imageWidth = bitmap.getWidth();
					int imageHeight = bitmap.getHeight();

					exhibi.setImageWidth(imageWidth);
					exhibi.setImageHight(imageHeight);
					
					int adjustH = ViewUtils.getAdjustH(exhibi, lineWidth);
					setExhibiIv(exhibi, adjustH, view, ivArt,isOne);
					
					ivArt.setBackgroundDrawable(new BitmapDrawable(bitmap));
					viewHidden(viewPb);
					
					setExhibiOther(position, exhibi, view,isOne);
				}
	
				@Override
				public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
					// Uses the height computed before the load, which was not positive, so the
					// card is still added and later exhibits can be placed.
					setExhibiIv(exhibi, adjustH, view, ivArt,isOne);
					setExhibiOther(position, exhibi, view,isOne);
				}
	
			});
			
		}
	}

	/**
	 * Fills the card's 1-based index, name and "author era" text, measures it, adds its height
	 * plus d20 to the chosen column's total, and only then moves to the next position, so cards
	 * are placed strictly in order.
	 */
	private void setExhibiOther(final int position,final Exhibi exhibi,View view,boolean isOne) {
		TextView tvIndex = findTextViewById(view, R.id.tv_index);
		setText(tvIndex, position+1);

		TextView tvName = findTextViewById(view, R.id.tv_name);
		setText(tvName, exhibi.getName());

		TextView tvInfo = findTextViewById(view, R.id.tv_info);

		String author = exhibi.getAuthor();
		String era = exhibi.getEra();
		setText(tvInfo, author+" "+era);

		// Measured after the text is set, so the height includes it.
		MobileUtils.measureView(view);
		int viewHeight = view.getMeasuredHeight();
		
		if(isOne){
			heightOne = (int) (heightOne + (viewHeight + getResources().getDimension(R.dimen.d20)));
		}else{
			heightTwo = (int) (heightTwo + (viewHeight + getResources().getDimension(R.dimen.d20)));
		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MIntent.toExhibiDetailPage((MActivity) getThisActivity(),viewLoading,mid,exhibi.getId());
			}
		});
		
		initArts(position+1);
	}

	private void setExhibiIv(Exhibi exhibi,int adjustH, View view, ImageView ivArt,boolean isOne) {
		// Adds the card to the chosen column, sizes the image to the column width and adjustH, and
		// paints the exhibit's image color until a bitmap is set; Color.parseColor throws for a
		// value it cannot parse.
		if(isOne){
			llArtsOne.addView(view);
		}else{
			llArtsTwo.addView(view);
		}

		ViewUtils.setSize(ivArt, lineWidth, adjustH);
		ivArt.setBackgroundColor(Color.parseColor(exhibi.getImageColor()));
	}

	private void initArts() {
		// Lays out every exhibit in one loop without waiting for images, choosing column one when
		// its running height is not above column two's.
		float d71 = getResources().getDimension(R.dimen.d71);
		int lineWidth = (int) ((MobileUtils.getScreenWidth() - d71) / 2f);
		float artInfoWidth = lineWidth - getResources().getDimension(R.dimen.d103);

		ViewGroup.LayoutParams lp = llArtsOne.getLayoutParams();
		lp.width = lineWidth;
		llArtsOne.setLayoutParams(lp);

		lp = llArtsTwo.getLayoutParams();
		lp.width = lineWidth;
		llArtsTwo.setLayoutParams(lp);

		for (int i = 0; i < exhibis.size(); i++) {
			final Exhibi exhibi = exhibis.get(i);

			View view = inflate(R.layout.item_topic_detail);
			if(heightOne <= heightTwo){
				llArtsOne.addView(view);
			}else{
				llArtsTwo.addView(view);
			}

			final ImageView ivArt = findImageViewById(view, R.id.iv_art);
			int adjustH = ViewUtils.getAdjustH(exhibi,lineWidth);
			ViewUtils.setSize(ivArt, lineWidth, adjustH);

			ivArt.setBackgroundColor(Color.parseColor(exhibi.getImageColor()));

			MobileUtils.measureView(view);
			int viewHeight = view.getMeasuredHeight();
			// The heights have not changed since the column was chosen, so the height goes to the
			// column that received the card.
			if(heightOne <= heightTwo){
				heightOne = (int) (heightOne + (viewHeight + getResources().getDimension(R.dimen.d20)));
			}else{
				heightTwo = (int) (heightTwo + (viewHeight + getResources().getDimension(R.dimen.d20)));
			}

			final View viewPb = view.findViewById(R.id.pb);
			getBitmapUtils().display(ivArt, exhibi.getImageUrlMid(),new BitmapLoadCallBack<View>() {
				@Override
				public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
					if(container instanceof ImageView){
						ImageView iv = (ImageView)container;
						iv.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}else{
						ivArt.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
					viewHidden(viewPb);
				}
	
				@Override
				public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
				}
	
			});

			TextView tvIndex = findTextViewById(view, R.id.tv_index);
			setText(tvIndex, i+1);

			TextView tvName = findTextViewById(view, R.id.tv_name);
			setText(tvName, exhibi.getName());

			TextView tvAuthor = findTextViewById(view, R.id.tv_author);
			setText(tvAuthor, exhibi.getAuthor());

			TextView tvTime = findTextViewById(view, R.id.tv_time);
			setText(tvTime, exhibi.getEra()+"年");

			MobileUtils.measureView(tvAuthor);
			MobileUtils.measureView(tvTime);

			// When author and era together are wider than artInfoWidth, the author text is
			// narrowed; e.g. artInfoWidth 300, author 250 and time 80 set the author width to 300
			// - 80 - 5 = 215 and give the time a 5 px left margin.
			if((tvAuthor.getMeasuredWidth() + tvTime.getMeasuredWidth()) > artInfoWidth){
				int marginLeft = 5;
				ViewGroup.LayoutParams lp1 = tvAuthor.getLayoutParams();
				lp1.width = (int) (artInfoWidth - tvTime.getMeasuredWidth() - marginLeft);
				tvAuthor.setLayoutParams(lp1);

				ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) tvTime.getLayoutParams();
				mlp.leftMargin = marginLeft;
				tvTime.setLayoutParams(mlp);
			}

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MIntent.toExhibiDetailPage((MActivity) getThisActivity(),viewLoading,mid,exhibi.getId());
				}
			});

		}
	}
	
	@OnClick(R.id.ib_title_back)
	public void clickBack(View view){
		closeActivity();
	}

	@OnClick(R.id.ib_code)
	public void clickCode(View view){
		// Opens the search page for this museum, passing the loading and blur views along.
		MIntent.toSearchPage(this,viewLoading,ivBlur,mid);
	}

	@OnClick(R.id.ib_map)
	public void clickMap(View view){
		// Opens the map page for this museum and route.
		MIntent.toRouteMapPage(this, viewLoading, mid,rid);
	}
}
