/*
 * Static pass-throughs to the SocialManager singleton that forward their arguments unchanged and
 * return whatever the manager returns. The remaining methods are declared native and have no Java
 * body. The class holds no state, so each forwarding call fetches the singleton again and the
 * calls can come in any order. Most methods take a platform id, a parameter map, or both. A few
 * rename the target call or reorder its arguments, so the wrapper names do not always match the
 * manager method they reach.
 */
package com.brivobex;

import com.sdk.social.manager.SocialManager;

import java.util.HashMap;

public final class SdkFacade {

    /**
     * The body is empty, so calling this has no effect.
     */
    public static void doNothing() {
    }

    public static void share2(HashMap<String, String> params) {
        SocialManager.getInstance().share(params);
    }

    public static HashMap<String, String> getUserInfo2(int platform) {
        return SocialManager.getInstance().getUserInfo(platform);
    }

    public static boolean isSupportSocialAgent2(int platform) {
        return SocialManager.getInstance().isSupportSocialAgent(platform);
    }

    public static void logout2(int platform) {
        SocialManager.getInstance().logout(platform);
    }

    public static boolean isInited2(int platform) {
        return SocialManager.getInstance().isInited(platform);
    }

    /**
     * Uses the one-argument login; loginWithType below reaches the two-argument overload instead.
     */
    public static void login4(int platform) {
        SocialManager.getInstance().login(platform);
    }

    /**
     * Declared native, so the map is handed to native code with no Java logic in between.
     */
    public static native void JTrk(HashMap<String, String> params);

    public static void setUserInfo2(int platform, HashMap<String, String> params) {
        SocialManager.getInstance().setUserInfo(platform, params);
    }

    public static HashMap<String, String> getLoginResult2(int platform) {
        return SocialManager.getInstance().getLoginResult(platform);
    }

    public static void updateUserInfo2(int platform, int infoType) {
        SocialManager.getInstance().updateUserInfo(platform, infoType);
    }

    public static void launchMiniProgram2(int platform, String programId, String path) {
        SocialManager.getInstance().launchMiniProgram(platform, programId, path);
    }

    public static void invite2(HashMap<String, String> params) {
        SocialManager.getInstance().invite(params);
    }

    /**
     * Passes loginType through as the second argument of the manager's login overload.
     */
    public static void loginWithType(int platform, int loginType) {
        SocialManager.getInstance().login(platform, loginType);
    }

    public static void launchPage2(int platform, String page, String extra) {
        SocialManager.getInstance().launchPage(platform, page, extra);
    }

    public static native void fjmbYSbbezEcBLUs(int platform, HashMap<String, String> params);

    public static boolean isLogined2(int platform) {
        return SocialManager.getInstance().isLogined(platform);
    }

    /**
     * Forwards to the manager's inviteEnable, a differently named call, and returns its answer
     * unchanged.
     */
    public static boolean isInviteEnabled(HashMap<String, String> params) {
        return SocialManager.getInstance().inviteEnable(params);
    }

    public static native void kSPuBPNjJZueIrTxLw(int platform, HashMap<String, String> params);

    public static native void oZBZKBsepuphS(HashMap<String, String> params);

    public static native void oeyYY(int platform, HashMap<String, String> params);

    /**
     * The argument order is rearranged: requestType goes first and platform goes last in the
     * manager call, so callers must not assume the two signatures line up.
     */
    public static void askForHelp(int platform, String[] targets, String title, String message, int requestType) {
        SocialManager.getInstance().askPeopleForSomething(requestType, targets, title, message, platform);
    }

    public static native void qVhq(HashMap<String, String> params);

    public static void openApplication2(int platform) {
        SocialManager.getInstance().openApplication(platform);
    }

    public static native void xQRLgoFLpOKH(int platform, int code);

    public static native void zfxq(int platform, HashMap<String, String> params);
}
