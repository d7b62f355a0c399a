/*
 * Inflates the sidebar weather layout and turns off the automatic weather color mode on its clock
 * widget; startRefresh does nothing.
 */
package com.welrovan.sidebar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.s22launcher.galaxy.launcher.R;
import com.weather.widget.LiuDigtalClock;

public class SidebarWeatherContainerView extends BaseContainer {
	
	public SidebarWeatherContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater.from(context).inflate(R.layout.lib_sidebar_weather_view, this, true);
		
		LiuDigtalClock weatherTextView = (LiuDigtalClock)this.findViewById(R.id.side_weather);
		// Skipped when the inflated layout has no side_weather view.
		if (weatherTextView != null) {
			weatherTextView.setWeatherColorModeIsAuto(false);
		}
	}
	
	@Override
	public final void startRefresh() {
		
	}
	
}
