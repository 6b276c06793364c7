/*
 * Lists the audio files on an external storage device attached to the box, one page at a time. It
 * lets the user check songs, asks the box to copy the checked ones, and follows the copy in
 * progress, failure and success dialogs. Requests leave through app.sendEntity as packets built by
 * PacketBuilder. Replies arrive as ProtocolEntity events on the main thread, and
 * onProtocolEntityEvent dispatches them by cmd and subCmd. The song list, the checked map keyed by
 * file id and currentTaskId are shared between the reply handler and the click listeners. The
 * handler holds a 15 second timeout task and a 2 second exit task, and both are removed in
 * onDestroy.
 */
package com.pd.plugin.pd.led.activity;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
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
import com.pd.led.box.bean.protocol.ExtDeviceTypeInfo;
import com.pd.led.box.bean.protocol.ExtFile;
import com.pd.led.box.bean.protocol.ExtFileListResponse;
import com.pd.led.box.bean.protocol.ExtFileOperateRequest;
import com.pd.led.box.bean.protocol.ExtTypeResponse;
import com.pd.led.box.bean.protocol.ExtUploadProgress;
import com.pd.led.box.bean.protocol.PageRequest;
import com.pd.led.box.common.ByteCodes;
import com.pd.led.box.common.EnumBox;
import com.pd.led.box.packet.PacketBuilder;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.adapter.PlaylistAdapter;
import com.pd.plugin.pd.led.entity.UsbUploadedSong;
import com.pd.plugin.pd.led.event.ValueFlag;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.util.AppConfig;
import com.pd.plugin.pd.led.util.DensityUtil;
import com.pd.plugin.pd.led.util.JsonUtil;
import com.pd.plugin.pd.led.util.ToastUtils;
import com.pd.plugin.pd.led.util.ViewFinder;
import com.pd.plugin.pd.led.util.ViewUtil;
import com.pd.plugin.pd.led.view.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnMoreListener so that the adapter's "more" footer can call onMoreShow to fetch the
 * next page.
 */
public class MusicUSBActivity extends BaseActivity implements RecyclerArrayAdapter.OnMoreListener {
    LinearLayout addMusicLayout;
    LinearLayout uploadAgainLayout;
    LinearLayout scanLayout;
    TextView titleRightText;
    EasyRecyclerView recyclerView;
    PlaylistAdapter musicAdapter;
    /**
     * All songs loaded so far across pages; onCheckEvent compares the checked count against its
     * size to decide the select-all title.
     */
    ArrayList<UsbUploadedSong> musicList;
    /**
     * Holds only the songs from the latest list reply; it is cleared before each successful page
     * is parsed.
     */
    private ArrayList<UsbUploadedSong> pendingMusicList;

    private FrameLayout emptyFooterView;
    private TextView noMoreText;

    /**
     * Zero-based page number sent in PageRequest; onMoreShow increments it, and a device change or
     * removal resets it to 0.
     */
    int pageIndex = 0;
    private int pageSize = 20;

    private IndexBar indexBar;

    private SuspensionDecoration indexAdapter;

    private View tipLayout;
    TextView chooseCountText;

    /**
     * Empty until a non-empty list reply supplies a uuid; every file operation request carries it,
     * and progress replies are matched against it.
     */
    private String currentTaskId = "";

    //    保存选中的歌曲
    Map<Integer, UsbUploadedSong> checkedMusicMap = new HashMap<>();
    CommonDialog normalDialog;
    CommonDialog failDialog;
    CommonDialog successDialog;
    CommonDialog cancelDialog;
    private TextView countText;
    private TextView musicNameText;
    private TextView progressText;
    private TextView cancelUploadText;
    private TextView reUploadText;
    private TextView cancelBtnText;
    private TextView okBtnText;
    /**
     * Read together with normalDialog being null to decide whether a progress reply should open
     * the progress dialog.
     */
    boolean normalDialogShown = false;

    /**
     * Created on the thread that builds the activity, so posted tasks run there; the timeout and
     * exit tasks both go through it.
     */
    private Handler handler = new Handler();

    /**
     * True after showMusicList, false after showEmptyState or showErrorState.
     */
    boolean isListShown = true;
    View.OnClickListener clickListener = new MusicUsbClickListener(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_music_usb;
    }

    @Override
    protected void beforeInit() {
//        设置title
        TextView titleText = (TextView) findView(R.id.tv_title);
        titleText.setText(getResources().getString(R.string.upload_music_usb_title));

        titleRightText = (TextView) findViewById(R.id.tv_title_right);
        // Starting with check_zero matters: the list reply handler checks every incoming song
        // while the title reads check_zero (or is empty), so the first pages arrive preselected.
        titleRightText.setText(R.string.check_zero);
        scanLayout = (LinearLayout) findView(R.id.view_scan);

        addMusicLayout = (LinearLayout) findView(R.id.ll_add_music);
        uploadAgainLayout = (LinearLayout) findView(R.id.ll_upload_again);
        tipLayout = findView(R.id.ll_tip);
        chooseCountText = (TextView) findViewInActivity(tipLayout, R.id.tv_choose_count);
        ViewUtil.setBackground(addMusicLayout, ViewUtil.getDrawable(resources, android.R.color.transparent));
        recyclerView = (EasyRecyclerView) findView(R.id.easy_recylerview);

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        musicAdapter = new PlaylistAdapter(activity);


        // Registers this activity for the view_more footer, so the adapter calls onMoreShow to
        // load the next page.
        musicAdapter.setMore(R.layout.view_more, this);

        recyclerView.setAdapter(musicAdapter);
        titleRightText.setOnClickListener(clickListener);
        addMusicLayout.setOnClickListener(clickListener);
        emptyFooterView = new FrameLayout(activity);

        emptyFooterView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The no-more footer's text is filled in by showMusicList with the total song count once
        // paging stops.
        LayoutInflater.from(activity).inflate(R.layout.view_nomore, emptyFooterView);
        noMoreText = (TextView) findViewInActivity(emptyFooterView, R.id.tv_no_more);
        musicAdapter.setNoMore(emptyFooterView);

        indexBar = (IndexBar) findView(R.id.indexBar);
        // The index bar is given the same layout manager as the list, so that it can move the
        // list's position.
        indexBar.setNeedRealIndex(false).setmLayoutManager(manager);

        // Kept invisible until showMusicList has at least one song.
        indexBar.setVisibility(View.INVISIBLE);

        chooseCountText.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData() {
        // The list request is sent from afterInit, once this screen is subscribed, so its reply
        // is not lost. Replies are handled on the main thread, which is also where this code runs.
        enableEventBus();
        com.statusbar.util.StatusBarUtil.setDefault(activity);
        musicList = new ArrayList<>();
        pendingMusicList = new ArrayList<>();

        // The section decoration is built over musicList, with a title height of 0 dp.
        indexAdapter = new SuspensionDecoration(this, musicList);
        indexAdapter.setmTitleHeight(DensityUtil.dp2px(activity, 0.0f));

        recyclerView.getRecyclerView().setVerticalScrollBarEnabled(false);
        recyclerView.addItemDecoration(indexAdapter);

        recyclerView.getRecyclerView().setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    @Override
    protected void afterInit() {
        // Loads page 0; the timeout task scheduled next is removed only when a non-empty list
        // reply arrives.
        requestMusicList(pageIndex);
        scheduleTimeout();
        musicAdapter.setOnItemClickListener(new MusicUsbItemSelectListener(this));
    }

    /**
     * Sends a Cancel operation for the current task id; the box answers under
     * SUB_EXT_FILE_OPERATE.
     */
    public void cancelUpload() {
        ExtFileOperateRequest request = new ExtFileOperateRequest();
        request.setUuid(currentTaskId);
        request.setType(EnumBox.eExtOperateType.Cancel);
        app.sendEntity(PacketBuilder.createFileTransfer("000000000000", AppConfig.defaultMac, request), true);
    }

    /**
     * Same request shape as cancelUpload, with the Pause operation type.
     */
    public void pauseUpload(){
        ExtFileOperateRequest request = new ExtFileOperateRequest();
        request.setUuid(currentTaskId);
        request.setType(EnumBox.eExtOperateType.Pause);
        app.sendEntity(PacketBuilder.createFileTransfer("000000000000", AppConfig.defaultMac, request), true);
    }

    /**
     * Same request shape as cancelUpload, with the Continue operation type.
     */
    public void continueUpload(){
        ExtFileOperateRequest request = new ExtFileOperateRequest();
        request.setUuid(currentTaskId);
        request.setType(EnumBox.eExtOperateType.Continue);
        app.sendEntity(PacketBuilder.createFileTransfer("000000000000", AppConfig.defaultMac, request), true);
    }

    @Override
    public void onProtocolEntityEventCommon(ProtocolEntity protocolEntity) {
        super.onProtocolEntityEventCommon(protocolEntity);
    }

    /**
     * The parameter shadows the field, so callers choose the page explicitly; onMoreShow passes
     * the already incremented field.
     */
    private void requestMusicList(int pageIndex) {
        PageRequest pageRequest = new PageRequest();
        pageRequest.setPageNum(pageIndex);
        pageRequest.setPageSize(pageSize);
        // The page request is built with createPlayControl, and its reply is handled under
        // SUB_EXT_FILE_LIST.
        app.sendEntity(PacketBuilder.createPlayControl("000000000000", AppConfig.defaultMac, pageRequest), true);
    }

    /**
     * Builds one ExtFile, holding key and id, per checked map entry. The order follows HashMap
     * iteration, not list order, and an empty map still sends a request with an empty list.
     */
    public void onUploadButton() {
        ExtFileOperateRequest request = new ExtFileOperateRequest();
        List<ExtFile> list = new ArrayList<>();
        for (Map.Entry<Integer, UsbUploadedSong> entry : checkedMusicMap.entrySet()) {
            UsbUploadedSong song = entry.getValue();
            ExtFile file = new ExtFile();
            file.setKey(song.getUsbFile().getKey());
            file.setId(song.getUsbFile().getId());
            list.add(file);
        }
        request.setList(list);
        // Uses the uuid from the last list reply, or the empty initial value if none has arrived.
        request.setUuid(currentTaskId);
        request.setType(EnumBox.eExtOperateType.Copy_Files);
        app.sendEntity(PacketBuilder.createFileTransfer("000000000000", AppConfig.defaultMac, request), true);
    }

    /**
     * Shows the scan view and requests the current pageIndex again; the device-change and unmount
     * paths set pageIndex to 0 before calling this.
     */
    public void onAgainButton(View view) {
        scanLayout.setVisibility(View.VISIBLE);

        requestMusicList(pageIndex);
        // Each rescan posts its own 15 second timeout task.
        scheduleTimeout();
    }

    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onMoreShow() {
//        获取更多数据
        pageIndex++;
        requestMusicList(pageIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending timeout or exit task, so neither runs after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Counts the adapter items flagged as checked, independently of checkedMusicMap; the two agree
     * only while every check change goes through onCheckEvent or the list reply.
     */
    public int getCheckedCount() {
        int count = 0;
        for (UsbUploadedSong item : musicAdapter.getAllData()) {
            count = item.isChecked() ? (count + 1) : count;
        }
        return count;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onCheckEvent(ValueFlag value) {
        if (value.value < musicAdapter.getAllData().size()) {
            UsbUploadedSong song = musicAdapter.getAllData().get(value.value);
            song.checked = value.enabled;
            if (value.enabled) {
                checkedMusicMap.put(song.getUsbFile().getId(), song);
            } else {
                // The containsKey guard only skips removing an id that is not in the map.
                if (checkedMusicMap.containsKey(song.getUsbFile().getId()))
                    checkedMusicMap.remove(song.getUsbFile().getId());
            }
            // Recounts checked items across the whole adapter instead of adjusting a running
            // total.
            int checkedCount = 0;
            for (UsbUploadedSong item : musicAdapter.getAllData()) {
                checkedCount = item.checked ? (checkedCount + 1) : checkedCount;
            }
            Drawable statusdDrawable;
            // For example, with 20 songs loaded and all 20 checked, the title shows check_zero;
            // with 19 checked, it shows check_all.
            if (checkedCount == musicList.size()) {
                statusdDrawable = resources.getDrawable(R.drawable.bg_check);
            } else {
                statusdDrawable = resources.getDrawable(R.drawable.bg_uncheck);
            }
            statusdDrawable.setBounds(0, 0, statusdDrawable.getMinimumWidth(), statusdDrawable.getMinimumHeight());
            if (checkedCount == musicList.size()) {
                titleRightText.setText(R.string.check_zero);
            } else {
                titleRightText.setText(R.string.check_all);
            }
            chooseCountText.setText(String.format(resources.getString(R.string.choose_music_num_tip), checkedCount));
            // The add button is transparent while nothing is checked and turns yellow once at
            // least one song is checked.
            if (checkedCount == 0)
                ViewUtil.setBackground(addMusicLayout, ViewUtil.getDrawable(resources, android.R.color.transparent));
            else ViewUtil.setBackground(addMusicLayout, ViewUtil.getDrawable(resources, R.drawable.selector_bg_btn_yellow));
            musicAdapter.notifyDataSetChanged();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProtocolEntityEvent(ProtocolEntity protocolEntity) {
        byte[] body = protocolEntity.getBody();
        byte cmd = protocolEntity.getCmd();
        byte subCmd = protocolEntity.getSubCmd();
        //判断是否有数据返回
        if (!app.isBytesAbsent(body)) {
            if (cmd == ByteCodes.CMD_EXT_DEVICE) {
                if (subCmd == ByteCodes.SUB_EXT_DEVICE_CHANGED) {
                    // Device changed: the toast text depends on the new device type, and the tip
                    // stays empty for any type not listed.
                    ApiResponse<ExtDeviceTypeInfo> resp = JsonUtil.getInstance().fromBytesResponse(body, new MusicUsbEntityTypeToken(this));
                    ExtDeviceTypeInfo response = resp.getData();
                    String tip = "";
                    if (response.getExtDeviceType() == EnumBox.eExtDeviceType.Usb_Only.value()) {
                        tip = resources.getString(R.string.usb_insert_refresh_again);
                    } else if (response.getExtDeviceType() == EnumBox.eExtDeviceType.Sdcard_Only.value()) {
                        tip = resources.getString(R.string.tf_insert_refresh_again);
                    } else if (response.getExtDeviceType() == EnumBox.eExtDeviceType.Usb_Sdcard.value()) {
                        tip = resources.getString(R.string.tf_usb_insert_refresh_again);
                    }
                    ToastUtils.showToastAlways(app, tip);
                    // Clears the adapter and the list, shows the empty state, and rescans from
                    // page 0; onAgainButton also schedules a fresh timeout.
                    musicAdapter.clear();
                    musicList.clear();
                    showEmptyState();
                    pageIndex = 0;
                    onAgainButton(uploadAgainLayout);
                } else if (subCmd == ByteCodes.SUB_EXT_FILE_LIST) {
                    ApiResponse<ExtFileListResponse> resp = JsonUtil.getInstance().fromBytesResponse(body, new MusicUsbFileTypeToken(this));
                    if (resp.getCode() == EnumBox.eStatus.Succ.value()) {
                        // Cleared first so that showMusicList appends only this page.
                        pendingMusicList.clear();
                        // A total of zero shows a no-data message chosen by device type; for any
                        // other type no error state is shown.
                        if (resp.getData().getTotalSize() == 0) {
                            if (resp.getData().getExtDeviceType() == EnumBox.eExtDeviceType.Usb_Only.value()) {
                                showErrorState(resources.getString(R.string.usb_no_data));
                            } else if (resp.getData().getExtDeviceType() == EnumBox.eExtDeviceType.Sdcard_Only.value()) {
                                showErrorState(resources.getString(R.string.tf_no_data));
                            } else if (resp.getData().getExtDeviceType() == EnumBox.eExtDeviceType.Usb_Sdcard.value()) {
                                showErrorState(resources.getString(R.string.tf_usb_no_data));
                            }
                        } else {
                            for (int i = 0; i < resp.getData().getList().size(); i++) {
                                UsbUploadedSong song = new UsbUploadedSong();
                                song.setUsbFile(resp.getData().getList().get(i));
                                // Preselection rule: while the title reads check_zero or is empty,
                                // new songs are checked and added to the map. Once a song is
                                // unchecked the title reads check_all, and later pages arrive
                                // unchecked.
                                if (titleRightText.getText().equals("") || titleRightText.getText().equals(getResources().getString(R.string.check_zero))) {
                                    song.setChecked(true);
                                    checkedMusicMap.put(song.getUsbFile().getId(), song);
                                }
                                song.setKey(resp.getData().getList().get(i).getKey());
                                song.setDeviceIdentify(app.getCenterControl());
                                // Set for every song from the same reply, so it ends as that
                                // reply's uuid.
                                currentTaskId = resp.getData().getUuid();
                                pendingMusicList.add(song);
                            }
                            // A non-empty page cancels the pending timeout and the exit task.
                            handler.removeCallbacksAndMessages(null);
                            showMusicList(pendingMusicList);
                        }
                    } else if (resp.getCode() == EnumBox.eStatus.Ext_Devices_Not_Mounted.value()) {
                        // A device that is not mounted leads to the insert prompt of
                        // showEmptyState.
                        showEmptyState();
                    } else {
                        // Any other status code is shown as the box's message.
                        ToastUtils.showToastAlways(app, resp.getMsg());
                    }
                } else if (subCmd == ByteCodes.SUB_EXT_FILE_OPERATE) {
                    ApiResponse<ExtTypeResponse> resp = JsonUtil.getInstance().fromBytesResponse(body, new MusicUsbInfoTypeToken(this));
                    if (resp.getCode() == EnumBox.eStatus.Succ.value()) {
                        if (resp.getData().getType() != EnumBox.eExtOperateType.Copy_Files.value()) {
                            if (resp.getData().getType() == EnumBox.eExtOperateType.Cancel.value()) {
                            }
                        }

                    }
                } else if (subCmd == ByteCodes.SUB_EXT_FILE_PROGRESS) {
                    ApiResponse<ExtUploadProgress> resp = JsonUtil.getInstance().fromBytesResponse(body, new MusicUsbStatusTypeToken(this));
                    if (resp.getCode() == EnumBox.eStatus.Succ.value()) {
                        // Progress for any uuid other than currentTaskId is ignored.
                        if (currentTaskId.equals(resp.getData().getUuid())) {
                            // The first matching progress reply opens the progress dialog, passing
                            // true through to its view listener.
                            if (normalDialog == null && normalDialogShown == false)
                                showNormalDialog(true);
                            if (normalDialog != null) {
                                // Completed and total counts are joined as, for example, 3/10
                                // before being inserted into the upload_music_count_tip format.
                                String count = resp.getData().getCompleteSize() + "/" + resp.getData().getTotalSize();
                                countText.setText(String.format(resources.getString(R.string.upload_music_count_tip), count));
                                musicNameText.setText(resp.getData().getFile().getName());
                                // The progress percent is read from the progress field of the
                                // progress data.
                                progressText.setText(resp.getData().getFile().getProgress() + "%");
                                //                            上传失败
                                if (resp.getData().getFile().getCode() == -1) {
                                    if (normalDialog != null) {
                                        normalDialog.dismiss();
                                        normalDialog = null;
                                    }
                                    if (failDialog != null) {
                                        if (failDialog.isShowing()) {
                                            failDialog.dismiss();
                                        }
                                    }
                                    showFailDialog();
                                }
                            }
                        }
                    } else if (resp.getCode() == EnumBox.eStatus.Ext_Sdcard_Device_Unmount.value()) {
                        ToastUtils.showToastAlways(app, resources.getString(R.string.tf_take_out));
                        musicAdapter.clear();
                        musicList.clear();
                        showEmptyState();
                        pageIndex = 0;
                        onAgainButton(uploadAgainLayout);
                    } else if (resp.getCode() == EnumBox.eStatus.Ext_Usb_Device_Unmount.value()) {
                        ToastUtils.showToastAlways(app, resources.getString(R.string.usb_take_out));
                        musicAdapter.clear();
                        musicList.clear();
                        showEmptyState();
                        pageIndex = 0;
                        onAgainButton(uploadAgainLayout);
                    } else if (resp.getCode() == EnumBox.eStatus.File_Copy_Cut_Complete.value() && currentTaskId.equals(resp.getData().getUuid())){
                        dismissNormalDialog();
                        if (successDialog == null) {
                            showSuccessDialog();
                            handler.postDelayed(new MusicUsbExitTask(this), 2000);
                        }
                    }
                }
            }
        }
    }

    public void closeActivity() {
        finish();
    }

    /**
     * Nulling the field lets a later matching progress reply open the progress dialog again.
     */
    public void dismissNormalDialog(){
        if (normalDialog != null) {
            normalDialog.dismiss();
            normalDialog = null;
        }
    }

    private void showSuccessDialog() {
        // The success dialog cannot be dismissed by touching outside it.
        successDialog = CommonDialog.create(getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_upload_music_success)
                .setViewListener(new MusicUsbEmptyListener(this))
                .setDimAmount(0.5f)
                .setCancelOutside(false)
                .setTag("success_dialog")
                .show();
    }

    /**
     * The varargs are handed unchanged to MusicUsbArgsClickListener; bindUploadDialog accepts a
     * view plus the same varargs shape.
     */
    void showNormalDialog(Object... params) {
        normalDialog = CommonDialog.create(getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_upload_music)
                .setViewListener(new MusicUsbArgsClickListener(this, params))
                .setDimAmount(0.5f)
                .setCancelOutside(false)
                .setTag("normal_dialog")
                .show();
    }

    /**
     * Caches the dialog's count, name and progress views, which the progress handler writes to. It
     * routes cancel clicks to the shared listener and adds the key listener to normalDialog.
     */
    void bindUploadDialog(View view, Object... params) {
        countText = (TextView) ViewFinder.find(view, R.id.tv_count);
        musicNameText = (TextView) ViewFinder.find(view, R.id.tv_music);
        progressText = (TextView) ViewFinder.find(view, R.id.tv_progress);
        cancelUploadText = (TextView) ViewFinder.find(view, R.id.tv_cancel_upload);
        cancelUploadText.setOnClickListener(clickListener);
        setDialogKeyListener(normalDialog);
    }

    private void showFailDialog() {
        // Unlike the other dialogs, the fail dialog closes on an outside touch; it shares the
        // "cancel_dialog" tag with the cancel dialog.
        failDialog = CommonDialog.create(getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_upload_music_fail)
                .setViewListener(new MusicUsbViewListener(this))
                .setDimAmount(0.5f)
                .setCancelOutside(true)
                .setTag("cancel_dialog")
                .show();
    }

    /**
     * The re-upload button goes to the same shared click listener as the other buttons.
     */
    void bindReUploadButton(View view) {
        reUploadText = (TextView) ViewFinder.find(view, R.id.tv_re_upload);
        reUploadText.setOnClickListener(clickListener);
    }

    final void showCancelDialog() {
        cancelDialog = CommonDialog.create(getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_ok_cancel)
                .setViewListener(new MusicUsbActionListener(this))
                .setDimAmount(0.5f)
                .setCancelOutside(false)
                .setTag("cancel_dialog")
                .show();
    }

    /**
     * Both buttons share the activity's click listener, and the key listener is attached to
     * cancelDialog.
     */
    void bindCancelButtons(View view) {
        cancelBtnText = (TextView) ViewFinder.find(view, R.id.btn_cancel);
        okBtnText = (TextView) ViewFinder.find(view, R.id.btn_ok);
        cancelBtnText.setOnClickListener(clickListener);
        okBtnText.setOnClickListener(clickListener);
        setDialogKeyListener(cancelDialog);
    }

    private void setDialogKeyListener(final android.support.v4.app.DialogFragment dialog) {
        // Without a dialog, or when getDialog() returns null, no key listener is set.
        if (dialog == null || dialog.getDialog() == null)
            return;

        // The listener is attached to the platform Dialog inside the fragment, not to the fragment
        // itself.
        dialog.getDialog().setOnKeyListener(new MusicUsbDialogKeyListener(this));
    }

    /**
     * Appends a page to musicList and the adapter. The parameter shadows the field, so
     * this.musicList is the accumulated list and musicList is the page.
     */
    private void showMusicList(ArrayList<UsbUploadedSong> musicList) {
        isListShown = true;
        this.musicList.addAll(musicList);
        // The list controls become visible as soon as any song has been accumulated, even when the
        // current page is empty.
        if (this.musicList.size() != 0) {
            uploadAgainLayout.setVisibility(View.GONE);
            addMusicLayout.setVisibility(View.VISIBLE);
            scanLayout.setVisibility(View.GONE);
            titleRightText.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.VISIBLE);
            indexBar.setVisibility(View.VISIBLE);
            chooseCountText.setVisibility(View.VISIBLE);
            ViewUtil.setBackground(addMusicLayout, ViewUtil.getDrawable(resources, R.drawable.selector_bg_btn_yellow));
        }
        musicAdapter.addAll(musicList);
        // An empty page ends paging. For example, pages of 20 and 7 songs followed by an empty
        // page with a nonzero total stop the footer and show the count 27.
        if (musicList == null || musicList.size() == 0) {
            musicAdapter.stopMore();
            noMoreText.setText(String.format(resources.getString(R.string.music_num_tip), musicAdapter.getAllData().size()));
        }
        // The index bar first gets a copy of the adapter data and is then given the adapter's own
        // list.
        List list = new ArrayList<>();
        list.addAll(musicAdapter.getAllData());
        indexBar.setmSourceDatas(list).invalidate();
        // The choose count is recomputed from the adapter's checked flags, which include the songs
        // just preselected.
        chooseCountText.setText(String.format(resources.getString(R.string.choose_music_num_tip), getCheckedCount()));
        indexBar.setmSourceDatas(musicAdapter.getAllData()).invalidate();
        musicAdapter.notifyDataSetChanged();
    }

    private void scheduleTimeout() {
        // If no list arrives within 15000 ms, MusicUsbRefreshTask runs on the handler.
        handler.postDelayed(new MusicUsbRefreshTask(this), 15000);
    }

    /**
     * Inflates a new empty view on each call with the tf_on_insert text, hides the list controls
     * and the index bar, and shows the upload-again row.
     */
    public void showEmptyState() {
        isListShown = false;
        titleRightText.setVisibility(View.GONE);
        recyclerView.showEmpty();
        View emptyView = LayoutInflater.from(activity).inflate(R.layout.activity_empty, null);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.tv_text);
        emptyText.setText(R.string.tf_on_insert);
        recyclerView.setEmptyView(emptyView);
        scanLayout.setVisibility(View.GONE);
        tipLayout.setVisibility(View.GONE);
        indexBar.setVisibility(View.INVISIBLE);
        uploadAgainLayout.setVisibility(View.VISIBLE);
        addMusicLayout.setVisibility(View.GONE);
    }

    /**
     * Same layout changes as showEmptyState, but the empty view shows the given message.
     */
    public void showErrorState(String error) {
        isListShown = false;
        titleRightText.setVisibility(View.GONE);
        recyclerView.showEmpty();
        View emptyView = LayoutInflater.from(activity).inflate(R.layout.activity_empty, null);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.tv_text);
        emptyText.setText(error);
        recyclerView.setEmptyView(emptyView);
        scanLayout.setVisibility(View.GONE);
        tipLayout.setVisibility(View.GONE);
        indexBar.setVisibility(View.INVISIBLE);
        uploadAgainLayout.setVisibility(View.VISIBLE);
        addMusicLayout.setVisibility(View.GONE);
    }

}
