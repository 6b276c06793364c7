/*
 * Shows one tab of song search results for a keyword and lets the user tick songs or send one song
 * to the box. The tab index and keyword arrive as arguments; initData requests page 0, and each
 * onMoreShow requests the next page of 20 through the same callback, which appends rows to the
 * adapter. Selection and download events carry a tab index, so only the fragment whose index
 * matches reacts. Selection changes recount the chosen rows for the activity and swap the
 * check-all icon.
 */
package com.pd.plugin.pd.led.addcenter;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.pd.led.box.bean.protocol.MusicListRequest;
import com.pd.plugin.pd.led.MusicPlayer;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.activity.SearchSongActivity;
import com.pd.plugin.pd.led.adapter.MusicAdapter;
import com.pd.plugin.pd.led.entity.MusicList;
import com.pd.plugin.pd.led.entity.Song;
import com.pd.plugin.pd.led.event.FinalIntPair;
import com.pd.plugin.pd.led.event.TripleState;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.util.ApiUrl;
import com.pd.plugin.pd.led.util.JsonUtil;
import com.pd.plugin.pd.led.util.ToastUtils;
import com.pd.plugin.pd.led.util.ViewFinder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import org.greenrobot.eventbus.Subscribe;

import java.nio.charset.Charset;
import java.util.Collections;

public class SearchResultFragment2 extends BaseFragment implements
        com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnMoreListener {

    EasyRecyclerView recyclerView;
    private TextView checkAllView;
    MusicAdapter adapter;

    /**
     * Zero-based page of the last request; onMoreShow raises it before building the next URL.
     */
    private int page;

    private int pageSize = 20;

    private String keyStr;

    /**
     * Tab index from the arguments; events whose first field differs are ignored.
     */
    private int index;

    private int lastIndex = -1;

    /**
     * True when every loaded row is selected; it is recomputed on each check event and flipped by
     * toggleCheckAll.
     */
    private boolean allChecked;

    /**
     * One callback instance serves the first page and every later page.
     */
    private Callback<MusicList> callback;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_result_second;
    }

    /**
     * The arguments use the keys "index" and "keyStr", which onLoadArguments reads back.
     */
    public static SearchResultFragment2 newInstance(int index, String keyStr) {
        SearchResultFragment2 fragment = new SearchResultFragment2();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putString("keyStr", keyStr);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onLoadArguments(Bundle args) {
        this.index = args.getInt("index");
        this.keyStr = args.getString("keyStr");
    }

    @Override
    protected void initViews() {
        recyclerView = (EasyRecyclerView) findView(R.id.easy_recylerview);
        checkAllView = (TextView) findView(R.id.tv_check_all);
        // The empty view is what recyclerView.showEmpty displays when the first page fails.
        View emptyView = View.inflate(activity, R.layout.view_empty, null);
        ((TextView) ViewFinder.find(emptyView, R.id.tv_view_empty)).setText(getString(R.string.change_name_try));
        recyclerView.setEmptyView(emptyView);
    }

    @Override
    protected void initData() {
        markEventBusOnResume();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        initCallback();
        loadUrl(buildUrl());
    }

    @Override
    protected void initListeners() {
        checkAllView.setOnClickListener(new CheckAllClickListener(this));
        // The adapter is given the same tab index as this fragment.
        adapter = new MusicAdapter(activity, index);
        recyclerView.setAdapterWithProgress(adapter);
        // Registering this fragment as the more-listener makes the library call onMoreShow when
        // the view_more footer appears.
        adapter.setMore(R.layout.view_more, this);
        adapter.setOnItemClickListener(new LoadMoreListener(this));
    }

    /**
     * Swaps the icon to match allChecked. setBounds is required because setCompoundDrawables draws
     * a drawable at its current bounds, which are empty until set.
     */
    private void updateCheckAllIcon() {
        Drawable drawable;
        if (allChecked) {
            drawable = resources.getDrawable(R.drawable.bg_check);
        } else {
            drawable = resources.getDrawable(R.drawable.bg_uncheck);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        checkAllView.setCompoundDrawables(drawable, null, null, null);
    }

    @Subscribe
    public void onCheckWithIndexEvent(TripleState event) {
        // event.first is the tab index, event.second the row position and event.flag the new
        // selected state.
        if (event.first == index) {
            // Leaves early on an empty list, before get(event.second) would throw.
            if (adapter.getAllData().size() == 0) {
                return;
            }
            adapter.getAllData().get(event.second).selected = event.flag;
            adapter.notifyDataSetChanged();

            int checkedNum = 0;
            for (Song song : adapter.getAllData()) {
                if (song.selected) {
                    checkedNum++;
                }
            }

            // Example: 3 rows with 3 selected gives true, while 2 of 3 gives false and turns the
            // icon back to unchecked.
            allChecked = checkedNum == adapter.getAllData().size();
            ((SearchSongActivity) activity).showSelectedCount(checkedNum);

            updateCheckAllIcon();
        }
    }

    /**
     * Chooses every row, or none when all are chosen, and shows the count as a single choice does.
     */
    void toggleCheckAll() {
        // Example: with 5 rows and allChecked false, all 5 become selected and the activity shows
        // 5; a second click clears all 5 and shows 0.
        allChecked = !allChecked;
        for (Song song : adapter.getAllData()) {
            song.selected = allChecked;
        }
        adapter.notifyDataSetChanged();
        ((SearchSongActivity) activity).showSelectedCount(allChecked ? adapter.getAllData().size() : 0);
        updateCheckAllIcon();
    }

    @Subscribe
    public void onDownloadMusicWithIndexEvent(FinalIntPair event) {
        // event.second is the position of the row whose song is sent.
        if (event.first == index) {
            // The song id string must parse as an int; a non-numeric id throws
            // NumberFormatException here. The box reads the id list as a MusicListRequest.
            MusicListRequest request = new MusicListRequest();
            request.setMusicList(Collections.singletonList(Integer.parseInt(adapter.getAllData().get
                    (event.second).getId())));
            // The request becomes JSON, encoded in JsonUtil's charset, and those bytes form the
            // packet body.
            sendToBox(JsonUtil.getInstance().toJson(request).getBytes(Charset.forName(JsonUtil.getCharsetName())));
        }
    }

    private void sendToBox(byte[] bytes) {
        ToastUtils.showToastAlways(app, getString(R.string.down_musci_to_box));

        // The packet is command 4, sub-command 1, flag 1, with check code "D5AD" and the request's
        // JSON as body.
        ProtocolEntity entity = new ProtocolEntity();
        entity.setBody(bytes);
        entity.setCheckCode("D5AD");
        entity.setCmd((byte) 4);
        entity.setSubCmd((byte) 1);
        entity.setFlag((byte) 1);

        app.sendEntity(entity, true);
    }

    @Override
    public void onResumeChanged(boolean resumed, boolean force) {
        super.onResumeChanged(resumed, force);
        // Playback is reset whenever the fragment leaves the resumed state.
        if (!resumed) {
            MusicPlayer.getInstance().resetPlayback();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels every pending HTTP call tagged with the activity, including an in-flight page
        // load.
        OkHttpUtils.getInstance().cancelTag(activity);
        MusicPlayer.getInstance().releasePlayer();
    }

    private void initCallback() {
        // Only tab 0 gets a SearchResultCallback.
        if (index == 0) {
            callback = new SearchResultCallback(this);
        }
    }

    private void loadUrl(String url) {
        // Tagging each call with the activity lets onDestroyView cancel it.
        OkHttpUtils.get().url(url).tag(activity).build().execute(callback);
    }

    private String buildUrl() {
        return ApiUrl.buildSearchUrl("http://api.example/index.php/api/default?",
                pageSize, page,
                keyStr);
    }

    @Override
    public void onMoreShow() {
        // The page is raised before the URL is built: after the initial page 0, the first footer
        // request asks for page 1 with pageSize 20.
        page++;
        loadUrl(buildUrl());
    }
}
