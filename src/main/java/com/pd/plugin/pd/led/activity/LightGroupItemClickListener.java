package com.pd.plugin.pd.led.activity;

class LightGroupItemClickListener implements com.jude.easyrecyclerview.a.d.b {

    final LightGroupMangerActivity activity;

    LightGroupItemClickListener(LightGroupMangerActivity lightGroupMangerActivity) {
        this.activity = lightGroupMangerActivity;
    }

    @Override
    public void a(int position) {
    }
}
