/*
 * Screen for writing a note about one exhibit. onCreate reads the museum and exhibit ids from the
 * launching intent, looks both up in MCache, and fills the header with the current time, the
 * museum name, the exhibit name and the exhibit's first image. clickSubmit relies on the exhibi,
 * museum and imageUrl values that onCreate sets: it rejects empty text with a toast, and otherwise
 * builds a Note, stores it through MCache.cacheNote and closes the screen.
 */
package com.dallavel.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obnebex.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dallavel.MCache;
import com.dallavel.model.Exhibi;
import com.dallavel.model.Image;
import com.dallavel.model.Museum;
import com.dallavel.model.Note;
import com.dallavel.ui.base.act.MActivity;
import com.dallavel.utils.CollectionUtils;
import com.dallavel.utils.DateUtils;

import java.util.List;
import java.util.UUID;

public class CreateNoteActivity extends MActivity {

	@ViewInject(R.id.iv_logo)
	private ImageView ivLogo;

	@ViewInject(R.id.tv_museum_name)
	private TextView tvMuseumName;

	@ViewInject(R.id.tv_create_time)
	private TextView tvTime;

	@ViewInject(R.id.tv_exhibi_name)
	private TextView tvExhibiName;

	@ViewInject(R.id.et_note)
	private EditText etNote;

	private Museum museum;
	private Exhibi exhibi;
	private String eid, mid;

	private String imageUrl;

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.act_create_note);
		// Both ids are kept in fields because clickSubmit copies them into the saved Note.
		mid = this.getIntent().getStringExtra("museum_id");
		eid = this.getIntent().getStringExtra("exhibi_id");

		exhibi = MCache.getExhibi(mid, eid);
		museum = MCache.getMuseum(mid);

		// The header time is for display only. The note's createTime is read again at submit, so
		// the two differ if the screen stays open for a while.
		String nowDate = DateUtils.getNowDate("yyyy/MM/dd HH:mm");

		setText(tvTime, nowDate);
		setText(tvMuseumName, museum.getCnName());

		setText(tvExhibiName, exhibi.getName());

		List<Image> images = JSON.parseArray(exhibi.getImages(), Image.class);

		// The first image's mid-size URL is both the header logo and the value stored as the
		// note's exhibiLogo in clickSubmit; an exhibit without images leaves it empty.
		this.imageUrl = CollectionUtils.isEmpty(images) ? "" : images.get(0).getImageUrlMid();
		setImageViewSrc(ivLogo, imageUrl);
	}

	@OnClick(R.id.ib_close)
	public void clickClose(View v) {
		this.closeActivity();
	}

	@OnClick(R.id.bt_submit)
	public void clickSubmit(View v) {
		String content = etNote.getText().toString();
		// TextUtils.isEmpty is true only for null or zero length, so text made only of spaces
		// passes and is saved.
		if (TextUtils.isEmpty(content)) {
			toast("写点什么吧！");
		} else {
			Note note = new Note();
			// Each submit gets a fresh random id. The note list in ExhibiDetailActivity later
			// passes this id to the edit page.
			note.setId(UUID.randomUUID().toString());
			note.setCreateTime(System.currentTimeMillis());
			note.setEid(eid);
			note.setExhibiLogo(imageUrl);
			note.setExhibiName(exhibi.getName());
			note.setMid(mid);
			note.setMuseumName(museum.getCnName());
			note.setNote(content);

			// The note is cached before the screen closes, so the caller's next MCache.getNotes
			// call can include it.
			MCache.cacheNote(note);

			toast("发布笔记成功");

			closeActivity();
		}
	}
}
