/*
 * Tests of the game's login and pay path through the vivo channel. startApp builds GameActivity,
 * starts the pay module and fetches the VivoPayChannel that ServiceHost registered under its
 * payTypeCode. Each test makes a GameActivity call, then fires the SDK listener callbacks
 * directly, idles the main looper and checks the newest entry in UnityPlayer.messages. closeApp
 * tears the activity down after each test.
 */
package com.pay;

import android.os.Looper;

import com.dorridor.AppStart;
import com.dorridor.GameActivity;
import com.pay.vivo.VivoPayChannel;
import com.unity3d.player.UnityPlayer;
import com.vivo.unionsdk.open.OrderResultInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.hook.LoginTipDialog;
import com.jh.xckp.vivo.R;
import app.pay.order.ServiceHost;
import sdk.callback.account.VivoAccountListener;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The game's side of login and pay: GameActivity's calls go through DeeplinkConfig to the pay host, the vivo pay channel
// and the account listeners; the union SDK's answers (the SDK's callbacks of the tree) come back to Unity's stand-in.
@RunWith(RobolectricTestRunner.class)
public class PayGameTest {
    /**
     * The controller is kept so closeApp can take the activity through its lifecycle end.
     */
    private ActivityController<GameActivity> controller;
    private GameActivity game;
    /**
     * The channel exposes its SDK listeners (loginListener, vivoPayCallback), which the tests call
     * directly.
     */
    private VivoPayChannel channel;

    @Before
    public void startApp() {
        controller = AppStart.gameScreen();
        game = controller.get();
        AppStart.startPayModule(game);
        // The cast needs ServiceHost to hold a VivoPayChannel under that code; a missing channel
        // leaves null, which the first test catches.
        channel = (VivoPayChannel) ServiceHost.getInstance().getChannel(VivoPayChannel.payTypeCode);
    }

    @After
    public void closeApp() {
        // Pause, stop and destroy run in lifecycle order so the next test starts from a fresh
        // screen.
        controller.pause().stop().destroy();
    }

    private void idle() {
        // Idles 3 s of looper time so delayed posts to Unity have run before a message is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void theVivoChannelIsTheDefaultPayChannelAfterStart() {
        assertNotNull(channel);
        assertTrue(game.isPayReady());
        assertEquals(VivoPayChannel.payTypeCode, game.getDefaultPayType());
    }

    @Test
    public void loginOfTheGameComesBackToUnity() {
        // After login(0), the tests fire the account listener held by VivoAccountManager
        // themselves: cancel gives one message, and a login with open id, name and token gives
        // another.
        game.login(0);
        VivoAccountListener account = app.account.VivoAccountManager.getInstance().accountListener;
        account.onVivoAccountLoginCancel();
        idle();
        assertEquals("#000006.#000068(#000231)", UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));
        account.onVivoAccountLogin("open-1", "player", "token");
        idle();
        assertEquals("#000006.#000068(#000216)", UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));
    }

    @Test
    public void userInfoGoesThroughTheAccountRouterAndIsEmptyBeforeALogin() {
        // Before any login, getUserInfo still answers Unity, with its own message.
        game.getUserInfo(0);
        idle();
        assertEquals("#000046.#000081(#000147)", UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));
    }

    @Test
    public void refusingTheLoginClosesTheGameThroughTheChannelsExit() {
        final boolean[] ended = {false};
        // the channel's end of the process (System.exit) is replaced for the test
        ServiceHost.getInstance().setKillProcessCallback(() -> ended[0] = true);
        // The tip dialog is given the channel's own login listener, so its cancel goes the
        // channel's way.
        LoginTipDialog tip = new LoginTipDialog(game);
        tip.setListener(channel.loginListener);
        tip.show();
        // ygk is the tip's cancel button; through the channel's listener it finishes the activity
        // and ends the process via the replaced callback.
        tip.findViewById(R.id.ygk).performClick();
        assertTrue(game.isFinishing());
        assertTrue(ended[0]);
    }

    @Test
    public void aPayOrderComesBackUnpaidAndPaidOnlyWhenTheBillingSaysSo() {
        // A uid is saved first so orderPay(3) can build the order.
        channel.saveUid("uid-1");
        game.orderPay(3);
        idle();
        // the channel numbers the order, then parses its amount, which formatAmount builds with hidden strings: the order
        // ends failed before VivoUnionSDK.payV2
        String last = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        // The message starts with the product id 3 followed by a status token; this first one
        // marks the order failed.
        assertTrue(last, last.startsWith("#000090.#000195(3#000168"));
        // Result code -1 for order c-1 sends another status, and the pay list stays empty.
        channel.vivoPayCallback.onVivoPayResult(-1, new OrderResultInfo.Builder().cpOrderNumber("c-1").productPrice("0").build());
        idle();
        last = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        assertTrue(last, last.startsWith("#000090.#000195(3#000215"));
        assertArrayEquals(new int[0], game.GetPayList());

        // Result code 0 with a transaction number counts as paid, so product 3 enters GetPayList.
        channel.vivoPayCallback.onVivoPayResult(0, new OrderResultInfo.Builder().transNo("t-1").cpOrderNumber("c-2").productPrice("0").build());
        idle();
        last = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        assertTrue(last, last.startsWith("#000090.#000195(3#000059"));
        assertArrayEquals(new int[]{3}, game.GetPayList());
    }
}
