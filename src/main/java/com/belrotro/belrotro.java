package com.belrotro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dsfreegame.swshooter.R;
import com.google.m;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.model.Score;

import adservice.AdService;
import onlineconfig.OnlineConfig;

/**
 * Main game activity
 */
public class belrotro extends Activity {

	/**
	 * Set in onCreate and cleared in onDestroy. The static entry points dereference it.
	 */
	public static belrotro instance = null;
	
	/** Virtual keypad */
	public static VirtualKeypad keypad = null;
	
	/** the game surface view */		
	public static GameView gameView = null;

	/** the audio player */
	public static AudioPlayer audioPlayer = null;
	
	/** the game root layout */
	public static FrameLayout rootLayout = null;
	
	/** Progress dialog */
	public static ProgressDialog progressDialog = null;
	
	/** Message handler */
	public static Handler messageHandler = new Handler()
	{
		/*
		 *  (non-Javadoc)
		 *  @see android.os.Handler#handleMessage(android.os.Message)
		 */
		@Override
		public void handleMessage(Message msg)
		{
			// Codes: 1 hides the ad view, 2 shows it, 3 submits pendingScore, 4 and 5 hide and
			// show the keypad, 6 opens more apps, 7 finishes, 8 rechecks the app key, 9 shows an
			// interstitial.
			if (msg.what == 1)
			{
				if (adView != null)
					adView.setVisibility(View.INVISIBLE);
			}
			else if (msg.what == 2)
			{
				if (adView != null)
					adView.setVisibility(View.VISIBLE);
			}
			else if (msg.what == 3)
			{
				submitScore();
			}
			else if (msg.what == 4)
			{
				if (keypad != null)
					keypad.hide();
			}
			else if (msg.what == 5)
			{
				if (keypad != null)
					keypad.show();
			}
			else if (msg.what == 6)
			{
				if (instance != null)
					instance.showMoreApps();
			}
			else if (msg.what == 7)
			{				
				if (instance != null)
					instance.finish();
			}
			else if (msg.what == 8)
			{
				if (instance != null)
					instance.checkAppKeyOnStart();
			}
			else if (msg.what == 9)
			{
				if (instance != null)
					instance.showInterstitial();
			}
		}		
	};	
	
	/** Submit Dialog */
	public static ProgressDialog submitDialog = null;
	
	/** Pending score */
	public static double pendingScore = 0.0;	
	
	/** Ad view */
	public static View adView = null;	
	
	/** Pending text message*/
	public static String pendingText = "";
	
	/** Pending application key */
	public static String appKey = "YOUR_APP_KEY";
	
	/** Pending timer handler */
	public static Handler timerHandler = null;
	
	/** Pending timer task */
	public static Runnable timerTask = null;	
	
	/** Is interstitial showing */
	public static boolean interstitialShowing = false;
	
	/** Is interstitial cached */
	public static boolean interstitialCached = false;
	
	/** Exit pending */
	public static boolean exitPending = false;
	
	/** Orientation */
	public boolean landscape = true;	

	public belrotro()
	{
		// Callbacks for the Fuse ads and More Apps screens
		AdService.setCallbacks(new AdService.Callbacks()
		{
	    	
	    	/**
	         * Checkpoint about whether to display the More Apps screen.
	         * @return Boolean value, true to enable or false to disable
	         */
	        public boolean shouldDisplayMoreApps()
	        {
	        	return true;
	        }
	        
	    	/**
	         * Whether to display a loading view while the More Apps screen is loading.
	         * @return Boolean value, true to enable the loading view or false to disable it
	         */        
	        public boolean shouldDisplayLoadingViewForMoreApps()
	        {
	        	return true;
	        }
	        
	        /** The callback is invoked when a More Apps screen request is successful. */
	        public void didCacheMoreApps() {}
	        
	        /** The callback is invoked before the More Apps screen is shown. */
	        public void didShowMoreApps() {}
	        
	        /** The callback is invoked after the More Apps screen is dismissed. */
	        public void didDismissMoreApps()
	        {
	        			        	
	        }
	        
	        /** The callback is invoked when the More Apps screen is clicked. */
	        public void didClickMoreApps() {}
	        
	        /** The callback is invoked when the More Apps screen is closed. */
	        public void didCloseMoreApps() {}        
	        
	        /**
	         * Checkpoint about whether to request the More Apps screen from the server.
	         * @return Boolean value, true to enable or false to disable requesting the More Apps screen from the server
	         */
	        public boolean shouldRequestMoreApps()
	        {
	        	return true;
	        }
	        
	        public void didFailToLoadMoreApps() {}
		
			/**
		     * This callback is invoked when an interstitial ad is cached.
		     * @param location The location for the cached interstitial.
		     */
			public void didCacheInterstitial(String location)
		    {
				if (interstitialCached == true)
				{
					interstitialCached = false;
				}
		    }
			
		    /**
		     * Checkpoint about whether to request Interstitials in the first session.
		     * @return Boolean value, true to enable or false to disable Interstitials in the first session
		     */
			@SuppressWarnings("unused")
			public boolean shouldRequestInterstitialsInFirstSession()
		    {
		    	return true;
		    }
			
		    /**
		     * Checkpoint about whether to request Interstitials for a given location.
		     * @param location The location for the interstitial.
		     * @return Boolean value, true to enable or false to disable requesting an interstitial
		     */
			@SuppressWarnings("unused")
			public boolean shouldRequestInterstitial(String location)
		    {
		    	return true;
		    }
		    
		    /**
		     * Checkpoint about whether to display Interstitials for a given location.
		     * @param location The location for the interstitial.
		     * @return Boolean value, true to enable or false to disable displaying an interstitial
		     */
			@SuppressWarnings("unused")
			public boolean shouldDisplayInterstitial(String location)
		    {
		    	return true;
		    }
		    
		    /**
		     * The callback is invoked before the interstitial ad is shown.
		     * @param location The location for the cached interstitial.
		     */
			@SuppressWarnings("unused")
			public void didShowInterstitial(String location)
		    {
		    	
		    }
		    
		    /**
		     * The callback is invoked after the interstitial ad is dismissed; shows the
		     * exit dialog if an exit is pending.
		     * @param location The location for the cached interstitial.
		     */
			@SuppressWarnings("unused")
			public void didDismissInterstitial(String location)
		    {
				if (exitPending == true)
				{
					exitPending = false;
					showExitDialog();
				}
		    }
		    
		    /**
		     * The callback is invoked when the interstitial ad is closed.
		     * @param location The location for the cached interstitial.
		     */
			@SuppressWarnings("unused")
			public void didCloseInterstitial(String location)
		    {
		    	
		    }
		    
		    /**
		     * The callback is invoked when a url failed to load.
		     * @param url
		     */
			@SuppressWarnings("unused")
			public void didFailToLoadUrl(String url)
		    {
		    	
		    }
		    
		    /**
		     * The callback is invoked when an interstitial request fails.
		     * @param location The location for the cached interstitial.
		     */
			@SuppressWarnings("unused")
			public void didFailToLoadInterstitial(String location)
		    {
		    	
		    }
		    
		    /**
		     * The callback is invoked when an interstitial is clicked.
		     * @param location The location for the cached interstitial.
		     */
			@SuppressWarnings("unused")
			public void didClickInterstitial(String location)
		    {
		    	
		    }
		});
	}

	/*
	 *  (non-Javadoc)
	 *  @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed()
	{
		exitPending = true;
		showInterstitial();
	}		
	
	/**
	 * Called when the config changed
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		// Handle the orientation changed
		if (landscape)
		{
			// The window is shown only while the device orientation matches the one fixed in
			// onCreate, and hidden otherwise.
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				this.setVisible(true);
			}
			else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				this.setVisible(false);
			}
		}
		else
		{
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				this.setVisible(true);
			}
			else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				this.setVisible(false);
			}
		}
	}	
	
	/**
	 * Initialize the audio
	 * @param rate The sample rate (Hz)
	 * @param channel The channel
	 * @param bps The sample bits
	 * @param bufferSize The buffer size
	 */
	public static int initAudio(int rate, int channel, int bps, int bufferSize)
	{
		// Requires the player created in onCreate. Returns 1 on success and 0 for unsupported
		// formats or a failed open.
		return audioPlayer.open(rate, channel, bps, bufferSize);
	}	
	
	/**
	 * Handle the command 
	 * @param command The command to handle
	 */
	public static int handleCommand(String command)
	{
		Log.i("Command", "command = " + command);
		
		// Matching ignores case. Unknown commands are only logged, yet 1 is still returned.
		if (command.equalsIgnoreCase("scoreboard"))
		{
			// Unlike the other commands, this starts the activity directly, so instance must be
			// set.
			instance.startActivity(new Intent(instance, toplm.class));
		}
		else if (command.equalsIgnoreCase("more"))
		{
			// Work is posted with zero delay, so it runs later on the handler's looper instead of
			// inside the caller.
			if (messageHandler != null)
				messageHandler.sendEmptyMessageDelayed(6, 0);
		}
		else if (command.equalsIgnoreCase("showkeypad"))
		{
			if (messageHandler != null)
				messageHandler.sendEmptyMessageDelayed(5, 0);
		}
		else if (command.equalsIgnoreCase("hidekeypad"))
		{
			if (messageHandler != null)
				messageHandler.sendEmptyMessageDelayed(4, 0);
		}
		else if (command.equalsIgnoreCase("exit"))
		{
			if (messageHandler != null)
				messageHandler.sendEmptyMessageDelayed(7, 0);
		}
		else if (command.equalsIgnoreCase("showinterstitial"))
		{
			if (messageHandler != null)
				messageHandler.sendEmptyMessageDelayed(9, 0);
		}
		
		return 1;
	}
	
	/**
	 * Handle the key & value
	 * @param key The command key
 	 * @param value The command value
	 */
	public static int handleCommandValue(String key, String value)
	{
		Log.i("Fcommand2_Command", "command = " + key + "value = " + value);
		
		if (key.equalsIgnoreCase("score"))
		{
			double score = 0.0;
			try
			{
				// A value that cannot be parsed submits a score of 0.
				score = Double.valueOf(value);
			}
			catch(NumberFormatException e)
			{
				score = 0.0;
			}
				
			// pendingScore is read when message 3 runs. A second score arriving before then
			// replaces the first.
			pendingScore = score;
			messageHandler.sendEmptyMessageDelayed(3, 0);
		}
		else if (key.equalsIgnoreCase("sound"))
		{
			// Values other than "true" or "false" leave the mute state unchanged.
			if (value.equalsIgnoreCase("true"))
				audioPlayer.unmute();
			else if (value.equalsIgnoreCase("false"))
				audioPlayer.mute();
		}
		else if (key.equalsIgnoreCase("ads"))
		{
			if (value.equalsIgnoreCase("true"))
			{
				if (messageHandler != null)
					messageHandler.sendEmptyMessageDelayed(2, 0);
			}
			else if (value.equalsIgnoreCase("false"))
			{
				if (messageHandler != null)
					messageHandler.sendEmptyMessageDelayed(1, 0);
			}
		}
		else if (key.equalsIgnoreCase("url"))
		{
			instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(value)));
		}
		
		return 1;
	}
	
	/**
	 * Set a namespace key
	 * @param namespace The namespace key
	 * @param key The key
 	 * @param value The value
	 */
	public static int setPreference(String namespace, String key, String value)
	{
		Log.i("SetVar", "key = " + namespace + " subkey = " + key + " value = " + value);
		
		// Each namespace is a separate private preferences file. commit() writes before returning.
		SharedPreferences prefs = instance.getSharedPreferences(namespace, MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = prefs.edit();
		prefEditor.putString(key, value);
		prefEditor.commit();
				
		return 1;
	}	
	
	/**
	 * Write audio samples
	 * @param samples The samples
	 * @param numberOfSamples The number of samples
	 */
	public static int writeAudio(short[] samples, int numberOfSamples)
	{
		return audioPlayer.write(samples, numberOfSamples);
	}

	/**
	 * Release the audio
	 */
	public static void releaseAudio()
	{
		audioPlayer.release();
	}
	
	/**
	 * Submit the pending score
	 */
	public static void submitScore()
	{	
		// Create the score
		Score newscore = new Score(pendingScore, null);
		
		// Create the score controller
		ScoreController submitController = new ScoreController(new RequestControllerObserver()
		{			
			/*
			 *  (non-Javadoc)
			 *  @see com.scoreloop.client.android.core.controller.RequestControllerObserver#requestControllerDidReceiveResponse(com.scoreloop.client.android.core.controller.RequestController)
			 */
			@Override
		    public void requestControllerDidReceiveResponse(RequestController controller)
			{
				// Check if the submit dialog exist
				if (submitDialog != null)
				{
					// Dismiss the submit dialog
					submitDialog.dismiss();
					// Clearing the dialog and the score means a second callback for the same
					// request does nothing.
					submitDialog = null;
					pendingScore = 0;
									
					new AlertDialog.Builder(instance).setMessage("Your Score was submitted to Server. Check out the Leaderboards!")
							.setIcon(instance.getResources().getDrawable(R.drawable.icon))
							.setTitle("Leaderboard")
							.setPositiveButton("Leaderboard", new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{	
									instance.startActivity(new Intent(instance, toplm.class));
								}
							}
							)
							.setNegativeButton("Awesome!", null).create().show();
				}
		    }
			
			/*
			 *  (non-Javadoc)
			 *  @see com.scoreloop.client.android.core.controller.RequestControllerObserver#requestControllerDidFail(com.scoreloop.client.android.core.controller.RequestController, java.lang.Exception)
			 */
			@Override
			public void requestControllerDidFail(RequestController controller, Exception exception)
			{
				// Check if the submit dialog exist
				if (submitDialog != null)
				{
					// Dismiss the submit dialog
					submitDialog.dismiss();
					submitDialog = null;
					pendingScore = 0;
									
					new AlertDialog.Builder(instance).setMessage("The score could not be submitted.")
							.setIcon(instance.getResources().getDrawable(R.drawable.icon))
							.setPositiveButton("Too bad\u2026", null).create().show();
				}					
			}
		});	
		
		// Show the submit dialog
		submitDialog = ProgressDialog.show(instance, "", "Submitting your Score...");			
		
		// Submit the score
		submitController.submitScore(newscore);
	}
	
	/**
	 * Get a namespace key 
	 * @param namespace The namespace key
	 * @param key The key
	 */
	public static String getPreference(String namespace, String key)
	{
		Log.i("GetVar", "key = " + namespace + "subkey = " + key);
		
		SharedPreferences prefs = instance.getSharedPreferences(namespace, MODE_PRIVATE);
		
		// A missing key reads as an empty string, never null.
		return prefs.getString(key, "");
	}	
	
	/**
	 * Check the pending application key
	 */
	public static void checkAppKey()
	{
		if (appKey.length() != 0)
		{
	    }
	}
	
	/**
	 * Refresh the draw region
	 * @param left The left 
	 * @param top The top
	 * @param right The right
	 * @param bottom The bottom
	 */
	public static void drawFrame(int left, int top, int right, int bottom)
	{
		// Redraw the region of the frame buffer
		if (gameView != null)
			gameView.drawRegion(left, top, right, bottom);
	}	
	
	/**
	 * Check the online configured application key on start
	 */
	public static void checkAppKeyOnStart()
	{
		if (appKey.length() != 0)
		{	
			AdService.start(appKey);
	    }
	}	
	
	/**
	 * Clear the pending values
	 */
	public static boolean clearPending()
	{
		boolean check = false;
		
		String text = OnlineConfig.getParam(instance, "text");
		if (text.length() != 0 && pendingText != "")
		{
			pendingText = "";
			check = true;
		}
		
		String key = OnlineConfig.getParam(instance, "key");
		if (key.length() != 0 && appKey != "")
		{
			appKey = "";
			check = true;
		}
		
		return check;
	}
	
	/**
	 * Show the interstitial 
	 */
	public static void showInterstitial()
	{		   	
		AdService.showInterstitial(instance);
	}
	
	/**
	 * Show the more apps
	 */
	public static void showMoreApps()
	{
		AdService.showMoreApps(instance);
	}	
	
	
	/**
	 * Initialize the ad view
	 */
	@SuppressLint("NewApi")
	public static void initAdView()
	{
		adView = AdService.createBanner(instance);
		if (adView != null)
		{
			rootLayout.addView(adView);
			refreshAdView();
		}
	}	
	
	/**
	 * Refresh the ad view
	 */
	private static void refreshAdView()
	{
		if (adView != null)
		{

	    }	
	}	
	
	/*
	 *  (non-Javadoc)
	 *  @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@SuppressLint("NewApi") 
	@SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);		
		
		// Set the instance
		instance = this;

		// Remove title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Remove notification bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Keeps the display awake while the game window is visible.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The volume keys adjust the music stream, the same stream the AudioTrack plays on.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// Get the display metrics
    	Display display = getWindowManager().getDefaultDisplay();
    	DisplayMetrics dm = new DisplayMetrics();
    	display.getMetrics(dm);
    	int width = 0;
    	int height = 0;
    	
		if (landscape)
		{
			// Set requested orientation
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			// In landscape the longer side becomes the width. For example, a 480x800 metric gives
			// 800x480; portrait swaps them.
			width = Math.max(dm.widthPixels, dm.heightPixels);
			height = Math.min(dm.widthPixels, dm.heightPixels);
		}
		else
		{
			// Set the requested orientation
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			width = Math.min(dm.widthPixels, dm.heightPixels);
			height = Math.max(dm.widthPixels, dm.heightPixels);
		}		
		
		// Create the layout 
		rootLayout = new FrameLayout(this);	
		
		// Get the SDK version
		int sdkVersion = Build.VERSION.SDK_INT;
		
		// The bitmap config matches the RGB_565 surface format set in GameView, so the frame
		// bitmap and the surface share a pixel layout.
		Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
	
		// Create the Audio player
    	audioPlayer = new AudioPlayer();
		
		// Get the game view
    	gameView = new GameView(this, width, height, bitmapConfig);
    	
    	// Initialize the native game
    	m game = new m();
		// The frame bitmap is created in the GameView constructor, so the view must exist before
		// this call. Its size is the width and height worked out above.
		m.g(sdkVersion, width, height, gameView.getFrameBitmap(), game);    	

    	// Initialize game view
        rootLayout.addView(gameView);
		
		// Initialize the keypad
		keypad = new VirtualKeypad(this, rootLayout);
		
		// Set content view
		setContentView(rootLayout);
		
		// Hear the online configuration
		OnlineConfig.setListener(new OnlineConfigListener(this));
		OnlineConfig.update();
				
		// Run the delayed start-up checks
		Handler handler = new Handler();
		// The start-up checks and ad setup run 3000 ms after onCreate, on this thread's looper.
		handler.postDelayed(
				new Runnable()
				{					
					@Override
					public void run()
					{
						checkAppKeyOnStart();
						checkAppKey();
						
						// Initialize the ad view
						initAdView();
					}
				}, 3000
		);
    }
	
	@SuppressWarnings("deprecation")
	public static final class AudioPlayer
	{
		/** Audiotrack */
		private AudioTrack track;
		
		/** Playback listener */
		private PlaybackListener listener = new PlaybackListener();
		
		/** Muted */
		private boolean muted = false;
		
		/**
		 * Open audio
		 * @param rate The sample rate (Hz)
		 * @param channel The channel
		 * @param bps The sample bits
		 * @param bufferSize The buffer size
		 */
		public int open(int rate, int channel, int bps, int bufferSize)
		{
			// Reopening stops and releases the previous track first, so only one AudioTrack holds
			// the device.
			if (track != null)
			{
				track.stop();
				track.release();
			}
		
			// Any bps other than 16 or 8 returns 0 before a new track is made, so the old track
			// stays released.
			int format = AudioFormat.ENCODING_PCM_16BIT;
			if (bps == 16)
				format = AudioFormat.ENCODING_PCM_16BIT;
			else if (bps == 8)
				format = AudioFormat.ENCODING_PCM_8BIT;
			else
				return 0;
			
			// From here on, channel holds the channel configuration constant, and channels the
			// channel count.
			int channels = channel;
			if (channel == 2)
				channel = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
			else if (channel == 1)
				channel = AudioFormat.CHANNEL_CONFIGURATION_MONO;
			else
				return 0;
						
			int calculatedBufferSize = AudioTrack.getMinBufferSize(rate, channel, format);			
			int notificationPeriod = 4096;
			// Only a requested buffer smaller than the platform minimum is enlarged. Otherwise the
			// caller's size and the default period of 4096 frames are kept.
			if (bufferSize < calculatedBufferSize)
			{
				// Use the computed minimum buffer size
				int bytesPerSample = bps * channels / 8;
				notificationPeriod = calculatedBufferSize / bytesPerSample;
				bufferSize = calculatedBufferSize;
			}
			 
			track = new AudioTrack(AudioManager.STREAM_MUSIC, rate, channel, format, bufferSize, AudioTrack.MODE_STREAM);
			track.setPlaybackPositionUpdateListener(listener);
	        track.setPositionNotificationPeriod(notificationPeriod);
			
			// A track that failed to initialize counts as a failed open: the track is released and
			// 0 is returned.
			if (track.getState() != AudioTrack.STATE_INITIALIZED)
			{
				track.release();
				return 0;
			}
			else
				track.play();
			return 1;
		}
		
		/**
		 * Write audio
		 * @param samples The samples
		 * @param numberOfSamples The number of samples
		 */
		public int write(short[] samples, int numberOfSamples)
		{
			// When muted or not playing, all samples are reported as written, so the caller keeps
			// its pace without sound.
			if (!muted && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
			{
				return track.write(samples, 0, numberOfSamples);
			}
			else
				return numberOfSamples;
		}
		
		/**
		 * Release audio
		 */
		public void release()
		{
			if (track != null)
			{
				track.stop();
				track.release();
			}
			
			// Nulled so that a later open() or release() does not stop an already released track.
			track = null;
		}
		
		/**
		 * Mute all the sound
		 */
		public void mute()
		{
			muted = true;
		}
		
		/**
		 * Unmute all the sound
		 */
		public void unmute()
		{
			muted = false;
		}		
		
		/**
		 * Implementation for playback listener
		 */
		private final class PlaybackListener implements AudioTrack.OnPlaybackPositionUpdateListener
		{
			@Override
			public void onMarkerReached(AudioTrack track)
			{
				m.c();
			}

			@Override
			public void onPeriodicNotification(AudioTrack track)
			{
				// Fires every notificationPeriod frames, so its rate follows the period chosen in
				// open().
				m.c();
			}
		}		
	}	

	/**
	 * Game view
	 */
	public final class GameView extends SurfaceView implements SurfaceHolder.Callback
	{
		/** The surface holder */
		private SurfaceHolder holder;
		
		/** The width and height of the game*/
		private int width;
		private int height;		
		
		/** The frame bitmap */
		private Bitmap frameBitmap;	
		
		/** The pixel format */
		private int pixelFormat = 0;
		
		/** Is surface ready */
		private boolean surfaceReady = false;
		
		/**
		 * The frame bitmap is fixed at w by h here. Later surface size changes never resize it.
		 */
		public GameView(Context context, int w, int h, Bitmap.Config config)
		{
			super(context);
			
			width = w;
			height = h;
			pixelFormat = PixelFormat.RGB_565;
			holder = getHolder();
			holder.addCallback(this);
			frameBitmap = Bitmap.createBitmap(width, height, config);
		}
		public Bitmap getFrameBitmap()
		{			
			return frameBitmap;
		}
		
		public boolean drawRegion(int left, int top, int right, int bottom)
		{
			// Before surfaceCreated or after surfaceDestroyed, nothing is locked and false is
			// returned.
			if (!surfaceReady)
			{
				return false;
			}
			
			// Get the canvas of the current view
		    Canvas canvas = holder.lockCanvas(new Rect(left, top, right, bottom));
		    
    	    if (canvas != null)
    		{
    	    	// The whole bitmap is drawn at 0,0, so bitmap coordinates equal surface
    	    	// coordinates. The locked rectangle limits what is guaranteed to be updated.
    	    	canvas.drawBitmap(frameBitmap, 0, 0, null);
    	    			    	    	
    			// Release the canvas
    	    	holder.unlockCanvasAndPost(canvas);
    	        
    	        return true;
    		}

		    return false;
		}
		
		/*
		 *  (non-Javadoc)
		 *  @see android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder, int, int, int)
		 */
		@Override
		public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height)
		{
			// Redraws using the game size fixed at construction; the new surface size in the
			// parameters is not used.
			drawRegion(0, 0, this.width, this.height);
			
			Log.d("GameView", "Update: width:" + this.width + " height:" + this.height);
		}

		/*
		 *  (non-Javadoc)
		 *  @see android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder)
		 */
		@Override
		public void surfaceCreated(SurfaceHolder surfaceHolder)
		{
			// Set the pixel format
			surfaceHolder.setFormat(pixelFormat);
			// Set the surface ready
			surfaceReady = true;
			
			Log.d("GameView", "surfaceCreated: width:" + this.width + " height:" + this.height);
		}

		/*
		 *  (non-Javadoc)
		 *  @see android.view.SurfaceHolder.Callback#surfaceDestroyed(android.view.SurfaceHolder)
		 */
		@Override
		public void surfaceDestroyed(SurfaceHolder surfaceHolder)
		{
			// Clearing the flag stops drawRegion from locking a surface that no longer exists.
			surfaceReady = false;
		}		
	}

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    boolean returnValue = false;
	    
		// The menu key is consumed and opens more apps instead of an options menu.
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			showMoreApps();
			
			returnValue = true;
		}
		else
		{
			returnValue = super.onKeyDown(keyCode, event);
		}
		
	    return returnValue;
	}    
    
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
    @Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}
    
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
    @Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    // Handle item selection
	    super.onOptionsItemSelected(item);
	    
	    switch (item.getItemId())
	    {
			default:
			break;
	    }
	    
	    // Every item counts as handled, whatever its id.
	    return true;
	}		
    
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
    @Override
	public void onStart()
	{
		super.onStart();
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
    @Override
	public void onResume()
	{
		super.onResume();
		
		// The same call is also sent on focus gain, so it may arrive twice in a row.
		m.s(6, 0, 0);
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
    @Override
	public void onPause()
	{
		super.onPause();
		
		// Focus loss sends the same call, so it may arrive twice in a row.
		m.s(5, 0, 0);
	}
    
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
    @Override
	public void onStop()
	{
		super.onStop();		
	}
	
	/*
	 *  (non-Javadoc)
	 *  @see android.app.Activity#onWindowFocusChanged(boolean)
	 */
    @Override
    public void onWindowFocusChanged(boolean hasfocus)
    {
        if (hasfocus)
        {
        	m.s(6, 0, 0);
	    	// Regaining focus also shows the ad view again through message 2.
	    	messageHandler.sendEmptyMessageDelayed(2, 0);
        }
        else
        {
        	m.s(5, 0, 0);
        }
	
        super.onWindowFocusChanged(hasfocus);
    }	
    
	/*
	 *  (non-Javadoc)
	 *  @see android.app.Activity#onDestroy()
	 */
    @Override
    public void onDestroy()
    {
    	refreshAdView();    
    	// Sent before super.onDestroy while instance is still set. Pending timer callbacks are
    	// removed next.
    	m.s(7, 0, 0);
		
		if (timerHandler != null)
		{
			timerHandler.removeCallbacks(timerTask);
			timerHandler = null;
		}
	
		super.onDestroy();
		
		// Cleared last. Handler messages 4 to 9 check for null, so they are ignored once the
		// activity is gone.
		instance = null;
		gameView = null;
		keypad = null;
		rootLayout = null;
    }
	
	/** When touch event happens */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean bDone = false;
		// Keys are tested only while the keypad is visible; otherwise every touch goes to m.s.
		if (keypad != null && keypad.visible)
		{
			VirtualKeypad.KeyButton key;
			// The pointer index is used with getX/getY; the key stores the pointer's id, which
			// stays the same while other fingers lift.
			int pointerIndex = event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			// Skips events whose decoded index has no matching pointer in this event.
			if (pointerIndex < event.getPointerCount())
			{	
				switch (event.getAction() & MotionEvent.ACTION_MASK)
				{
					case MotionEvent.ACTION_DOWN: 
					case MotionEvent.ACTION_POINTER_DOWN:
						int fingerX = (int)event.getX(pointerIndex);
						int fingerY = (int)event.getY(pointerIndex);
						for (int i = 0; i < keypad.keys.size(); i++)
						{
							key = keypad.keys.get(i);
							// The bounds are strict, so a touch exactly on a key edge does not
							// press it. The first matching key in list order wins.
							if (fingerX > key.getLeft() && fingerX < key.getRight() && fingerY > key.getTop() && fingerY < key.getBottom())
							{
								key.setDown(true);
								key.touchX = fingerX;
								key.touchY = fingerY;
								key.pointerId = event.getPointerId(pointerIndex);
								key.refresh();
								bDone = true;
								break;
							}
						}
						break;
						
					// The last finger lifting releases only the first key that still holds a
					// pointer. Other held keys keep theirs.
					case MotionEvent.ACTION_UP:
						for (int i = 0; i < keypad.keys.size(); i++)
						{
							key = keypad.keys.get(i);
							if (key.pointerId != -1)
							{
								key.setDown(false);
								key.refresh();
								key.pointerId = -1;
								bDone = true;
								break;
							}
						}
						break;
						
					case MotionEvent.ACTION_POINTER_UP:
						for (int i = 0; i < keypad.keys.size(); i++)
						{
							key = keypad.keys.get(i);
							if (key.pointerId == event.getPointerId(pointerIndex))
							{
								key.setDown(false);
								key.refresh();
								key.pointerId = -1;
								bDone = true;
								break;
							}
						}
						break;
				}		
			}		
			
			if (bDone == true)
			{
				// A touch taken by a keypad key goes only to the base class and is not forwarded
				// to m.s.
				return super.onTouchEvent(event);
			}
		}

		// The raw action is compared without masking, so pointer down and up events for extra
		// fingers match none of the cases below.
		int action = event.getAction();
		// getX() and getY() without an index read the first pointer.
		int x = (int)event.getX();
		int y = (int)event.getY();
			
		// The first argument is 3 for move, 1 for down and 2 for up; x and y are view pixels.
		if(action == MotionEvent.ACTION_MOVE)
		{
			m.s(3, x, y);
			return true;
	    }
	    else if(action == MotionEvent.ACTION_DOWN)
	    {
	    	m.s(1, x, y);
	    	return true;
	    }
	    else if(action == MotionEvent.ACTION_UP)
	    {
	    	m.s(2, x, y);		
	    	return true;
	    }
			
		return super.onTouchEvent(event);
	}
	
	public final void showExitDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(belrotro.this);
		builder.setTitle("Are you sure to exit ?");
		builder.setIcon(R.drawable.icon);
		builder.setPositiveButton("More", new MoreAppsListener(this));
		// "Yes" finishes the activity, "No" closes the dialog and "More" opens more apps.
		builder.setNeutralButton("Yes", new ExitConfirmListener(this));
		builder.setNegativeButton("No", new CancelListener(this));
		builder.show();
	}	
}
