package com.belrotro;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import android.os.Looper;

import adservice.AdService;

/** The game started as the README's start does; belrotro's statics outlive a test, so they are set back first */
@RunWith(RobolectricTestRunner.class)
public abstract class Started
{
	ActivityController<belrotro> controller;
	belrotro game;

	@Before
	public void setBack()
	{
		belrotro.appKey = "YOUR_APP_KEY";
		belrotro.exitPending = false;
		AdService.start(null);
	}

	/** Create, start, resume, focus, then the 3-second start-up checks */
	void start()
	{
		controller = Robolectric.buildActivity(belrotro.class).setup().windowFocusChanged(true);
		game = controller.get();
		// The system's resume marks the window shown by the server; Robolectric's leaves that out
		ReflectionHelpers.setField(game, "mVisibleFromServer", true);
		idle(3000);
	}

	static void idle(long millis)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The calls that reached the engine since the last clear */
	static List<String> engine()
	{
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("engine"))
			calls.add(item.msg);
		return calls;
	}
}
