/*
 * A started service that, once created, prepares the widget manager, the widget component, the
 * views and an immutable PendingIntent that broadcasts the clear action to ProcessClearReceiver.
 * It then schedules GridViewHolder(this, 1) on the static timer 1 s after start and every 10 s
 * after that. Destroying the service cancels that timer and clears the static reference.
 */
package com.s22.cleanupwidget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.s22launcher.galaxy.launcher.R;

import java.util.Timer;

import app.ui2.GridViewHolder;

public class UpdateWidgetService extends Service
{
    public AppWidgetManager appWidgetManager;
    public ComponentName componentName;
    public Intent intent;
    public PendingIntent pendingIntent;
    public RemoteViews remoteViews;
    public static Timer updateTimer;
    
    @Override
    public final IBinder onBind(final Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }
    
    @Override
    public final void onCreate() {
    	super.onCreate();
        this.appWidgetManager = AppWidgetManager.getInstance(this.getApplicationContext());
        this.componentName = new ComponentName(this.getApplicationContext(), CleanupWidget.class);
        this.remoteViews = new RemoteViews(this.getApplication().getPackageName(), R.layout.cleaner_widget_base);
        this.intent = new Intent(this, ProcessClearReceiver.class);
        this.intent.setAction("com.s22.cleanupwidget_ProcessClear");
        this.pendingIntent = PendingIntent.getBroadcast(this.getApplicationContext(), 0, this.intent, PendingIntent.FLAG_IMMUTABLE);
        (UpdateWidgetService.updateTimer = new Timer()).scheduleAtFixedRate(new GridViewHolder(this, 1), 1000L, 10000L);
    }
    
    @Override
    public final void onDestroy() {
        // This assumes onCreate ran and set the timer; after cancel, no further scheduled runs
        // begin.
        UpdateWidgetService.updateTimer.cancel();
        UpdateWidgetService.updateTimer = null;
        super.onDestroy();
    }

}
