/*
 * Stand-in for the score service's client, which no registry serves, and for its server: the
 * scores submitted while the app runs are kept here, in the order they came.
 */
package com.scoreloop.client.android.core.controller;

import java.util.ArrayList;
import java.util.List;

import com.scoreloop.client.android.core.model.Score;

public class ScoreController extends RequestController
{
	private static final List<Score> submitted = new ArrayList<Score>();

	public ScoreController(RequestControllerObserver observer)
	{
		super(observer);
	}

	public void submitScore(Score score)
	{
		submitted.add(score);
		respond();
	}

	/** Asks for the submitted scores; getScores() holds them once the observer is answered */
	public void loadScores()
	{
		respond();
	}

	public List<Score> getScores()
	{
		return new ArrayList<Score>(submitted);
	}
}
