/*
 * Bottom-anchored dialog that shows an update message in a WebView above two buttons, and cannot
 * be closed by touching outside it. The constructor inflates the layout and binds every view, so
 * the setters can be used right after construction. onStart then stretches the window to full
 * width at the screen bottom. Both buttons start with this dialog as their click target until
 * setLeftButton or setRightButton installs a caller's listener.
 */
package com.pd.plugin.pd.led.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pd.plugin.pd.led.R;

public class UpdateAppDialog extends Dialog implements android.view.View.OnClickListener {

    private final Context context;
    private TextView btnRight;
    private TextView btnLeft;
    private WebView webContent;
    private ViewGroup contentView;
    private ProgressBar progressBar;
    private TextView tvProgress;
    private LinearLayout llEdit;

    public UpdateAppDialog(Context context) {
        this(context, R.style.BottomDialog);
    }

    public UpdateAppDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        setCanceledOnTouchOutside(false);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        // Removing the decor padding lets the MATCH_PARENT width reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    private void initView() {
        // Inflated with no parent, so the root's layout parameters are dropped and the window size
        // comes from onStart.
        contentView = (ViewGroup) getLayoutInflater().inflate(R.layout.dialog_update_app, null);
        this.setContentView(contentView);

        progressBar = (ProgressBar) contentView.findViewById(R.id.pb_progress);
        tvProgress = (TextView) contentView.findViewById(R.id.tvProgress);
        btnLeft = (TextView) contentView.findViewById(R.id.btnLeft);
        btnLeft.setOnClickListener(this);
        btnRight = (TextView) contentView.findViewById(R.id.btnRight);
        btnRight.setOnClickListener(this);
        webContent = (WebView) contentView.findViewById(R.id.tvContent);
        // Default encoding for loaded pages that do not declare their own.
        webContent.getSettings().setDefaultTextEncodingName("UTF-8");
        llEdit = (LinearLayout) contentView.findViewById(R.id.ll_edit);
    }
    @Override
    public void setTitle(int resId) {
        setTitleText(context.getString(resId));
    }

    public void setTitleText(String title) {
        if (TextUtils.isEmpty(title)) {

        }
    }

    /**
     * Null is ignored. Text starting with http: or https:, in any letter case, is loaded as a URL;
     * anything else is rendered as HTML.
     */
    public void setWebContent(String msg) {
        if (msg != null) {
            // Colour 0 is fully transparent, so the dialog's own background shows through.
            webContent.setBackgroundColor(0); // 设置背景色
            if (msg.toLowerCase().startsWith("http:") || msg.toLowerCase().startsWith("https:")) {
                webContent.loadUrl(msg);
                return;
            }
            // Turns each literal backslash followed by n into a break; for example, the characters
            // a\nb become a</br>b.
            msg = msg.replaceAll("\\\\n", "</br>");
            webContent.loadDataWithBaseURL(null, msg, "text/html", "utf-8", null);
        }
    }

    public void setRightButton(int resId, View.OnClickListener listener) {
        setRightButton(context.getString(resId), listener);
    }

    /**
     * A null text keeps the current label and a null listener keeps the current handler. The
     * button is made visible only if at least one of them is given, and this method never hides
     * it.
     */
    public void setRightButton(String text, View.OnClickListener listener) {
        boolean goneRight = true;
        if (text != null) {
            btnRight.setText(text);
            goneRight = false;
        }
        if (listener != null) {
            btnRight.setOnClickListener(listener);
            goneRight = false;
        }
        if (!goneRight) {
            btnRight.setVisibility(View.VISIBLE);
        }
    }

    public void setLeftButton(int resId, View.OnClickListener listener) {
        setLeftButton(context.getString(resId), listener);
    }

    /**
     * Same rules as setRightButton, applied to the left button.
     */
    public void setLeftButton(String text, View.OnClickListener listener) {
        boolean goneLeft = true;
        if (text != null) {
            btnLeft.setText(text);
            goneLeft = false;
        }
        if (listener != null) {
            btnLeft.setOnClickListener(listener);
            goneLeft = false;
        }
        if (!goneLeft) {
            btnLeft.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View v) {
    }
}
