/*
 * Drives the Happy activity under Robolectric and checks what it does by the log lines, toasts and
 * dialogs that the billing, statistics and exit stubs produce. Lines tagged cocos2dcpp are what
 * reaches the game. The @Before step builds a fresh resumed activity for each test, while Happy.my
 * and Happy's static listener outlive it. Robolectric clears ShadowLog and ShadowToast between
 * tests, so each test sees only its own lines and toasts.
 */
package org.bralazo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePayListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

// Every test shares one sandbox: the native library binds to the first class loader that loads it.
@RunWith(RobolectricTestRunner.class)
public class HappyTest {
	private ActivityController<Happy> controller;
	private Happy happy;

	@Before
	public void start() {
		// setup() runs create, start and resume, so every test begins with the game view shown and
		// EgamePay.init already logged.
		controller = Robolectric.buildActivity(Happy.class).setup();
		happy = controller.get();
	}

	/**
	 * Keeps only the message text, in logging order, so comparing with List.of checks both the
	 * order and the count.
	 */
	private List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	private boolean keepsScreenOn() {
		return (happy.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
	}

	@Test
	public void startShowsTheGameViewAndKeepsTheScreenOnUntilStop() {
		ViewGroup content = happy.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertSame(happy, Happy.my);
		assertEquals(happy.getString(R.string.app_name), happy.getTitle().toString());
		// A lone "init" means setup started no payment and initialised billing exactly once.
		assertEquals(List.of("init"), logs("EgamePay"));
		assertTrue(keepsScreenOn());
		controller.pause().stop();
		assertFalse(keepsScreenOn());
		// onResume comes from setup and onPause from the pause just above; stop adds no line.
		assertEquals(List.of("onResume", "onPause"), logs("EgameAgent"));
		controller.restart().resume();
		assertTrue(keepsScreenOn());
	}

	@Test
	public void nativeQueriesAnswerSoundOnAndType1() {
		assertTrue(Happy.isSoundEnabel());
		assertEquals(1, Happy.getJMType());
	}

	/**
	 * s_buy returns before the payment is posted, so this waits up to 500 × 10 ms for the main
	 * looper to get work and then runs it. If nothing is ever posted, the loop simply times out.
	 */
	private void buy(int id) throws InterruptedException {
		Happy.s_buy(id);
		// order() posts from a thread of its own.
		for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++)
			Thread.sleep(10);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void buyPaysForTheItemOfItsIdAndTellsTheGameItFailed() throws InterruptedException {
		buy(101);
		buy(401);
		buy(801);
		// Ids map to tool aliases: 101 → TOOL3, 401 → TOOL6 and 801 → TOOL8. The stub answers each
		// payment with payFailed.
		assertEquals(List.of("init", "pay TOOL3 购买50钻石", "pay TOOL6 购买450钻石", "pay TOOL8 新手礼包"), logs("EgamePay"));
		// A failed payment reaches the game as buyEnd 0 2, once per purchase.
		assertEquals(List.of("buyEnd 0 2", "buyEnd 0 2", "buyEnd 0 2"), logs("cocos2dcpp"));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unknownIdStartsNoPayment() throws InterruptedException {
		Happy.s_buy(999);
		// There is no wait loop here because nothing should be posted. The short sleep still gives
		// a stray thread time to post before idle() runs.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("init"), logs("EgamePay"));
		assertTrue(logs("cocos2dcpp").isEmpty());
	}

	@Test
	public void paidAndCancelledAnswersReachTheGameAndLateAnswersAreDropped() throws Exception {
		// No billing service answers paid or cancelled: the answers are handed to Happy's listener here.
		Field field = Happy.class.getDeclaredField("listener");
		field.setAccessible(true);
		// The field is static, so it is read with a null instance.
		EgamePayListener listener = (EgamePayListener) field.get(null);
		listener.paySuccess(new HashMap<String, String>());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		listener.payCancel(new HashMap<String, String>());
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		// With no current activity, the failed answer is dropped. Only the paid answer (1) and the
		// cancelled answer (0) reach the game, and only two toasts are shown.
		Happy.my = null;
		listener.payFailed(new HashMap<String, String>(), -1);
		assertEquals(List.of("buyEnd 0 1", "buyEnd 0 0"), logs("cocos2dcpp"));
		assertEquals(2, ShadowToast.shownToastCount());
	}

	private AlertDialog back() {
		// onKeyDown must consume the back key and show the exit dialog.
		assertTrue(happy.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private void click(int button) {
		// Each click presses back again, so every click works on a new dialog. Idling then runs
		// whatever its callback posted.
		back().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void backAsksBeforeTheGameEnds() {
		click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(happy.isFinishing());
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(happy.isFinishing());
		// Destroying the activity must also close the dialog that the positive click left open.
		controller.pause().stop().destroy();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void moreGamesShowsTheGameStore() {
		Happy.gengDuo();
		assertEquals("更多游戏", ShadowToast.getTextOfLatestToast());
	}
}
