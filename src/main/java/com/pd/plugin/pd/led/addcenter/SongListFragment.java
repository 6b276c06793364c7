/*
 * Lists the songs for one tag under three headers: recommended, language and style, with the last
 * two opening filter popups. tagId decides the request: -1 asks for the default list and any other
 * value for that category, 20 songs per page. SongListCallback feeds showList, which replaces rows
 * on a fresh load and appends them for onMoreShow. Choosing a popup item sets tagId, tagStr and
 * sortMode and reloads from page 0, after which PopupDismissListener restores header styling for
 * sortMode. Check events recount the selection for the activity, and a download event sends one
 * song id to the box.
 */
package com.pd.plugin.pd.led.addcenter;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.pd.led.box.bean.protocol.MusicListRequest;
import com.pd.led.box.packet.PacketBuilder;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.activity.SearchSongActivity;
import com.pd.plugin.pd.led.adapter.SearchSongAdapter;
import com.pd.plugin.pd.led.entity.MusicList;
import com.pd.plugin.pd.led.entity.Song;
import com.pd.plugin.pd.led.event.FinalIntHolder;
import com.pd.plugin.pd.led.event.TagSelectEvent;
import com.pd.plugin.pd.led.event.ValueFlag;
import com.pd.plugin.pd.led.model.Classify;
import com.pd.plugin.pd.led.util.AnalyticsUtil;
import com.pd.plugin.pd.led.util.ApiUrl;
import com.pd.plugin.pd.led.util.AppConfig;
import com.pd.plugin.pd.led.util.ToastUtils;
import com.pd.plugin.pd.led.view.GroupSelectPopup;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SongListFragment extends BaseFragment implements View.OnClickListener,
        com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnMoreListener {
    EasyRecyclerView recyclerView;
    SearchSongAdapter adapter;

    /**
     * Last response stored by SongListCallback, null included.
     */
    MusicList songList;

    private TextView backView;
    private TextView checkAllView, changeView;
    private View commendLine, languageLine, styleLine;
    private ImageView languageArrow, styleArrow;

    /**
     * -1 selects the default list in loadSongs; any other value is a category id from the
     * arguments or a popup item.
     */
    private int tagId;

    private String tagStr;

    /**
     * Zero-based page; SongListRefreshTask reads it to decide between pausing the footer and
     * stopping the spinner.
     */
    int page;

    private boolean allChecked;

    /**
     * The popup shown most recently; onFilterSelected dismisses it once a choice is made.
     */
    GroupSelectPopup popup;

    /**
     * Holds the pending timeout task, which onDestroyView removes.
     */
    private Handler handler = new Handler();

    int sortMode = 0;//0是推荐，1是语种，2是风格

    private int pageSize = 20;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_song_list;
    }

    /**
     * Only tagId and tagStr are taken from the event; onLoadArguments reads them back under the
     * same keys.
     */
    public static SongListFragment newInstance(TagSelectEvent event) {
        SongListFragment fragment = new SongListFragment();
        Bundle args = new Bundle();
        args.putInt("tagId", event.tagId);
        args.putString("tagStr", event.tagStr);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onLoadArguments(Bundle args) {
        this.tagId = args.getInt("tagId");
        this.tagStr = args.getString("tagStr");
    }

    @Override
    protected void initViews() {
        recyclerView = (EasyRecyclerView) findView(R.id.easy_recylerview);
        backView = (TextView) findView(R.id.back_view);
        commendLine = findView(R.id.line_commend);
        checkAllView = (TextView) findView(R.id.check_all_view);
        languageArrow = (ImageView) findView(R.id.iv_language_pull);
        languageLine = findView(R.id.line_language);
        changeView = (TextView) findView(R.id.all_to_change);
        styleArrow = (ImageView) findView(R.id.iv_style_pull);
        styleLine = findView(R.id.line_style);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new SearchSongAdapter(activity);
        // Registering this fragment makes the library call onMoreShow when the view_more footer
        // appears.
        adapter.setMore(R.layout.view_more, this);
        recyclerView.setAdapterWithProgress(adapter);

        // The fragment starts with the recommended header highlighted.
        resetFilterState();
    }

    @Override
    protected void initData() {
        markEventBusOnResume();
        // The first load replaces rows, though the adapter is still empty at that point.
        loadSongs(true);
        scheduleTimeout();
    }

    public void setTitles(String checkAllTitle, String changeTitle) {
        checkAllView.setText(checkAllTitle);
        changeView.setText(changeTitle);
    }

    /**
     * Both URLs use the current page, so callers set page first. Example: tagId -1 with page 0
     * asks for page 0 of the default list with pageSize 20.
     */
    private void loadSongs(boolean replace) {
        if (tagId == -1) {
            requestList(buildDefaultUrl(), replace);
        } else {
            requestList(buildSongsUrl(), replace);
        }
    }

    @Override
    protected void initListeners() {
        backView.setOnClickListener(this);
        checkAllView.setOnClickListener(this);
        changeView.setOnClickListener(this);
    }

    private void requestList(String url, final boolean replace) {
        OkHttpUtils.get().url(url).tag(activity).build().execute(new SongListCallback(this, replace));
    }

    /**
     * The two filter headers become visible once at least one row exists; nothing here hides them
     * again.
     */
    void showList(List<Song> songs, boolean replace) {
        if (replace) {
            adapter.clear();
        }
        adapter.addAll(songs);
        if (adapter.getAllData().size() > 0) {
            checkAllView.setVisibility(View.VISIBLE);
            changeView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onCheckEvent(ValueFlag event) {
        // The adapter holds every loaded page, so event.value indexes the same rows that are shown.
        List<Song> allSongs = adapter.getAllData();
        // Leaves early on a null or empty list, before get(event.value) would throw.
        if (allSongs == null || allSongs.size() ==
                0) {
            return;
        }

        // The flag is set on the adapter item so counting uses the same state the rows show.
        allSongs.get(event.value).selected = event.enabled;
        adapter.notifyDataSetChanged();

        int checkedNum = 0;
        for (Song song : allSongs) {
            if (song.selected) {
                checkedNum++;
            }
        }

        // Example: 4 rows with 4 selected gives true; 3 of 4 gives false.
        allChecked = checkedNum == allSongs.size();
        ((SearchSongActivity) activity).showSelectedCount(checkedNum);
    }

    @Subscribe
    public void onDownloadMusicEvent(FinalIntHolder event) {
        JSONArray array = new JSONArray();
        String musicId = adapter.getAllData().get(event.value).getId();

        final MusicListRequest request = new MusicListRequest();
        List<Integer> musicList = new ArrayList<>();
        // The id must parse as an int, or NumberFormatException is thrown; the request lists
        // exactly this one id.
        int lastMusic = Integer.parseInt(musicId);
        musicList.add(lastMusic);
        request.setMusicList(musicList);

        sendToBox(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_view:
                // The recommended header resets everything to the default list: sortMode 0, tagId
                // -1, page 0, rows replaced and header styling restored.
                sortMode = 0;
                tagId = -1;
                page = 0;
                loadSongs(true);
                resetFilterState();
                break;
            case R.id.check_all_view:
                // The language popup opens only when the activity's device Classify has items; the
                // language header is then highlighted while the popup is open.
                Classify deviceSong = ((SearchSongActivity) activity).getDeviceSongs();
                if (deviceSong.getItems() != null) {
                    showPopup(v, checkAllView, deviceSong);
                    showLanguageFilter();
                }
                break;
            case R.id.all_to_change:
                // The style popup works the same way, using the activity's remote Classify.
                Classify remoteSong = ((SearchSongActivity) activity).getRemoteSongs();
                if (remoteSong.getItems() != null) {
                    showPopup(v, changeView, remoteSong);
                    showStyleFilter();
                }
                break;
        }
    }

    /**
     * Highlights the recommended header and whitens the other two, turns both arrows down, and
     * shows only the recommended underline.
     */
    public void resetFilterState() {
        backView.setTextColor(getResources().getColor(R.color.color_ffd400));
        changeView.setTextColor(Color.WHITE);
        checkAllView.setTextColor(Color.WHITE);

        languageArrow.setImageResource(R.drawable.music_popup_down);
        styleArrow.setImageResource(R.drawable.music_popup_down);

        commendLine.setVisibility(View.VISIBLE);
        languageLine.setVisibility(View.GONE);
        styleLine.setVisibility(View.GONE);
    }

    /**
     * Highlights the language header. Its arrow depends on sortMode: opening the popup from
     * recommended mode (0) shows an up arrow, and once a language item has set sortMode to 1, the
     * dismiss listener calls this again and shows the yellow down arrow.
     */
    final void showLanguageFilter() {
        checkAllView.setTextColor(getResources().getColor(R.color.color_ffd400));
        changeView.setTextColor(Color.WHITE);
        backView.setTextColor(Color.WHITE);

        if (sortMode == 1) {
            languageArrow.setImageResource(R.drawable.music_popup_down_yellow);
        } else {
            languageArrow.setImageResource(R.drawable.music_popup_up);
        }

        styleArrow.setImageResource(R.drawable.music_popup_down);

        languageLine.setVisibility(View.VISIBLE);
        styleLine.setVisibility(View.GONE);
        commendLine.setVisibility(View.GONE);
    }

    /**
     * Mirrors showLanguageFilter for the style header, with sortMode 2 giving the yellow down
     * arrow.
     */
    final void showStyleFilter() {
        changeView.setTextColor(getResources().getColor(R.color.color_ffd400));
        checkAllView.setTextColor(Color.WHITE);
        backView.setTextColor(Color.WHITE);
        if (sortMode == 2) {
            styleArrow.setImageResource(R.drawable.music_popup_down_yellow);
        } else {
            styleArrow.setImageResource(R.drawable.music_popup_up);
        }
        languageArrow.setImageResource(R.drawable.music_popup_down);
        styleLine.setVisibility(View.VISIBLE);
        languageLine.setVisibility(View.GONE);
        commendLine.setVisibility(View.GONE);
    }

    /**
     * Reads tagId and page at call time, so onFilterSelected and onMoreShow update them before
     * loading.
     */
    private String buildSongsUrl() {
        return ApiUrl.buildCategoryUrl("http://api.example/index.php/api/default?",
                tagId, pageSize, page);
    }

    private String buildDefaultUrl() {
        return ApiUrl.buildListUrl("http://api.example/index.php/api/default?",
                pageSize, page);
    }

    /**
     * Dims the list to 0.3 while the popup is open; PopupDismissListener restores 1.0.
     */
    public void showPopup(View parent, TextView titleView, final Classify filter) {
        popup = new GroupSelectPopup(activity, filter, new FilterItemClickListener
                (this, filter, titleView));
        popup.showAsDropDown(parent);
        recyclerView.setAlpha(0.3f);

        popup.setOnDismissListener(new PopupDismissListener(this));
    }

    /**
     * The chosen item's id must parse as an int. The header that was tapped shows the item name,
     * while the other header returns to its default label and sortMode records which filter is
     * active. Example: picking a language item sets sortMode to 1, resets the style header's label
     * and reloads page 0 with rows replaced.
     */
    void onFilterSelected(int position, Classify filter, TextView titleView) {
        tagId = Integer.parseInt(filter.getItems().get(position).getItemId());
        tagStr = filter.getItems().get(position).getName();
        titleView.setText(tagStr);
        if (titleView == checkAllView) {
            changeView.setText("风格");
            sortMode = 1;
        } else if (titleView == changeView) {
            checkAllView.setText("语种");
            sortMode = 2;
        }
        page = 0;
        loadSongs(true);
        // Dismissing runs PopupDismissListener, which styles the headers for the sortMode just
        // set.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    private void sendToBox(final MusicListRequest musicListRequest) {
        ToastUtils.showToastAlways(app, getString(R.string.down_musci_to_box));

        // Each send is recorded for analytics with type 1 before the packet goes out.
        AnalyticsUtil.recordAddMusicType(activity, 1);
        app.sendEntity(PacketBuilder.createDeviceInfo("000000000000",
                AppConfig.defaultMac, musicListRequest), true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the pending timeout task so it cannot touch the views after they are gone.
        handler.removeCallbacksAndMessages(null);
        OkHttpUtils.getInstance().cancelTag(activity);
    }

    @Override
    public void onMoreShow() {
        // The page is raised before loading, and rows are appended rather than replaced.
        page++;
        loadSongs(false);
    }

    // Checks the list state once loading has had 15 seconds
    private void scheduleTimeout() {
        handler.postDelayed(new SongListRefreshTask
                (this), 15000);
    }
}
