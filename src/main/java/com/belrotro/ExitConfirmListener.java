/*
 * Dialog button handler that ends the game by finishing the activity.
 */
package com.belrotro;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener
{
    final belrotro activity;

    ExitConfirmListener(belrotro activity)
    {      
    	this.activity = activity;
    }

    // yes
    @Override
    public final void onClick(DialogInterface dialog, int id)
    {
        // Goes through the static instance, which onDestroy sets to null, so this must run while
        // the activity is alive.
        belrotro.instance.finish();
    }
}
