/*
 * Stand-in for the score service's client, which no registry serves: a request to the score
 * server, whose answer reaches the observer later on the main looper, as a server's would.
 */
package com.scoreloop.client.android.core.controller;

import android.os.Handler;
import android.os.Looper;

public abstract class RequestController
{
	private final RequestControllerObserver observer;

	RequestController(RequestControllerObserver observer)
	{
		this.observer = observer;
	}

	/** Answers the observer with a response, after the caller has returned */
	void respond()
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				observer.requestControllerDidReceiveResponse(RequestController.this);
			}
		});
	}
}
