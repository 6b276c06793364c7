/*
 * Row-click handler for the search results list; a tap on a row changes neither rows nor
 * selection.
 */
package com.pd.plugin.pd.led.addcenter;

class LoadMoreListener implements com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnItemClickListener {
    final SearchResultFragment2 fragment;

    LoadMoreListener(SearchResultFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
    }
}
