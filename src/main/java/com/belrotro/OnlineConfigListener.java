/*
 * Receives the online-config callback and, when clearPending reports a change, queues message 8
 * for the main handler.
 */
package com.belrotro;

import android.util.Log;

import onlineconfig.OnlineConfig;

/*
 *  Online Config Listener
 */
final class OnlineConfigListener implements OnlineConfig.Listener
{
    final belrotro activity;

    OnlineConfigListener(belrotro activity)
    {      
    	this.activity = activity;
    }

    /**
     * Called when the data are received
     */
    public void onDataReceived()
    {
    	Log.i("OnlineConfigure", "onDataReceived");
    	
		// The callback can arrive after onDestroy has cleared the instance, which clearPending
		// needs for reading config.
		if (belrotro.instance == null)
			return;
    	
    	boolean result = belrotro.clearPending();
       	        	
       	if (result)
    	{
       		// Message 8 makes the handler call checkAppKeyOnStart if an instance still exists.
       		belrotro.messageHandler.sendEmptyMessageDelayed(8, 0);		
    	}    	
    }      
}
