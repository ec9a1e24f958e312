/*
 * Lists museums in three tabs (recommended, domestic and overseas), each a ListView with its own
 * MuseumAdapter that reads its list from the Museums object held in MCache on every call. The
 * domestic and overseas lists are sorted in place before the views are set up, so the cached lists
 * themselves are reordered. The tab buttons switch which ListView is visible by shared index.
 * Tapping an enabled museum opens either the search page or the museum page, depending on the
 * "is_code" extra; a disabled museum only shows a toast.
 */
package com.dallavel.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnebex.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dallavel.MCache;
import com.dallavel.MIntent;
import com.dallavel.model.Museum;
import com.dallavel.model.Museums;
import com.dallavel.ui.base.MBaseAdapter;
import com.dallavel.ui.base.act.MActivity;
import com.dallavel.utils.PinyinUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**博物馆列表*/
public class MuseumsActivity extends MActivity{

	@ViewInject(R.id.view_loading) private View viewLoading;
	@ViewInject(R.id.ib_recommend) private ImageButton ibRecommend;
	@ViewInject(R.id.ib_china) private ImageButton ibChina;
	@ViewInject(R.id.ib_abroad) private ImageButton ibAbroad;
	@ViewInject(R.id.lv_recommend) private ListView lvRecommend;
	@ViewInject(R.id.lv_china) private ListView lvChina;
	@ViewInject(R.id.lv_abroad) private ListView lvAbroad;

	private MuseumAdapter recommendAdapter;
	private MuseumAdapter chinaAdapter;
	private MuseumAdapter abroadAdapter;
	private Museums museums;

	private boolean isCode;
	private  ImageButton[] tagIbs;
	private int[][] tagIbBgs;
	private  ListView[] lvs;
	private static final int TYPE_RECOMMEND 	= 0;
	private static final int TYPE_CHINA 		= 1;
	private static final int TYPE_ABROAD 		= 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_museum_list);
		// When true, a chosen museum leads to the search page instead of the museum page; the
		// default is false.
		isCode = this.getIntent().getBooleanExtra("is_code", false);
		museums = MCache.getMuseums();
		// Sorting runs before initView, so the adapters see the ordered lists from the first draw.
		sortChinaMuseum();
		sortAbroadMuseum();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isLoading = false;
		viewHidden(viewLoading);
	}

	//按城市 名称拼音进行排序
	private void sortAbroadMuseum(){
		// Skipped when there is no Museums object or the overseas list is empty. Otherwise the
		// list is ordered by the pinyin of the city name first, then by the pinyin of the Chinese
		// museum name, so two museums in the same city are ordered by the spelling of their names.
		if(museums!=null && arraySize(museums.getOversea())>0){
			Collections.sort(museums.getOversea(), new Comparator<Museum>() {
				@Override
				public int compare(Museum lhs, Museum rhs) {
					String cityLhs = pinyin(lhs.getCityName());
					String cityRhs = pinyin(rhs.getCityName());
					if(cityLhs.equals(cityRhs)){
						return pinyin(lhs.getCnName()).compareTo(pinyin(rhs.getCnName()));
					}
					return cityLhs.compareTo(cityRhs);
				}
			});
		}
	}

	//按城市 字母进行排序
	private void sortChinaMuseum(){
		// Same ordering as sortAbroadMuseum, applied to the domestic list.
		if(museums!=null && arraySize(museums.getInternal())>0){
			Collections.sort(museums.getInternal(), new Comparator<Museum>() {
				@Override
				public int compare(Museum lhs, Museum rhs) {
					String cityLhs = pinyin(lhs.getCityName());
					String cityRhs = pinyin(rhs.getCityName());
					if(cityLhs.equals(cityRhs)){
						return pinyin(lhs.getCnName()).compareTo(pinyin(rhs.getCnName()));
					}
					return cityLhs.compareTo(cityRhs);
				}
			});
		}
	}


	private void initView(){
		// tagIbs, tagIbBgs and lvs are parallel arrays: index 0, 1 and 2 match TYPE_RECOMMEND,
		// TYPE_CHINA and TYPE_ABROAD, and clickTag relies on that shared order. Each row of
		// tagIbBgs holds the pressed background at [0] and the unpressed background at [1].
		tagIbs = new ImageButton[]{ibRecommend,ibChina,ibAbroad};
		tagIbBgs = new int[][]{
				new int[]{R.drawable.bt_recommend_press,R.drawable.bt_recommend_unpress},
				new int[]{R.drawable.bt_china_press,R.drawable.bt_china_unpress},
				new int[]{R.drawable.bt_abroad_press,R.drawable.bt_abroad_unpress}
		};

		lvs = new ListView[]{lvRecommend,lvChina,lvAbroad};

		recommendAdapter = new MuseumAdapter(TYPE_RECOMMEND) {
			@Override
			public List<Museum> getList() {
				// The list is fetched on every call, so the adapter follows whatever museums
				// currently holds; a null Museums gives a null list.
				return museums == null?null:museums.getRecommend();
			}
		};
		lvRecommend.setAdapter(recommendAdapter);
		lvRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Museum museum = recommendAdapter.getItem(position);
				clickItem(museum);
			}
		});

		chinaAdapter = new MuseumAdapter(TYPE_CHINA) {
			@Override
			public List<Museum> getList() {
				return museums == null?null:museums.getInternal();
			}
		};
		lvChina.setAdapter(chinaAdapter);
		lvChina.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Museum museum = chinaAdapter.getItem(position);
				clickItem(museum);
			}
		});

		abroadAdapter = new MuseumAdapter(TYPE_ABROAD) {
			@Override
			public List<Museum> getList() {
				return museums == null?null:museums.getOversea();
			}
		};
		lvAbroad.setAdapter(abroadAdapter);
		lvAbroad.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Museum museum = abroadAdapter.getItem(position);
				clickItem(museum);
			}
		});
	}

	private void clickItem(Museum museum){
		// Only museums whose enabled flag equals 1 open a page; any other value shows a toast that
		// the museum is not open.
		if(museum.getEnabled()==1){
			if(isCode){
				goToSearchActivity(museum.getId());
			}else{
				goToMuseumActivity(museum.getId());
			}
		}else{
			toast("博物馆未开放");
		}
	}

	private void goToSearchActivity(String mid){
		MIntent.toSearchPage(MuseumsActivity.this, viewLoading, null,mid);
	}

	protected void goToMuseumActivity(String mid){
		MIntent.toMuseumPage(MuseumsActivity.this, viewLoading,mid);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.translatey0to0, R.anim.translatey0tof100);
	}

	@OnClick(R.id.tv_cancel)
	public void clickCancel(View v){
		this.closeActivity();
	}

	@OnClick({R.id.ib_recommend,R.id.ib_china,R.id.ib_abroad})
	public void clickTag(View v){
		// Walks the parallel arrays: the tapped button gets its pressed background and its list is
		// shown, and every other button gets its unpressed background and its list is hidden.
		for (int i = 0; i < tagIbs.length; i++) {
			ImageButton ib = tagIbs[i];
			ListView lv = lvs[i];
			if(ib.getId()==v.getId()){
				ib.setBackgroundResource(tagIbBgs[i][0]);
				viewShow(lv);
			}else{
				ib.setBackgroundResource(tagIbBgs[i][1]);
				viewHidden(lv);
			}
		}
	}

	/**
	 * Adapter for one tab. Subclasses supply the list through getList, and type decides whether
	 * rows carry a city group header.
	 */
	private abstract class MuseumAdapter extends MBaseAdapter{
		private int type;
		public MuseumAdapter(int type){
			this.type = type;
		}
		public abstract List<Museum> getList();

		@Override
		public int getCount() {
			return arraySize(getList());
		}

		@Override
		public Museum getItem(int position) {
			return getList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		private String lastTitle="";
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView = inflate(R.layout.row_museum_list);
			}
			Museum museum = getItem(position);

			TextView tvTitle = findTextViewById(convertView, R.id.tv_title);
			String title = getTitle(museum);
			// 与上一行标题相同时不显示分组标题
			lastTitle = position > 0 ? getTitle(getItem(position - 1)) : "";
			if(title.equals(lastTitle)){
				viewHidden(tvTitle);
			}else{
				viewShow(tvTitle);
				setText(tvTitle, title);
				lastTitle = title;
			}

			TextView tvName = findTextViewById(convertView, R.id.tv_name);
			setText(tvName, museum.getCnName());
			TextView tvEname = findTextViewById(convertView, R.id.tv_ename);
			setText(tvEname, museum.getEnName());
			// A disabled museum gets grey text for both names and no arrow, in line with clickItem
			// refusing to open it.
			boolean isEnable = museum.getEnabled()==1;
			if(isEnable){
				tvName.setTextColor(Color.parseColor("#fffeffff"));
				tvEname.setTextColor(Color.parseColor("#ff95958d"));
			}else{
				tvName.setTextColor(Color.parseColor("#ff8a8889"));
				tvEname.setTextColor(Color.parseColor("#ff8a8889"));
			}

			ImageView arrow = findImageViewById(convertView, R.id.iv_arrow);
			this.setViewVisible(arrow, isEnable);
			return convertView;
		}

		private String getTitle(Museum museum){
			// Domestic and overseas rows are grouped by city name; the recommended tab always
			// returns an empty title.
			return  type == TYPE_CHINA?museum.getCityName():type == TYPE_ABROAD? museum.getCityName(): "";
		}

		@Override
		public Context getContext() {
			return getThisActivity();
		}
	}

	/**
	 * Converts a name to its spelling through PinyinUtils, so the sorts compare spelled names
	 * rather than raw characters.
	 */
	private String pinyin(String str){
		return PinyinUtils.cn2Spell(str);
	}
}
