/*
 * Stand-in for the score service's client, which no registry serves: one score of the game.
 */
package com.scoreloop.client.android.core.model;

import java.util.Map;

public class Score
{
	private final Double result;

	public Score(Double result, Map<String, Object> context)
	{
		this.result = result;
	}

	public Double getResult()
	{
		return result;
	}
}
