/*
 * Runs when a filter popup closes. It restores the header styling that matches the fragment's
 * current sortMode and returns the list to full opacity, undoing the 0.3 dimming that showPopup
 * applied.
 */
package com.pd.plugin.pd.led.addcenter;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final SongListFragment fragment;

    PopupDismissListener(SongListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        if (this.fragment.sortMode == 0) {
            this.fragment.resetFilterState();
        } else if (this.fragment.sortMode == 1) {
            this.fragment.showLanguageFilter();
        } else if (this.fragment.sortMode == 2) {
            this.fragment.showStyleFilter();
        }
        this.fragment.recyclerView.setAlpha(1.0f);
    }
}
