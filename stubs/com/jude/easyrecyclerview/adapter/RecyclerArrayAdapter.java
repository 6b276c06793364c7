/*
 * Stands for EasyRecyclerView's RecyclerArrayAdapter (com.jude:easyrecyclerview, which no registry serves): a
 * RecyclerView adapter over a list of items, with item click and long-click listeners and a "more" footer that asks
 * for the next page when it comes into view. Written from the app's callers, on the support library's RecyclerView 28.
 */
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(int position);
    }

    /**
     * Told when the "more" footer comes into view, that is when the next page should be loaded.
     */
    public interface OnMoreListener {
        void onMoreShow();
    }

    private static final int TYPE_MORE = -1001;
    private static final int TYPE_NO_MORE = -1002;

    /** Footer states: none, "more" (asks for the next page), paused (hidden until new items come), "no more". */
    private static final int FOOTER_MORE = 1;
    private static final int FOOTER_PAUSED = 2;
    private static final int FOOTER_NO_MORE = 3;

    private final Context context;
    private final List<T> objects = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    private int moreLayoutRes;
    private OnMoreListener moreListener;
    private View noMoreView;
    private int footerState = FOOTER_MORE;
    /** Set once the more listener has been told, so it is told once per page. */
    private boolean moreRequested;

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Creates the holder for an item row of the given type (see getViewType).
     */
    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * The type of the item row at a position; one type unless a subclass says otherwise.
     */
    public int getViewType(int position) {
        return 0;
    }

    public T getItem(int position) {
        return objects.get(position);
    }

    /**
     * The adapter's own list (not a copy): changes to it show after notifyDataSetChanged.
     */
    public List<T> getAllData() {
        return objects;
    }

    /** Number of items, without the footer. */
    public int getCount() {
        return objects.size();
    }

    public void add(T object) {
        // As EasyRecyclerView: a null adds no row; it only tells that nothing more came.
        if (object == null) {
            nothingAdded();
            return;
        }
        objects.add(object);
        onItemsAdded();
    }

    public void addAll(Collection<? extends T> collection) {
        if (collection == null || collection.isEmpty()) {
            nothingAdded();
            return;
        }
        objects.addAll(collection);
        onItemsAdded();
    }

    /** As EasyRecyclerView: a page that adds nothing ends the paging, and the "more" footer gives way to no-more. */
    private void nothingAdded() {
        if (footerState == FOOTER_MORE && moreLayoutRes != 0) {
            stopMore();
        }
        // An empty answer to an empty list: the list shows its empty view.
        if (objects.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    public void clear() {
        objects.clear();
        if (moreLayoutRes != 0) {
            footerState = FOOTER_MORE;
        }
        moreRequested = false;
        notifyDataSetChanged();
    }

    private void onItemsAdded() {
        // New items end a page: the footer may ask again for the next one.
        if (footerState == FOOTER_PAUSED) {
            footerState = FOOTER_MORE;
        }
        moreRequested = false;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    /**
     * Shows the layout moreLayoutRes after the last item and tells the listener (if any) when it comes into view.
     */
    public void setMore(int moreLayoutRes, OnMoreListener listener) {
        this.moreLayoutRes = moreLayoutRes;
        this.moreListener = listener;
        this.footerState = FOOTER_MORE;
        this.moreRequested = false;
        footerChanged();
    }

    /**
     * The view shown after the last item once stopMore says there is nothing more to load.
     */
    public void setNoMore(View view) {
        this.noMoreView = view;
    }

    /** There are no more pages: the "more" footer gives way to the no-more view. */
    public void stopMore() {
        footerState = FOOTER_NO_MORE;
        moreRequested = false;
        footerChanged();
    }

    /** Loading the next page stopped: the "more" footer is hidden until new items arrive. */
    public void pauseMore() {
        footerState = FOOTER_PAUSED;
        moreRequested = false;
        footerChanged();
    }

    /** An empty list shows no footer, so only a non-empty one has rows to redraw. */
    private void footerChanged() {
        if (!objects.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    private int footerType() {
        if (objects.isEmpty()) {
            return 0;
        }
        if (footerState == FOOTER_MORE && moreLayoutRes != 0) {
            return TYPE_MORE;
        }
        if (footerState == FOOTER_NO_MORE && noMoreView != null) {
            return TYPE_NO_MORE;
        }
        return 0;
    }

    @Override
    public final int getItemCount() {
        return objects.size() + (footerType() != 0 ? 1 : 0);
    }

    @Override
    public final int getItemViewType(int position) {
        if (position >= objects.size()) {
            return footerType();
        }
        return getViewType(position);
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_MORE) {
            return new FooterHolder(LayoutInflater.from(parent.getContext()).inflate(moreLayoutRes, parent, false));
        }
        if (viewType == TYPE_NO_MORE) {
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterHolder(frame);
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return itemLongClickListener != null && itemLongClickListener.onItemLongClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_MORE) {
            if (moreListener != null && !moreRequested) {
                moreRequested = true;
                // Told after the layout pass: the listener may change the list.
                final OnMoreListener listener = moreListener;
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onMoreShow();
                    }
                });
            }
            return;
        }
        if (type == TYPE_NO_MORE) {
            // The one no-more view moves into whichever footer row shows it.
            FrameLayout frame = (FrameLayout) holder.itemView;
            if (noMoreView.getParent() != frame) {
                if (noMoreView.getParent() != null) {
                    ((ViewGroup) noMoreView.getParent()).removeView(noMoreView);
                }
                frame.removeAllViews();
                frame.addView(noMoreView);
            }
            return;
        }
        holder.setData(getItem(position), position);
    }

    private static class FooterHolder extends BaseViewHolder<Object> {
        FooterHolder(View itemView) {
            super(itemView);
        }
    }
}
