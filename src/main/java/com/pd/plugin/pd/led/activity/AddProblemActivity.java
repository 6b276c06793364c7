/*
 * Screen showing the add-problem layout with the default status bar; its close handler simply
 * finishes it.
 */
package com.pd.plugin.pd.led.activity;

import android.view.View;

import com.pd.plugin.pd.led.R;

public class AddProblemActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_add_problem;
    }

    @Override
    protected void initData() {

        com.statusbar.util.StatusBarUtil.setDefault(activity);
    }

    public void closeOnClick(View view) {

        finish();
    }
}
