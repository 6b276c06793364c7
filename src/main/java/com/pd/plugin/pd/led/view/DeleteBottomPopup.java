/*
 * Full-width bottom popup showing a tip line with cancel and OK buttons. Both buttons share one
 * caller-supplied click listener, which can tell them apart by view id; the popup does not dismiss
 * itself on a button press. Tapping above the inner pop_layout area dismisses it through
 * PopupDismissTouchListener. The OK label can be changed after construction.
 */
package com.pd.plugin.pd.led.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pd.plugin.pd.led.R;

public class DeleteBottomPopup extends PopupWindow {

  private TextView tvTip;
  private TextView btnCancel;
  private TextView btnOk;

  public DeleteBottomPopup(
      Context context, String tip, View.OnClickListener listener) {
    View conentView = LayoutInflater.from(context).inflate(R.layout.pop_delete_bottom, null);
    tvTip = (TextView) conentView.findViewById(R.id.tv_tip);
    btnCancel = (TextView) conentView.findViewById(R.id.bt_cancel);
    btnOk = (TextView) conentView.findViewById(R.id.bt_ok);
    btnCancel.setOnClickListener(listener);
    btnOk.setOnClickListener(listener);
    tvTip.setText(tip);
    // Outside touches close the popup, and focusable below keeps key events such as back inside
    // the popup window.
    this.setOutsideTouchable(true);
    //触摸消失
    conentView.setOnTouchListener(new PopupDismissTouchListener(DeleteBottomPopup.this, conentView));
    this.setContentView(conentView);
    // 设置弹出窗体的高
    this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
    // 设置弹出窗体的宽
    this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
    // 设置弹出窗体可点击
    this.setFocusable(true);
    // 实例化一个ColorDrawable颜色为半透明
    ColorDrawable dw = new ColorDrawable(0xb0000000);
    this.setBackgroundDrawable(dw);
    // 设置弹出窗体动画效果
    this.setAnimationStyle(R.style.take_photo_anim);
  }
/**
 * Relabels only the OK button and may be called while the popup is showing; the tip text is fixed
 * at construction.
 */
public void setOkText(String text){
  btnOk.setText(text);
}

}
