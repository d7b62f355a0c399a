/*
 * When the provider is available, turns the optional workspace-name extra into an XML resource id,
 * which is 0 when the extra is empty or the name is not found, and runs a PageUpdateTask with that
 * id on a new thread.
 */
package com.s22.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class PreloadReceiver extends BroadcastReceiver 
{

	@Override
	public final void onReceive( final Context context, final Intent intent ) 
	{

	    final LauncherProvider provider = AppContextHolder.provider;
		if( provider != null )
		{
		    final String stringExtra = intent.getStringExtra( "com.s22.launcher.action.EXTRA_WORKSPACE_NAME" );
		    final int identifier = !TextUtils.isEmpty( stringExtra ) ? context.getResources().getIdentifier( stringExtra, "xml", "com.s22.launcher" ) : 0;
			new Thread( new PageUpdateTask( identifier, 2, provider ) ).start();
		}
	}

}
