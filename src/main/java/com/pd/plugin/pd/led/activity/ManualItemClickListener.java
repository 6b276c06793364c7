package com.pd.plugin.pd.led.activity;

class ManualItemClickListener implements com.jude.easyrecyclerview.a.d.b {

    final ManualActivity activity;

    ManualItemClickListener(ManualActivity manualActivity) {
        this.activity = manualActivity;
    }

    @Override
    public void a(int position) {
        // 当前列号
        int column = (position + 1) % 6;
        // 当前行号
        int row;
        if (column == 0) {
            row = (position + 1) / 6;
        } else {
            row = (position + 1) / 6 + 1;
        }
        activity.drawableIndex = row - 1;
        activity.setLampColor(column, activity.resources.getColor(ManualActivity.lampColors[row - 1]));
    }
}
