/*
 * Robolectric tests that drive the SDK client end to end: setUp registers the packages and a bind
 * target answered by ExecuteServiceStandIn, loads an ISdkClient through ClientLoader and
 * initialises it, and each test then calls the client and checks what reaches its callbacks.
 * Callbacks arrive on the main looper, so each client call is followed by idle(), which moves the
 * looper's clock on in fixed slices. ExecuteServiceStandIn is set through static calls such as
 * setPaid and setRealName, and reset() runs before and after every test so one test's settings do
 * not reach the next. Some tests reach private fields by reflection to report a service
 * disconnect, clear a context or start a session by hand.
 */
package com.vivo.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.vivo.plugin.aidl.ExecuteServiceStandIn;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.client.VivoSdkImpl;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.cookie.WebDialog;
import com.vivo.unionsdk.init.ClientLoader;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.plugin.ConfigValidator;
import com.vivo.unionsdk.service.PluginServiceConnector;
import com.vivo.unionsdk.service.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UnionSdkTest {
    /**
     * Built in setUp and used as the context for every client call.
     */
    private Activity activity;
    /**
     * Filled from the loader's callback in setUp; if it stays null, setUp fails before any test
     * runs.
     */
    private ISdkClient client;
    /**
     * Replaced in each setUp; its binder is what a bind to service.app/ExecuteService receives.
     */
    private ExecuteServiceStandIn service;

    // The host's part: the service app is installed (under each name the SDK looks it up by,
    // made with the same hidden-string calls) and binding to it gives the stand-in's binder.
    private void installServiceApp(Application app) {
        // Each decoded result is used only as a package name to install, whatever the decoder
        // class or key.
        List<String> names = new ArrayList<>();
        names.add(stringguard.runtime.internal.codec.text.StringDecoder.decode(new byte[]{}, 200));
        for (int key : new int[]{130, 184, 208, 217, 236, 89, 3}) {
            names.add(strings.protect.runtime.codec.impl.StringDecoder.decode(new byte[]{}, key));
        }
        for (int key : new int[]{60, 168}) {
            names.add(strings.protect.runtime.codec.impl.StringDecoder2.decode(new byte[]{}, key));
        }
        for (int key : new int[]{239, 31, 92, 106, 88, 139}) {
            names.add(stringprotect.runtime.core.strings.decode.StringDecoder2.decode(new byte[]{}, key));
        }
        for (int key : new int[]{42, 205}) {
            names.add(stringprotect.runtime.core.strings.decode.StringDecoder.decode(new byte[]{}, key));
        }
        for (String name : names) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            // Every name gets its own package at version code 6000 with a matching
            // ApplicationInfo, so a lookup by any of the names finds an installed app.
            info.versionCode = 6000;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        service = new ExecuteServiceStandIn();
        // A bindService to this one component is answered with the service object, while the
        // package lookups above are answered by the installed names.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("service.app", "ExecuteService"), service);
    }

    /**
     * Five slices of 200 ms give one second of looper time per call, running posted and delayed
     * tasks that fall due within it.
     */
    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    // The app's APK as the host installed it: a V1 zip whose comment is its channel (none when null).
    private void installApk(String channel) throws Exception {
        // Writes base.apk to the cache dir with one empty classes.dex entry, so the zip is valid
        // and its only variable part is the comment.
        File apk = new File(activity.getCacheDir(), "base.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.closeEntry();
            zip.setComment(channel);
        }
        // Edits the installed package record in place, so later reads of the app's sourceDir point
        // at the zip just written.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.sourceDir = apk.getPath();
    }

    @Before
    public void setUp() {
        // Clears static settings an earlier test may have left before the service object is
        // created.
        ExecuteServiceStandIn.reset();
        Application app = RuntimeEnvironment.getApplication();
        installServiceApp(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One-slot array so the anonymous callback can hand the client out of its scope.
        final ISdkClient[] loaded = new ISdkClient[1];
        new ClientLoader().requestClient(app, new ClientLoader.Callback2() {
            @Override
            public void onClientReady(ISdkClient sdkClient, int errType) {
                loaded[0] = sdkClient;
            }
        }, 1);
        // Up to 50 rounds of idle(), that is up to 50 seconds of looper time, ending as soon as
        // the callback has filled the slot.
        for (int i = 0; i < 50 && loaded[0] == null; i++) {
            idle();
        }
        client = loaded[0];
        assertNotNull(client);
        // appType 1 and passPrivacy true reach initSdk only in map form, built by appendToMap.
        VivoConfigInfo config = new VivoConfigInfo();
        config.setAppType(1);
        config.setPassPrivacy(true);
        Map<String, String> configMap = new HashMap<>();
        config.appendToMap(configMap);
        client.initSdk(activity, "app-1", configMap, () -> { }, null);
        idle();
    }

    @After
    public void tearDown() {
        // Reset again so a setting such as setPaid(true) does not stay in the static state for
        // other test classes in the same JVM.
        ExecuteServiceStandIn.reset();
    }

    /**
     * Copies (openId, nickName, authToken) into slots 0 to 2; slots stay null when no login
     * callback came within one idle().
     */
    private String[] login() {
        final String[] account = new String[3];
        client.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String openId, String nickName, String authToken) {
                account[0] = openId;
                account[1] = nickName;
                account[2] = authToken;
            }

            @Override
            public void onVivoAccountLogout(int code) {
            }

            @Override
            public void onVivoAccountLoginCancel() {
            }
        });
        client.login(activity);
        idle();
        return account;
    }

    /**
     * Result starts at Integer.MIN_VALUE so a missing callback is told apart from any real code;
     * the callback also checks the cp order number comes back unchanged.
     */
    private int[] pay(String cpOrder) {
        final int[] result = {Integer.MIN_VALUE};
        VivoPayInfo payInfo = new VivoPayInfo.Builder().setCpOrderNo(cpOrder).setOrderAmount("600")
                .setProductName("gems").setAppId("app-1").build();
        client.payV2(activity, payInfo, new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int code, OrderResultInfo info) {
                result[0] = code;
                assertEquals(cpOrder, info.getCpOrderNumber());
            }
        });
        idle();
        return result;
    }

    @Test
    public void loginReachesTheAccountCallbackWithTheServicesAccount() {
        String[] account = login();
        // UnionSdkManager hands on (masked label, token, name)
        assertNotNull("no login callback", account[1]);
        // For package p the token is expected to be "app-1@p", the app id given to initSdk joined
        // to the package name.
        assertEquals("app-1@" + activity.getPackageName(), account[2]);
    }

    @Test
    public void payIsUnpaidUnlessTheTestSetsItPaid() {
        login();
        // An unpaid order is expected to give -1; after setPaid(true) a new order is expected to
        // give 0.
        assertEquals(-1, pay("order-1")[0]);
        ExecuteServiceStandIn.setPaid(true);
        assertEquals(0, pay("order-2")[0]);
    }

    @Test
    public void paidOrdersStayMissingUntilReportedComplete() {
        login();
        final List<String> missing = new ArrayList<>();
        // Collects the trans number of each order the client reports in a batch.
        client.registerOrderResultEventHandler(activity, new MissOrderEventHandler() {
            @Override
            public void process(List<OrderResultInfo> orders) {
                for (OrderResultInfo order : orders) {
                    missing.add(order.getTransNo());
                }
            }
        });
        idle();
        ExecuteServiceStandIn.setPaid(true);
        // With setPaid(true) the order is expected to be listed exactly once by the following
        // query.
        pay("order-3");
        client.queryOrderResult("check");
        idle();
        assertEquals(1, missing.size());
        client.reportOrderComplete(Collections.singletonList(missing.get(0)), true);
        idle();
        // Cleared first because the second query may call the handler with nothing or not at all;
        // either way the list must stay empty once the order is reported complete.
        missing.clear();
        client.queryOrderResult("check");
        idle();
        assertTrue(missing.isEmpty());
    }

    @Test
    public void theBuiltInClientInitedInAnotherProcessSkipsTheOrderHandlerQuietly() {
        // The built-in VivoSdkImpl rather than the loaded client, initialised with the process
        // name "<package>:remote", which is not the test's own process.
        VivoSdkImpl builtIn = new VivoSdkImpl();
        VivoConfigInfo config = new VivoConfigInfo();
        config.setAppType(1);
        config.setPassPrivacy(true);
        config.setProcessName(activity.getPackageName() + ":remote");
        Map<String, String> configMap = new HashMap<>();
        config.appendToMap(configMap);
        builtIn.initSdk(activity, "app-1", configMap, () -> { }, null);
        // No assertion: the test passes as long as registering the handler does not throw.
        builtIn.registerOrderResultEventHandler(activity, orders -> { });
    }

    @Test
    public void realNameInfoFailsWithoutARecordAndComesBackWithOne() {
        login();
        // Holds either the age as an Integer or the string "failed", so one assertEquals tells
        // which callback ran.
        final Object[] got = new Object[1];
        VivoRealNameInfoCallback callback = new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                got[0] = age;
            }

            @Override
            public void onGetRealNameInfoFailed() {
                got[0] = "failed";
            }
        };
        client.getRealNameInfo(activity, callback);
        idle();
        // No record has been set yet, so the failure callback is expected.
        assertEquals("failed", got[0]);
        ExecuteServiceStandIn.setRealName(true, 20);
        client.getRealNameInfo(activity, callback);
        idle();
        // After setRealName(true, 20) the same callback gets age 20, and assertEquals compares it
        // as an Integer.
        assertEquals(20, got[0]);
    }

    @Test
    public void theWebPageStaysOnItsHostsAndHidesTheAccountFromOthers() throws Exception {
        WebDialog page = new WebDialog(activity, null);
        page.onCreate();
        // The WebView is taken as the first child of the first child of the content view, so this
        // breaks if WebDialog's view nesting changes.
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // a link to a host off the list is not followed
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/other.html"));
        assertNull(shadowOf(web).getLastLoadedUrl());
        // an image of the page that fails to load leaves the page shown
        shadowOf(web).getWebViewClient().onReceivedError(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://127.0.0.1/missing.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        }, null);
        assertNull(shadowOf(web).getLastLoadedUrl());
        // the account stays with pages of the list
        Field preferences = OpenIdStore.class.getDeclaredField("preferences");
        preferences.setAccessible(true);
        ((SharedPreferences) preferences.get(OpenIdStore.getInstance(activity))).edit().putString("loginAccount", "acct-1").commit();
        // UnionSdkManager is expected to read its login account from that same store.
        assertEquals("acct-1", UnionSdkManager.getInstance().getLoginAccount());
        // JsBridge is an inner class, so it is made through page.new; with no listed page loaded,
        // getFingerCode is expected to give "" even though an account is stored.
        assertEquals("", page.new JsBridge().getFingerCode());
    }

    @Test
    public void aChannelReadEmptyIsReadAgainOnTheNextLoad() throws Exception {
        // The first APK has no comment, so the first channel read is expected to be empty.
        installApk(null);
        final List<String> read = new ArrayList<>();
        ChannelInfoManager.getInstance().loadChannel();
        client.getChannelInfo(read::add);
        // Waits in real time as well as looper time, up to 50 rounds of 20 ms; read.get(0) throws
        // if nothing arrived.
        for (int i = 0; i < 50 && read.isEmpty(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("", read.get(0));
        // the channel is in the APK now: the next load reads it
        installApk("store-7");
        ChannelInfoManager.getInstance().loadChannel();
        // Here only real time passes, since getChannel is polled directly without running the
        // looper.
        for (int i = 0; i < 50 && ChannelInfoManager.getInstance().getChannel().isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals("store-7", ChannelInfoManager.getInstance().getChannel());
        // Stores an empty channel again so later tests do not start with store-7.
        OpenIdStore.getInstance(activity).saveChannel("");
    }

    @Test
    public void exitIsConfirmedThroughTheServicePage() {
        // Slot 0 is set by the confirm callback, slot 1 by the cancel callback.
        final boolean[] confirmed = new boolean[2];
        client.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                confirmed[1] = true;
            }

            @Override
            public void onExitConfirm() {
                confirmed[0] = true;
            }
        });
        idle();
        assertTrue(confirmed[0]);
        assertFalse(confirmed[1]);
    }

    @Test
    public void aCommandSentWhileTheServiceWasGoneIsNotSentAgainOnALaterReconnect() throws Exception {
        // Takes the private ServiceConnection of the connector returned by getLoginState, so the
        // test can report disconnects and connects by hand.
        Field field = PluginServiceConnector.class.getDeclaredField("serviceConnection");
        field.setAccessible(true);
        ServiceConnection connection = (ServiceConnection) field.get(UnionSdkManager.getInstance().getLoginState());
        ComponentName name = new ComponentName("service.app", "ExecuteService");
        // After a disconnect, the command sent next is expected to fail at once through
        // onGetRealNameInfoFailed.
        connection.onServiceDisconnected(name);
        final String[] got = new String[1];
        client.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
            }

            @Override
            public void onGetRealNameInfoFailed() {
                got[0] = "failed";
            }
        });
        idle();
        assertEquals("failed", got[0]);
        // the service goes and comes back once more: the command is not asked again
        final List<Integer> commands = new ArrayList<>();
        connection.onServiceDisconnected(name);
        // Reconnects with a subclass that records each command key; calling super keeps the usual
        // answers.
        connection.onServiceConnected(name, new ExecuteServiceStandIn() {
            @Override
            public void doCommand(int commandKey, String jsonArg, String callerPkg, int sdkVersion) {
                commands.add(commandKey);
                super.doCommand(commandKey, jsonArg, callerPkg, sdkVersion);
            }
        });
        idle();
        // The key missing from the list means the failed command was dropped and not queued for
        // the next connection.
        assertFalse(commands.contains(GetRealNameInfoCommand.KEY));
    }

    @Test
    public void twoRequestsWhileTheServiceConnectsLeaveNoWaitingDialogShown() throws Exception {
        Field field = UnionSdkManager.class.getDeclaredField("loginManager");
        field.setAccessible(true);
        ((SessionManager) field.get(UnionSdkManager.getInstance())).start();
        // Two identical registerAccount calls are made back to back, before the looper runs at
        // all.
        UnionSdkManager.getInstance().registerAccount(activity, "o-1", "t-1", "1", "");
        UnionSdkManager.getInstance().registerAccount(activity, "o-1", "t-1", "1", "");
        idle();
        // Only progress dialogs are checked: any one still showing after idle() fails the test.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }

    @Test
    public void anInitAnswerAfterTheContextWasClearedIsLeft() throws Exception {
        // Saves appContext before clearContext, then calls onSdkInitialized(0) as a late init
        // answer; with no assertion, the test passes when that call does not throw.
        Field field = UnionSdkManager.class.getDeclaredField("appContext");
        field.setAccessible(true);
        Object context = field.get(UnionSdkManager.getInstance());
        UnionSdkManager.getInstance().clearContext();
        try {
            UnionSdkManager.getInstance().onSdkInitialized(0);
        } finally {
            // Restoring the field in finally leaves the singleton usable for later tests even when
            // the call throws.
            field.set(UnionSdkManager.getInstance(), context);
        }
    }

    @Test
    public void theSelfCheckFailsWhenThePluginManifestIsMissing() {
        // No plugin manifest is present for this app, so doTask is expected to throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new ConfigValidator(activity).doTask());
    }
}
