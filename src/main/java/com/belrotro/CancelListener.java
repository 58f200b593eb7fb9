/*
 * Dialog button handler that cancels the dialog it belongs to and leaves the game running.
 */
package com.belrotro;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener
{
    final belrotro activity;

    CancelListener(belrotro activity)
    {
        this.activity = activity;
    }
    
    // no
    @Override
    public final void onClick(DialogInterface dialog, int id)
    {
        // cancel() rather than dismiss() also fires any cancel listener set on the dialog.
        dialog.cancel();
    }
}
