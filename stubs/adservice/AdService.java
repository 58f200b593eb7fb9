/*
 * Stand-in for the ad service (More Apps screen, interstitials, banner), which was cut out and is
 * not rebuilt. It shows plain placeholders: a dialog with its title and a Close button for a
 * screen, a solid bar with the word Ad for the banner; and nothing until it has been started
 * with an app key.
 */
package adservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class AdService
{
	/** The callbacks this stand-in calls */
	public interface Callbacks
	{
		boolean shouldDisplayMoreApps();

		void didShowMoreApps();

		void didDismissMoreApps();

		boolean shouldDisplayInterstitial(String location);

		void didShowInterstitial(String location);

		void didDismissInterstitial(String location);
	}

	private static final String LOCATION = "Default";

	private static Callbacks callbacks;

	private static String appKey;

	public static void setCallbacks(Callbacks c)
	{
		callbacks = c;
	}

	public static void start(String key)
	{
		appKey = key;
	}

	public static void showMoreApps(Activity activity)
	{
		if (appKey == null || !callbacks.shouldDisplayMoreApps())
			return;
		callbacks.didShowMoreApps();
		show(activity, "More Apps", new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				callbacks.didDismissMoreApps();
			}
		});
	}

	public static void showInterstitial(Activity activity)
	{
		if (appKey == null || !callbacks.shouldDisplayInterstitial(LOCATION))
			return;
		callbacks.didShowInterstitial(LOCATION);
		show(activity, "Interstitial", new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				callbacks.didDismissInterstitial(LOCATION);
			}
		});
	}

	/** The banner, or null before the service is started */
	public static View createBanner(Context context)
	{
		if (appKey == null)
			return null;
		TextView banner = new TextView(context);
		banner.setText("Ad");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.BLACK);
		banner.setBackgroundColor(Color.rgb(255, 221, 87));
		banner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return banner;
	}

	private static void show(Activity activity, String title, DialogInterface.OnDismissListener dismissed)
	{
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setPositiveButton("Close", null).create();
		dialog.setOnDismissListener(dismissed);
		dialog.show();
	}
}
