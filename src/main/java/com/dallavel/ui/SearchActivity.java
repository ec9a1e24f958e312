/*
 * Lets the user type an exhibit code for the museum id from the launching intent and look it up.
 * It then shows either the matching exhibit's image, name and author or a no-item message. The
 * edit field and an edit button swap visibility depending on whether the field holds text, and the
 * keyboard's done action starts the lookup. Tapping the result row opens the exhibit detail page
 * for the last exhibit found. The page slides out with its own exit animation when finished.
 */
package com.dallavel.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnebex.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dallavel.MCache;
import com.dallavel.MIntent;
import com.dallavel.api.ExhibiQueryMethod;
import com.dallavel.api.HttpCallback;
import com.dallavel.model.Exhibi;
import com.dallavel.model.HttpModel;
import com.dallavel.ui.base.act.MActivity;
import com.dallavel.utils.ManagerUitls;

public class SearchActivity extends MActivity {

	@ViewInject(R.id.et_code)
	private EditText etCode;
	@ViewInject(R.id.bt_edit_code)
	private Button btEditCode;
	@ViewInject(R.id.view_loading)
	private View viewLoading;
	@ViewInject(R.id.ll_exhibi)
	private LinearLayout llExhibi;
	@ViewInject(R.id.iv_logo)
	private ImageView ivLogo;
	@ViewInject(R.id.tv_no_item)
	private TextView tvNoItem;
	@ViewInject(R.id.tv_exhibi_name)
	private TextView tvExhibiName;
	@ViewInject(R.id.tv_author)
	private TextView tvAuthor;
	
	private String mid;
	protected Exhibi exhibi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_search);
		mid = getIntent().getStringExtra("museum_id");
		etCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty text hides the field and brings back the button, e.g. after the user
				// deletes the last character; any text keeps the field shown.
				String code = s.toString();
				if (TextUtils.isEmpty(code)) {
					viewHidden(etCode);
					viewShow(btEditCode);
				} else {
					viewHidden(btEditCode);
					viewShow(etCode);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		etCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean isEnter = false;
				// Only the done action is handled and consumed; returning false for any other
				// action leaves it to the default editor handling.
				if(actionId== EditorInfo.IME_ACTION_DONE){
					getSearchData(etCode.getText().toString());
					isEnter = true;
				}
				return isEnter;
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// viewLoading is handed to the detail-page navigation in clickExhibi, so each return to
		// the foreground clears the inherited isLoading flag and hides that view again.
		isLoading = false;
		viewHidden(viewLoading);
	}
	
	protected void getSearchData(final String code) {
		new ExhibiQueryMethod(mid, code, new HttpCallback() {
			@Override
			public void httpCallback(HttpModel httpModel) {
				// The callback ignores httpModel and reads the result from MCache by museum id and
				// code, so a missing cache entry, whatever the cause, is shown as no item.
				exhibi = MCache.getExhibiQuery(mid, code);
				if(exhibi != null){
					viewShow(llExhibi);
					setImageViewSrc(ivLogo, exhibi.getImageUrlMid());
					setText(tvExhibiName, exhibi.getName());
					setText(tvAuthor, exhibi.getAuthor());
					viewHidden(tvNoItem);
				}else{
					viewShow(tvNoItem);
					viewHidden(llExhibi);
				}
			}
		});
	}
	
	public void inputHidden(EditText et) {
		if (et != null) {
			InputMethodManager imm = getInputMethodManager();
			imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
		}
	}
	
	public void inputShow(EditText et){
		if (et != null) {
			InputMethodManager imm = getInputMethodManager();
			imm.showSoftInput(et, 0);
		}
	}
	
	private InputMethodManager getInputMethodManager(){
		return ManagerUitls.getInputMethodManager();
	}
	
	@OnClick(R.id.bt_edit_code)
	public void clickEditCode(View v) {
		viewHidden(btEditCode);
		viewShow(etCode);
		etCode.setFocusable(true);
		inputShow(etCode);
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.translatey0to0, R.anim.translatey0tof100);	
	}
	@OnClick(R.id.tv_cancel)
	public void clickCancel(View v) {
		closeActivity();
	}
	
	@OnClick(R.id.rl_item)
	public void clickExhibi(View v){
		// exhibi holds the result of the latest lookup; it is null before any lookup and after one
		// that found nothing.
		MIntent.toExhibiDetailPage((MActivity)getThisActivity(), viewLoading, mid, exhibi.getId());
	}
}
