/*
 * Robolectric tests that open the login and user center screens, feed WeChat responses into
 * WXEntryActivity, and check login, failure, timeout and share outcomes against a local HTTP
 * account server.
 */
package com.xd.sdklib.helper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.*;

import android.app.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.*;
import com.tencent.mm.opensdk.modelmsg.*;
import com.xd.stub.AccountServer;
import com.xd.xdsdk.XDPlatform;
import com.xd.xdsdk.share.XDWXShare;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class XDSdkTest implements XDWXShare.WXShareCallback {

    private final Application app = RuntimeEnvironment.getApplication();
    private String shared = "";

    @Before
    public void setUp() throws Exception {
        // The server binds port 0 so the system picks a free port, read back here to build the
        // server URL.
        XDPlatform.init("wx", "http://127.0.0.1:" + AccountServer.start().getAddress().getPort(), true);
        // XDUser keeps its account statically across tests, so each test must start logged out.
        XDUser.setUser(null);
    }

    private XDViewActivity open(boolean login) {
        if (login) XDViewActivity.showLogin(app); else XDViewActivity.openUserCenter(app);
        // Builds the activity from the intent the static call started and runs it up to resumed.
        return Robolectric.buildActivity(XDViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static TextView content() {
        // First child of the dialog's content frame: the login Button, which is a TextView, or the
        // user center name.
        return (TextView) ((ViewGroup) XDViewActivity.xdView.findViewById(android.R.id.content)).getChildAt(0);
    }

    private void login(int errCode, String code) throws Exception {
        // Clicking the login button shows the progress dialog, so the latest dialog is that one.
        content().performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        answer(resp, errCode);
        // Waits up to 500 rounds of 10 ms, about 5 seconds, for the background request; idling the
        // main looper runs the result XDCore posted.
        for (int i = 0; i < 500 && progress.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Success and failure alike must close the progress dialog and clear the waiting flag.
        assertFalse(progress.isShowing() || XDPlatform.isIn3rdActivity);
    }

    private WXEntryActivity answer(BaseResp resp, int errCode) {
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        // Serializes the response into the bundle that MMessageActV2.send delivers to
        // WXEntryActivity.
        resp.toBundle(args.bundle = new Bundle());
        MMessageActV2.send(app, args);
        // The extra is put on the started intent before the activity is built from it.
        return Robolectric.buildActivity(WXEntryActivity.class,
                shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token")).setup().get();
    }

    @Test
    public void loggedOutScreens() {
        open(true);
        assertEquals("WeChat", content().getText());
        open(false);
        // While logged out, the user center dialog is expected not to show.
        assertFalse(XDViewActivity.xdView.isShowing());
    }

    @Test
    public void wxLoginRoundTrip() throws Exception {
        XDViewActivity screen = open(true);
        login(ERR_OK, "alice");
        // Reads back the auth request sent to WeChat and checks its scope.
        assertEquals("snsapi_userinfo", new SendAuth.Req(shadowOf(app).getNextStartedActivity().getExtras()).scope);
        assertEquals("token-alice", XDUser.getUser().token);
        // The server returns guest false for every code, so isGuester must be false.
        assertTrue(screen.isFinishing() && !XDUser.getUser().isGuester());
        open(false);
        // Destroying the old screen after the user center opened must not hide the new dialog held
        // in the static xdView.
        screen.onDestroy();
        assertTrue(XDViewActivity.xdView.isShowing());
        assertEquals("alice", content().getText());
        XDPlatform.isIn3rdActivity = true; // ignored while logged in
        // An answer arriving while logged in is expected only to finish WXEntryActivity, leaving
        // the flag set.
        assertTrue(answer(new SendAuth.Resp(), ERR_OK).isFinishing() && XDPlatform.isIn3rdActivity);
    }

    @Test
    public void failedWxLogin() throws Exception {
        open(true);
        // Cancelled and denied answers carry no code; the empty code is refused by the server with
        // status 400, so the request throws and the user stays logged out.
        login(ERR_USER_CANCEL, null);
        login(ERR_AUTH_DENIED, null);
        login(ERR_OK, "");
        assertFalse(XDUser.hasLoggedin());
    }

    @Test
    public void backWithoutAnswer() {
        XDViewActivity screen = open(true);
        content().performClick();
        screen.onResume();
        // Resuming without a WeChat answer is expected to clear the waiting flag and close the
        // progress dialog.
        assertFalse(XDPlatform.isIn3rdActivity || ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shareResults() {
        XDWXShare.setWXShareCallback(this);
        // Success calls onWXShareSucceed and the cancel calls onWXShareFailed with the error name,
        // which builds the string checked below.
        assertTrue(answer(new SendMessageToWX.Resp(), ERR_OK).isFinishing());
        answer(new SendMessageToWX.Resp(), ERR_USER_CANCEL);
        assertEquals("succeed ERR_USER_CANCEL", shared);
    }

    /**
     * Appends so the test can check both the order and the count of callbacks.
     */
    public void onWXShareSucceed() {
        shared += "succeed ";
    }

    public void onWXShareFailed(String error) {
        shared += error;
    }
}
