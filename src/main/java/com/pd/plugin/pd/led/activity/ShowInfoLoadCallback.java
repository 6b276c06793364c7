/*
 * String callback for the song list request of ShowInfoActivity. On success it parses the JSON
 * into a SongResponse and puts each song's id and name into the activity's pendingSongs map. It
 * then rebuilds the list view from those names and shows the download button with the song count.
 * On error it only logs and hides the spinning buffer view.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;
import android.widget.ArrayAdapter;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.util.JsonUtil;
import com.pd.plugin.pd.led.util.LogUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

class ShowInfoLoadCallback extends StringCallback {
    final ShowInfoActivity activity;

    ShowInfoLoadCallback(ShowInfoActivity showInfoActivity) {
        this.activity = showInfoActivity;
    }

    @Override
    public void onResponse(String response, int i) {
        handleShowInfo(response, i);
    }

    @Override
    public void onError(Call call, Exception exception, int i) {
        LogUtil.logDebug(activity.tag, "Url : http://api.lamp-host.example/index.php/api/default?cmd=13&g={\"cmd\":13,\"type\":0,\"nowPage\":0,\"pageNum\":50} Catch Error : " + exception.getMessage());
        // On error the spinner is also stopped and hidden, so the screen does not stay in its
        // loading state.
        activity.buffer.clearAnimation();
        activity.buffer.setVisibility(View.GONE);
    }

    public void handleShowInfo(String str, int i) {
        ShowInfoActivity.SongResponse showInfoResponse = null;
        LogUtil.logDebug(activity.tag, "Demo Show Url = http://api.lamp-host.example/index.php/api/default?cmd=13&g={\"cmd\":13,\"type\":0,\"nowPage\":0,\"pageNum\":50} Return:" + str);
        try {
            // A parse failure is caught and leaves the response null, so nothing below runs and
            // the spinner stays visible.
            showInfoResponse = JsonUtil.getInstance().fromJson(str, ShowInfoActivity.SongResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (showInfoResponse != null) {
            ShowInfoActivity.SongResponse.SongData data = showInfoResponse.getData();
            if (data != null) {
                List<ShowInfoActivity.SongResponse.SongData.SongItem> list = data.getSongs();
                if (list != null && list.size() > 0) {
                    for (ShowInfoActivity.SongResponse.SongData.SongItem showInfoItem : list) {
                        // put overwrites on duplicate ids, so two items with id 5 keep the later
                        // name, and totalCount counts distinct ids.
                        activity.pendingSongs.put(showInfoItem.getId(), showInfoItem.getName());
                    }
                }
                activity.totalCount = activity.pendingSongs.size();
                // songNames is appended to and not cleared, and it follows the map's key iteration
                // order.
                for (Integer num : activity.pendingSongs.keySet()) {
                    activity.songNames.add(activity.pendingSongs.get(num));
                }
                activity.musicList.setAdapter(new ArrayAdapter(activity.getApplicationContext(), R.layout.activity_show_info_item, activity.songNames));
                activity.buffer.clearAnimation();
                activity.buffer.setVisibility(View.GONE);
                activity.downloadButton.setVisibility(View.VISIBLE);
                // With songs, the button text shows the count and the click listener is attached;
                // with an empty list it shows a count of 0 and gets no listener.
                if (activity.pendingSongs.size() > 0) {
                    activity.downloadButton.setText("装载歌曲" + activity.pendingSongs.size() + "首 点我下载");
                    activity.downloadButton.setOnClickListener(activity.clickListener);
                    return;
                }
                activity.downloadButton.setText("装载歌曲" + activity.pendingSongs.size() + "首");
            }
        }
    }
}
