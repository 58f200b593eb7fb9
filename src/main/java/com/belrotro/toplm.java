/*
 * Shows the submitted scores as a one-column list. It asks the score controller to load the scores
 * and fills the list when the answer arrives, sorted best first and numbered from 1.
 */
package com.belrotro;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.model.Score;

/**
 * Leaderboard screen: the submitted scores, best first, one row each
 */
public class toplm extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle("Leaderboard");
		
		// The adapter is final so the observer can add rows to it, and each add makes the list
		// redraw.
		final ArrayAdapter<String> rows = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView list = new ListView(this);
		list.setAdapter(rows);
		setContentView(list);
		
		new ScoreController(new RequestControllerObserver()
		{
			@Override
			public void requestControllerDidReceiveResponse(RequestController controller)
			{
				List<Score> scores = ((ScoreController)controller).getScores();
				Collections.sort(scores, new Comparator<Score>()
				{
					@Override
					public int compare(Score a, Score b)
					{
						// Compares b to a, so the higher result comes first: 3400.5 sorts before
						// 1200.
						return b.getResult().compareTo(a.getResult());
					}
				});
				
				// The pattern shows up to three decimals and none for a whole value, so 1200
				// prints without a decimal point and 3400.5 as it is.
				DecimalFormat format = new DecimalFormat("0.###");
				for (int i = 0; i < scores.size(); i++)
					rows.add((i + 1) + ".  " + format.format(scores.get(i).getResult()));
			}
			
			@Override
			public void requestControllerDidFail(RequestController controller, Exception exception)
			{
				// A failed load is only logged, and the list stays empty.
				Log.e("toplm", "The scores could not be loaded", exception);
			}
		}).loadScores();
	}
}
