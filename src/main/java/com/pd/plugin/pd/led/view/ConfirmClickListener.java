/*
 * Confirm-button handler: reports the checked mode index to the builder's confirm listener, if one
 * is set, then dismisses the dialog.
 */
package com.pd.plugin.pd.led.view;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final IndexSetDialog.Builder builder;

    ConfirmClickListener(IndexSetDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        // Subtracts one, so a checked index of 1 is reported as 0.
        int index = builder.indexView.getCheckedIndex() - 1; // 选中的模式索引
        if (builder.confirmListener != null) builder.confirmListener.onConfirm(index);
        builder.dialog.dismiss();
    }
}
