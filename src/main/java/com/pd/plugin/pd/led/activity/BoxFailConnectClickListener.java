/*
 * Click handler for BoxFailConnectActivity that calls retryConnect when the clicked view's id is
 * tvRetryBox and returns without action for any other id.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

import com.pd.plugin.pd.led.R;

class BoxFailConnectClickListener implements View.OnClickListener {
    final BoxFailConnectActivity activity;

    BoxFailConnectClickListener(BoxFailConnectActivity boxFailConnectActivity) {
        this.activity = boxFailConnectActivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvRetryBox:
                activity.retryConnect();
            default:
                return;
        }
    }
}
