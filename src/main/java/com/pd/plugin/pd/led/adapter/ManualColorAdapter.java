package com.pd.plugin.pd.led.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.Arrays;

/**
 * Colour grid of the manual screens. Items are R.color ids; each cell is painted with its colour.
 */
public class ManualColorAdapter extends RecyclerArrayAdapter<Integer> {

    public ManualColorAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ManualColorViewHolder(parent);
    }

    /**
     * Appends one cell per colour id; callers clear the grid first when they rebuild it.
     */
    public void setColors(Integer[] colorIds) {
        // Appends and never replaces, so calling this twice without clear shows every colour
        // twice.
        addAll(Arrays.asList(colorIds));
    }

    /**
     * Reports a tapped cell with its position and its resolved colour value.
     */
    public void setOnColorClickListener(OnColorClickListener listener) {
        // Wraps the listener so it gets the resolved colour value rather than the R.color id the
        // item holds.
        setOnItemClickListener(new ColorItemClickListener(this, listener));
    }

    public interface OnColorClickListener {
        void onColorClick(int position, int color);
    }
}
