package com.dallavel.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.obnebex.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dallavel.api.FeedbackMethod;
import com.dallavel.api.HttpCallback;
import com.dallavel.model.HttpModel;
import com.dallavel.ui.base.act.MActivity;

/**
 * Sends the user's feedback text and optional contact details to the server. A loading overlay
 * covers the screen while the request runs. The activity closes only when the server reports
 * success.
 */
public class FeedbackActivity extends MActivity {

  @ViewInject(R.id.et_feedback)
  private EditText etFeedBack;

  @ViewInject(R.id.et_contact)
  private EditText etContact;


  @ViewInject(R.id.view_loading)
  private View viewLoading;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_feedback);
  }

  @OnClick(R.id.tv_ok)
  public void clickOk(View view) {
    // The overlay is shown before validation, so the empty-input branch must hide it again.
    viewShow(viewLoading);
    String feedback = etFeedBack.getText().toString();
    if (TextUtils.isEmpty(feedback)) {
      toast("写点什么吧");
      viewHidden(viewLoading);
    } else {
      String contact = etContact.getText().toString();
      new FeedbackMethod(feedback, contact, new HttpCallback() {
        @Override
        public void httpCallback(HttpModel httpModel) {
          // A response counts as success only when it is non-null and err is 0. On any other
          // response, the server's message is shown if it has one; otherwise a fixed fallback
          // message is shown.
          if ((httpModel != null) && (httpModel.getErr() == 0)) {
            toast("您的吐槽已经提交，感谢您的参与");
            closeActivity();
          } else {
            String msg;
            if ((httpModel == null) || TextUtils.isEmpty(httpModel.getMsg())) {
              msg = "您的吐槽提交失败，请稍后再试";
            } else {
              msg = httpModel.getMsg();
            }
            toast(msg);
          }
          // The overlay is hidden in both branches. After a failure it is what lets the user try
          // again.
          viewHidden(viewLoading);
        }
      });
    }
  }

  @OnClick(R.id.iv_back)
  public void clickBack(View view) {
    closeActivity();
  }
}
