/*
 * Shows a single error message, whose string resource id comes in the "errorTypeResId" intent
 * extra, and closes when its button is tapped.
 */
package com.pd.plugin.pd.led.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pd.plugin.pd.led.R;

public class ErrorActivity extends BaseActivity {
    private int errorMsgResId;

    private TextView errorMsgView;


    @Override
    public int getLayoutId() {
        return R.layout.activity_error;
    }

    @Override
    protected void beforeInit() {
        errorMsgView = (TextView)findView(R.id.tv_error_msg);
    }

    @Override
    protected void initData() {
        com.statusbar.util.StatusBarUtil.setDefault(activity);
        readErrorIntent();
        errorMsgView.setText(errorMsgResId);
    }

    private void readErrorIntent(){
        Intent intent = getIntent();
        if(intent != null){
            // Falls back to error_unknown_msg when the extra is absent.
            errorMsgResId = intent.getIntExtra("errorTypeResId", R.string.error_unknown_msg);
        }
    }

    public void closeOnClick(View view){
        finish();
    }
}
