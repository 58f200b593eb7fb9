/*
 * Checks the game activity through what reaches the engine log, read by engine(). It covers the
 * landscape start, drawing frames onto the surface, audio setup and muting, preferences, lifecycle
 * events, orientation changes, and the exit and url commands. Private fields of the game view and
 * the audio player are set or read by reflection. A proxy SurfaceHolder records each locked
 * rectangle and each drawn bitmap.
 */
package com.belrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioTrack;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.View;

public class GameTest extends Started
{
	@Test
	public void startHandsTheEngineALandscapeFrameAndResumesIt()
	{
		start();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
		// Robolectric's display is 320x470: the long side becomes the width
		assertEquals(Arrays.asList("g(35, 470, 320, 470x320)", "s(6, 0, 0)", "s(6, 0, 0)"), engine());
		assertSame(belrotro.rootLayout, belrotro.gameView.getParent());
		assertTrue(belrotro.gameView.isShown());
		assertFalse(belrotro.keypad.visible);
	}

	@Test
	public void drawFrameDrawsTheFrameOnlyWhileTheSurfaceExists() throws Exception
	{
		start();
		final List<Rect> locked = new ArrayList<Rect>();
		final List<Bitmap> drawn = new ArrayList<Bitmap>();
		// Only lockCanvas gets an answer: it records the rectangle asked for and returns a canvas
		// that records each bitmap drawn, and every other call returns null.
		SurfaceHolder surface = (SurfaceHolder)Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { SurfaceHolder.class }, (proxy, method, args) -> {
			if (!method.getName().equals("lockCanvas"))
				return null;
			locked.add((Rect)args[0]);
			return new Canvas()
			{
				@Override
				public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint)
				{
					drawn.add(bitmap);
				}
			};
		});
		// The view's holder is replaced by the proxy, so drawFrame locks the proxy's canvas.
		Field holder = belrotro.GameView.class.getDeclaredField("holder");
		holder.setAccessible(true);
		holder.set(belrotro.gameView, surface);

		// Before surfaceCreated nothing is locked, so a frame drawn this early is dropped.
		belrotro.drawFrame(0, 0, 10, 10);
		assertTrue(locked.isEmpty());

		belrotro.gameView.surfaceCreated(surface);
		belrotro.drawFrame(1, 2, 30, 40);
		// The four arguments reach lockCanvas as left, top, right and bottom, so (1, 2, 30, 40)
		// locks the rectangle from (1, 2) to (30, 40).
		assertEquals(Arrays.asList(new Rect(1, 2, 30, 40)), locked);
		// The bitmap drawn, once, is the view's frame bitmap.
		assertEquals(Arrays.asList(belrotro.gameView.getFrameBitmap()), drawn);

		belrotro.gameView.surfaceDestroyed(surface);
		belrotro.drawFrame(0, 0, 10, 10);
		// After surfaceDestroyed no further lock happens, so the count stays at one.
		assertEquals(1, locked.size());
	}

	@Test
	public void initAudioTakes8And16BitMonoAndStereoAndItsTrackCallsTheEngine() throws Exception
	{
		start();
		// 24 bits and 3 channels are refused with 0. 8-bit stereo at 44100 and 16-bit mono at
		// 22050 are taken with 1, the first even with a buffer size of 16.
		assertEquals(0, belrotro.initAudio(22050, 1, 24, 4096));
		assertEquals(0, belrotro.initAudio(22050, 3, 16, 4096));
		assertEquals(1, belrotro.initAudio(44100, 2, 8, 16));
		assertEquals(1, belrotro.initAudio(22050, 1, 16, 4096));

		Field track = belrotro.AudioPlayer.class.getDeclaredField("track");
		track.setAccessible(true);
		// AudioTrack's own static entry for native events takes the track as a weak reference;
		// calling it fires the track's listener as the platform would.
		Method fromNative = AudioTrack.class.getDeclaredMethod("postEventFromNative", Object.class, int.class, int.class, int.class, Object.class);
		fromNative.setAccessible(true);
		// Cleared so that only the calls caused by the two events are left.
		ShadowLog.clear();
		// 3 is a marker reached, 4 a periodic notification
		fromNative.invoke(null, new WeakReference<Object>(track.get(belrotro.audioPlayer)), 3, 0, 0, null);
		fromNative.invoke(null, new WeakReference<Object>(track.get(belrotro.audioPlayer)), 4, 0, 0, null);
		// The events are delivered through a handler, so the looper must run before each one
		// reaches the engine as c().
		idle(0);
		assertEquals(Arrays.asList("c()", "c()"), engine());

		belrotro.releaseAudio();
		// A second release is allowed and leaves the track field null.
		belrotro.releaseAudio();
		assertNull(track.get(belrotro.audioPlayer));
	}

	@Test
	public void soundFalseMutesSoundTrueUnmutesOtherValuesChangeNothing()
	{
		start();
		belrotro.initAudio(22050, 1, 16, 4096);
		short[] samples = new short[64];
		// Robolectric's track takes no samples; muted, all count as written
		assertEquals(0, belrotro.writeAudio(samples, 64));
		belrotro.handleCommandValue("sound", "false");
		// While muted, a write reports all 64 samples as taken.
		assertEquals(64, belrotro.writeAudio(samples, 64));
		// A value other than true or false leaves the sound as it was, still muted.
		belrotro.handleCommandValue("sound", "maybe");
		assertEquals(64, belrotro.writeAudio(samples, 64));
		// Command and value match without regard to case.
		belrotro.handleCommandValue("SOUND", "TRUE");
		assertEquals(0, belrotro.writeAudio(samples, 64));
	}

	@Test
	public void preferencesKeepValuesPerNamespaceAndAMissingKeyIsEmpty()
	{
		start();
		// A stored value is read back only from its own namespace; a missing key or another
		// namespace gives an empty string, not null.
		assertEquals(1, belrotro.setPreference("game", "best", "42"));
		assertEquals("42", belrotro.getPreference("game", "best"));
		assertEquals("", belrotro.getPreference("game", "none"));
		assertEquals("", belrotro.getPreference("other", "best"));
	}

	@Test
	public void lifecycleReachesTheEngine()
	{
		start();
		ShadowLog.clear();
		// Pause sends 5, resume 6, focus loss 5, the second pause 5, stop nothing and destroy 7.
		controller.pause().resume().windowFocusChanged(false).pause().stop().destroy();
		assertEquals(Arrays.asList("s(5, 0, 0)", "s(6, 0, 0)", "s(5, 0, 0)", "s(5, 0, 0)", "s(7, 0, 0)"), engine());
		// Destroy clears the static instance.
		assertNull(belrotro.instance);
	}

	@Test
	public void theWindowShowsOnlyInLandscape()
	{
		start();
		Configuration config = new Configuration(game.getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_PORTRAIT;
		controller.configurationChange(config);
		// The same activity object stays, so the change of orientation is handled without
		// recreating the activity.
		assertSame(game, controller.get());
		// In portrait the whole window is hidden, and the landscape change below shows it again.
		assertEquals(View.INVISIBLE, game.getWindow().getDecorView().getVisibility());

		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(config);
		assertEquals(View.VISIBLE, game.getWindow().getDecorView().getVisibility());
	}

	@Test
	public void exitFinishesTheGameAndUnknownCommandsDoNothing()
	{
		start();
		// An unknown command still returns 1 and changes nothing.
		assertEquals(1, belrotro.handleCommand("nothing"));
		idle(0);
		assertFalse(game.isFinishing());

		// Command names match in any case, so EXIT finishes the game like exit.
		belrotro.handleCommand("EXIT");
		idle(0);
		assertTrue(game.isFinishing());
	}

	@Test
	public void urlOpensEachPage()
	{
		start();
		for (String page : new String[] { "http://example.com/a", "http://example.org/b" })
		{
			belrotro.handleCommandValue("url", page);
			// Started activities are taken in order, so each page's own intent is checked.
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(Uri.parse(page), intent.getData());
		}
	}
}
