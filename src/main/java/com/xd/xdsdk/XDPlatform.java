/*
 * Static entry point: init stores configuration for XDCore and the orientation flag, and one
 * shared progress dialog is shown while WeChat authorizes and dismissed on answer, failure or
 * timeout.
 */
package com.xd.xdsdk;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.xd.sdklib.helper.XDUser;

public class XDPlatform {

    /**
     * True from the login click until the answer is handled or thirdAuthTimeout runs.
     */
    public static boolean isIn3rdActivity;
    private static boolean landscape;
    private static ProgressDialog progressBar;

    public static void init(String wxAppId, String serverUrl, boolean isLandscape) {
        XDCore.wxAppId = wxAppId;
        XDCore.serverUrl = serverUrl;
        landscape = isLandscape;
    }

    public static boolean getLandscape() {
        return landscape;
    }

    public static boolean isLoggedIn() {
        return XDUser.hasLoggedin();
    }

    public static void thirdAuthTimeout() {
        // Acts only while waiting, so a call with nothing pending leaves the progress dialog
        // alone.
        if (isIn3rdActivity) {
            isIn3rdActivity = false;
            dismissProgressBar();
        }
    }

    public static void onActivityResultData(int requestCode, int resultCode, Intent data) {
    }

    public static void showProgressBar(Context context) {
        progressBar = ProgressDialog.show(context, null, null);
    }

    public static void dismissProgressBar() {
        if (progressBar != null) {
            progressBar.dismiss();
            // Clearing the reference makes repeat calls do nothing and drops the dialog's context.
            progressBar = null;
        }
    }
}
