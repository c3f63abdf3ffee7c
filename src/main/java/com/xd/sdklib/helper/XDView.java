/*
 * Dialog showing either a WeChat login button or the logged-in name. The login button marks the
 * player as waiting on WeChat, shows the shared progress dialog and sends an auth request with the
 * app id stored by XDPlatform.init, so init must run first.
 */
package com.xd.sdklib.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xd.xdsdk.XDCore;
import com.xd.xdsdk.XDPlatform;

public class XDView extends Dialog {

    public XDView(Activity activity, boolean landscape) {
        super(activity);
        // Orientation is requested on the host activity, not the dialog, before anything is shown.
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static DisplayMetrics getXDWindowSize() {
        DisplayMetrics size = new DisplayMetrics();
        // Fixed at 320 by 320 pixels whatever the device screen is.
        size.widthPixels = size.heightPixels = 320;
        return size;
    }

    public void setContainerActivity(Activity activity) {
        setOwnerActivity(activity);
    }

    public void showLogin() {
        Button wxLogin = new Button(getContext());
        wxLogin.setText("WeChat");
        wxLogin.setOnClickListener(v -> {
            // Set before leaving the app so thirdAuthTimeout can tell that the player returned
            // without an answer and close the progress dialog.
            XDPlatform.isIn3rdActivity = true;
            XDPlatform.showProgressBar(getContext());
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            WXAPIFactory.createWXAPI(getContext(), XDCore.getWXAppId(), false).sendReq(req);
        });
        setContentView(wxLogin);
        show();
    }

    public void showUserCenter() {
        TextView name = new TextView(getContext());
        // Needs a logged-in user: with none, getUser returns null and this line throws.
        name.setText(XDUser.getUser().name);
        setContentView(name);
        show();
    }
}
