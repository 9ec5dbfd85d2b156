/*
 * Implements the shared client side of the SDK interface. initSdk fills configInfo from the
 * caller's map, checks that it runs on the main thread in the expected process, and only then
 * starts the global singletons, config loading and hook installation. The processMismatch flag set
 * by that check is shared state that subclasses read to skip their own work. ActivityStateNotifier
 * moves from state 1 when initialization starts to 2 when the hook task runs, and
 * registerLoginInfo can advance it to 4. Many interface methods do nothing here and are left for
 * subclasses, while the rest forward to singleton managers.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.AppContextHolder;
import com.vivo.unionsdk.OpenIdStore;
import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.account.SdkSetup;
import com.vivo.unionsdk.account.state.ActivityStateNotifier;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.m.call.CallRouter;
import com.vivo.unionsdk.plugin.extension.ExtensionInitializer;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config.ConfigStore;
import com.vivo.unionsdk.dynamic.client.hook.HookInstaller;
import com.vivo.unionsdk.dynamic.client.internal.ClientHost;
import com.vivo.unionsdk.dynamic.stability.ExceptionReporter;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

import java.util.HashMap;
import java.util.Map;

import com.vivo.secboxsdk.strings.codec.StringDecoder;
import com.vivo.secboxsdk.strings.codec.StringDecoder2;

public abstract class BaseSdkClient implements ISdkClient {
	/**
	 * Filled by initSdk from the caller's map and handed to subclasses after the process check; it
	 * is created eagerly, so it is never null.
	 */
	public VivoConfigInfo configInfo = new VivoConfigInfo();
	/**
	 * Set to true by checkProcess when the configured process differs from the running one and
	 * never reset in this class, so once set it stays set for this instance.
	 */
	public boolean processMismatch;

	/**
	 * Throws IllegalArgumentException when called off the main looper or with an empty pluginId.
	 * Otherwise it compares the configured process name, falling back to the package name when
	 * empty, with the running process name. For example, a config with no process name in package
	 * app.demo, running in process app.demo:push, returns false and sets processMismatch.
	 */
	private boolean checkProcess(Context context, String pluginId, VivoConfigInfo info) {
		if (Looper.myLooper() != context.getMainLooper()) {
			throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 109));
		} else if (TextUtils.isEmpty(pluginId)) {
			throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 130));
		} else {
			String processName = info.getProcessName();
			if (TextUtils.isEmpty(processName)) {
				processName = context.getPackageName();
			}
			// An app type of -1 is replaced with 1 in the shared config object, so later readers
			// of configInfo see 1.
			if (info.getAppType() == -1) {
				info.setAppType(1);
			}
			String expectedProcess = Helpers.getCurrentProcessNameNew(context);
			String details = StringDecoder.decode(new byte[]{}, 123) + processName + StringDecoder.decode(new byte[]{}, 175) + expectedProcess;
			LOG.d(StringDecoder.decode(new byte[]{}, 121), details);
			if (processName.equals(expectedProcess)) {
				return true;
			}
			// The result is also recorded in the field because initSdk ignores the return value
			// and tests processMismatch instead.
			this.processMismatch = true;
			return false;
		}
	}

	@Override
	public void initSdk(Context context, String pluginId, Map<String, String> configInfoMap, final SdkInitCallback initCallback, final InitCallback legacyInitCallback) {
		// The config is filled before the process check because checkProcess reads the process
		// name and app type from it.
		this.configInfo.fromMap(configInfoMap);
		this.configInfo.setInitCallback(legacyInitCallback);
		// configure receives the app type as it came from the map; the -1 to 1 default in
		// checkProcess is applied only after this call.
		SdkSetup.getInstance().configure(this.configInfo.isPassPrivacy(), this.configInfo.getAppType());
		// May throw before any singleton below is started, so a call off the main thread or with
		// an empty pluginId leaves the SDK unstarted.
		checkProcess(context, pluginId, this.configInfo);
		// Everything below runs only in the configured process; in any other process initSdk
		// returns without ever calling initCallback.
		if (!this.processMismatch) {
			Wave.init();
			AppContextHolder.init(context);
			ChannelInfoManager.getInstance().initialize(context);
			ConfigStore.getInstance().init(context);
			setupProductFlag(context);
			AuthManager.getInstance().setPluginId(pluginId);
			// State 1 marks initialization in progress; the task below raises it to 2.
			ActivityStateNotifier.getInstance().setState(1);
			// Extension setup, the move to state 2 and onInitFinished are placed in the SafetyTask
			// handed to HookInstaller rather than run directly here, together with one value taken
			// from the config map.
			HookInstaller.install(context, configInfoMap.get(StringDecoder.decode(new byte[]{}, 192)), new SafetyTask() {
				@Override
				public void doTask() {
					LOG.d(StringDecoder.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 197));
					ExtensionInitializer.initExtensions(ClientHost.getInstance(), configInfoMap);
					ActivityStateNotifier.getInstance().setState(2);
					initCallback.onInitFinished();
				}
			});
		}
	}

	@Override
	public void doCall(com.vivo.unionsdk.open.template.SdkCall sdkCall) {
		// CallRouter picks a handler for the call and that handler receives this client, so it can
		// reach the client's fields and methods.
		CallRouter.route(sdkCall).handle(this, sdkCall);
	}

	@Override
	public void getChannelInfo(ChannelInfoCallback cb) {
		ChannelInfoManager.getInstance().addCallback(cb);
	}

	@Override
	public void doAuthentication(AuthenticCallback cb, Activity activity, String showUIStr) {
		AuthManager.getInstance().authenticate(cb, activity, showUIStr);
	}

	@Override
	public void registerLoginInfo(Activity activity, String authToken, String openId, String nickname, String channel) {
		// Only states up to 2 advance, and the login arguments are ignored. From state 2 the
		// notifier goes through 3 to 4, while a later call at state 4 changes nothing.
		if (ActivityStateNotifier.getInstance().getState() <= 2) {
			ActivityStateNotifier.getInstance().setState(3);
			ActivityStateNotifier.getInstance().setState(4);
		}
	}

	@Override
	public void reset() {
	}

	@Override
	public void showCoolLight(int status) {
	}

	@Override
	public void jumpGameCenter(Activity activity) {
		// Five parameters go to the game center jump; two of them carry the activity's package
		// name under different keys.
		Map<String, String> params = new HashMap<>();
		params.put(StringDecoder2.client(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 190));
		params.put(StringDecoder.decode(new byte[]{}, 121), activity.getPackageName());
		params.put(StringDecoder.decode(new byte[]{}, 75), activity.getPackageName());
		params.put(StringDecoder2.client(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 216));
		params.put(StringDecoder2.client(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 142));
		JumpUtils.jumpToGameCenter(activity, StringDecoder.decode(new byte[]{}, 215), activity.getPackageName(), params);
	}

	/**
	 * The payment, role, vibration and command methods below do nothing in this class and return
	 * without invoking their callbacks.
	 */
	@Override
	public void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback cb) {
	}

	@Override
	public void paySign(Activity activity, SignPayInfo payInfo, SignPayResultCallback cb) {
	}

	@Override
	public void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback cb) {
	}

	@Override
	public void reportRoleInfo(VivoRoleInfo roleInfo) {
	}

	@Override
	public void gameVibrate(int second) {
	}

	@Override
	public void cancelVibrate() {
	}

	@Override
	public void sendCommand(Context context, String pkgName, String param, VivoCallback callback) {
	}

	@Override
	public String getVersion() {
		return StringDecoder2.client(new byte[]{}, 252);
	}

	@Override
	public void onPrivacyAgreed(Context context) {
		// SdkSetup was configured with the privacy flag in initSdk; this call starts it.
		SdkSetup.getInstance().start(context);
	}

	@Override
	public void onCrash(Throwable th) {
		ExceptionReporter.getInstance().report(th, true);
	}

	// Stores whether the configured value for this device type lists the current product.
	private void setupProductFlag(Context context) {
		// The key depends on the device check in Helpers, and the same key is used both to read
		// the config and to store the result.
		final String key = Helpers.isVivoMobile() ? StringDecoder2.client(new byte[]{}, 225) : StringDecoder.decode(new byte[]{}, 131);
		ConfigStore.getInstance().refresh(context.getPackageName(), new ConfigStore.Callback() {
			@Override
			public void onLoaded() {
				String value = ConfigStore.getInstance().getConfig(key, "");
				// A missing or empty value yields false; otherwise the flag is true when the value
				// contains a fixed token or the current product name, so a value listing the
				// running product's name gives true.
				boolean isSupport = !TextUtils.isEmpty(value) && (value.contains(StringDecoder.decode(new byte[]{}, 203)) || value.contains(Device.getProductName()));
				OpenIdStore.getInstance(context).putBoolean(key, isSupport);
			}
		});
	}
}
