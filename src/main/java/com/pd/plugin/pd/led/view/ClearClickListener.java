/*
 * Clear-button click handler for the index dialog: calls the builder's clear listener if one is
 * set, then always dismisses the builder's dialog.
 */
package com.pd.plugin.pd.led.view;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    final IndexSetDialog.Builder builder;

    ClearClickListener(IndexSetDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        if (builder.clearListener != null) builder.clearListener.onClear();
        builder.dialog.dismiss();
    }
}
