/*
 * Stands for EasyRecyclerView's BaseViewHolder (com.jude:easyrecyclerview, which no registry serves): a row holder
 * that inflates its own layout and is bound to one item of a RecyclerArrayAdapter. Written from the app's callers,
 * on the support library's RecyclerView 28.
 */
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Inflates layoutRes into the list row, without attaching it: RecyclerView attaches it.
     */
    public BaseViewHolder(ViewGroup parent, int layoutRes) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    /**
     * Finds a view of this row by its id.
     */
    @SuppressWarnings("unchecked")
    protected <V extends View> V $(int id) {
        return (V) itemView.findViewById(id);
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    /**
     * Called by the adapter to show the item at the given position; subclasses fill their views here.
     */
    public void setData(M data, int position) {
    }
}
