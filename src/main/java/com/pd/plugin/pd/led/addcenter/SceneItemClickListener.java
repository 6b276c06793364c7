/*
 * Handles taps on the scene grid. When the lamp is off, offline or not added, it only shows a
 * hint; otherwise a tap on a different scene saves the old choice, marks the new one-based scene,
 * sends it and redraws the grid.
 */
package com.pd.plugin.pd.led.addcenter;

import android.view.View;
import android.widget.AdapterView;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.util.ToastUtils;

class SceneItemClickListener implements AdapterView.OnItemClickListener {
    final SceneFragment outer;

    SceneItemClickListener(final SceneFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (outer.app.getLampStatus() == outer.app.lampOff) {
            ToastUtils.showToast(outer.app, outer.getString(R.string.open_try));
        } else if (outer.app.getLampStatus() == outer.app.lampOffline) {
            ToastUtils.showToast(outer.app, outer.getString(R.string.try_open_lamp));
        } else if (outer.app.getLampStatus() == outer.app.lampNotAdded) {
            ToastUtils.showToast(outer.app, outer.resources.getString(R.string.operate_no_lamp_tip));
        } else {
            // Tapping the scene that is already selected sends nothing, because position + 1
            // equals currentSelected.
            if (position + 1 != outer.currentSelected) {
                outer.lastSelected = outer.currentSelected;
                outer.currentSelected = (position + 1);
                outer.applyScene(position);
                outer.adapter.notifyDataSetChanged();
            }
        }
    }
}
