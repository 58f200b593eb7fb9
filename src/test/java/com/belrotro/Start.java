/*
 * Replays a list of calls against the running game and prints what happens, as a run script rather
 * than a check. Logs stream to standard output and the online configuration comes from a system
 * property. Each call is a touch, a dialog click or a reflective call to a belrotro method, and
 * each activity it starts is built in turn. At the end every window's view tree is printed.
 */
package com.belrotro;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

/**
 * The start: Robolectric hosts the game as a device would. It starts belrotro, runs past the
 * 3-second start-up checks, makes the calls given in -Dcalls ("name,arg,...;...": a public
 * method of belrotro, touch,action,x,y or click,button text), starts the activities they ask
 * for, prints the screen's views and closes the game.
 * Not part of the test run: the README's start command runs it.
 */
public class Start extends Started
{
	@Test
	public void run() throws Exception
	{
		// Every log line, the engine's calls among them, prints as it is written.
		ShadowLog.stream = System.out;
		// The online configuration server's data, as -Donlineconfig=name=value,...
		for (String param : System.getProperty("onlineconfig", "").split(","))
			if (param.contains("="))
				RuntimeEnvironment.getApplication().getSharedPreferences("onlineconfig", 0).edit().putString(param.split("=")[0], param.split("=", 2)[1]).commit();
		start();

		for (String call : System.getProperty("calls", "").split(";"))
		{
			// Empty pieces, such as the one after a trailing ";", are skipped.
			if (call.isBlank())
				continue;
			// The -1 limit keeps trailing empty strings, so "name,a," passes an empty second
			// argument that also counts toward the parameter count.
			String[] parts = call.trim().split(",", -1);
			if (parts[0].equals("touch"))
				game.dispatchTouchEvent(MotionEvent.obtain(0, 0, Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3]), 0));
			// Tries the neutral, negative and positive buttons of the latest alert dialog and
			// clicks each whose text equals the given one; an alert dialog must already exist.
			if (parts[0].equals("click"))
				for (int button = AlertDialog.BUTTON_NEUTRAL; button <= AlertDialog.BUTTON_POSITIVE; button++)
					if (ShadowAlertDialog.getLatestAlertDialog().getButton(button).getText().toString().equals(parts[1]))
						ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
			idle(0);
			// Every call, touch and click included, is also matched against belrotro's public
			// methods by name and parameter count, and only the first match runs.
			for (Method method : belrotro.class.getMethods())
			{
				if (!method.getName().equals(parts[0]) || method.getParameterCount() != parts.length - 1)
					continue;
				Object[] args = new Object[parts.length - 1];
				for (int i = 0; i < args.length; i++)
				{
					Class<?> type = method.getParameterTypes()[i];
					// int and boolean parameters are parsed; any other type first gets the string,
					// which the two steps below replace for KeyEvent and Configuration.
					args[i] = type == int.class ? (Object)Integer.valueOf(parts[i + 1]) : type == boolean.class ? (Object)Boolean.valueOf(parts[i + 1]) : parts[i + 1];
					// A key event parameter becomes a key down with the given key code.
					if (type == KeyEvent.class)
						args[i] = new KeyEvent(KeyEvent.ACTION_DOWN, Integer.parseInt(parts[i + 1]));
					// A configuration parameter becomes a copy of the current one with the given
					// orientation code.
					if (type == Configuration.class)
						((Configuration)(args[i] = new Configuration(game.getResources().getConfiguration()))).orientation = Integer.parseInt(parts[i + 1]);
				}
				// invoke ignores the receiver for a static method, so statics such as
				// handleCommand are called the same way; a void method prints null.
				System.out.println("call " + call.trim() + " -> " + method.invoke(game, args));
				idle(0);
				break;
			}
			for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
			{
				// Each started intent is printed, but only one with a component, such as the
				// leaderboard's, is built and set up; a view intent for a page is only printed.
				System.out.println("started " + intent);
				if (intent.getComponent() != null)
					Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
				idle(0);
			}
		}

		// Dialogs have windows of their own, so they print as separate roots beside the activity.
		for (String name : WindowManagerGlobal.getInstance().getViewRootNames())
		{
			System.out.println("window " + name);
			print(WindowManagerGlobal.getInstance().getRootView(name), "  ");
		}
		System.out.println("finishing: " + game.isFinishing());
		// A game that the calls already finished is not taken down a second time.
		if (!game.isFinishing())
			controller.pause().stop().destroy();
	}

	private static void print(View view, String indent)
	{
		// Prints one line per view: its class, size, shown or hidden, and a TextView's text,
		// indented two more spaces for each level down.
		System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight() + (view.isShown() ? " shown" : " hidden")
				+ (view instanceof android.widget.TextView ? " \"" + ((android.widget.TextView)view).getText() + "\"" : ""));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
				print(((ViewGroup)view).getChildAt(i), indent + "  ");
	}
}
