/*
 * Bottom popup that lists the names of a Classify's items in a grid. Item clicks go straight to
 * the caller's listener with the grid position, which equals the item's index in
 * classify.getItems(). The names are copied into a new list once at construction, so later renames
 * in the classify are not shown. Tapping above pop_layout dismisses it through GroupTouchListener.
 */
package com.pd.plugin.pd.led.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.model.Classify;

import java.util.ArrayList;

public class GroupSelectPopup extends PopupWindow {

  private GridView gridView;


  public GroupSelectPopup(Context mContext, Classify classify, AdapterView.OnItemClickListener listener) {
    View conentView = LayoutInflater.from(mContext).inflate(R.layout.pop_select_group, null);
    gridView = (GridView) conentView.findViewById(R.id.mGridView);
    gridView.setOnItemClickListener(listener);
    ArrayList<String> gailan = new ArrayList<>();
    // An empty item list gives an empty grid; getItems() is called again on each pass.
    for (int i = 0; i < classify.getItems().size(); i++) {
      gailan.add(classify.getItems().get(i).getName());
    }
    gridView.setAdapter(new GroupAdapter(mContext, gailan));
    // A transparent selector (colour 0) hides the grid's default press highlight.
    gridView.setSelector(new ColorDrawable(0));
    this.setOutsideTouchable(true);

    //触摸消失
    conentView.setOnTouchListener(new GroupTouchListener(GroupSelectPopup.this, conentView));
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
  }

  /**
   * Adapter over the copied names; getItem returns null and getItemId returns 0 for every row, so
   * click listeners must use the position argument.
   */
  class GroupAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> items;

    public GroupAdapter(Context context, ArrayList<String> items) {
      this.context = context;
      this.items = items;
    }

    @Override
    public int getCount() {
      return items.size();
    }

    @Override
    public Object getItem(int position) {
      return null;
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Inflates a fresh row on every call and ignores convertView, so rows are not recycled.
      View layout = View.inflate(context, R.layout.item_song_text, null);
      TextView mText = (TextView) layout.findViewById(R.id.mtext);
      mText.setText(items.get(position));
      return layout;
    }
  }


}
