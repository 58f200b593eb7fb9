/*
 * Dialog button handler that opens the More Apps screen through the ad service.
 */
package com.belrotro;

import android.content.DialogInterface;

final class MoreAppsListener implements DialogInterface.OnClickListener
{
    final belrotro activity;

    MoreAppsListener(belrotro activity)
    {
    	this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id)
    {
    	// The static showMoreApps passes the current instance to AdService.showMoreApps.
    	belrotro.instance.showMoreApps();
    }
}
