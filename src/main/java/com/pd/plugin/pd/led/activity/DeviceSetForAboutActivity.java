/*
 * About screen showing the app label, the installed version name and an update entry.
 * refreshUpdateInfo compares the version code of the update info held by the app with the
 * installed code. When they differ, it shows the new-version badge and the update row and keeps
 * the download URL and release notes. The click listener can then call showUpdateDialog, which
 * puts those notes into an UpdateAppDialog with cancel and update buttons.
 */
package com.pd.plugin.pd.led.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.entity.UpgradeResponse;
import com.pd.plugin.pd.led.util.ApiUrl;
import com.pd.plugin.pd.led.view.UpdateAppDialog;
import com.statusbar.util.StatusBarUtil;

public class DeviceSetForAboutActivity extends BaseActivity {
    private TextView appNameView;
    private TextView versionView;

    private ImageView newVersionBadge;//有新版本的标记
    private LinearLayout sendVersionLayout;
    private String versionName;
    UpdateAppDialog updateDialog;
    /**
     * Set only when refreshUpdateInfo finds an update; otherwise the dialog gets an empty string.
     */
    private String releaseNote="";
    String downloadUrl="";

    View.OnClickListener versionClickListener=new AboutClickListener(this);

    boolean hasUpdate=false;


    @Override
        public int getLayoutId() {
            return R.layout.activity_set_for_about;
        }
        @Override
        protected void beforeInit() {
            ((TextView) findViewById2(R.id.tv_title)).setText(getResources().getString(R.string.devide_set_about));
            appNameView = findViewById2(R.id.tv_about_name);
            versionView = findViewById2(R.id.tv_about_version);
            newVersionBadge = findViewById2(R.id.tv_about_new);
            sendVersionLayout = findViewById2(R.id.tv_send_version);
            sendVersionLayout.setOnClickListener((versionClickListener));
        }
        @Override
        protected void initData() {
            StatusBarUtil.setDefault(activity);
            try {
                // If the lookup fails, versionName stays null and the label reads vnull.
                versionName =activity.getPackageManager().getPackageInfo
                        (activity.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            appNameView.setText(getAppName());
            versionView.setText("v"+ versionName);
            refreshUpdateInfo();

        }

        /**
         * Reads this package's label through the application context's PackageManager; a lookup
         * failure is swallowed.
         */
        public String getAppName() {
            PackageManager packageManager = null;
            ApplicationInfo applicationInfo = null;
            try {
                packageManager = getApplicationContext().getPackageManager();
                applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {

            }
            String appName = (String) packageManager.getApplicationLabel(applicationInfo);
            return appName;
        }

    public void onBackClick(View view) {
        finish();
    }
    @Override
        protected void onDestroy() {
            super.onDestroy();
        }

    public void refreshUpdateInfo() {
        UpgradeResponse.UpgradeData.AppVersion newVersion = app.getSceneInfo();
        // Any difference in version code counts as an update, a lower one included; a null value
        // from the app means no update.
        if (newVersion != null && newVersion.getVerCode()
                    != ApiUrl.getVersionCode(app))
        {
            //有新版本
            newVersionBadge.setVisibility(View.VISIBLE);
            sendVersionLayout.setVisibility(View.VISIBLE);
            //下载地址
            downloadUrl = newVersion.getUrl();
            releaseNote = newVersion.getTips();

        } else
        {
            //Gone是彻底将布局抹掉而Invisible只是让你看不到布局
            newVersionBadge.setVisibility(View.GONE);
            sendVersionLayout.setVisibility(View.GONE);
        }
    }
    final void showUpdateDialog()
    {
        updateDialog = new UpdateAppDialog(activity);
        updateDialog.setWebContent(releaseNote);
        updateDialog.setTitleText(getString(R.string.app_name));
        updateDialog.setLeftButton(R.string.cancel, new AboutDismissListener(this));
        updateDialog.setRightButton(R.string.update, new UpdateDownloadListener(this));
        updateDialog.setCancelable(true);
        // Each call builds a new dialog, and show runs only when that dialog is not already
        // showing.
        if (!updateDialog.isShowing())
        {
            updateDialog.show();
        }
    }


}
