/*
 * Checks scores from the game's commands through to the leaderboard screen. A submitted score
 * shows a progress dialog and then a dialog whose button opens the leaderboard; the scoreboard
 * command opens it directly. The score client answers on the main looper, so each step idles
 * before its result is checked.
 */
package com.belrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

public class ScoresTest extends Started
{
	/** The rows of the leaderboard that the game asked for */
	private static List<String> leaderboard()
	{
		// The next activity the game asked for must be the leaderboard, which is built here from
		// that intent.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(toplm.class.getName(), intent.getComponent().getClassName());
		toplm screen = Robolectric.buildActivity(toplm.class, intent).setup().get();
		// The scores come back through the main looper, so the list fills only after this idle.
		idle(0);
		assertEquals("Leaderboard", screen.getTitle());
		// The list is the only child of the content view, where toplm sets it.
		ListView list = (ListView)((ViewGroup)screen.findViewById(android.R.id.content)).getChildAt(0);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(((String)list.getAdapter().getItem(i)).replaceFirst("^\\d+\\.\\s+", ""));
		return rows;
	}

	@Test
	public void aScoreIsSubmittedThenItsDialogOpensTheLeaderboard()
	{
		start();
		belrotro.handleCommandValue("score", "1200");
		// Runs just one posted task, so the progress dialog is seen while the submission is still
		// pending.
		shadowOf(Looper.getMainLooper()).runOneTask();
		ProgressDialog progress = (ProgressDialog)ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertEquals("Submitting your Score...", shadowOf(progress).getMessage());

		// The remaining work closes the progress dialog and opens the dialog that reports the
		// submission.
		idle(0);
		assertFalse(progress.isShowing());
		AlertDialog submitted = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Your Score was submitted to Server. Check out the Leaderboards!", shadowOf(submitted).getMessage());
		submitted.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(leaderboard().contains("1200"));
	}

	@Test
	public void aScoreThatIsNoNumberCountsZero()
	{
		start();
		belrotro.handleCommandValue("score", "abc");
		idle(0);
		belrotro.handleCommand("scoreboard");
		// A score that does not parse as a number is stored as 0.
		assertTrue(leaderboard().contains("0"));
	}

	@Test
	public void scoreboardListsTheScoresBestFirst()
	{
		start();
		belrotro.handleCommandValue("score", "1200");
		idle(0);
		belrotro.handleCommandValue("score", "3400.5");
		idle(0);
		belrotro.handleCommand("scoreboard");
		List<String> rows = leaderboard();
		assertTrue(rows.indexOf("3400.5") >= 0);
		// The higher score's row comes before the lower one's.
		assertTrue(rows.indexOf("3400.5") < rows.indexOf("1200"));
	}
}
