package com.pd.plugin.pd.led.addcenter;

import android.view.View;

/**
 * Click handler for the check-all view: chooses every row of the results, or none when all are chosen.
 */
class CheckAllClickListener implements View.OnClickListener {
    final SearchResultFragment2 fragment;

    CheckAllClickListener(SearchResultFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.toggleCheckAll();
    }
}
