/*
 * Dialog placed in the centre of the screen and only as wide as its content. create keeps the
 * fragment manager that show() later uses, and the aliases forward to the base setters, each
 * returning this same instance for chaining.
 */
package com.pd.plugin.pd.led.view;

import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * Centred dialog built by chained calls, e.g.
 * CommonDialog.create(fm).setLayoutRes(..).setViewListener(..).setDimAmount(..).setTag(..).show().
 * init/setLayoutId/setConvertListener/setOutCancel are the same calls under their other names.
 */
public class CommonDialog extends CustomDialog<CommonDialog> {

    public static CommonDialog create(FragmentManager manager) {
        CommonDialog dialog = new CommonDialog();
        // show() passes this manager on, so a dialog built with the bare constructor has no
        // manager to show through.
        dialog.fragmentManager = manager;
        return dialog;
    }

    public static CommonDialog init(FragmentManager manager) {
        return create(manager);
    }

    public CommonDialog setLayoutId(int layoutId) {
        return setLayoutRes(layoutId);
    }

    public CommonDialog setConvertListener(ViewClickListener listener) {
        return setViewListener(listener);
    }

    public CommonDialog setOutCancel(boolean outCancel) {
        return setCancelOutside(outCancel);
    }

    @Override
    int getGravity() {
        // Read in onStart to place the window.
        return Gravity.CENTER;
    }

    @Override
    int getWidth() {
        // Read in onStart, so the width follows the inflated layout rather than the screen.
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }
}
