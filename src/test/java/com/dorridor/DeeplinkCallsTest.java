/*
 * Robolectric tests call the game screen's bridge methods and check where each one ends up: the
 * log, the launch option, the social agent list, the pay channel or the web screen. Each test
 * starts a fresh game screen through AppStart.gameScreen, which also clears the recorded Unity
 * messages. Tests that need an agent add a WeChatAgent to SocialManager's shared list, and
 * removeAgent takes it out after every test. Calls that answer later are followed by idle, which
 * advances the main looper one second before messages, started activities or agent calls are read.
 */
package com.dorridor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.O.oo.pay.PayChannel;
import com.braratra.WebViewActivity;
import com.pay.vivo.VivoPayChannel;
import com.sdk.social.base.SocialPlatformBase;
import com.sdk.social.manager.SocialManager;
import com.unity3d.player.UnityPlayer;
import com.vivo.secboxsdk.strings.StringDecryptor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.pay.order.PaymentParams;
import app.pay.order.ServiceHost;
import app.tracker.core.callback.SocialCallback;
import app.tracker.core.callback.SocialResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The game's calls that DeeplinkConfig hands to the tree's social agents, pay host, web screen, logger and deeplink settings.
@RunWith(RobolectricTestRunner.class)
public class DeeplinkCallsTest {
    private GameActivity game;
    /**
     * Created for every test but only registered by the tests that need an agent.
     */
    private WeChatAgent agent;

    // A social agent of type 1 (WeChat), as SocialManager would load one from the app's agent config.
    static class WeChatAgent extends SocialPlatformBase {
        /**
         * Each launchMiniProgram call is recorded as the username and path joined by a space.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * What getLoginResult and getUserInfo return; tests set it before reading.
         */
        SocialResult account;
        public void login(SocialCallback callback) {}
        public void share(HashMap<String, String> baseInfo, SocialCallback callback) {}
        public boolean isLogined() { return false; }
        public boolean isSupport() { return true; }
        public boolean isInited() { return true; }
        public void logout() {}
        public void updateUserInfo(SocialCallback callback) {}
        public void updateUserInfo(SocialCallback callback, int type) {}
        public SocialResult getLoginResult() { return account; }
        public SocialResult getUserInfo() { return account; }
        /**
         * Type 1 is the type the tests ask for, so a query for type 2 finds no agent.
         */
        public int getType() { return 1; }
        public void askPeopleForSomething(int actionId, String[] permission, String title, String content, SocialCallback callback) {}
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}

        @Override
        public void launchMiniProgram(String username, String path) {
            calls.add(username + " " + path);
        }

        @Override
        public void openWxCustomer(String corpId, String url, SocialCallback callback) {
            SocialResult answer = new SocialResult();
            // Answers at once, with the corp id and url marked by suffixes, so the test can find
            // both values in the message sent back.
            answer.result.put(StringDecryptor.decode(new byte[]{}, 58), corpId + "-ip");
            answer.result.put(StringDecryptor.decode(new byte[]{}, 128), url + "-where");
            callback.onResult(answer);
        }
    }

    @Before
    public void startApp() {
        game = AppStart.gameScreen().get();
        agent = new WeChatAgent();
    }

    @After
    public void removeAgent() {
        // The agent list is kept by the singleton across tests, so the agent is removed whether or
        // not it was added; removing one that is absent changes nothing.
        SocialManager.getAgents(SocialManager.getInstance()).remove(agent);
    }

    private void idle() {
        // One second of looper time lets posted work and replies run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void theGamesLogLineGoesToTheLog() {
        // Logging is switched on first, and the line is then looked up under the prefixed tag.
        game.setLogFlag(true);
        game.d("GameLog", "level loaded");
        // the app's logger puts its tag prefix before the game's tag
        assertEquals("level loaded", ShadowLog.getLogsForTag(StringDecryptor.decode(new byte[]{}, 96) + "GameLog").get(0).msg);
    }

    @Test
    public void theLaunchOptionIsTheDeeplinkThatOpenedTheGame() throws Exception {
        // The URI query and the extra both end up in the launch option's JSON, with the query
        // value as the string "3".
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?level=3")).putExtra("from", "push");
        GameActivity linked = Robolectric.buildActivity(GameActivity.class, link).setup().get();
        JSONObject option = new JSONObject(linked.getLaunchOption());
        assertEquals("push", option.getString("from"));
        assertEquals("3", option.getString("level"));
    }

    @Test
    public void weChatCustomerServiceAnswersUnityWithAndWithoutAnAgent() {
        game.openWxCustomer("corp", "kf");
        idle();
        // Without an agent the reply has empty values around the separator. With one, the agent's
        // two values fill it in order.
        assertEquals("#000196.#000170(#000170)", UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));
        SocialManager.getAgents(SocialManager.getInstance()).add(agent);
        game.openWxCustomer("corp", "kf");
        idle();
        assertEquals("#000196.#000170(corp-ip#000170kf-where)", UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));
    }

    @Test
    public void socialAgentsAnswerSupportAndOpenMiniPrograms() {
        // Support stays false until an agent of the asked type is registered, and stays false for
        // type 2 after that.
        assertFalse(game.isSupportSocialAgent(1));
        SocialManager.getAgents(SocialManager.getInstance()).add(agent);
        assertTrue(game.isSupportSocialAgent(1));
        assertFalse(game.isSupportSocialAgent(2));
        game.openMiniProgram("gh_1", "pages/index");
        idle();
        assertEquals("gh_1 pages/index", agent.calls.get(0));
    }

    @Test
    public void theAgentsLoginResultAndUserInfoComeBackAsMaps() {
        SocialManager.getAgents(SocialManager.getInstance()).add(agent);
        agent.account = new SocialResult();
        agent.account.result.put("openid", "o-1");
        // Both maps are built from the same SocialResult, so the openid entry appears in each.
        assertEquals("o-1", com.brivobex.SdkFacade.getLoginResult2(1).get("openid"));
        assertEquals("o-1", com.brivobex.SdkFacade.getUserInfo2(1).get("openid"));
    }

    @Test
    public void marketAndAppraiseOpenTheAppsPageThroughThePayChannel() {
        // The pay module is set up by hand before the market call.
        AppStart.startPayModule(game);
        game.openMarket(game.getPackageName());
        idle();
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals("#000022", page.getAction());
        assertTrue(page.getDataString().contains(game.getPackageName()));
        game.openAppraise();
        idle();
        // openAppraise is expected to start an activity with the same action as the market page.
        assertEquals("#000022", shadowOf(game).getNextStartedActivity().getAction());
    }

    @Test
    public void theRoleInfoGoesToTheDefaultPayChannel() {
        final List<String> reports = new ArrayList<>();
        AppStart.startPayModule(game);
        // The registered channel is saved so the finally block can put it back; the test's channel
        // replaces it under the same pay type code.
        PayChannel vivo = ServiceHost.getInstance().getChannel(VivoPayChannel.payTypeCode);
        ServiceHost.getInstance().register(new PayChannel() {
            public boolean init(Context context) { return true; }
            public void pay(Activity activity, PaymentParams payInfo) {}
            public int getPayType() { return VivoPayChannel.payTypeCode; }
            public String getFeeInfoFileName() { return ""; }
            public int getPayAttribute() { return 0; }

            @Override
            public void reportUserGameInfo(String roleType, String serverType, int minLevel, String roleID, String userName,
                                           String userID, int level, int isPayUser, String userExtInfo) {
                // Records role type, role id, server type and level, so the order of the passed
                // arguments can be checked.
                reports.add(roleType + " " + roleID + " " + serverType + " " + level);
            }
        });
        try {
            // Expected mapping: the first argument arrives as roleType, the fourth as roleID, the
            // second as serverType and the seventh (30) as level.
            game.reportUserGameInfo("open-1", "token", 1, "role-7", "s-2", "hero", 30, 100, "999");
            assertEquals("open-1 role-7 token 30", reports.get(0));
        } finally {
            // Restored in finally so a failed assertion can't leave the test channel registered
            // for later tests.
            ServiceHost.getInstance().register(vivo);
        }
    }

    @Test
    public void aWebGlGameOpensInTheWebScreen() {
        // After idling, the started activity must be the web screen with the address in its
        // extras.
        game.OpenWebGLGame("http://127.0.0.1/webgl/index.html");
        idle();
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The extras are checked as a whole because the key the address is stored under is not
        // read here.
        assertTrue(next.getExtras().toString().contains("http://127.0.0.1/webgl/index.html"));
    }
}
