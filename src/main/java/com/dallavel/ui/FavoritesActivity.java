/*
 * Lists the user's saved favorites, grouped under museum-name headings, in a swipeable list. Each
 * resume reloads the items from MCache, sorts them, and assigns headings. Swiping a row reveals a
 * delete button that collapses the row, clears the favorite flag and writes it back to the cache.
 * Tapping a row opens that exhibit's detail page. Only one row may be open at a time: onSlide
 * tracks the open row and closes it when another one slides.
 */
package com.dallavel.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnebex.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dallavel.MCache;
import com.dallavel.MIntent;
import com.dallavel.model.Favorite;
import com.dallavel.ui.base.MBaseAdapter;
import com.dallavel.ui.base.act.MActivity;
import com.dallavel.ui.view.ListViewCompat;
import com.dallavel.ui.view.SlideView;
import com.dallavel.utils.DateUtils;
import com.dallavel.utils.MobileUtils;
import com.dallavel.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FavoritesActivity extends MActivity implements AdapterView.OnItemClickListener, SlideView.OnSlideListener {

  @ViewInject(R.id.lv)
  private ListViewCompat lv;

  @ViewInject(R.id.ll_no_fav)
  private LinearLayout llNoFav;

  @ViewInject(R.id.view_loading)
  private View viewLoading;

  @ViewInject(R.id.rl_no_fav)
  private RelativeLayout rlNoFav;

  private SlideAdapter adapter;

  private List<FavoriteItem> favoriteItems;

  private SlideView mLastSlideViewWithStatusOn;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_favorite_list);
    View decorView = getWindow().getDecorView();
    MobileUtils.measureView(decorView);
    // Places the empty-state block 30% of the way down the space left below the decor view and the
    // d87 bar. For example, a 1920 px screen, a 200 px decor height and a 150 px bar give
    // (1920-200-150)*0.3 = 471 px.
    int marginTop =
        (int) ((MobileUtils.getScreenHeight() - decorView.getMeasuredHeight() - getDimension(R.dimen.d87)) * 0.3f);
    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) llNoFav.getLayoutParams();
    mlp.topMargin = marginTop;
    llNoFav.setLayoutParams(mlp);
    // The getter reads slideView, which getView fills in. A row that has not yet been bound
    // returns null here.
    lv.setViewGetter(new ListViewCompat.ViewGetter() {
      @Override
      public SlideView getSlideView(final int index) {
        return favoriteItems.get(index).slideView;
      }
    });
    adapter = new SlideAdapter();
    lv.setAdapter(adapter);
    lv.setOnItemClickListener(this);

  }

  @Override
  protected void onResume() {
    super.onResume();
    getFavorites();


  }

  private void getFavorites() {
    List<Favorite> favorites = MCache.getFavorites();
    // Rebuilt on every resume, so the list follows the cache; a null or empty cache leaves it
    // empty and shows the empty state.
    favoriteItems = new ArrayList<FavoriteItem>();
    if ((favorites != null) && (favorites.size() > 0)) {
      for (int i = 0; i < favorites.size(); i++) {
        Favorite favorite = favorites.get(i);
        FavoriteItem item = new FavoriteItem();
        item.favorite = favorite;
        favoriteItems.add(item);
      }
    }
    // The empty state is shown before sorting. Sorting and heading assignment do not change the
    // count.
    setViewVisible(rlNoFav, favoriteItems.isEmpty());
    // Sorting must come before dealFavorites, because headings are assigned by comparing each row
    // with the row above it.
    sortFavorites();
    dealFavorites();
    adapter.notifyDataSetChanged();
  }



  /**
   * Orders rows by the pinyin spelling of the museum name, then by creation time with the oldest
   * first. For example, museums "B" then "A" become A, B. Two rows for the same museum created at
   * times 100 and 50 come out as 50, 100.
   */
  private void sortFavorites() {
    Collections.sort(favoriteItems, new Comparator<FavoriteItem>() {
      @Override
      public int compare(FavoriteItem lhs, FavoriteItem rhs) {
        Favorite favoriteL = lhs.favorite;
        Favorite favoriteR = rhs.favorite;
        String museumNameL = PinyinUtils.cn2Spell(favoriteL.getMuseumName());
        String museumNameR = PinyinUtils.cn2Spell(favoriteR.getMuseumName());
        int i = 0;
        if (museumNameL.equals(museumNameR)) {
          long createTimeL = favoriteL.getCreateTime();
          long createTimeR = favoriteR.getCreateTime();
          if (createTimeL > createTimeR) {
            i = 1;
          } else if (createTimeL < createTimeR) {
            i = -1;
          }
        } else {
          i = museumNameL.compareTo(museumNameR);
        }
        return i;
      }
    });
  }

  static final int ANIMATION_DURATION = 200;

  /**
   * Deletion waits for the collapse animation to finish. Until then, the row stays in the list and
   * in the cache.
   */
  private void deleteCell(final int index) {
    final FavoriteItem favoriteItem = favoriteItems.get(index);
    final Animation.AnimationListener al = new Animation.AnimationListener() {

      @Override
      public void onAnimationStart(Animation animation) {}

      @Override
      public void onAnimationRepeat(Animation animation) {}

      @Override
      public void onAnimationEnd(Animation animation) {
        // The item is taken when the delete is tapped, so a list changed meanwhile loses that item.
        favoriteItems.remove(favoriteItem);
        Favorite favorite = favoriteItem.favorite;
        // Setting the flag to 0 and caching the favorite writes the unfavorited state back, so the
        // next getFavorites leaves the item out.
        favorite.setFavorite(0);
        MCache.cacheFavorite(favorite);
        if ((favoriteItems != null) && (favoriteItems.size() > 0)) {
          viewHidden(rlNoFav);
        } else {
          viewShow(rlNoFav);
        }
        // The adapter's notifyDataSetChanged reruns dealFavorites. If the first row of a museum
        // group was deleted, the next row of that group takes the heading.
        adapter.notifyDataSetChanged();
      }
    };
    collapse(index, al);
  }

  /**
   * Shrinks the row's height linearly from its measured height to zero over ANIMATION_DURATION ms,
   * then calls the listener. For example, a 120 px row is 60 px tall at interpolatedTime 0.5.
   */
  private void collapse(final int index, final Animation.AnimationListener al) {
    final View v = favoriteItems.get(index).view;
    final int initialHeight = v.getMeasuredHeight();
    Animation anim = new Animation() {
      @Override
      protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // At the end the row is set to GONE instead of being left at height zero. The modified
        // height is not restored. This is harmless here because getView builds a fresh row for
        // every position.
        if (interpolatedTime == 1) {
          v.setVisibility(View.GONE);
        } else {
          v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
          v.requestLayout();
        }
      }

      @Override
      public boolean willChangeBounds() {
        return true;
      }
    };
    if (al != null) {
      anim.setAnimationListener(al);
    }
    anim.setDuration(ANIMATION_DURATION);
    v.startAnimation(anim);
  }

  /**
   * Holds one list row. title is the museum heading, or empty when the row above belongs to the
   * same museum. slideView and view are both set in getView to the same SlideView, and collapse
   * animates that view.
   */
  public class FavoriteItem {
    public String title;
    public Favorite favorite;
    public SlideView slideView;
    public View view;
  }

  /**
   * Walks the sorted list and keeps the last heading seen. For example, museums [A, A, B] get
   * titles ["A", "", "B"]. Because title starts as "", a museum with an empty name also gets an
   * empty title.
   */
  private void dealFavorites() {
    String title = "";
    for (int i = 0; i < favoriteItems.size(); i++) {
      FavoriteItem favoriteItem = favoriteItems.get(i);
      String museumName = favoriteItem.favorite.getMuseumName();
      if (museumName.equals(title)) {
        favoriteItem.title = "";
      } else {
        title = museumName;
        favoriteItem.title = museumName;
      }
    }
  }

  @OnClick(R.id.iv_back)
  public void clickBack(View view) {
    closeActivity();
  }

  @Override
  public void onSlide(View view, int status) {
    // Closes the previously open row whenever a different row reports any status, which keeps at
    // most one row open.
    if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
      mLastSlideViewWithStatusOn.shrink();
    }
    if (status == SlideView.SLIDE_STATUS_ON) {
      mLastSlideViewWithStatusOn = (SlideView) view;
    }
    // Taps arrive through the slide view rather than onItemClick. The position comes from the tag
    // that getView stored.
    if (status == SlideView.SLIDE_STATUS_CLICK) {
      int position = (Integer) view.getTag();
      FavoriteItem favoriteItem = favoriteItems.get(position);
      Favorite favorite = favoriteItem.favorite;
      String mid = favorite.getMid();
      String eid = favorite.getEid();
      MIntent.toExhibiDetailPage(((MActivity) getThisActivity()), viewLoading, mid, eid);
    }
  }

  private class SlideAdapter extends MBaseAdapter {
    @Override
    public void notifyDataSetChanged() {
      dealFavorites();
      super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
      return favoriteItems == null ? 0 : favoriteItems.size();
    }

    @Override
    public Object getItem(int position) {
      return null;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
      // convertView is ignored and a new row is inflated on every call. The item's stored views
      // therefore always point at the most recently bound row.
      View view = inflate(R.layout.row_slide_view);
      SlideView slideView = (SlideView) view.findViewById(R.id.sv);
      slideView.setTag(position);
      slideView.setContentView(inflate(R.layout.row_favorite_list));
      slideView.setOnSlideListener((SlideView.OnSlideListener) FavoritesActivity.this.getThisActivity());
      FavoriteItem favoriteItem = favoriteItems.get(position);
      favoriteItem.slideView = slideView;
      favoriteItem.view = slideView;
      Favorite favorite = favoriteItem.favorite;
      TextView tvTitle = findTextViewById(view, R.id.tv_title);
      View viewTopDivider = view.findViewById(R.id.view_top_divider);
      String title = favoriteItem.title;
      // A row without a heading shows a thin top divider instead. A heading row hides the divider.
      if (TextUtils.isEmpty(title)) {
        viewShow(viewTopDivider);
        viewHidden(tvTitle);
      } else {
        setText(tvTitle, title);
        viewShow(tvTitle);
        viewHidden(viewTopDivider);
      }
      View viewBottomDivider = view.findViewById(R.id.view_bottom_divider);
      // Only the last row draws a bottom divider.
      setViewVisible(viewBottomDivider, position == getCount() - 1);
      ImageView ivLogo = findImageViewById(view, R.id.iv_logo);
      FavoritesActivity.this.setImageViewSrc(ivLogo, favorite.getExhibiLogo());
      TextView tvExhibiName = findTextViewById(slideView, R.id.tv_exhibi_name);
      setText(tvExhibiName, favorite.getExhibiName());
      TextView tvAuthor = findTextViewById(view, R.id.tv_author);
      setText(tvAuthor, favorite.getAuthor());
      TextView tvCreateTime = findTextViewById(view, R.id.tv_favorite_time);
      setText(tvCreateTime, DateUtils.getFormatDate("yyyy/MM/dd HH:mm:ss", favorite.getCreateTime()));
      ImageButton ibDelete = findImageButtonById(slideView, R.id.holder);
      ibDelete.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The position is captured when the row is bound, and deleteCell looks the item up by
          // that index.
          deleteCell(position);
        }
      });
      return view;
    }

    @Override
    public Context getContext() {
      return FavoritesActivity.this.getThisActivity();
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}

}
