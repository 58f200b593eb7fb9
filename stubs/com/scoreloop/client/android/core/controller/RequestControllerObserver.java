/*
 * Stand-in for the score service's client, which no registry serves: the observer that a
 * request's answer is given to.
 */
package com.scoreloop.client.android.core.controller;

public interface RequestControllerObserver
{
	void requestControllerDidReceiveResponse(RequestController controller);

	void requestControllerDidFail(RequestController controller, Exception exception);
}
