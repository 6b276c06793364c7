/*
 * Test screen showing a fixed list of 20 rows in a vertical RecyclerView; each row inflates
 * item_listview and shows "text" plus its position.
 */
package com.pd.plugin.pd.led.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pd.plugin.pd.led.R;

public class Test002Activity extends BaseActivity {

    private RecyclerView recyclerView;
    private ItemAdapter adapter;
    private LinearLayoutManager layoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_test002;
    }

    @Override
    protected void beforeInit() {
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
    }

    @Override
    protected void initData() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that adapter changes don't resize it, which lets it skip some layout
        // passes; this fits a fixed item count.
        recyclerView.setHasFixedSize(true);
        // With nested scrolling off, the list does not pass scroll deltas to a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new ItemAdapter();
        recyclerView.setAdapter(adapter);
    }


    /**
     * A raw Adapter, so onBindViewHolder casts to ItemViewHolder; this works because
     * onCreateViewHolder always returns one.
     */
    class ItemAdapter extends RecyclerView.Adapter{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return inflateItemViewHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindItemViewHolder((ItemViewHolder)viewHolder, i);
        }

        public ItemViewHolder inflateItemViewHolder(ViewGroup viewGroup, int i) {
            // Inflates with the parent for layout params but with attachToRoot false, because
            // RecyclerView attaches the row itself.
            LayoutInflater inflater = (LayoutInflater)viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.item_listview, viewGroup, false);
            return new ItemViewHolder(view);
        }

        public void bindItemViewHolder(ItemViewHolder viewHolder, int i) {
            // For example, position 3 shows text3.
            viewHolder.titleView.setText("text" + i);
        }

        @Override
        public int getItemCount() {
            // Fixed at 20 rows, positions 0 to 19.
            return 20;
        }
    }

    /**
     * Caches the row's text view so binding doesn't call findViewById each time.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.tv);
        }
    }
}
