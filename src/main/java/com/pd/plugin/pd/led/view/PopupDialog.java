/*
 * Builds a bottom-anchored, full-width dialog through the static create factory, which stores the
 * FragmentManager on the inherited field. The CustomDialog hooks getGravity and getWidth give its
 * placement, onStart sets the slide animation, and onDismiss passes the closing on to the optional
 * listener.
 */
package com.pd.plugin.pd.led.view;

import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.WindowManager;

import com.pd.plugin.pd.led.R;

/**
 * Full-width dialog that slides up from the bottom of the screen, built by chained calls like
 * CommonDialog; a dismiss listener is told when it closes.
 */
public class PopupDialog extends CustomDialog<PopupDialog> {

    private DialogInterface.OnDismissListener dismissListener;

    public static PopupDialog create(FragmentManager manager) {
        PopupDialog dialog = new PopupDialog();
        dialog.fragmentManager = manager;
        return dialog;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is looked up after super.onStart, once the dialog exists; a null window only
        // skips the animation.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setWindowAnimations(R.style.take_photo_anim);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener stays null until setOnDismissListener is called, and the base dismissal
        // runs either way.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    int getWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }
}
