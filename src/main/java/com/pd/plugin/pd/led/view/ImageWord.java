package com.pd.plugin.pd.led.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * The word of an image that the user taps, laid over that image (the view just before it in its parent). It takes
 * no taps, so a tap on it reaches the image, and it shows, hides or goes as the code shows, hides or removes the image.
 */
public class ImageWord extends TextView implements ViewTreeObserver.OnPreDrawListener {

    private View image;

    public ImageWord(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(this);
        // Cleared here so that, once reattached, the word looks up its image again in its new
        // parent.
        image = null;
        super.onDetachedFromWindow();
    }

    /** The image that this word lies over: the view just before it in its parent. */
    public View image() {
        ViewGroup parent = (ViewGroup) getParent();
        // The word must be attached and must follow its image. As the first child, it would ask
        // for index -1.
        return parent.getChildAt(parent.indexOfChild(this) - 1);
    }

    @Override
    public boolean onPreDraw() {
        if (image == null) {
            image = image();
        }
        // Once the image has left the word's parent, the word goes GONE.
        int visibility = image.getParent() == getParent() ? image.getVisibility() : GONE;
        if (visibility == getVisibility()) {
            // Nothing changed, so the draw goes ahead.
            return true;
        }
        setVisibility(visibility);
        return false; // lay out and draw again, with the word as the image
    }
}
