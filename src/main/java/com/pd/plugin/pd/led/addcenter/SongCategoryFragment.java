/*
 * Shows the song category panel. On setup it schedules a 15-second check, asks an EntityListLoader
 * for category pairs, which CategoryLoadListener appends, and requests the online catalog over
 * HTTP. CategoryCallback saves that catalog through localLoader, puts it first in cachedCategories
 * and shows it only while the adapter is empty. categories holds the same pairs the adapter was
 * given. Tag taps arrive as SearchClickEvents and are reposted as sticky TagSelectEvents, and
 * leaving the view cancels both loaders and the tagged HTTP call.
 */
package com.pd.plugin.pd.led.addcenter;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.animation.AnimationUtils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.adapter.MixedAdapter;
import com.pd.plugin.pd.led.control.EntityListLoader;
import com.pd.plugin.pd.led.control.LightSetSaver;
import com.pd.plugin.pd.led.entity.ItemPair;
import com.pd.plugin.pd.led.event.SearchClickEvent;
import com.pd.plugin.pd.led.event.TagSelectEvent;
import com.pd.plugin.pd.led.util.ApiUrl;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class SongCategoryFragment extends BaseFragment {
    EasyRecyclerView recyclerView;
    MixedAdapter adapter;

    private EntityListLoader categoryLoader;

    /**
     * Saves each catalog response; it is created before loadCategories so CategoryCallback always
     * finds it.
     */
    LightSetSaver localLoader;
    private Handler handler = new Handler();

    /**
     * Pairs handed to the adapter, kept alongside it by CategoryLoadListener and CategoryCallback.
     */
    List<ItemPair> categories = new ArrayList<>();
    /**
     * Catalog pairs collected by CategoryCallback, which locks on this list while editing it.
     */
    List<ItemPair> cachedCategories = new ArrayList<>();

    public static SongCategoryFragment newInstance() {
        SongCategoryFragment fragment = new SongCategoryFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_song_category;
    }

    @Override
    protected void initViews() {
        recyclerView = (EasyRecyclerView) findView(R.id.easy_recylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new MixedAdapter(activity);
        recyclerView.setAdapterWithProgress(adapter);

        playEnterAnimation();
    }

    @Override
    protected void initData() {
        // A retained instance is kept across configuration changes, so its lists and loaders are
        // not rebuilt.
        setRetainInstance(true);
        markEventBusOnResume();
        scheduleTimeout();
        categoryLoader = new EntityListLoader(app);
        categoryLoader.load(new CategoryLoadListener(this));
        localLoader = new LightSetSaver(app);
        // The cache is emptied before the request so the catalog response is inserted into an
        // empty list.
        cachedCategories.clear();
        loadCategories();
    }

    public void playEnterAnimation() {
        if (recyclerView != null) {
            recyclerView.setAnimation(AnimationUtils.loadAnimation(activity, R.anim
                    .pop_enter_anim));
        }
    }

    private void loadCategories() {
        OkHttpUtils.get().url(ApiUrl.buildCmd9Url("http://api.example/index" +
                ".php/api/default?")).tag(activity).build().execute(new CategoryCallback(this));
    }

    @Subscribe
    public void onChooseTagEvent(SearchClickEvent event) {
        // noDevice is true when type is nonzero or kind is 4. Example: type 0 with kind 4 gives
        // true, and type 0 with kind 2 gives false.
        boolean noDevice = event.type != 0 || event.kind == 4;
        // The event is posted sticky, so a subscriber that registers later still receives the last
        // selection.
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new TagSelectEvent(noDevice, event.kind, event.tagId, event.tagStr));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both loaders and the HTTP call are cancelled, so no callback reaches the fragment after
        // its views are gone.
        categoryLoader.cancel();
        localLoader.cancel();
        OkHttpUtils.getInstance().cancelTag(activity);
    }

    // Checks the list state once loading has had 15 seconds
    private void scheduleTimeout() {
        handler.postDelayed(new CategoryRefreshTask
                (this), 15000);
    }
}
