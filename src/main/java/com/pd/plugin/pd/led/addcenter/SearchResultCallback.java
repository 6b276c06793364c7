package com.pd.plugin.pd.led.addcenter;

import okhttp3.Call;

import com.pd.plugin.pd.led.callback2.AppEntityCallback;
import com.pd.plugin.pd.led.entity.MusicList;

/**
 * Appends each search response's songs to the fragment's adapter.
 */
class SearchResultCallback extends AppEntityCallback {
    final SearchResultFragment2 fragment;

    SearchResultCallback(SearchResultFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(MusicList response, int id) {
        handleResponse(response, id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // A failed page ends the loading: an empty list shows its empty view, a longer one drops
        // the load-more footer.
        if (fragment.adapter.getAllData().size() == 0) {
            fragment.recyclerView.showEmpty();
        } else {
            fragment.adapter.pauseMore();
        }
    }

    public void handleResponse(MusicList response, int id) {
        // A null response adds nothing, leaving the list unchanged.
        if (response != null) {
            fragment.adapter.addAll(response.getSongs());
        }
    }
}
