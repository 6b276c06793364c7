/*
 * Scans the device's MediaStore for audio on a background task, keeps only .mp3 files longer than
 * 30 seconds that still exist and whose MD5 is not already recorded in the local database for the
 * current center control, and lists them in pages of 20 beside an index bar. Selection is held in
 * selectedMusic, keyed by file path, and kept in step with row check events from the event bus. An
 * upload begins in onUploadButton, which hands the existing selected files to the app as upload
 * tasks, sends a device command and shows a progress dialog. When a protocol response carries a
 * server address, startUpload posts the app's pending song with OkHttp, tagged by its path, and
 * the handler, the upload callback and the dialogs drive what follows. A connectivity change or a
 * stop event posts message 5 to the handler while the progress dialog shows, and onDestroy tears
 * down the receiver, the scan and the dialog and sends the other device command.
 */
package com.pd.plugin.pd.led.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.ServerAddress;
import com.pd.led.box.common.ByteCodes;
import com.pd.led.box.packet.PacketBuilder;
import com.pd.plugin.pd.led.MusicPlayer;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.adapter.LocalMusicAdapter;
import com.pd.plugin.pd.led.model.UploadedSong;
import com.pd.plugin.pd.led.event.BoxEvent;
import com.pd.plugin.pd.led.event.ConstIntHolder;
import com.pd.plugin.pd.led.event.ValueFlag;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.util.AppConfig;
import com.pd.plugin.pd.led.util.DensityUtil;
import com.pd.plugin.pd.led.util.JsonUtil;
import com.pd.plugin.pd.led.util.LogUtil;
import com.pd.plugin.pd.led.util.NetworkUtil;
import com.pd.plugin.pd.led.util.StorageUtil;
import com.pd.plugin.pd.led.util.TextUtil;
import com.pd.plugin.pd.led.util.ToastUtils;
import com.pd.plugin.pd.led.util.ViewFinder;
import com.pd.plugin.pd.led.util.ViewUtil;
import com.pd.plugin.pd.led.view.CommonDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import permissions.helper.lib.PermissionHelper;
import permissions.helper.lib.PermissionRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements PermissionHelper's callbacks so the storage request result can be reported back, and
 * OnMoreListener so the adapter's load-more view calls onMoreShow() to add the next page.
 */
public class MusicLocalActivity extends BaseActivity implements PermissionHelper.PermissionCallbacks,
        RecyclerArrayAdapter.OnMoreListener {

    TextView selectAllText;
    /**
     * Registered in initData and unregistered in onDestroy, so the two calls must stay paired.
     */
    private ConnectivityReceiver connectivityReceiver;
    View emptyView;
    View uploadButtonLayout;
    View tipLayout;
    TextView chooseCountText;
    /**
     * Item decoration for the index; it is built over musicList but showMusic later gives it only
     * the first page of songs.
     */
    SuspensionDecoration indexAdapter;
    IndexBar indexBar;
    /**
     * The upload-progress dialog; the connectivity receiver and onInnerCommonEvent only react
     * while it exists and is showing, and startUpload opens it when it is null.
     */
    CommonDialog normalDialog;
    CommonDialog okCancelDialog;
    CommonDialog failDialog;
    CommonDialog successDialog;

    TextView countText;
    TextView musicNameText;
    TextView progressText;
    private TextView cancelUploadText;
    private TextView reUploadText;
    private TextView cancelText;
    private TextView okText;
    EasyRecyclerView recyclerView;
    LocalMusicAdapter musicAdapter;
    /**
     * Kept so onDestroy can cancel a scan that is still running.
     */
    private LoadMusicTask loadTask;
    /**
     * Number of the last page of 20 given to the adapter; showMusic supplies page 0, and
     * onMoreShow increments it before working out the next range.
     */
    int pageIndex;
    private FrameLayout footerView;
    TextView noMoreText;
    /**
     * The whole scan result in MediaStore order; the adapter holds only the pages loaded so far,
     * so the two lists differ in size once there are more than 20 songs.
     */
    List<UploadedSong> musicList = new ArrayList<UploadedSong>();
    /**
     * Keyed by song.url, which is the file path, so a file can be selected only once. Every song
     * the scan accepts starts out selected, or the ones chosen on the music hall's phone tab.
     */
    Map<String, UploadedSong> selectedMusic = new HashMap();
    /**
     * Set to the number of songs handed to the app as upload tasks in startSelectedUpload.
     */
    int uploadCount = 0;
    LinearLayout addMusicLayout = null;

    private long lastClickTime = 0;

    /**
     * Handler message codes; the receiver sends stateFive, while startUpload and
     * onInnerCommonEvent post the literal values 5 and 2 directly.
     */
    private final int stateOne = 1;
    private final int stateTwo = 2;
    private final int stateThree = 3;
    private final int stateFive = 5;
    private final int stateSix = 6;
    /**
     * Set by cancelUpload and reset to false at the start of onUploadButton and startUpload.
     */
    boolean uploadCancelled = false;
    boolean paused = false;
    private boolean uploadStarted = false;
    long startTime = 0L;

    /**
     * Receives message 5 from the receiver, startUpload and onInnerCommonEvent, the delayed
     * message 2 from startUpload and the page-refresh runnable from onMoreShow.
     */
    Handler handler = new MusicLocalUploadHandler(this);

    /**
     * Empty until a Kind4/Mode3 protocol response supplies a server address; startUpload posts
     * message 5 instead of uploading while it is still empty.
     */
    private String uploadUrl = "";
    /**
     * Song currently being posted; its path is also the OkHttp request tag that cancelUpload uses
     * to abort it.
     */
    UploadedSong currentMusic = null;

    /**
     * One listener is shared by the select-all title text and the add-music layout, both attached
     * in afterInit.
     */
    View.OnClickListener clickListener = new MusicLocalSelectAllListener(this);

    private int selectedIndex = -1;

    /**
     * Shared by the re-upload, cancel-upload, ok and cancel buttons of the dialogs, which are
     * bound in the bind methods below.
     */
    private View.OnClickListener dialogClickListener = new MusicLocalButtonClickListener(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_music_local;
    }

    /**
     * Looks up and prepares views before any data exists; the tip layout and index bar start
     * invisible and showMusic reveals them once at least one song is found.
     */
    @Override
    protected void beforeInit() {
        ((TextView) findView(R.id.tv_title)).setText(getResources().getString(R.string
                .search_upload_mobile));
        recyclerView = (EasyRecyclerView) findView(R.id.easy_recylerview);

        recyclerView.getRecyclerView().setVerticalScrollBarEnabled(false);
        addMusicLayout = (LinearLayout) findViewById(R.id.ll_add_music);
        // The add-music button starts transparent; refreshUploadButton and onCheckEvent switch it
        // to the yellow selector when there are songs or checked rows.
        ViewUtil.setBackground(addMusicLayout, ViewUtil.getDrawable(resources, android.R.color
                .transparent));

        selectAllText = (TextView) findViewById(R.id.tv_title_right);
        // The title-right text shows the select-all state: check_zero means every song is checked.
        selectAllText.setText(R.string.check_zero);

        tipLayout = findView(R.id.ll_tip);
        chooseCountText = (TextView) findViewInActivity(tipLayout, R.id.tv_choose_count);
        indexBar = (IndexBar) findView(R.id.indexBar);
        tipLayout.setVisibility(View.INVISIBLE);
        indexBar.setVisibility(View.INVISIBLE);

        // The empty view also carries a rescan button, shown here and handled by
        // MusicLocalRetryClickListener.
        emptyView = View.inflate(activity, R.layout.view_empty, null);

        TextView emptyText;
        LinearLayout scanAginLayout;
        emptyText = (TextView) ViewFinder.find(emptyView, R.id.tv_view_empty);
        scanAginLayout = (LinearLayout) ViewFinder.find(emptyView, R.id.btn_scan_again);
        scanAginLayout.setVisibility(View.VISIBLE);
        recyclerView.setEmptyView(emptyView);

        emptyText.setText(getString(R.string.no_music_data));
        uploadButtonLayout = findView(R.id.rl_upload_button);
        scanAginLayout.setOnClickListener(new MusicLocalRetryClickListener(this));

        View loadView = View.inflate(activity, R.layout.layout_load_music_progress, null);
        TextView text = (TextView) ViewFinder.find(loadView, R.id.tv_loading);
        text.setText(getString(R.string.scan_sdcard_tip));
        // This loading view is what setAdapterWithProgress shows in initData until the scan
        // delivers data.
        recyclerView.setProgressView(loadView);

    }

    /**
     * Sets up the list, starts the scan and registers for connectivity changes; the scan result
     * arrives later through LoadMusicTask.onPostExecute on the main thread.
     */
    @Override
    protected void initData() {
        // Needed so the @Subscribe methods receive ValueFlag, ProtocolEntity and BoxEvent posts.
        enableEventBus();

        com.statusbar.util.StatusBarUtil.setDefault(activity);

        LinearLayoutManager layout = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layout);
        musicAdapter = new LocalMusicAdapter(activity);
        recyclerView.setAdapterWithProgress(musicAdapter);

        // When the scan runs as an AsyncTask its onPostExecute is posted to the main thread and so
        // runs after initData returns, by which point indexAdapter below already exists for
        // showMusic to use.
        loadMusic();

        connectivityReceiver = new ConnectivityReceiver();
        activity.registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

        // A title height of 0 dp, which dip2px turns into 0 px, is given to the decoration.
        indexAdapter = new SuspensionDecoration(this, musicList);
        indexAdapter.setmTitleHeight(DensityUtil.dip2px(activity, 0.0F));
        recyclerView.addItemDecoration(indexAdapter);

        recyclerView.getRecyclerView().setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The index bar gets the list's layout manager so it can move the list to a chosen letter.
        indexBar.setNeedRealIndex(false)
                .setmLayoutManager(layout);
    }

    /**
     * Wires the load-more view, which calls onMoreShow(), the no-more footer built from
     * view_nomore, and the click listeners for rows, select-all and add-music.
     */
    @Override
    protected void afterInit() {
        musicAdapter.setMore(R.layout.view_more, this);
        footerView = new FrameLayout(activity);
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(activity).inflate(R.layout.view_nomore, footerView);

        noMoreText = (TextView) findViewInActivity(footerView, R.id.tv_no_more);
        musicAdapter.setNoMore(footerView);
        addMusicLayout.setOnClickListener(clickListener);
        musicAdapter.setOnItemClickListener(new MusicLocalItemClickListener(this));
        selectAllText.setOnClickListener(clickListener);
    }

    public void onBackClick(View view) {
        finish();
    }

    /**
     * dismissDialogs also cancels any request in flight, so leaving the screen stops an upload and
     * closes its progress dialog.
     */
    @Override
    protected void onPause() {
        super.onPause();
        dismissDialogs();
        if (failDialog != null && failDialog.isShowing()) {
            failDialog.dismiss();
        }
        paused = false;
    }

    /**
     * Without mounted external storage a single null row is added and the upload button hidden;
     * otherwise the scan starts only when both storage permissions are held, and a request with
     * code 123, matching the annotation, is made when they are not.
     */
    @PermissionRequest(requestCode = 123)
    public void loadMusic() {
        if (!StorageUtil.isExternalStorageMounted()) {
            musicAdapter.add((UploadedSong) null);
            uploadButtonLayout.setVisibility(View.GONE);
        } else {
            String[] perms = {"android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"};
            if (PermissionHelper.hasPermissions(activity, perms)) {
                //有权限，直接加载。
                loadTask = new LoadMusicTask();
                loadTask.execute();
            } else {
                //没权限，申请权限。
                PermissionHelper.requestPermissions(this, "Apply STORAGE Permissions",
                        123, perms);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Uploads only on WiFi; otherwise a toast is shown and nothing else happens.
     */
    public void onUploadButton() {
        this.uploadCancelled = false;
        if (!NetworkUtil.isWifi(app)) {
            ToastUtils.showToastAlways(app, "非WIFI环境下无法上传");
        } else {
            // startSelectedUpload returns true only when at least one selected file still exists,
            // and then the start command goes to the device and the progress dialog opens with a
            // true argument.
            if (startSelectedUpload()) {
                if (!this.uploadStarted) {
                    this.sendMusicCommand(true);
                    this.uploadStarted = false;
                }
                this.showUploadDialog(new Object[]{Boolean.valueOf(true)});
            }
        }
    }

    /**
     * Puts the empty view back on the list and shows the failure dialog, the only one here that
     * can be closed by touching outside it.
     */
    final void showFailDialog() {
        recyclerView.setEmptyView(emptyView);
        failDialog = CommonDialog
                .init(getSupportFragmentManager())
                .setLayoutId(R.layout.dialog_upload_music_fail)
                .setConvertListener(new MusicLocalItemClickListener2(this))
                .setDimAmount(0.5f)
                .setOutCancel(true)
                .setTag("cancel_dialog")
                .show();
    }

    /**
     * Wires the re-upload button of a dialog's view to the shared dialog listener.
     */
    void bindReUploadView(View view) {
        this.reUploadText = (TextView) ViewFinder.find(view, R.id.tv_re_upload);
        this.reUploadText.setOnClickListener(this.dialogClickListener);
    }

    /**
     * Shows the success dialog; it cannot be closed by touching outside it.
     */
    final void showSuccessDialog() {
        this.successDialog = CommonDialog
                .init(getSupportFragmentManager())
                .setLayoutId(R.layout.dialog_upload_music_success)
                .setConvertListener(new MusicLocalEmptyListener(this))
                .setDimAmount(0.5f)
                .setOutCancel(false)
                .setTag("success_dialog")
                .show();
    }

    /**
     * Shows an ok/cancel dialog whose views are bound through MusicLocalActionListener; touching
     * outside does not close it.
     */
    final void showCancelDialog() {
        this.okCancelDialog = CommonDialog
                .init(this.getSupportFragmentManager())
                .setLayoutId(R.layout.dialog_ok_cancel)
                .setConvertListener(new MusicLocalActionListener(this))
                .setDimAmount(0.5f)
                .setOutCancel(false)
                .setTag("cancel_dialog")
                .show();
    }

    /**
     * Also installs the key listener on okCancelDialog, which only takes effect once that dialog
     * fragment has created its Dialog.
     */
    void bindOkCancelViews(View view) {
        this.cancelText = (TextView) ViewFinder.find(view, R.id.btn_cancel);
        this.okText = (TextView) ViewFinder.find(view, R.id.btn_ok);
        this.cancelText.setOnClickListener(this.dialogClickListener);
        this.okText.setOnClickListener(this.dialogClickListener);
        this.setDialogKeyListener(this.okCancelDialog);
    }

    /**
     * showRecycler swaps the empty or loading view back to the list before the dialog opens; the
     * arguments are passed on to the dialog's convert listener.
     */
    private void showUploadDialog(Object... args) {
        this.recyclerView.showRecycler();
        this.normalDialog = CommonDialog
                .init(this.getSupportFragmentManager())
                .setLayoutId(R.layout.dialog_upload_music)
                .setConvertListener(new MusicLocalClickCallback(this, args))
                .setDimAmount(0.5f)
                .setOutCancel(false)
                .setTag("normal_dialog")
                .show();
    }

    /**
     * The cancel targets only the request tagged with the current song's path, as set in
     * startUpload, but the flag is set even when no song is in flight.
     */
    final void cancelUpload() {
        if (this.currentMusic != null) {
            OkHttpUtils
                    .getInstance()
                    .cancelTag(this.currentMusic.url);
        }
        this.uploadCancelled = true;
    }

    /**
     * Besides dismissing normalDialog, any fragment still tagged normal_dialog is removed;
     * commitAllowingStateLoss lets this run from onPause without an exception when state has
     * already been saved.
     */
    final void dismissDialogs() {
        this.cancelUpload();
        if (this.normalDialog != null) {
            this.normalDialog.dismiss();
        }
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("normal_dialog");
        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Binds the progress dialog's views, and when arguments are given fills in the position of the
     * current song. The shown number is the finished count plus one, capped at the total, so 2
     * finished of 5 shows 3/5 and 7 finished of 5 shows 5/5. The text is set only while the app
     * has a pending song, and progress starts at 0%.
     */
    void bindUploadDialogViews(View contentView, Object... objects) {

        countText = (TextView) ViewFinder.find(contentView, R.id.tv_count);
        musicNameText = (TextView) ViewFinder.find(contentView, R.id.tv_music);
        progressText = (TextView) ViewFinder.find(contentView, R.id.tv_progress);
        cancelUploadText = (TextView) ViewFinder.find(contentView, R.id.tv_cancel_upload);
        cancelUploadText.setOnClickListener(dialogClickListener);
        setDialogKeyListener(normalDialog);
        if (objects != null) {
            int totalCount = app.getUploadTaskCount();
            int curCount = app.getFinishedUploadCount();
            if (curCount > totalCount) {
                curCount = totalCount;
            } else {
                curCount++;
            }
            UploadedSong curMusic = app.getPendingUploadTask();
            if (curMusic != null) {
                String countStr = curCount + "/" + totalCount;
                String musicName = curMusic.getTitle();
                countText.setText(String.format(resources.getString(R.string
                        .upload_music_count_tip), countStr));
                musicNameText.setText(musicName);
                progressText.setText("0%");
            }
        }
    }

    /**
     * Both null checks are needed because a dialog fragment's Dialog exists only after the
     * fragment has created it.
     */
    private void setDialogKeyListener(android.support.v4.app.DialogFragment dialog) {
        if (dialog != null && dialog.getDialog() != null) {
            dialog.getDialog().setOnKeyListener(new MusicLocalKeyListener(this));
        }
    }

    /**
     * Appends the next page of 20 from musicList. With 45 songs and pageIndex at 0, the index
     * becomes 1 and rows 20 to 39 are added; the next call adds 40 to 44, and later calls add
     * nothing. The adapter update is posted to the handler rather than made inside this callback.
     */
    @Override
    public void onMoreShow() {
        List<UploadedSong> moreData = new ArrayList<UploadedSong>();
        pageIndex++;
        int start = pageIndex * 20;
        int end = (pageIndex + 1) * 20;
        for (int i = start; i < end; i++) {
            if (i < musicList.size()) {
                moreData.add(musicList.get(i));
            }
        }
        // Each new item is shown checked only when it is in selectedMusic.
        for (UploadedSong song : moreData) {
            song.checked = selectedMusic.containsKey(song.url);
        }
        handler.post(new MusicLocalRefreshRunnable(this, moreData));
    }

    /**
     * Forwards the result to PermissionHelper, which reports it through onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
    }

    /**
     * While the progress dialog shows, a connectivity change to any network type other than 1
     * sends a stateFive message with an error text to the handler.
     */
    class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                if (NetworkUtil.getNetworkType(app) != 1) {
                    if (normalDialog != null && normalDialog.isShowing()) {
                        Message message = handler.obtainMessage();
                        message.what = stateFive;
                        message.obj = "网络异常,无法继续上传";
                        handler.sendMessage(message);
                    }
                }
            }
        }

    }

    /**
     * A placeholder "unknown" album or artist name stands for none ("").
     */
    public static String knownName(String name) {
        // The check ignores case for "unknown", so "Unknown Artist" becomes empty; the name must
        // be non-null.
        return name.toLowerCase().contains("未知") || name.toLowerCase().contains("unknown") ? "" : name;
    }

    /**
     * Runs queryMusic off the main thread and hands its list to showMusic on the main thread.
     */
    class LoadMusicTask extends AsyncTask<Void, Integer, List<UploadedSong>> {

        /**
         * MD5s of the songs already recorded in the database for the current center control;
         * scanned songs with one of these MD5s are left out.
         */
        ArrayList<String> deviceMusicNames = new ArrayList<String>();
        /**
         * The songs chosen on the music hall's phone tab, when it opened this screen; otherwise every
         * song starts out chosen.
         */
        List<String> chosenPaths = getIntent().getStringArrayListExtra("chosenPaths");

        @Override
        protected List<UploadedSong> doInBackground(Void... params) {
            return queryMusic(params);
        }

        /**
         * Resets the selection and the app's upload tasks before scanning, so showMusic rebuilds
         * the selection only from this scan's checked songs.
         */
        protected List<UploadedSong> queryMusic(Void... params) {
            deviceMusicNames.clear();
            MusicLocalActivity.this.selectedMusic.clear();
            MusicLocalActivity.this.app.setUploadTasks((List<UploadedSong>) null);

            // Looks up the songs whose deviceIdentify equals the app's current center control.
            ArrayList deviceMusicList = app.getDbHelper()
                    .queryWhere(UploadedSong.class, "deviceIdentify", app.getCenterControl());
            if (deviceMusicList != null && deviceMusicList.size() > 0) {
                for (UploadedSong song : (ArrayList<UploadedSong>) deviceMusicList) {
                    deviceMusicNames.add(song.getMd5());
                }
            }

            List<UploadedSong> filterList = new ArrayList<UploadedSong>();
            // Queries every external audio row in MediaStore's default sort order; each accepted
            // row also costs a separate album query for its art.
            Cursor cursor = MusicLocalActivity.this
                    .activity
                    .getContentResolver()
                    .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
                            MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
            if (cursor.moveToFirst()) {
                do {
                    long songId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                    String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
                    String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                    String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media
                            .DISPLAY_NAME));
                    long albumId = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                    String albumArt = queryAlbumArt(albumId);
                    long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));

                    album = knownName(album);
                    artist = knownName(artist);

                    // 目录路径已包含专辑名时清空专辑
                    if (!TextUtils.isEmpty(album)) {
                        // For /sdcard/Music/Hits/song.mp3 the part before the last slash is
                        // /sdcard/Music/Hits, which contains Hits, so an album named Hits is
                        // cleared; a path whose only slash is at index 0 is not checked.
                        int lastSlash = path.lastIndexOf("/");
                        if (lastSlash > 0 && path.substring(0, lastSlash).contains(album)) {
                            album = "";
                        }
                    }

                    // A row is kept only if its display name ends with .mp3, which is
                    // case-sensitive, its duration exceeds 30000 ms and its file exists on disk.
                    if (!TextUtils.isEmpty(displayName) && displayName.endsWith(".mp3") && duration > 30000L &&
                            (new
                                    File(path)).exists()) {
                        UploadedSong song = new UploadedSong(songId, title, artist, album, albumId, path, duration,
                                path, MusicLocalActivity.this.app.getCenterControl(), albumArt);
                        // A song starts checked when no chosen paths were passed, or when its own
                        // path is among them.
                        song.setChecked(chosenPaths == null || chosenPaths.contains(path));
                        if (!deviceMusicNames.contains(song.getMd5()))
                            filterList.add(song);
                    }
                } while (cursor.moveToNext());
            }

            cursor.close();
            return filterList;
        }

        /**
         * Reads the album_art column of the album's row and returns null when the album has no
         * row.
         */
        private String queryAlbumArt(long album_id) {
            String[] proj = {"album_art"};
            String path = null;
            Cursor cur = activity.getContentResolver().query(
                    Uri.parse("content://media/external/audio/albums/" +
                            Long.toString(album_id)), proj, null, null, null);
            if (cur.getCount() > 0 && cur.getColumnCount() > 0) {
                cur.moveToNext();
                path = cur.getString(0);
            }
            cur.close();
            return path;
        }

        @Override
        protected void onPostExecute(List<UploadedSong> uploadedSongs) {
            showMusic(uploadedSongs);
        }

        /**
         * A null list leaves the current rows untouched; a non-null list replaces musicList, gives
         * the adapter and decoration only the first min(20, size) songs, and rebuilds
         * selectedMusic from the songs marked checked.
         */
        protected void showMusic(List<UploadedSong> uploadedSongs) {
            if (uploadedSongs != null) {
                indexBar.setmSourceDatas(uploadedSongs).invalidate();
                List<UploadedSong> first = new ArrayList<UploadedSong>();
                for (int i = 0; i < 20; i++) {
                    if (i < uploadedSongs.size()) {
                        first.add(uploadedSongs.get(i));
                    } else {
                        break;
                    }
                }
                // The adapter is cleared before the new data is added, so a rescan does not
                // duplicate rows. Only the first 20 songs go to the adapter, and the rest are
                // served by onMoreShow().
                musicList.clear();
                musicAdapter.clear();
                musicList.addAll(uploadedSongs);
                musicAdapter.addAll(first);
                indexAdapter.setmDatas(first);
                for (UploadedSong song : uploadedSongs) {
                    // The songs the scan checked are pre-selected.
                    if (song.checked) {
                        selectedMusic.put(song.url, song);
                    }
                }
            }
            // With no songs the tip layout and index bar keep their previous visibility.
            if (musicList.size() > 0) {
                tipLayout.setVisibility(View.VISIBLE);
                chooseCountText.setText(String.format(resources.getString(R.string
                        .choose_music_num_tip), selectedMusic.size()));
                indexBar.setVisibility(View.VISIBLE);
                // The title-right text offers clearing when all are chosen, select-all otherwise.
                selectAllText.setText(selectedMusic.size() == musicList.size() ? R.string.check_zero : R.string.check_all);
            }
            refreshUploadButton();
        }

    }

    /**
     * Shows the upload button and select-all text and makes add-music yellow when there are songs;
     * with none it hides the upload button and makes add-music transparent.
     */
    private void refreshUploadButton() {
        if (musicList.size() > 0) {
            musicAdapter.notifyDataSetChanged();
        }
        if (musicList.size() != 0) {
            uploadButtonLayout.setVisibility(View.VISIBLE);
            selectAllText.setVisibility(View.VISIBLE);
            ViewUtil.setBackground(addMusicLayout, ViewUtil.getDrawable
                    (resources, R.drawable.selector_bg_btn_yellow));
        } else {
            uploadButtonLayout.setVisibility(View.GONE);
            ViewUtil.setBackground(addMusicLayout, ViewUtil.getDrawable(resources, android.R.color
                    .transparent));
        }
    }

    /**
     * true builds a power request and false a reboot request, both for AppConfig.defaultMac, and
     * the app sends either with false as its second argument; onUploadButton sends true and
     * onDestroy sends false.
     */
    private void sendMusicCommand(boolean start) {
        ProtocolEntity entity;
        if (start) {
            entity = PacketBuilder.createPowerRequest("000000000000", AppConfig
                    .defaultMac);
        } else {
            entity = PacketBuilder.createRebootRequest("000000000000",
                    AppConfig.defaultMac);
        }
        app.sendEntity(entity, false);
    }

    /**
     * Marks the first loaded row with this MD5 as not visible, leaving selectedMusic and musicList
     * unchanged; md5 must be non-null. The add-music background then depends only on whether
     * musicList has songs.
     */
    void uncheckMusic(String md5) {
        List<UploadedSong> list = musicAdapter.getAllData();
        for (UploadedSong song : list) {
            if (md5.equals(song.getMd5())) {
                song.setVisible(false);
                break;
            }
        }
        if (musicList.size() != 0) {
            ViewUtil.setBackground(addMusicLayout, ViewUtil.getDrawable
                    (resources, R.drawable.selector_bg_btn_yellow));
        } else {
            ViewUtil.setBackground(addMusicLayout, ViewUtil.getDrawable(resources, android.R.color
                    .transparent));
        }
    }

    @Deprecated
    @Subscribe
    public void onUpLoadEvent(ConstIntHolder changedEvent) {
    }

    /**
     * flag.value is an adapter row index, and an index past the loaded rows is ignored. The row's
     * checked state is copied to the musicList entry with the same MD5 and to selectedMusic by
     * path. Select-all compares the checked rows among the loaded pages with the full musicList
     * size, so with 45 songs and 20 loaded rows all checked the count is 20, not 45, and check_all
     * is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onCheckEvent(ValueFlag flag) {
        if (flag.value < musicAdapter.getAllData().size()) {
            UploadedSong temp = musicAdapter.getAllData().get(flag.value);
            temp.checked = flag.enabled;
            for (UploadedSong song : musicList) {
                if (song.getMd5().equalsIgnoreCase(temp.getMd5())) {
                    song.checked = flag.enabled;
                    break;
                }
            }
            if (flag.enabled) {
                selectedMusic.put(temp.url, temp);
            } else {
                if (selectedMusic.containsKey(temp.url)) {
                    selectedMusic.remove(temp.url);
                }
            }
            int checkedItems = 0;
            for (UploadedSong song : musicAdapter.getAllData()) {
                if (song.checked) {
                    checkedItems++;
                }
            }
            Drawable drawable;
            if (checkedItems != musicList.size()) {
                drawable = resources.getDrawable(R.drawable.bg_uncheck);
            } else {
                drawable = resources.getDrawable(R.drawable.bg_check);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            chooseCountText.setText(String.format(resources.getString(R.string
                    .choose_music_num_tip), selectedMusic.size()));
            if (checkedItems == musicList.size()) {
                selectAllText.setText(R.string.check_zero);
            } else {
                selectAllText.setText(R.string.check_all);
            }
            if (checkedItems == 0) {
                ViewUtil.setBackground(addMusicLayout, ViewUtil.getDrawable(resources, android.R.color
                        .transparent));
            } else {
                ViewUtil.setBackground(addMusicLayout, ViewUtil.getDrawable
                        (resources, R.drawable.selector_bg_btn_yellow));
            }
            musicAdapter.notifyDataSetChanged();
        }
        return;
    }

    /**
     * Only entities that pass app.alwaysTrue with command Kind4 and sub-command Mode3 are read;
     * the body is parsed as an ApiResponse of ServerAddress, and a successful reply stores the
     * address and starts the upload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProtocolEntityEvent(ProtocolEntity entity) {
        byte[] data = entity.getBody();
        byte cmd = entity.getCmd();
        byte subCmd = entity.getSubCmd();
        if (app.alwaysTrue(entity)) {
            if (cmd == ByteCodes.Kind4) {
                if (subCmd == ByteCodes.Mode3) {
                    ApiResponse<ServerAddress> response = JsonUtil
                            .getInstance()
                            .fromBytesResponse(data, new MusicLocalResponseTypeToken(this));
                    if (response.isSuccess()) {
                        this.uploadUrl = response
                                .getData()
                                .getUrl();
                        this.startUpload();
                    }
                }
            }
        }
        return;
    }

    /**
     * Uploads one song, the app's pending task. With no address yet it posts message 5, and with
     * no pending song it posts message 2 after one second. Otherwise the artist and album are
     * Base64-encoded and then URL-encoded into the query with type=1, the request is tagged with
     * the song's path, album art is added as a title.jpg part only when that file exists, and
     * MusicLocalUploadCallback handles the result.
     */
    public void startUpload() {
        File albumArtFile = null;
        this.uploadCancelled = false;
        if (this.normalDialog == null) {
            this.showUploadDialog(new Object[]{Boolean.valueOf(true)});
        }

        this.currentMusic = null;
        if (this.uploadUrl.isEmpty()) {
            LogUtil.logDebug(this.className, "上传地址为空");
            Message message = this.handler.obtainMessage();
            message.what = 5;
            message.obj = "网络异常,无法继续上传";
            this.handler.sendMessage(message);
        } else {
            this.currentMusic = this.app.getPendingUploadTask();
            if (this.currentMusic == null) {
                LogUtil.logDebug(this.className, "没有待上传歌曲或者已经上传完");
                this.handler.sendEmptyMessageDelayed(2, 1000L);
            } else {
                UploadedSong curMusic = this.currentMusic;
                File musicFile = new File(curMusic.url);
                String musicName = curMusic.getTitle();
                String uploadUrl = this.uploadUrl + "?type=1&singer=" + TextUtil
                        .urlEncode(TextUtil.encodeBase64(curMusic.getArtist())) + "&albums=" + TextUtil.urlEncode(TextUtil.encodeBase64(curMusic
                        .getAlbum()));

                LogUtil.logDebug(this.className, "Upload Url = " + uploadUrl);
                PostFormBuilder postFormBuilder = OkHttpUtils.post
                        ().url(uploadUrl)
                        .tag(curMusic.url);
                if (!TextUtils.isEmpty(curMusic.getAlbumArt())) {
                    albumArtFile = new File(curMusic.getAlbumArt());
                }
                if (albumArtFile != null && albumArtFile.exists()) {
                    postFormBuilder.addFile(musicName + ".jpg", musicName + ".jpg", albumArtFile);
                }
                postFormBuilder.addFile(musicName, musicName + ".mp3", musicFile)
                        .build().execute(new MusicLocalUploadCallback(this));
            }
        }
    }

    /**
     * Returns false when there are no songs, no selection, or no selected file still on disk;
     * selected paths whose files are gone are dropped from selectedMusic. The task list keeps
     * musicList's order, and uploadCount records its size.
     */
    public boolean startSelectedUpload() {
        if (this.musicList != null && this.musicList.size() != 0) {
            if (this.selectedMusic.size() == 0) {
                return false;
            } else {
                ArrayList<UploadedSong> songList = new ArrayList<UploadedSong>();

                for (UploadedSong song : this.musicList) {
                    if (this.selectedMusic.containsKey(song.url)) {
                        if ((new File(song.url)).exists()) {
                            songList.add(song);
                        } else {
                            this.selectedMusic.remove(song.url);
                            LogUtil.logDebug(this.className, String.format(this.resources
                                    .getString(R.string.assign_upload_file_no_exist), song.title));
                        }
                    }
                }

                if (songList.size() <= 0) {
                    return false;
                } else {
                    this.uploadCount = songList.size();
                    this.app.setUploadTasks(songList
                    );
                    return true;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Priority 999 lets this subscriber receive a BoxEvent before lower-priority main-thread
     * subscribers; a stop event posts message 5, with no text, only while the progress dialog is
     * showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 999)
    public void onInnerCommonEvent(BoxEvent evt) {
        if (evt != null) {
            if (evt.getType() == BoxEvent.TYPE_STOP_UPLOAD) {
                if (this.normalDialog != null &&
                        this.normalDialog.isShowing()) {
                    Message message = this.handler.obtainMessage();
                    message.what = 5;
                    this.handler.sendMessage(message);
                }
            }
        }
    }

    /**
     * Unregisters the receiver, cancels the scan, dismisses the progress dialog, sends the false
     * device command, drops pending handler messages and releases the shared music player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        activity.unregisterReceiver(connectivityReceiver);
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        if (normalDialog != null) {
            normalDialog.dismiss();
            normalDialog = null;
        }
        sendMusicCommand(false);
        handler.removeCallbacksAndMessages(null);
        MusicPlayer.getInstance().releasePlayer();
    }

}
