/*
 * Shows the cached notes as a list of swipeable rows grouped by museum name. On each resume the
 * notes are read from MCache, wrapped in NoteItem holders, sorted by the pinyin spelling of the
 * museum name and then by creation time, and each run of equal names gets a title on its first row
 * only. The adapter builds a new SlideView row per position and stores it in the matching
 * NoteItem. The list's view getter and the collapse animation later read that stored row. Slides
 * are reported to onSlide, which shrinks the previously opened row and opens the edit page on a
 * click. The delete button collapses the row, flags the note deleted and writes it back to the
 * cache.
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
import com.dallavel.model.Note;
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

/**
 * 我的笔记列表
 * 
 */
public class NoteListActivity extends MActivity implements AdapterView.OnItemClickListener,SlideView.OnSlideListener {

	/**
	 * Given a view getter in onCreate that maps a position to the SlideView stored in noteItems
	 * for it.
	 */
	@ViewInject(R.id.lv)
	private ListViewCompat		lv;

	@ViewInject(R.id.ll_no_note)
	private LinearLayout		llNoNote;
	@ViewInject(R.id.rl_no_note)
	private RelativeLayout		rlNoNote;
	private SlideAdapter		adapter;

	/**
	 * Rebuilt on every resume; its indexes are the adapter positions, the SlideView tags read in
	 * onSlide and the indexes deleteCell removes.
	 */
	private List<NoteItem>		noteItems;

	/**
	 * Row last reported with SLIDE_STATUS_ON; shrunk when a different row slides.
	 */
	private SlideView			mLastSlideViewWithStatusOn;
	static final int			ANIMATION_DURATION	= 200;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_note_list);

		// The decor view's measured height is subtracted from the screen height, and the
		// empty-state block is placed 30% of the way down what is left after its own d87 height;
		// e.g. 1000 px left and a d87 of 200 px give a top margin of (1000 - 200) * 0.3 = 240.
		View dv = getWindow().getDecorView();
		MobileUtils.measureView(dv);

		int height = MobileUtils.getScreenHeight() - dv.getMeasuredHeight();
		int top = (int) ((height - getDimension(R.dimen.d87)) * 0.3f);
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) llNoNote.getLayoutParams();
		mlp.topMargin = top;
		llNoNote.setLayoutParams(mlp);

		// Returns the SlideView that getView last stored for the position, or null if getView has
		// not yet run for it.
		lv.setViewGetter(new ListViewCompat.ViewGetter() {
			@Override
			public SlideView getSlideView(int position) {
				return noteItems.get(position).slideView;
			}
		});

		adapter = new SlideAdapter();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from the cache on each resume, so the list reflects changes saved while another
		// page was in front.
		getNotes();
	}

	private void getNotes() {
		List<Note> notes = MCache.getNotes();

		// A fresh list each time, so row views kept in earlier items are dropped along with them.
		noteItems = new ArrayList<NoteItem>();
		if (notes != null && notes.size() > 0) {
			viewHidden(rlNoNote);

			for (int i = 0; i < notes.size(); i++) {
				Note note = notes.get(i);
				NoteItem noteItem = new NoteItem();
				noteItem.note = note;
				noteItems.add(noteItem);
			}
		}

		// Sorting must come first because titles are assigned by comparing each item with the one
		// before it.
		sortNotes();
		dealNotes();
		
		adapter.notifyDataSetChanged();
	}

	private void sortNotes() {
		// Names are converted to their spelling on every comparison, and equality is tested on the
		// spellings, so two different names with the same spelling form one group ordered by time.
		Collections.sort(noteItems, new Comparator<NoteItem>() {
			@Override
			public int compare(NoteItem lhs, NoteItem rhs) {
				Note l = lhs.note;
				Note r = rhs.note;

				int reVal = 0;
				String nameL = l.getMuseumName();
				String nameR = r.getMuseumName();

				nameL = PinyinUtils.cn2Spell(nameL);
				nameR = PinyinUtils.cn2Spell(nameR);

				if(nameL.equals(nameR)){
					long aTimeL = l.getCreateTime();
					long aTimeR = r.getCreateTime();
					// Ascending by creation time, returning -1, 0 or 1; e.g. times 5 and 9 give
					// -1.
					reVal = aTimeL > aTimeR ? 1 : aTimeL < aTimeR ? -1 : 0;
				}else{
					reVal = nameL.compareTo(nameR);
				}
				return reVal;
			}

		});
	}

	/**
	 * The row leaves the list only when its collapse animation ends; the note stays in the cache,
	 * flagged deleted and stored again, and the empty-state block is shown once no rows remain.
	 */
	private void deleteCell(final int index) {
		Animation.AnimationListener al = new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				// index is the position captured when the row was built, so it must still match
				// noteItems when the animation finishes.
				NoteItem noteItem = noteItems.remove(index);
				Note note = noteItem.note;
				note.setDeleted(1);
				MCache.cacheNote(note);

				if (noteItems == null || noteItems.size() <= 0) {
					viewShow(rlNoNote);
				}else{
					viewHidden(rlNoNote);
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		};

		collapse(index, al);
	}

	/**
	 * Shrinks the row linearly from its measured height to zero over ANIMATION_DURATION ms, e.g. a
	 * 120 px row is 60 px high halfway through, then hides it; it relies on getView having stored
	 * the row in NoteItem.view.
	 */
	private void collapse(int index, Animation.AnimationListener al) {
		final View itemView = noteItems.get(index).view;
		final int originHeight = itemView.getMeasuredHeight();

		Animation anim = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				if (interpolatedTime == 1) {
					itemView.setVisibility(View.GONE);
				} else {
					itemView.getLayoutParams().height = originHeight
							- (int) ((originHeight) * interpolatedTime);
					itemView.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				// Reports that bounds change, because the height is edited on every frame.
				return true;
			}
		};

		if (al != null) {
			anim.setAnimationListener(al);
		}
		anim.setDuration(ANIMATION_DURATION);
		itemView.startAnimation(anim);
	}

	/** 处理slide数据 */
	private void dealNotes(){
		// Keeps the last title seen: an item gets its museum name only when it differs from the
		// previous item's, otherwise an empty title; names A, A, B give titles A, empty, B.
		String title = "";

		for (int i = 0; i < noteItems.size(); i++) {
			NoteItem noteItem = noteItems.get(i);
			
			String museumName = noteItem.note.getMuseumName();
			
			if(museumName.equals(title)){
				noteItem.title = "";
			}else{
				noteItem.title = museumName;
				title = museumName;
			}
		}
	}

	/**
	 * slideView and view both hold the row from the latest getView call for this item.
	 */
	public class NoteItem {
		public Note note;
		public SlideView slideView;
		public String title;
		public View view;
	}

	private class SlideAdapter extends MBaseAdapter {
		@Override
		public void notifyDataSetChanged() {
			// Titles are recomputed before every refresh, so after a group's first row is deleted
			// the next row of that group takes the title.
			dealNotes();
			super.notifyDataSetChanged();
		}
		
		@Override
		public Context getContext() {
			return NoteListActivity.this.getThisActivity();
		}

		@Override
		public int getCount() {
			return noteItems == null ? 0 : noteItems.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A new row is inflated on each call and convertView is not reused, so each NoteItem
			// points at the row most recently built for its position.
			View view = inflate(R.layout.row_slide_view);

			SlideView slideView = (SlideView) view.findViewById(R.id.sv);

			// onSlide reads this tag back to find the note for a clicked row.
			slideView.setTag(Integer.valueOf(position));
			slideView.setContentView(inflate(R.layout.row_note_list));
			slideView.setOnSlideListener((SlideView.OnSlideListener) NoteListActivity.this.getThisActivity());

			NoteItem noteItem = noteItems.get(position);
			noteItem.slideView = slideView;
			noteItem.view = slideView;
			Note note = noteItem.note;


			TextView tvTitle = findTextViewById(view, R.id.tv_title);
			View viewTopDivider = view.findViewById(R.id.view_top_divider);
			String title = noteItem.title;
			// A row that starts a museum group shows the title; the other rows show a top divider
			// instead.
			if(TextUtils.isEmpty(title)){
				viewShow(viewTopDivider);
				viewHidden(tvTitle);
			}else{
				setText(tvTitle, title);
				viewShow(tvTitle);
				viewHidden(viewTopDivider);
			}

			View viewBottomDivider = view.findViewById(R.id.view_bottom_divider);
			// Only the last row gets a bottom divider.
			setViewVisible(viewBottomDivider, position == getCount() - 1);

			
			ImageView ivLogo = findImageViewById(view,R.id.iv_logo);
			NoteListActivity.this.setImageViewSrc(ivLogo,note.getExhibiLogo());//展品头像

			TextView tvExhibiName = findTextViewById(slideView,R.id.tv_exhibi_name);
			setText(tvExhibiName, note.getExhibiName());//展品名称
			
			TextView tvNote = findTextViewById(view, R.id.tv_note);
			setText(tvNote, note.getNote());

			TextView tvCreateTime = findTextViewById(view, R.id.tv_create_time);
			setText(tvCreateTime, DateUtils.getFormatDate("yyyy/MM/dd HH:mm:ss", note.getCreateTime()));
			
			ImageButton ibDelete = findImageButtonById(slideView, R.id.holder);
			ibDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					deleteCell(position);
				}
			});

			return view;
		}
	}

	@Override
	public void onSlide(View view, int status) {
		logI("---------------------------status:"+status);
		// When a different row slides, the previously opened row is shrunk, so only the newest
		// open row stays out.
		if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		if (status == SlideView.SLIDE_STATUS_ON) {
			mLastSlideViewWithStatusOn = (SlideView) view;
		}
		
		// A click on the row content opens the edit page with the note's getMid, getEid and getId
		// values.
		if (status == SlideView.SLIDE_STATUS_CLICK) {
			int position = (Integer) view.getTag();
			NoteItem noteItem =	noteItems.get(position);
			Note note = noteItem.note;
			MIntent.toNoteEditPage(this,note.getMid(),note.getEid(),note.getId());
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}

	@OnClick(R.id.ib_back)
	public void clickBack(View view) {
		closeActivity();
	}

}
