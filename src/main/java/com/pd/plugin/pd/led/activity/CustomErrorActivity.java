/*
 * Crash screen opened by CustomActivityOnCrash. It shows the stack trace from the intent, and its
 * button either relaunches the configured restart activity or uses the report listener. On start
 * it checks the two storage permissions. If both are held, CrashSaveTask collects the package
 * version and the Build fields into deviceInfo on a worker thread. It then writes them, with the
 * trace, to a timestamped text file in a crash folder on external storage.
 */
package com.pd.plugin.pd.led.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.widget.Button;
import android.widget.TextView;

import permissions.helper.lib.PermissionHelper;
import permissions.helper.lib.PermissionRequest;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.util.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义异常界面
 */
public class CustomErrorActivity extends BaseActivity
        implements PermissionHelper.PermissionCallbacks {
    private TextView detailsView;
    private Button restartButton;
    /**
     * Read from the crash intent in initData; it is shown on screen and later written to the log
     * file.
     */
    private String crashLog;
    private CustomErrorActivity.CrashSaveTask saveTask;
    /**
     * Filled by collectDeviceInfo and read by saveCrashLog right after it, in the same background
     * task.
     */
    private Map<String, String> deviceInfo = new HashMap<>();

    //用来格式化日期,作为日志文件名的一部分
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");


    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_error;
    }

    @Override
    protected void beforeInit() {
        detailsView = findViewById2(R.id.error_details);
        restartButton = findViewById2(R.id.restart_button);
    }

    @Override
    protected void initData() {
        // Must come before requestStoragePermission, because the save task it may start writes
        // this field.
        crashLog = CustomActivityOnCrash.getStackTraceFromIntent(getIntent());
        detailsView.setText(crashLog);

        requestStoragePermission();
    }

    @Override
    protected void afterInit() {
        // With a restart class from the intent, the button relaunches it; without one, the button
        // uses the report listener. Both listeners get the intent's event listener.
        final Class<? extends Activity> restartActivityClass = CustomActivityOnCrash.getRestartActivityClassFromIntent(getIntent());
        final CustomActivityOnCrash.EventListener eventListener = CustomActivityOnCrash.getEventListenerFromIntent(getIntent());

        if (restartActivityClass != null) {
            restartButton.setText(R.string.restart_app);
            restartButton.setOnClickListener(new CustomErrorRestartListener
                    (this, restartActivityClass, eventListener));
        } else {
            restartButton.setOnClickListener(new CustomErrorReportListener
                    (this, eventListener));
        }

    }

    /**
     * 收集设备数据
     *
     * @param context 上下文
     */
    public void collectDeviceInfo(Context context) {

        try {
            //第一步，通过PackageManager获得包的信息对象
            PackageManager pm = context.getPackageManager();
            // A missing package is only printed, and deviceInfo then lacks both version keys. A
            // null versionName is stored as the text null.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //第二步，通过反射获取设备信息
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                //setAccessible(true)暴力反射，解决私有变量无法访问的问题。即便是private修饰的也能得到
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get("").toString());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存错误日志,保存本文件中。
     *
     * @param crashLog 崩溃信息
     */
    private void saveCrashLog(String crashLog) {


        //注意，如果使用StringBuffer，最后在字符串相加的时候，需要使用toString()方法
        StringBuffer sb = new StringBuffer();
        // The same timestamp is used in the header line and in the file name, so both name the
        // same moment.
        String date = dateFormat.format(new Date());
        sb.append("Crash Time =" + date + "\r\n");

        //获取手机版本
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        String relase = android.os.Build.VERSION.RELEASE;
        sb.append("SDK版本" + sdkVersion + "\r\n");
        sb.append("系统版本" + relase + "\r\n");
        //将捕获的设备信息以及包信息放入信息缓冲区
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\r\n");
        }

        sb.append(crashLog);

        String fileName = "crash" + "-" + date + ".txt";
        FileOutputStream fos = null;
        //必须判断一下手机是否存在内存卡，否则后边写入的path路径不存在的。
        String state = Environment.getExternalStorageState();
        // When external storage is not mounted nothing is written and fos stays null.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            try {
                //getExternalStorageDirectory获取的是SD卡的根目录  getAbsolutePath获取的是路径
                File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "crash");
                if (!dir.exists()) {
                    // mkdir's result is not checked; if the folder still does not exist, opening
                    // the file throws FileNotFoundException, which is printed.
                    dir.mkdir();
                }
                fos = new FileOutputStream(new File(dir, fileName));
                // getBytes encodes with the platform default charset.
                fos.write(sb.toString().getBytes());
                fos.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Closing happens outside the try, so it also runs after a failed write, as long as the
        // stream was opened.
        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Read and write storage are both required. If they are already held the save starts at once;
     * otherwise the helper asks for them with request code 123, matching the annotation.
     */
    @PermissionRequest(requestCode = 123)
    public void requestStoragePermission() {
        String[] params = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (PermissionHelper.hasPermissions(activity, params)) {
            saveTask = new CustomErrorActivity.CrashSaveTask();
            saveTask.execute();
        } else {
            //Request permission
            PermissionHelper.requestPermissions(this,
                    "Apply STORAGE Permissions", 123, params);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //Forward results to PermissionHelper
        PermissionHelper.onRequestPermissionsResult(requestCode,
                permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {

    }

    /**
     * AsyncTask是对handler的封装。
     * 第一个参数是background方法运行的参数，这里Void表示该函数无参数。第二个是progress更新进度的类型，第三个是任务完成后返回值的类型，同样这里为Void表示该方法无返回值。
     * onPreExecute()在子线程执行前即主线程调用
     * doInBackground()在子线程中执行，可以进行耗时的操作。返回类型为onPostExecute的第三个参数
     * onProgressUpdate在子线程中可以调用，可以调用方法让进度返回到主线程
     * onPostExecute()在执行完毕后在主线程中执行，内容可以是一个更新UI方法
     */
    class CrashSaveTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // Device info is collected first because saveCrashLog reads deviceInfo when it builds
            // the file.
            collectDeviceInfo(activity);
            saveCrashLog(crashLog);
            return null;
        }

        @Override
        protected void onPreExecute() {
            // These toasts run on the main thread before and after the save, whether or not a file
            // was written.
            ToastUtils.showToastAlways(app, resources.getString(R.string.save_crash_info_pre));
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            ToastUtils.showToastAlways(app, resources.getString(R.string.save_crash_info_after));
        }
    }
}
