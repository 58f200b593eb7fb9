/*
 * Stand-in for the bridge to the game's native engine, which can't be had here.
 * It draws and plays nothing: it only logs each call, so a run shows what reached the engine.
 */
package com.google;

import android.graphics.Bitmap;
import android.util.Log;

public class m
{
	/** Starts the engine with the SDK version, the game size and the frame bitmap it draws into */
	public static void g(int sdk, int width, int height, Bitmap frame, m game)
	{
		Log.i("engine", "g(" + sdk + ", " + width + ", " + height + ", " + frame.getWidth() + "x" + frame.getHeight() + ")");
	}

	/** An event: 1 touch down, 2 touch up, 3 move, 4 key, 5 pause, 6 resume, 7 destroy */
	public static void s(int what, int x, int y)
	{
		Log.i("engine", "s(" + what + ", " + x + ", " + y + ")");
	}

	/** The audio track asks for more samples */
	public static void c()
	{
		Log.i("engine", "c()");
	}
}
