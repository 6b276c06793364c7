package com.pd.plugin.pd.led.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.Music;
import com.pd.led.box.bean.protocol.RuntimeInfoHolder;
import com.pd.led.box.common.ByteCodes;
import com.pd.led.box.common.EnumBox;
import com.pd.led.box.packet.PacketBuilder;
import com.pd.plugin.pd.led.LedLightApplication;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.activity.HomeActivity;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.util.AppConfig;
import com.pd.plugin.pd.led.util.JsonUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Content page of the device control screen; the index it is created with is kept in its
 * arguments under "index". It shows what the box plays and its play/pause button from the box's
 * runtime info (asked for when the page opens, then pushed by the box), as the home screen's
 * bottom bar does; it is subscribed while its view exists.
 */
public class PlayFragment extends Fragment {

    private LedLightApplication app;
    private TextView tvMusicName;
    private ImageView ivPlayStatus;

    public static PlayFragment newInstance(int index) {
        PlayFragment fragment = new PlayFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play, container, false);
        app = (LedLightApplication) getActivity().getApplication();
        tvMusicName = view.findViewById(R.id.tv_music_name);
        ivPlayStatus = view.findViewById(R.id.iv_play_status);
        ivPlayStatus.setOnClickListener(v -> HomeActivity.togglePlayStatus(app));
        // Registered before the sync request below is sent, so its reply is not missed. It is
        // unregistered in onDestroyView, so replies only reach the page while its views exist.
        EventBus.getDefault().register(this);
        // Asks the box for its runtime info. The reply comes back through EventBus and is handled
        // in onProtocolEntity.
        app.sendEntity(PacketBuilder.createSyncRequest("000000000000", AppConfig.defaultMac), false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProtocolEntity(ProtocolEntity entity) {
        // Only runtime-info query replies are handled. Every other entity on the bus passes by
        // unchanged.
        if (entity.getCmd() == ByteCodes.CMD_QUERY && entity.getSubCmd() == ByteCodes.SUB_CMD_RUNTIME_INFO) {
            RuntimeInfoHolder holder = JsonUtil.getInstance().fromBytesResponse(entity.getBody(),
                    new TypeToken<ApiResponse<RuntimeInfoHolder>>() {}).getData();
            // A reply whose data is null leaves both the page and the stored box info as they
            // were.
            if (holder != null) {
                app.setBoxInfo(holder);
                // A music id above zero is real music; otherwise the default title, and no button.
                Music music = holder.getRuntimeInfo().getMusic();
                boolean hasMusic = music != null && music.getId() > 0;
                tvMusicName.setText(hasMusic ? music.getName() : getString(R.string.music_lamp_nice));
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift when music appears or goes.
                ivPlayStatus.setVisibility(hasMusic ? View.VISIBLE : View.INVISIBLE);
                // Shows the pause image only while music is playing, and the play image in every
                // other case.
                ivPlayStatus.setImageResource(hasMusic && music.getPlayStatus() == EnumBox.ePlayStatusType.Play.value()
                        ? R.drawable.music_toolbar_pause : R.drawable.music_toolbar_play);
            }
        }
    }
}
