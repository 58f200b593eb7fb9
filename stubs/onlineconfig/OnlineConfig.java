/*
 * Stand-in for the online configuration service, which can't be had here. The server's
 * parameters are kept in the app's private preferences file "onlineconfig", which stands in for
 * the server's data.
 */
package onlineconfig;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class OnlineConfig
{
	/** Told when the server's data have come */
	public interface Listener
	{
		void onDataReceived();
	}

	private static Listener listener;

	public static void setListener(Listener l)
	{
		listener = l;
	}

	/** Fetches the server's data; the listener hears of them later on the main looper */
	public static void update()
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (listener != null)
					listener.onDataReceived();
			}
		});
	}

	/** The parameter's value, or "" where there is none */
	public static String getParam(Context context, String name)
	{
		return context.getSharedPreferences("onlineconfig", Context.MODE_PRIVATE).getString(name, "");
	}
}
