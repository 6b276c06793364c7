/*
 * Closes the effect bottom sheet when one of its rows is tapped, sends the chosen effect settings
 * to the device for the song they came from, then opens the play screen.
 */
package com.pd.plugin.pd.led.addcenter;

import android.support.design.widget.BottomSheetDialog;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.pd.plugin.pd.led.adapter.ConfigAdapter;
import com.pd.plugin.pd.led.entity.ScreenParams;

class ConfigItemClickListener implements RecyclerArrayAdapter.OnItemClickListener {
    final MusicHallFragment outterInstance;
    final BottomSheetDialog sheetDialog;
    final ConfigAdapter adapter;

    ConfigItemClickListener(MusicHallFragment outterInstance, BottomSheetDialog sheetDialog, ConfigAdapter adapter) {
        this.outterInstance = outterInstance;
        this.sheetDialog = sheetDialog;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(int position) {
        if (position != -1) {
            sheetDialog.dismiss();
            ScreenParams model = adapter.getAllData().get(position);
            // The sheet row's getType() is used directly as an index into the fragment's song
            // list, and its getWidth() is the value sent with that song.
            outterInstance.musicPresenter.sendDeviceValue(outterInstance.adapter.getAllData().get(model.getType()), model.getWidth());
            outterInstance.openPlayMusic();
        }
    }
}
