/*
 * Checks the ad screens and the banner through the game's commands and keys. It covers More Apps
 * from the more command and the menu key, the interstitial alone, and the interstitial that back
 * shows before the exit dialog. It also covers the banner under the ads command and focus changes,
 * and how online configuration data empties the app key so no ads start.
 */
package com.belrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

public class AdsTest extends Started
{
	/** The title of the dialog on top, or null where none is shown */
	private static String shown()
	{
		// Uses the latest created alert dialog, so once that one is dismissed this gives null.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? shadowOf(dialog).getTitle().toString() : null;
	}

	private static void click(int button)
	{
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idles so the work the click leaves, such as opening the next dialog, has run before the
		// caller checks.
		idle(0);
	}

	@Test
	public void moreAndTheMenuKeyShowMoreApps()
	{
		start();
		belrotro.handleCommand("more");
		idle(0);
		assertEquals("More Apps", shown());
		click(AlertDialog.BUTTON_POSITIVE);
		assertNull(shown());

		// No idle comes before the check: the menu key opens More Apps within onKeyDown itself and
		// reports the key as handled.
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertEquals("More Apps", shown());
	}

	@Test
	public void showinterstitialShowsOneAndItsCloseAsksNothing()
	{
		start();
		belrotro.handleCommand("showinterstitial");
		idle(0);
		assertEquals("Interstitial", shown());
		click(AlertDialog.BUTTON_POSITIVE);
		assertNull(shown());
	}

	@Test
	public void backShowsTheInterstitialThenTheExitDialog()
	{
		start();
		game.onBackPressed();
		assertEquals("Interstitial", shown());
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Are you sure to exit ?", shown());
		// Negative closes the exit dialog and keeps the game running.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertNull(shown());
		assertFalse(game.isFinishing());

		game.onBackPressed();
		click(AlertDialog.BUTTON_POSITIVE);
		// The second positive is the exit dialog's, and it opens More Apps instead of exiting.
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("More Apps", shown());
		click(AlertDialog.BUTTON_POSITIVE);

		game.onBackPressed();
		click(AlertDialog.BUTTON_POSITIVE);
		// Neutral is the exit dialog's button that finishes the game.
		click(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(game.isFinishing());
	}

	@Test
	public void adsHidesAndShowsTheBannerAndFocusShowsIt()
	{
		start();
		assertSame(belrotro.rootLayout, belrotro.adView.getParent());
		assertEquals(View.VISIBLE, belrotro.adView.getVisibility());
		belrotro.handleCommandValue("ads", "false");
		idle(0);
		assertEquals(View.INVISIBLE, belrotro.adView.getVisibility());
		belrotro.handleCommandValue("ads", "true");
		idle(0);
		assertEquals(View.VISIBLE, belrotro.adView.getVisibility());

		belrotro.handleCommandValue("ads", "false");
		// Losing and regaining window focus shows the banner again, even after ads false hid it.
		controller.windowFocusChanged(false).windowFocusChanged(true);
		idle(0);
		assertEquals(View.VISIBLE, belrotro.adView.getVisibility());
	}

	@Test
	public void onlineKeyAndTextClearTheAppKeySoNoAdsStart()
	{
		RuntimeEnvironment.getApplication().getSharedPreferences("onlineconfig", Context.MODE_PRIVATE).edit()
			.putString("key", "k1").putString("text", "news").commit();
		// adView is static and outlives earlier tests, so it is cleared first to show that this
		// start creates none.
		belrotro.adView = null;
		start();
		assertEquals(1, ShadowLog.getLogsForTag("OnlineConfigure").size());
		assertEquals("", belrotro.appKey);
		assertNull(belrotro.adView);
		belrotro.handleCommand("more");
		idle(0);
		// With the key emptied, more creates no dialog of any kind.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void withoutOnlineDataTheAppKeyStays()
	{
		start();
		assertEquals(1, ShadowLog.getLogsForTag("OnlineConfigure").size());
		assertEquals("YOUR_APP_KEY", belrotro.appKey);
	}
}
