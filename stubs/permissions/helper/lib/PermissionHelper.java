/*
 * Stands for the app's runtime-permission helper (the library is not served in a form that can stand beside the
 * support library): checks and requests dangerous permissions through the support library's ContextCompat /
 * ActivityCompat / Fragment, and hands the result of a request to PermissionCallbacks and to the method annotated
 * with @PermissionRequest for that request code.
 */
package permissions.helper.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionHelper {

    /**
     * Told which permissions of a request were granted and which were denied.
     */
    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    private PermissionHelper() {
    }

    /**
     * True when every one of perms is granted to the app.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks the user for perms on behalf of host (an Activity or a support Fragment); the answer comes back to the
     * host's onRequestPermissionsResult with requestCode. When the system says a reason should be shown first, the
     * rationale is shown in a dialog before asking; declining it counts as denying.
     */
    public static void requestPermissions(final Object host, String rationale, final int requestCode,
                                          final String... perms) {
        Activity activity = activityOf(host);
        boolean showRationale = false;
        for (String perm : perms) {
            if (host instanceof Fragment ? ((Fragment) host).shouldShowRequestPermissionRationale(perm)
                    : ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                showRationale = true;
            }
        }
        if (!showRationale || rationale == null || rationale.isEmpty()) {
            ask(host, requestCode, perms);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ask(host, requestCode, perms);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (host instanceof PermissionCallbacks) {
                            ((PermissionCallbacks) host).onPermissionsDenied(requestCode,
                                    new ArrayList<>(Arrays.asList(perms)));
                        }
                    }
                })
                .show();
    }

    private static Activity activityOf(Object host) {
        if (host instanceof Fragment) {
            return ((Fragment) host).getActivity();
        }
        return (Activity) host;
    }

    private static void ask(Object host, int requestCode, String[] perms) {
        if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(perms, requestCode);
        } else {
            ActivityCompat.requestPermissions((Activity) host, perms, requestCode);
        }
    }

    /**
     * Passes the answer to a request on: each receiver that is a PermissionCallbacks hears of the granted and of the
     * denied permissions, and when all were granted each receiver's @PermissionRequest(requestCode) method runs.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
            if (!granted.isEmpty() && denied.isEmpty()) {
                runAnnotatedMethods(receiver, requestCode);
            }
        }
    }

    private static void runAnnotatedMethods(Object receiver, int requestCode) {
        for (Class<?> type = receiver.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                PermissionRequest request = method.getAnnotation(PermissionRequest.class);
                if (request == null || request.requestCode() != requestCode) {
                    continue;
                }
                if (method.getParameterTypes().length != 0) {
                    throw new IllegalStateException("@PermissionRequest method " + method.getName()
                            + " must take no arguments");
                }
                try {
                    method.setAccessible(true);
                    method.invoke(receiver);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                }
            }
        }
    }
}
