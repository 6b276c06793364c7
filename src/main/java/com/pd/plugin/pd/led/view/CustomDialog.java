/*
 * Base dialog fragment whose subclasses choose the window gravity and width, while chained setters
 * fill package-visible fields that are read later in the lifecycle. onCreate sets the style and
 * restores saved values, onCreateView inflates the layout and hands it to the listener, and
 * onStart sizes, places and dims the window. The type parameter lets every setter return the
 * subclass type, so calls chain without casts.
 */
package com.pd.plugin.pd.led.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.pd.plugin.pd.led.R;

/**
 * Dialog fragment that shows one layout: the layout is inflated when the dialog is created and
 * handed to the view listener, which binds its texts and buttons. The setters are chained and
 * show() adds the dialog to the fragment manager under its tag.
 */
public abstract class CustomDialog<T extends CustomDialog<T>> extends DialogFragment {

    /**
     * 弹框视图回调: called with the dialog's view once it is inflated
     */
    public interface ViewClickListener {
        void onViewClick(View view);
    }

    /**
     * Used only by show(); it is not part of the saved state.
     */
    FragmentManager fragmentManager;
    int layoutRes;
    /**
     * Not kept in saved state; only the four values under the keys below are.
     */
    ViewClickListener viewListener;
    /**
     * Amount of dimming behind the window, from 0 for none to 1 for fully dark.
     */
    float dimAmount = 0.2f;
    /**
     * When true, a touch outside the dialog dismisses it.
     */
    boolean cancelOutside = true;
    /**
     * Tag used when show() adds the fragment, so a dialog shown this way can be found again by its
     * tag.
     */
    String dialogTag = "custom_dialog";

    private static final String KEY_LAYOUT_RES = "custom_dialog_layout_res";
    private static final String KEY_DIM_AMOUNT = "custom_dialog_dim_amount";
    private static final String KEY_CANCEL_OUTSIDE = "custom_dialog_cancel_outside";
    private static final String KEY_DIALOG_TAG = "custom_dialog_tag";

    /**
     * The cast holds when each subclass names itself as T, as CommonDialog does.
     */
    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return self();
    }

    public T setViewListener(ViewClickListener listener) {
        this.viewListener = listener;
        return self();
    }

    public T setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return self();
    }

    public T setCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
        return self();
    }

    public T setTag(String tag) {
        this.dialogTag = tag;
        return self();
    }

    public T show() {
        // DialogFragment.show commits a transaction that adds this fragment under the tag.
        show(fragmentManager, dialogTag);
        return self();
    }

    public boolean isShowing() {
        // False before the dialog is created and after it is gone.
        return getDialog() != null && getDialog().isShowing();
    }

    /**
     * Window gravity of the dialog.
     */
    abstract int getGravity();

    /**
     * Window width of the dialog.
     */
    abstract int getWidth();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before the dialog is built, which happens after onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);
        // After recreation, the saved values replace the field defaults; a missing key keeps the
        // current field value.
        if (savedInstanceState != null) {
            layoutRes = savedInstanceState.getInt(KEY_LAYOUT_RES, layoutRes);
            dimAmount = savedInstanceState.getFloat(KEY_DIM_AMOUNT, dimAmount);
            cancelOutside = savedInstanceState.getBoolean(KEY_CANCEL_OUTSIDE, cancelOutside);
            dialogTag = savedInstanceState.getString(KEY_DIALOG_TAG, dialogTag);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_LAYOUT_RES, layoutRes);
        outState.putFloat(KEY_DIM_AMOUNT, dimAmount);
        outState.putBoolean(KEY_CANCEL_OUTSIDE, cancelOutside);
        outState.putString(KEY_DIALOG_TAG, dialogTag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the fragment is shown as a dialog, the dialog is built before onCreateView, so
        // getDialog() is available here.
        getDialog().setCanceledOnTouchOutside(cancelOutside);
        // layoutRes must have been set or restored; 0 names no layout, and inflate then throws.
        View view = inflater.inflate(layoutRes, container, false);
        if (viewListener != null) {
            // The listener gets the whole inflated view before it is returned, so this is where it
            // finds and binds the children.
            viewListener.onViewClick(view);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied on every start, so the window gets the current dim, gravity and width each time
        // the dialog becomes visible.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = dimAmount;
            params.gravity = getGravity();
            params.width = getWidth();
            // Height always wraps the content; only gravity and width come from the subclass.
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            // Without this flag, dimAmount has no visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }
}
