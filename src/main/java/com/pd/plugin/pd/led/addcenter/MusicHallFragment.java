/*
 * Shows the device's music list page by page and keeps it in step with the LED box over the event
 * bus. At start a background query loads the songs cached for the current center control, then
 * page requests go out through LightProtocolSender. Replies arrive in onProtocolEntityEvent, where
 * page 0 replaces the list and is re-cached by SaveDataTask while later pages append. Row 0 is a
 * blank Song header whenever the list has songs, so selection counts skip it. Each page request is
 * paired with scheduleTimeout, and status replies mark the row the box is currently playing.
 */
package com.pd.plugin.pd.led.addcenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.Music;
import com.pd.led.box.bean.protocol.MusicDeleteRequest;
import com.pd.led.box.bean.protocol.MusicListResponse;
import com.pd.led.box.bean.protocol.RuntimeInfo;
import com.pd.led.box.bean.protocol.RuntimeInfoHolder;
import com.pd.led.box.common.ByteCodes;
import com.pd.led.box.common.EnumBox;
import com.pd.led.box.common.MusicListConverter;
import com.pd.led.box.packet.PacketBuilder;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.activity.BaseActivity;
import com.pd.plugin.pd.led.activity.PlayMusicActivity;
import com.pd.plugin.pd.led.activity.SearchSongActivity;
import com.pd.plugin.pd.led.adapter.ConfigAdapter;
import com.pd.plugin.pd.led.adapter.MultiTypeAdapter;
import com.pd.plugin.pd.led.control.LightProtocolSender;
import com.pd.plugin.pd.led.entity.ScreenParams;
import com.pd.plugin.pd.led.event.BlankEvent;
import com.pd.plugin.pd.led.event.FinalBoolHolder;
import com.pd.plugin.pd.led.event.IntHolder;
import com.pd.plugin.pd.led.event.Pair;
import com.pd.plugin.pd.led.event.ValueFlag;
import com.pd.plugin.pd.led.model.Effect;
import com.pd.plugin.pd.led.model.Song;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.util.AppConfig;
import com.pd.plugin.pd.led.util.JsonUtil;
import com.pd.plugin.pd.led.util.LogUtil;
import com.pd.plugin.pd.led.util.ToastUtils;
import com.pd.plugin.pd.led.util.ViewFinder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicHallFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, RecyclerArrayAdapter.OnMoreListener {
    /**
     * Last decoded music-list page, null until the first reply; onMoreShow reads its page count
     * from it and countSelected its total size.
     */
    private MusicListResponse musicListResponse;
    private boolean playing;
    /**
     * Music id last reported as current by the box, with -1 meaning none; together with playing it
     * decides whether a status reply redraws the list.
     */
    private int playingId = -1;
    private FrameLayout noMoreFooter;
    private TextView noMoreText;
    private QueryDataTask queryTask;
    private SaveDataTask saveTask;
    LightProtocolSender musicPresenter;
    /**
     * Reused buffer of ids to delete, cleared and refilled on each deleteSelected call.
     */
    List<Integer> selectedIds = new ArrayList<>();
    EasyRecyclerView recyclerView;
    /**
     * Zero-based page last requested; reset to 0 on refresh and stepped by onMoreShow.
     */
    int pageIndex;
    /**
     * Song rows; index 0 is a blank Song header whenever songs are present.
     */
    MultiTypeAdapter adapter;

    /**
     * 获取该Fragment类的实例
     *
     * @return 该fragment类的实例
     */
    public static MusicHallFragment newInstance() {
        MusicHallFragment fragment = new MusicHallFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_music;
    }

    @Override
    protected void initViews() {
        recyclerView = (EasyRecyclerView) findView(R.id.easy_recylerview);
        View emptyView = View.inflate(activity, R.layout.view_empty_for_music, null);
        TextView tv_view_empty = (TextView) ViewFinder.findView(emptyView, R.id.tv_view_empty);
        View ll_add_music = ViewFinder.findView(emptyView, R.id.ll_add_music);
        tv_view_empty.setText(resources.getString(R.string.not_have_music_yet));
        ll_add_music.setOnClickListener(new OpenSearchClickListener(MusicHallFragment.this));
        recyclerView.setEmptyView(emptyView);
    }

    @Override
    protected void initData() {
        // The spinner is switched on before anything loads; EmptyViewRefreshRunnable or onMoreShow
        // switches it off later.
        recyclerView.setRefreshing(true);
        markEventBusOnCreate();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new MultiTypeAdapter(activity);
        recyclerView.setAdapterWithProgress(adapter);
        recyclerView.setRefreshListener(MusicHallFragment.this);
        // More-loading starts with a null listener; the first page-0 reply re-arms it with this
        // fragment, so onMoreShow only pages after real data has arrived.
        adapter.setMore(R.layout.view_more, null);
        // Footer shown once all pages are in; onMoreShow fills noMoreText with the song count.
        noMoreFooter = new FrameLayout(activity);
        noMoreFooter.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(activity).inflate(R.layout.view_nomore, noMoreFooter);
        noMoreText = (TextView) findViewIn(noMoreFooter, R.id.tv_no_more);
        adapter.setNoMore(noMoreFooter);
        musicPresenter = new LightProtocolSender(app);
        // Cached songs are loaded first; QueryDataTask then requests the current page if
        // connected.
        startQueryTask();
    }

    @Subscribe(sticky = true, priority = 304)
    public void onLoginStatusEvent(FinalBoolHolder finalBoolHolder) {
        // Being sticky, this also receives the last login state that was posted before the
        // fragment registered.
        LogUtil.logError(tag, "onLoginStatusEvent event=========" + finalBoolHolder.enabled);
        if (finalBoolHolder.enabled) {
        }
    }

    @Override
    protected void initListeners() {
        // Uses adapter, so initData must have run first; also starts the first 15 second timeout.
        scheduleTimeout();
        adapter.setOnItemClickListener(new MusicItemClickListener(this));
        adapter.setOnItemLongClickListener(new MusicItemLongClickListener(this));
    }

    @Subscribe
    public void onCheckEvent(ValueFlag event) {
        // event.value is a row index and event.enabled its new checked state; an index past the
        // end is ignored.
        if (isLifecycleReady()) {
            if (event.value < adapter.getAllData().size()) {
                adapter.getAllData().get(event.value).setSelected(event.enabled);
                adapter.notifyDataSetChanged();

                ((BaseActivity) activity).setDeleteEnabled(isAnySelected(event.enabled));
                ((BaseActivity) activity).setCheckAllText(isAllSelected());
                ((BaseActivity) activity).setChooseCount(countSelected());
            }
        }
    }

    public void clearSelection() {
        // Leaves choose mode by clearing the checkbox flag (setPlaying) and selection on every
        // row, then re-enables the pull-to-refresh that a long press turned off.
        for (Song song : adapter.getAllData()) {
            song.setPlaying(false);
            song.setSelected(false);
        }
        adapter.notifyDataSetChanged();
        recyclerView.getSwipeToRefresh().setEnabled(true);
    }

    public boolean isAnySelected(boolean selected) {
        // A true argument means the caller has just selected a row, so the answer is known without
        // a scan. Otherwise rows from index 1 are checked, skipping the header. Example: rows
        // [header, A, B] with only B selected and false passed returns true at i = 2.
        if (selected) {
            return selected;
        }
        List<Song> allData = adapter.getAllData();
        for (int i = 0, size = allData.size(); i < size; i++) {
            if (i != 0) {
                Song data = allData.get(i);
                if (data.isSelected()) {
                    return true;
                }
            }
        }
        return false;
    }

    public int countSelected() {
        // Only rows with a nonzero music id are counted, which leaves out the blank header.
        int count = 0;
        for (Song song : adapter.getAllData()) {
            if (song.getMusicId() != 0) {
                if (song.isSelected()) {
                    count++;
                }
            }
        }
        // When every loaded song is selected, the reply's total size is returned instead, covering
        // songs on pages not yet loaded. Example: header plus 20 rows all selected gives count 20
        // = 21 - 1, so a reply total of 45 returns 45.
        return count == adapter.getAllData().size() - 1 && musicListResponse != null ? (int) musicListResponse.getTotalSize() : count;
    }

    /**
     * Choose mode is on while any row carries the playing flag that shows its checkbox.
     */
    public boolean isEditMode() {
        for (Song song : adapter.getAllData()) {
            if (song.isPlaying()) {
                return true;
            }
        }
        return false;
    }

    public boolean isAllSelected() {
        // Rows with music id 0 are skipped, so an empty list, or one holding only the header,
        // counts as all selected.
        boolean isAllSelected = true;
        for (Song song : adapter.getAllData()) {
            if (song.getMusicId() != 0) {
                if (!song.isSelected()) {
                    isAllSelected = false;
                    break;
                }
            }
        }
        return isAllSelected;
    }

    public void selectAll(boolean playing) {
        // Puts every row into choose mode and sets each row's selection to the argument; the count
        // shown is countSelected when selecting and 0 when clearing.
        for (Song song : adapter.getAllData()) {
            song.setPlaying(true);
            song.setSelected(playing);
        }
        ((BaseActivity) activity).setChooseCount(playing ? countSelected() : 0);
        adapter.notifyDataSetChanged();
    }

    public void deleteSelected() {
        // Only selected rows with a positive music id are collected, and nothing is sent when none
        // remain.
        selectedIds.clear();
        for (Song song : adapter.getAllData()) {
            if (song.isSelected() && song.getMusicId() > 0) {
                selectedIds.add(song.getMusicId());
            }
        }

        if (selectedIds.size() > 0) {
            sendDeleteRequest();
        }
    }

    private void sendDeleteRequest() {
        MusicDeleteRequest musicDeleteRequest = new MusicDeleteRequest();
        // When the ids cover every row but the header, the box is asked to delete all music
        // instead of a list; example: 6 rows and 5 ids gives Del_All.
        if (selectedIds.size() == adapter.getAllData().size() - 1) {
            musicDeleteRequest.setType(EnumBox.eMusicDelType.Del_All);
        } else {
            musicDeleteRequest.setType(EnumBox.eMusicDelType.Del_Custom);
        }
        musicDeleteRequest.setDelIds(selectedIds);
        ProtocolEntity protocolEntity = PacketBuilder.createScreenData("000000000000", AppConfig.defaultMac, musicDeleteRequest);
        app.sendEntity(protocolEntity, true);
    }

    private void scheduleTimeout() {
        //把之前的提前清除
        mainHandler.removeCallbacksAndMessages(null);
        // After 15 seconds EmptyViewRefreshRunnable settles the spinner and the empty view.
        mainHandler.postDelayed(new EmptyViewRefreshRunnable(MusicHallFragment.this), 15 * 1000L);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh and music-changed notices restart from page 0, whose reply replaces the
        // list.
        pageIndex = 0;
        musicPresenter.sendIndex(pageIndex);
        scheduleTimeout();
    }

    @Override
    public void onMoreShow() {
        // pageIndex advances first, so it names the page about to be requested. getTotalNum()
        // serves as the page count: with 3, pages 1 and 2 are requested, and at pageIndex 3 the
        // no-more footer shows.
        pageIndex = pageIndex + 1;
        if (musicListResponse == null) {
            adapter.stopMore();
            // With no reply yet there is nothing to page; the footer count subtracts the header
            // row.
            noMoreText.setText(String.format(resources.getString(R.string.music_num_tip), adapter.getAllData().size() - 1));
            recyclerView.setRefreshing(false);
            return;
        }
        if (pageIndex < musicListResponse.getTotalNum()) {
            musicPresenter.sendIndex(pageIndex);
            scheduleTimeout();
            return;
        }

        adapter.stopMore();
        noMoreText.setText(String.format(resources.getString(R.string.music_num_tip), adapter.getAllData().size() - 1));
        recyclerView.setRefreshing(false);
    }

    @Subscribe
    public void onChooseConfigEvent(Pair event) {
        // event.first is used directly as a row index and event.second is the value sent with that
        // song.
        Song song = adapter.getAllData().get(event.first);
        musicPresenter.sendDeviceValue(song, event.second);
    }

    @Subscribe
    public void onAddMusicEvent(BlankEvent event) {
        openSearch();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_music:
                openSearch();
                break;
        }
    }

    final void openSearch() {
        Intent intent = new Intent(activity, SearchSongActivity.class);
        activity.startActivity(intent);
    }

    @Subscribe
    public void onConfigForMusicEvent(IntHolder event) {
        showConfigDialog(event.value);
    }

    /**
     * Builds one ScreenParams per effect of the song for the bottom sheet, carrying the row
     * position plus the song's id and name; returns null when the song has no effect list.
     */
    private List<ScreenParams> buildConfigList(int position) {
        Song musicModel = adapter.getAllData().get(position);
        List<ScreenParams> screenParamsList = new ArrayList<>();
        ArrayList<Effect> effects = musicModel.getEffects();
        if (effects == null) {
            return null;
        }
        for (Effect effect : effects) {
            ScreenParams screenParams = new ScreenParams(position, effect.getConfigId(), effect.getServerId(), effect.getName(), effect.getAuthor(), effect.getType(), musicModel.getMusicId(), musicModel.getName());
            screenParamsList.add(screenParams);
        }
        return screenParamsList;
    }

    private void showConfigDialog(int position) {
        final BottomSheetDialog sheetDialog = new BottomSheetDialog(activity);
        View rootView = View.inflate(getContext(), R.layout.include_bottom_sheet_layout, null);
        RecyclerView listContacts = (RecyclerView) ViewFinder.findView(rootView, R.id.config_rv);
        listContacts.setHasFixedSize(true);
        listContacts.setLayoutManager(new LinearLayoutManager(activity));
        // This local adapter shadows the field; ConfigItemClickListener receives the sheet's
        // adapter directly and reaches the song list through the fragment.
        final ConfigAdapter adapter = new ConfigAdapter(activity);
        listContacts.setAdapter(adapter);
        adapter.addAll(buildConfigList(position));
        adapter.setOnItemClickListener(new ConfigItemClickListener(MusicHallFragment.this, sheetDialog, adapter));
        sheetDialog.setContentView(rootView);
        sheetDialog.setCanceledOnTouchOutside(true);
        sheetDialog.show();
    }

    /**
     * Opens the play screen with a slide-up transition; ConfigItemClickListener calls it after an
     * effect is sent.
     */
    final void openPlayMusic() {
        Intent intent = new Intent(activity, PlayMusicActivity.class);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_down_to_up, R.anim.activity_stay);
    }

    private void logAdapterSize(String tag) {
        LogUtil.logError(this.tag, tag + "musicHallAdapter.getAllData().size()=========" + adapter.getAllData().size());
        if (adapter.getAllData().size() > 0) {
        }
    }

    private void startQueryTask() {
        queryTask = new QueryDataTask();
        queryTask.execute();
    }

    private void startSaveTask(List<Song> songs) {
        saveTask = new SaveDataTask();
        saveTask.execute(songs);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProtocolEntityEvent(ProtocolEntity event) {
        // Events rejected by alwaysTrue, and events without a body, are dropped before the command
        // is read.
        if (!app.alwaysTrue(event)) {
            return;
        }
        byte command = event.getCmd();
        byte operate = event.getSubCmd();
        byte[] content = event.getBody();
        if (app.isBytesAbsent(content)) {
            return;
        }
        // Dispatches on command, then sub-command: change notices, music list pages, results of
        // music operations and runtime status.
        if (command == ByteCodes.CMD_NOTIFY) {
            if (operate == ByteCodes.SUB_MUSIC_CHANGED) {
                // The box reports that its music changed, so the list is reloaded from page 0.
                onRefresh();
            }
        } else if (command == ByteCodes.CMD_MUSIC) {
            ApiResponse<MusicListResponse> apiResponse;
            if (operate == ByteCodes.SUB_MUSIC_LIST) {
                apiResponse = JsonUtil.getInstance().fromBytesResponse(content, new MusicListTypeToken(MusicHallFragment.this));
                // Kept even when null, so onMoreShow and countSelected see the latest reply.
                musicListResponse = apiResponse.getData();
                if (musicListResponse != null) {
                    List<Song> songs = MusicListConverter.toProgramGroups(app.getCenterControl(), musicListResponse);
                    if (songs != null) {
                        // Page 0 replaces the whole list.
                        if (musicListResponse.getPageNum() == 0) {
                            // keep the check and selection state of songs that are already shown
                            List<Song> allData = adapter.getAllData();
                            // Matching is by music id and the inner loop stops at the first match;
                            // songs with no match keep their default flags.
                            for (Song song : songs) {
                                for (Song song1 : allData) {
                                    if (song1.getMusicId() == song.getMusicId()) {
                                        song.setPlaying(song1.isPlaying());
                                        song.setSelected(song1.isSelected());
                                        break;
                                    }
                                }
                            }
                            adapter.clear();

                            if (songs != null) {
                                // The blank header goes first only when there are songs, so an
                                // empty reply leaves an empty list.
                                if (songs.size() > 0) {
                                    adapter.add(new Song());
                                }
                                adapter.addAll(songs);
                            }

                            // Only page 0 is cached: SaveDataTask replaces this center control's
                            // stored songs with it.
                            startSaveTask(songs);

                            // Re-arms more-loading with this fragment as listener, which initData
                            // left null.
                            adapter.setMore(R.layout.view_more, MusicHallFragment.this);
                            if (songs != null && songs.size() > 0) {
                                ((BaseActivity) activity).resetMusicInfo(true);
                            } else {
                                ((BaseActivity) activity).resetMusicInfo(false);
                            }
                        } else {
                            if (songs != null) {
                                // Appended rows follow the current mode: they show checkboxes when
                                // any row is selected, and they start selected only when every
                                // shown song is.
                                boolean anySelected = isAnySelected(false);
                                boolean allSelected = isAllSelected();
                                adapter.getAllData();
                                for (Song song1 : songs) {
                                    song1.setPlaying(anySelected);
                                    song1.setSelected(allSelected);
                                }
                                adapter.addAll(songs);
                            }
                        }
                        // Every path ends here: the new Song objects carry no play marks, so the
                        // row whose id equals playingId is marked again, with uploaded taking the
                        // last reported play state.
                        List<Song> allData = adapter.getAllData();
                        int position = -1;
                        for (int i = 0; i < allData.size(); i++) {
                            if (playingId == allData.get(i).getMusicId()) {
                                position = i;
                                break;
                            }
                        }
                        if (position != (-1)) {
                            adapter.getAllData().get(position).setDownloaded(true);
                            adapter.getAllData().get(position).setUploaded(playing);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // On page 0, a reply that yields no song list clears the rows and resets
                        // the activity's music info.
                        if (musicListResponse.getPageNum() == 0) {
                            adapter.clear();
                            ((BaseActivity) activity).resetMusicInfo(false);
                        } else {
                            adapter.add((Song) null);
                        }
                    }
                }
            } else if (operate == ByteCodes.SUB_MUSIC_RESULT) {
                ApiResponse resultResponse = JsonUtil.getInstance().fromBytesResponse(content, new OuterResponseTypeToken(MusicHallFragment.this));
                // Only the missing-media-file failure is handled: after the toast the list is
                // reloaded from page 0, and other codes are ignored.
                if (!resultResponse.isSuccess() && resultResponse.getCode() == EnumBox.eStatus.Media_File_Not_Exsit.value()) {
                    ToastUtils.showToastAlways(app, "歌曲已被删除，请刷新");
                    pageIndex = 0;
                    musicPresenter.sendIndex(pageIndex);
                }
            }
        } else if (command == ByteCodes.CMD_STATUS) {
            ApiResponse<RuntimeInfoHolder> apiResponse;
            if (operate == ByteCodes.SUB_RUNTIME_INFO) {
                apiResponse = JsonUtil.getInstance().fromBytesResponse(content, new InfoResponseTypeToken(MusicHallFragment.this));
                RuntimeInfoHolder runtimeInfoHolder = apiResponse.getData();
                // Box info is stored even when the payload is null.
                app.setBoxInfo(runtimeInfoHolder);
                if (runtimeInfoHolder != null) {
                    RuntimeInfo runtimeInfo = runtimeInfoHolder.getRuntimeInfo();
                    if (runtimeInfo != null) {
                        Music music = runtimeInfo.getMusic();
                        // A track name means the box has a current song; an empty name takes the
                        // else branch, the same as no music.
                        if (music != null && !music.getName().isEmpty()) {
                            boolean play = music.getPlayStatus() == EnumBox.ePlayStatusType.Play.value();
                            int id = music.getId();
                            // The list is redrawn only when the track id or its play state has
                            // changed since the last status.
                            if (playingId != id || playing != play) {
                                playing = play;
                                playingId = id;
                                int position = -1;
                                for (int i = 0; i < adapter.getAllData().size(); i++) {
                                    if (playingId == adapter.getAllData().get(i).getMusicId()) {
                                        position = i;
                                        break;
                                    }
                                }

                                List<Song> allData = adapter.getAllData();

                                // All marks are cleared first so that at most one row stays
                                // marked; if the track is not among the loaded rows, none is.
                                for (int i = 0; i < allData.size(); i++) {
                                    allData.get(i).setDownloaded(false);
                                    allData.get(i).setUploaded(false);
                                }

                                if (position != (-1)) {
                                    allData.get(position).setDownloaded(true);
                                    allData.get(position).setUploaded(play);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            List<Song> allData = adapter.getAllData();

                            for (int i = 0; i < allData.size(); i++) {
                                allData.get(i).setDownloaded(false);
                                allData.get(i).setUploaded(false);
                            }

                            adapter.notifyDataSetChanged();

                            // playingId returns to -1, meaning no current track.
                            playingId = -1;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both tasks are cancelled together with the view; a cancelled AsyncTask does not run
        // onPostExecute, which would touch the adapter.
        if (saveTask != null) {
            saveTask.cancel(true);
            saveTask = null;
        }
        if (queryTask != null) {
            queryTask.cancel(true);
            queryTask = null;
        }
    }

    /**
     * Writes the page-0 songs to the local database off the main thread.
     */
    class SaveDataTask extends AsyncTask<List<Song>, Void, Void> {

        @Override
        protected Void doInBackground(List<Song>... params) {
            // Deleting first replaces the whole cache for this center control; a null or empty
            // list leaves it empty.
            app.getDbHelper().deleteWhere(Song.class, "deviceIdentify", new String[]{app.getCenterControl()});
            if (params[0] != null) {
                if (params[0].size() > 0) {
                    app.getDbHelper().saveAll(params[0]);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread after saving, then calls sendQueryAll on the sender.
            musicPresenter.sendQueryAll();
            logAdapterSize("SaveDataTask$$");
        }

    }

    class QueryDataTask extends AsyncTask<Void, Void, List<Song>> {
        @Override
        protected List<Song> doInBackground(Void... params) {
            // Reads the songs cached for the current center control, so the list can fill before
            // the device answers.
            return app.getDbHelper().queryWhere(Song.class, "deviceIdentify", app.getCenterControl());
        }

        @Override
        protected void onPostExecute(List<Song> songs) {
            if (songs != null) {
                if (songs.size() > 0) {
                    // Same layout as a page-0 reply: the blank header first, then the songs;
                    // nothing is added for an empty cache.
                    adapter.add(new Song());
                    adapter.addAll(songs);

                    logAdapterSize("QueryDataTask$$");
                }
            }
            LogUtil.logError(tag, "QueryDataTask onPostExecute=========" + adapter.getAllData().size());
            LogUtil.logError(tag, "QueryDataTask onPostExecute=========" + app.isConnected());
            // The page request goes out only when the app reports a connection.
            if (app.isConnected()) {
                musicPresenter.sendIndex(pageIndex);
            }
        }
    }
}
