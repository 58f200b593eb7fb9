/*
 * Sends built multi-touch events through the activity and checks what reaches the engine. With the
 * keypad hidden, touches pass on as down, move and up with their coordinates. With it shown, a
 * finger inside a key reports that key's code as down and then up, even while other fingers hold
 * keys and lift in pressing order. A touch on a key's edge, or any touch after hiding, passes on
 * as a plain touch.
 */
package com.belrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import android.view.MotionEvent;
import android.view.View;

public class KeypadTest extends Started
{
	/** A touch event with one pointer for each x, y pair, its ids counting from 0 */
	private void touch(int action, int... xy)
	{
		// Takes at most three pointers, since only three ids are given; each pointer's id equals
		// its index.
		touchWithIds(action, new int[] {0, 1, 2}, xy);
	}

	/** A touch event with one pointer for each x, y pair, and the pointers' ids */
	private void touchWithIds(int action, int[] ids, int... xy)
	{
		// Each pointer uses two entries of xy, so an odd last entry is dropped.
		MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < pointers.length; i++)
		{
			pointers[i] = new MotionEvent.PointerProperties();
			pointers[i].id = ids[i];
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Precision is 1 and times, meta state, buttons, device, edge flags, source and flags are
		// 0; the event goes through dispatchTouchEvent as a device's would.
		game.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, pointers.length, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void touchesReachTheEngine()
	{
		start();
		ShadowLog.clear();
		touch(MotionEvent.ACTION_DOWN, 100, 200);
		touch(MotionEvent.ACTION_MOVE, 110, 210);
		touch(MotionEvent.ACTION_UP, 110, 210);
		// Events 1, 3 and 2 are touch down, move and up, each with the touch's own coordinates.
		assertEquals(Arrays.asList("s(1, 100, 200)", "s(3, 110, 210)", "s(2, 110, 210)"), engine());
	}

	@Test
	public void shownKeysTakeTheirTouchesAndReportDownAndUp()
	{
		start();
		belrotro.handleCommand("showkeypad");
		idle(0);
		// Keys are listed Left, Right, Up, Down, Fire, so indices 0, 2 and 4 are Left, Up and
		// Fire.
		VirtualKeypad.KeyButton left = belrotro.keypad.keys.get(0);
		VirtualKeypad.KeyButton up = belrotro.keypad.keys.get(2);
		VirtualKeypad.KeyButton fire = belrotro.keypad.keys.get(4);
		assertTrue(fire.isShown());
		// A key's centre, the midpoint of its bounds, lies inside the key.
		int fireX = (fire.getLeft() + fire.getRight()) / 2, fireY = (fire.getTop() + fire.getBottom()) / 2;
		int leftX = (left.getLeft() + left.getRight()) / 2, leftY = (left.getTop() + left.getBottom()) / 2;
		int upX = (up.getLeft() + up.getRight()) / 2, upY = (up.getTop() + up.getBottom()) / 2;

		ShadowLog.clear();
		touch(MotionEvent.ACTION_DOWN, fireX, fireY);
		// The pointer index shifted into the action names which pointer went down: here the second
		// one, on Left.
		touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, fireX, fireY, leftX, leftY);
		touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, fireX, fireY, leftX, leftY);
		touch(MotionEvent.ACTION_UP, fireX, fireY);
		// On a key's edge is outside it
		touch(MotionEvent.ACTION_DOWN, fire.getLeft(), fireY);
		// A key reports event 4 with its key code and 1 or 0 for down or up. The center key's code
		// 23 belongs to Fire and 21 to Left, and the edge touch goes on as event 1.
		assertEquals(Arrays.asList("s(4, 23, 1)", "s(4, 21, 1)", "s(4, 21, 0)", "s(4, 23, 0)", "s(1, " + fire.getLeft() + ", " + fireY + ")"), engine());

		// Three fingers lift in pressing order: the later ones move down to lower indices
		touch(MotionEvent.ACTION_UP, fire.getLeft(), fireY);
		ShadowLog.clear();
		touch(MotionEvent.ACTION_DOWN, leftX, leftY);
		touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, leftX, leftY, upX, upY);
		touch(MotionEvent.ACTION_POINTER_DOWN | 2 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, leftX, leftY, upX, upY, fireX, fireY);
		// With no index shifted in, the action means index 0, the first finger, which is on Left.
		touch(MotionEvent.ACTION_POINTER_UP, leftX, leftY, upX, upY, fireX, fireY);
		// With Left's finger gone, ids 1 and 2 now sit at indices 0 and 1, and index 0 is the
		// finger on Up.
		touchWithIds(MotionEvent.ACTION_POINTER_UP, new int[] {1, 2}, upX, upY, fireX, fireY);
		touchWithIds(MotionEvent.ACTION_UP, new int[] {2}, fireX, fireY);
		// 19 is Up's code, and each lift releases the key that its own finger held.
		assertEquals(Arrays.asList("s(4, 21, 1)", "s(4, 19, 1)", "s(4, 23, 1)", "s(4, 21, 0)", "s(4, 19, 0)", "s(4, 23, 0)"), engine());

		belrotro.handleCommand("hidekeypad");
		idle(0);
		assertEquals(View.INVISIBLE, fire.getVisibility());
		ShadowLog.clear();
		touch(MotionEvent.ACTION_DOWN, fireX, fireY);
		// Hidden keys take no touches, so a touch on Fire's centre goes on as a plain touch down.
		assertEquals(Arrays.asList("s(1, " + fireX + ", " + fireY + ")"), engine());
	}
}
