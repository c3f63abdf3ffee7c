/*
 * One static slot for the share result callback; setting replaces the previous one, and get
 * returns null until set.
 */
package com.xd.xdsdk.share;

public class XDWXShare {

    public interface WXShareCallback {
        void onWXShareSucceed();

        void onWXShareFailed(String error);
    }

    private static WXShareCallback wxShareCallback;

    public static void setWXShareCallback(WXShareCallback callback) {
        wxShareCallback = callback;
    }

    public static WXShareCallback getWXShareCallback() {
        return wxShareCallback;
    }
}
