/*
 * Exchanges a WeChat auth code for an account on a background thread, then applies the result on
 * the main thread. The server address and app id are package fields filled by XDPlatform.init.
 */
package com.xd.xdsdk;

import android.os.Handler;
import android.os.Looper;

import com.xd.sdk.ActivityManager;
import com.xd.sdklib.helper.XDUser;

import org.json.JSONObject;

import java.net.URL;
import java.util.Scanner;

public class XDCore {

    private static final XDCore instance = new XDCore();
    static String wxAppId;
    static String serverUrl;

    public static String getWXAppId() {
        return wxAppId;
    }

    public static XDCore getInstance() {
        return instance;
    }

    public void wxLogin(String code, String type) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String url = serverUrl + "/wx_login?type=" + type + "&code=" + code;
            // The \A delimiter matches only at input start, so next returns the whole body; an
            // empty body throws and falls to the catch.
            try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
                JSONObject account = new JSONObject(in.useDelimiter("\\A").next());
                // A missing name, token or guest key throws a JSON error, so the player stays
                // logged out.
                XDUser user = new XDUser(account.getString("name"), account.getString("token"), account.getBoolean("guest"));
                // Posted to the main looper because the progress dialog and activities belong to
                // the UI thread; the user is stored before the screens are finished.
                main.post(() -> {
                    XDPlatform.dismissProgressBar();
                    XDUser.setUser(user);
                    ActivityManager.getInstance().finishAll();
                });
            } catch (Exception e) {
                // The player stays logged out.
                main.post(XDPlatform::dismissProgressBar);
            }
        }).start();
    }
}
