/*
 * Hosts an XDView in its own activity. showLogin and openUserCenter start it with an "action"
 * extra, and onCreate sizes the window, builds the view and shows the login screen or the user
 * center depending on that extra and on XDUser.hasLoggedin(). The static xdView field exposes the
 * most recently created view to other code, while each instance dismisses its own private view in
 * onDestroy. Activity results are passed on to XDPlatform, and each resume calls
 * XDPlatform.thirdAuthTimeout.
 */
package com.xd.sdklib.helper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.xd.sdk.ActivityManager;
import com.xd.xdsdk.XDPlatform;

public class XDViewActivity extends Activity {

    public static final String TAG = XDViewActivity.class.getSimpleName();

    /**
     * Overwritten by every onCreate, so while two instances are alive it points to the newer one,
     * and it is not cleared on destroy.
     */
    public static XDView xdView;
    public static final int SHOW_LOGIN = 0;
    public static final int OPEN_USERCENTER = 1;

    public Context mContext;
    private XDView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
        mContext = this;
        // The size from XDView.getXDWindowSize() is treated as dp and converted to pixels before
        // it is written into the window attributes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = DensityUtil.dp2px(mContext, XDView.getXDWindowSize().heightPixels);
        lp.width = DensityUtil.dp2px(mContext, XDView.getXDWindowSize().widthPixels);

        hideNavigationBar();
        xdView = view = new XDView(this, XDPlatform.getLandscape());
        xdView.setContainerActivity(this);

        // A missing extra gives -1 and takes the default branch, so the view is created but
        // neither screen is shown.
        int action = getIntent().getIntExtra("action", -1);
        switch (action){
            case SHOW_LOGIN:
                // The login screen opens only when nobody is logged in, and the user center only
                // when someone is; otherwise the view stays empty.
                if (!XDUser.hasLoggedin()){
                    xdView.showLogin();
                }
                break;
            case OPEN_USERCENTER:
                if (XDUser.hasLoggedin()){
                    xdView.showUserCenter();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        XDPlatform.thirdAuthTimeout();
    }


    @Override
    protected void onDestroy() {
        // Dismisses this instance's own view rather than the static field, which a newer instance
        // may have replaced.
        view.dismiss();
        mContext = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        XDPlatform.onActivityResultData(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static void showLogin(Context context){
        Intent intent = new Intent(context, XDViewActivity.class);
        intent.putExtra("action", SHOW_LOGIN);
        context.startActivity(intent);
    }

    public static void openUserCenter(Context context){
        Intent intent = new Intent(context, XDViewActivity.class);
        intent.putExtra("action", OPEN_USERCENTER);
        context.startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void hideNavigationBar(){
        // The immersive flags need API 19, so on older devices the window attributes are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            this.getWindow().setAttributes(params);
        }
    }
}
