/*
 * Receives the WeChat SDK's responses when WeChat returns control to the app. onCreate builds an
 * IWXAPI with the app id from XDCore and hands it the launching intent, and onNewIntent does the
 * same for later intents, so the SDK calls back into onReq or onResp. onResp sends share results
 * to the callback held by XDWXShare and login codes to XDCore.wxLogin, then closes the activity.
 */
package com.xd.sdklib.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xd.xdsdk.XDCore;
import com.xd.xdsdk.XDPlatform;
import com.xd.xdsdk.share.XDWXShare;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

    public static final String TAG = WXEntryActivity.class.getSimpleName();

    /**
     * Created in onCreate; onNewIntent depends on it, which holds because a new intent is only
     * delivered to an instance that already exists.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //微信 wxappid
        api = WXAPIFactory.createWXAPI(this, XDCore.getWXAppId(), false);
        api.handleIntent(this.getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent() matching the intent that was just handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests started from WeChat are ignored, and unlike onResp this does not finish the
     * activity.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only OK, auth denied and user cancel reach the share callback; any other error code, or
        // having no registered callback, falls through to finish() with nothing reported.
        if(resp instanceof SendMessageToWX.Resp) {
            if (XDWXShare.getWXShareCallback()!=null) {
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        XDWXShare.getWXShareCallback().onWXShareSucceed();
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        XDWXShare.getWXShareCallback().onWXShareFailed("ERR_AUTH_DENIED");
                        Log.d("WeChat Share", "ERR_AUTH_DENIED");
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        XDWXShare.getWXShareCallback().onWXShareFailed("ERR_USER_CANCEL");
                        Log.d("WeChat Share", "ERR_USER_CANCEL");
                        break;

                }
            }
        }
        // For a logged-in user who is not a guest, the auth result is ignored and the entry closes.
        if (resp instanceof SendAuth.Resp){
            if (XDPlatform.isLoggedIn()){
                if (!XDUser.getUser().isGuester()){
                    finish();
                    return;
                }
            }
            // The flag is reset for every auth result that gets past the check above, before
            // looking at the error code.
            XDPlatform.isIn3rdActivity = false;
            switch (resp.errCode){
                case BaseResp.ErrCode.ERR_OK:
                    // wxLogin receives the authorization code, and the progress bar is left in
                    // place here, unlike in the two failure branches.
                    String code = ((SendAuth.Resp) resp).code;
                    //code 换取操作token
                    XDCore.getInstance().wxLogin(code, "app");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    XDPlatform.dismissProgressBar();
                    Log.d("微信登录", "ERR_AUTH_DENIED");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    XDPlatform.dismissProgressBar();
                    Log.d("微信登录", "ERR_USER_CANCEL");
                    break;
            }

        }
        // Reached for share results, auth results and any other response type, so every response
        // closes the activity; the early return above has already finished it.
        finish();
    }
}
