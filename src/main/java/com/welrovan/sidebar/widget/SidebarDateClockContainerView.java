/*
 * Shows the current date and time as static text. startRefresh formats the date with a pattern
 * from resources and the time as 12-hour 'hh:mm' in the default locale. Nothing changes the text
 * until startRefresh runs again.
 */
package com.welrovan.sidebar.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.s22launcher.galaxy.launcher.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SidebarDateClockContainerView extends BaseContainer {
	
	public final TextView clockView;
	public final TextView dateView;
	
	public SidebarDateClockContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater.from(context).inflate(R.layout.lib_sidebar_date_clock_view, this, true);
		
		clockView = (TextView)this.findViewById(R.id.sidebar_clock);
		dateView = (TextView)this.findViewById(R.id.sidebar_date);
	}
	
	@Override
	public final void startRefresh() {
		Resources res = getResources();
		SimpleDateFormat dateFormat = new SimpleDateFormat(res.getString(R.string.sidebar_date_format), Locale.getDefault());
		String dateStr = dateFormat.format(new Date());
		dateView.setText(dateStr);
		
		// hh is the 12-hour field with no AM/PM marker, so 14:05 displays as '02:05'.
		SimpleDateFormat clockFormat = new SimpleDateFormat("hh:mm", Locale.getDefault());
		String clockStr = clockFormat.format(new Date());
		clockView.setText(clockStr);
		
	}
	
	@Override
	public final void stopRefresh() {
		// do nothing
	}
	
}
