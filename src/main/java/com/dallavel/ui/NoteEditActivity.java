/*
 * Shows one saved note about an exhibit and lets the user edit and share it. onCreate looks the
 * note up in MCache by the museum, exhibit and note ids from the intent and fills the header
 * views. It also sets up a ShareView whose hooks build each platform's text from the note, and
 * copies every edit in the EditText into the read-only tvNote. Tapping the note swaps tvNote for
 * the editor and slides in the edit buttons; close and ok slide them out again, and ok also writes
 * non-empty text with a new timestamp back to MCache. The back key first dismisses an open editor,
 * then an open share panel, and only then leaves the page.
 */
package com.dallavel.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.dallavel.ui.base.act.MActivity;
import com.dallavel.ui.view.ShareView;
import com.dallavel.utils.DateUtils;
import com.dallavel.utils.ManagerUitls;
import com.dallavel.utils.MobileUtils;
import com.dallavel.utils.StringUtils;

/**收藏添加备注*/
public class NoteEditActivity extends MActivity{

	@ViewInject(R.id.iv_logo) private ImageView ivLogo;
	@ViewInject(R.id.tv_museum_name) private TextView  tvMuseumName ;
	@ViewInject(R.id.tv_exhibi_name) private TextView  tvExhibiName ;
	@ViewInject(R.id.tv_create_time) private TextView  tvCreateTime ;
	@ViewInject(R.id.et_note) private EditText  etNote;
	@ViewInject(R.id.tv_note) private TextView tvNote;
	@ViewInject(R.id.view_loading) private View viewLoading;
	@ViewInject(R.id.rl_edit_bt) private RelativeLayout rlEditBt ;
	@ViewInject(R.id.rl_share) private RelativeLayout rlShare ;
	@ViewInject(R.id.view_share_shadow) private View viewShareShadow;
	@ViewInject(R.id.ll_share_total) private LinearLayout llShareTotal;

	private String mid;
	private String eid;
	private String id;
	private Note note;
	/**
	 * Measured height of the share panel, used as the distance it slides down when dismissed.
	 */
	private int shareViewH;

	private ShareView shareView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_note_detail);
		mid = this.getIntent().getStringExtra("museum_id");
		eid = this.getIntent().getStringExtra("exhibi_id");
		id = this.getIntent().getStringExtra("note_id");
		note = MCache.getNote(mid,eid,id);
		setText(tvMuseumName, note.getMuseumName());
		setText(tvExhibiName, note.getExhibiName());
		setText(tvCreateTime,DateUtils.getFormatDate("yyyy/MM/dd HH:mm:ss", note.getCreateTime() ));
		this.setImageViewSrc(ivLogo, note.getExhibiLogo());


		shareView = new ShareView(rlShare,viewLoading) {
			@Override
			protected String getSinaShareImageUrl() {
				return note.getExhibiLogo();
			}

			@Override
			protected String getSinaShareContent() {
				String preStr =  "#"+note.getMuseumName()+"# #"+note.getExhibiName()+"#" ;
				String endStr = " 下载#爱去博物馆# http://m.app-site.example/app";
				// The budget for the note text is 140 minus the counted length of the hashtag
				// prefix and the download tail, minus 3 for the ellipsis added when the note is
				// cut. For example, if prefix and tail count 40, the note keeps up to 97
				// characters.
				float maxCount = 140;
				float charCount = maxCount
						- StringUtils.getCount(preStr+endStr)
						- 3;

				String noteStr = note.getNote();
				if(StringUtils.getCount(noteStr) > charCount){
					noteStr = noteStr.substring(0, (int)charCount) + "..." ;
				}

				return preStr + noteStr + endStr;
			}

			@Override
			protected Context getContext() {
				return getThisActivity();
			}

			@Override
			protected String getWeixinZoneShareImageUrl() {
				return note.getExhibiLogo();
			}

			@Override
			protected String getWeixinZoneShareContent() {
				// The WeChat moments and QQ texts carry the full note with no length limit.
				return  "#"+note.getMuseumName()+"# #"+note.getExhibiName()+"#" + note.getNote() ;
			}

			@Override
			protected String getQQShareContent() {
				return  "#"+note.getMuseumName()+"# #"+note.getExhibiName()+"#" + note.getNote() ;
			}

			@Override
			protected String getQQShareTitle() {
				return  note.getMuseumName() +  "-" + note.getExhibiName();
			}

			@Override
			protected String getWeixinUrl() {
				return "http://m.app-site.example/app";
			}
		};

		String noteStr = note.getNote();
		setText(tvNote,  note.getNote());
		setText(etNote, note.getNote());
		// When the note has text, the cursor is placed after it, so editing continues at the end.
		if(!TextUtils.isEmpty(noteStr) ){
			etNote.setSelection(noteStr.length());
		}
		etNote.requestFocus();
		// Each change is copied to tvNote at once, so the read view shows the draft even when ok
		// is never pressed; only clickOk stores it in the cache.
		etNote.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setText(tvNote,s.toString());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override			public void afterTextChanged(Editable s) {	}
		});

		// The share panel is measured here, before it is ever shown, so shareViewH is known when
		// the dismiss animation needs it.
		MobileUtils.measureView(llShareTotal);
		shareViewH=llShareTotal.getMeasuredHeight();
	}



	@OnClick(R.id.tv_note)
	public void clickNote(View v){
		viewHidden(tvNote);
		viewShow(etNote);

		viewShow(rlEditBt);
		// Slides the edit-button bar down into place from 100 pixels above, over 300 ms.
		TranslateAnimation ta = new TranslateAnimation(0, 0, -100, 0);
		ta.setDuration(300);
		rlEditBt.startAnimation(ta);

		this.inputShow(etNote);
		etNote.setFocusableInTouchMode(true);
	}

	@OnClick(R.id.iv_back)
	public void clickBack(View v){
		this.closeActivity();
	}

	@OnClick(R.id.tv_close)
	public void clickClose(View v){
		viewHidden(etNote);
		viewShow(tvNote);

		// The bar is hidden only when the slide-up ends, so it stays visible while it moves out.
		TranslateAnimation ta = new TranslateAnimation(0, 0,0, -100);
		ta.setDuration(300);
		ta.setAnimationListener(new Animation.AnimationListener() {
			@Override			public void onAnimationStart(Animation animation) {		}
			@Override			public void onAnimationRepeat(Animation animation) {		}
			@Override
			public void onAnimationEnd(Animation animation) {
				viewHidden(rlEditBt);
			}
		});
		rlEditBt.startAnimation(ta);

		this.inputHidden(etNote);
	}

	@OnClick(R.id.tv_ok)
	public void clickOk(View v){
		viewHidden(etNote);
		viewShow(tvNote);

		TranslateAnimation ta = new TranslateAnimation(0, 0,0, -100);
		ta.setDuration(300);
		ta.setAnimationListener(new Animation.AnimationListener() {
			@Override			public void onAnimationStart(Animation animation) {		}
			@Override			public void onAnimationRepeat(Animation animation) {		}
			@Override		public void onAnimationEnd(Animation animation) {				viewHidden(rlEditBt);			}
		});
		rlEditBt.startAnimation(ta);
		this.inputHidden(etNote);

		// Empty text is not saved and only shows a toast, leaving the earlier note in the cache;
		// the slide-out and keyboard hiding run in both cases.
		String noteStr  = etNote.getText().toString();

		if(TextUtils.isEmpty(noteStr)){
			this.toast("什么都没有写啊");
		}else {
			note.setNote(noteStr);
			// Saving overwrites the creation time, so the time shown afterwards is that of the
			// last save.
			note.setCreateTime(System.currentTimeMillis());
			MCache.cacheNote(note);
			toast("保存成功");
			setText(tvCreateTime,DateUtils.getFormatDate("yyyy/MM/dd HH:mm:ss", note.getCreateTime() ));
		}
	}

	public void inputHidden(EditText et){
		// A null EditText makes both keyboard helpers do nothing.
		if(et!=null){
			InputMethodManager imm = getInputMethodManager();
			imm.hideSoftInputFromWindow(et.getWindowToken(),0);
		}
	}
	public void inputShow(EditText et){
		if(et!=null){
			InputMethodManager imm = getInputMethodManager();
			imm.showSoftInput(et,0);
		}
	}

	private InputMethodManager getInputMethodManager(){
		return ManagerUitls.getInputMethodManager();
	}

	@OnClick({R.id.ll_link})
	public void clickExhibi(View v){
		MIntent.toExhibiDetailPage((MActivity) getThisActivity(), viewLoading, mid, eid);
	}


	@OnClick(R.id.ll_share)
	public void clickShare(View v){
		shareView.show();
	}

	@OnClick(value ={R.id.tv_cancel,R.id.rl_share})
	public void clickShareCancel(View v){
		// Slides the panel down by its own measured height while the shadow fades out, and hides
		// the whole rl_share only after the fade ends.
		TranslateAnimation ta = new TranslateAnimation(0, 0, 0, shareViewH);
		ta.setDuration(300);
		llShareTotal .startAnimation(ta);

		AlphaAnimation aa = new AlphaAnimation(1, 0);
		aa.setDuration(300);
		viewShareShadow.startAnimation(aa);
		aa.setAnimationListener(new Animation.AnimationListener() {
			@Override			public void onAnimationStart(Animation animation) {	}
			@Override			public void onAnimationRepeat(Animation animation) {	}
			@Override
			public void onAnimationEnd(Animation animation) {
				viewHidden(rlShare);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes whichever overlay is open, checking the editor before the share panel. Both
		// handlers are called with null, which works because neither reads its view argument.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(rlEditBt.getVisibility() == View.VISIBLE){
				clickClose(null);
				return true;
			}else if(rlShare.getVisibility() == View.VISIBLE){
				clickShareCancel(null);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
