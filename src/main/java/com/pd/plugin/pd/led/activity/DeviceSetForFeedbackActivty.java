/*
 * Collects feedback text and contact fields, then sends them as a GET request through OkHttpUtils
 * to a URL built by ApiUrl. The lifecycle hooks wire this up in order: beforeInit binds the views,
 * afterInit attaches the submit listener and the content-field text watcher, and initData focuses
 * that field and opens the keyboard after a delay. Leaving with text typed does not close the
 * screen directly. Instead it hides the keyboard, dims the window and shows a bottom popup
 * offering to send.
 */
package com.pd.plugin.pd.led.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ui.statusbar.StatusBarUtil;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.util.ApiUrl;
import com.pd.plugin.pd.led.view.DeleteBottomPopup;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Timer;

public class DeviceSetForFeedbackActivty extends BaseActivity {
    TextView titleRightText;
    EditText contentEdit;
    private EditText nameEdit, phoneEdit, weixinEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_for_feedback_activty;
    }

    @Override
    protected void beforeInit() {
        TextView tvTitle = (TextView) findView(R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.devide_set_feedback));
        titleRightText = (TextView) findView(R.id.tv_title_right);
        titleRightText.setVisibility(View.VISIBLE);
        titleRightText.setText(getResources().getString(R.string.devide_set_feedback_up));
        titleRightText.setTextColor(getResources().getColor(R.color.color_505050));
        titleRightText.setClickable(false);
        contentEdit = (EditText) findView(R.id.et_feedback_context);
        nameEdit = (EditText) findView(R.id.et_feedback_name);
        phoneEdit = (EditText) findView(R.id.et_feedback_phone);
        weixinEdit = (EditText) findView(R.id.et_feedback_weixin);
    }

    @Override
    protected void afterInit() {
        titleRightText.setOnClickListener(new FeedbackSubmitListener(this));
        contentEdit.addTextChangedListener(new FeedbackTextWatcher(this));
    }

    @Override
    protected void initData() {
        StatusBarUtil.setStatusBar(activity);
        contentEdit.setFocusable(true);
        contentEdit.setFocusableInTouchMode(true);
        // ShowKeyboardTask runs once, 500 ms later, on the Timer's own background thread rather
        // than the UI thread.
        new Timer().schedule(new ShowKeyboardTask(this), 500);
    }

    public void onBackClick(View v) {
        // Only a non-empty content field leads to the send prompt; an empty one finishes the
        // screen at once. Hiding the keyboard needs a window token, which is taken from the view
        // passed in.
        if (contentEdit.getText().toString().length() != 0) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            showSendPopup();
        } else
            activity.finish();
    }

    @Override
    public void onBackPressed() {
        // The system back key reuses the on-screen back logic, passing the content field so its
        // window token can be used to close the keyboard.
        onBackClick(contentEdit);
    }

    final void sendFeedback() {
        String content = contentEdit.getText().toString();
        String url = ApiUrl.buildFeedbackUrl(this, contentEdit.getText().toString(), content, phoneEdit.getText().toString());

        // The request is tagged with this activity, and its result goes to FeedbackCallback, which
        // receives this screen.
        OkHttpUtils.get().url(url).tag(activity).build().execute(new FeedbackCallback(this));
    }


    DeleteBottomPopup sendPopup;
    WindowManager.LayoutParams layoutParams;

    public void showSendPopup() {
        // Both the popup's button listener and its dismiss listener receive this activity.
        sendPopup = new DeleteBottomPopup(activity, getString(R.string.set_pop_send_feedback), new FeedbackClickListener(this));
        sendPopup.setOkText("发送");
        sendPopup.showAtLocation((View) findViewById(R.id.main_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        layoutParams = getWindow().getAttributes();
        // Lowering the window alpha to 0.7 dims the screen behind the popup. Nothing in this
        // method restores it; the dismiss listener set below receives the activity.
        layoutParams.alpha = 0.7f;
        getWindow().setAttributes(layoutParams);
        sendPopup.setOnDismissListener(new FeedbackDismissListener(this));
    }

    public void dismissPopup() {
        // This does nothing when no popup was ever created or when it is already closed.
        if (sendPopup != null && sendPopup.isShowing()) {
            sendPopup.dismiss();
        }
    }
}
