/*
 * Shows external storage usage as used and free text plus a percentage progress bar. The
 * constructor inflates the layout, widens the main frame's side margins based on the screen width
 * and icon size, and wires click handlers. updateStorageInfo reads StatFs block counts and
 * converts them to decimal gigabytes. startRefresh repeats that read, and the initialized flag
 * gates it.
 */
package com.welrovan.sidebar.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.os.StatFs;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.sidebar.ClickRouter;
import app.sidebar.ViewClickDelegate;

import com.s22launcher.galaxy.launcher.R;

import app.ui.layout.AppConfig;

public class StorageManageView extends BaseContainer {
	
	public TextView freeMemView;
	public TextView usedMemView;
	
	public ProgressBar progressBar;
	
	/**
	 * Byte totals from the last successful read.
	 */
	public long totalBytes;
	public long usedBytes;
	
	/**
	 * The updateStorageInfo call in the constructor reads this as false, because it is assigned
	 * only afterwards, so the first figures appear on startRefresh.
	 */
	public final boolean initialized;
	
	public StorageManageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Any exception during inflation or layout setup is swallowed, which can leave the view
		// fields null.
		try {
			LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layoutInflater.inflate(R.layout.lib_storage_widget_layout, this);
			
			View fastCleanPart = this.findViewById(R.id.part_fastclean);
			usedMemView = (TextView)this.findViewById(R.id.used_mem);
			freeMemView = (TextView)this.findViewById(R.id.free_mem);
			
			WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			Display display = null;
			if (windowManager != null) {
				display = windowManager.getDefaultDisplay();
			}
			if (display != null) {
				DisplayMetrics displayMetrics = new DisplayMetrics();
				display.getMetrics(displayMetrics);
				
				Resources res = this.getResources();
				DisplayMetrics metrics = res.getDisplayMetrics();
				int iconSize = res.getDimensionPixelSize(R.dimen.sidebar_app_icon_size);
				// Example: a 1080 px width, 144 px icons and a converted 21 dp of 63 px give (1080
				// - 783) / 10 = 29.7, truncated to 29 px added to each side.
				int margin = (int)((displayMetrics.widthPixels - (iconSize*5 + AppConfig.dpToPx(21.0F, metrics))) / 10.0F);
				
				LinearLayout mainFrameLayout = (LinearLayout)this.findViewById(R.id.main_frame);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mainFrameLayout.getLayoutParams();
				layoutParams.setMargins(layoutParams.leftMargin + margin, 
										layoutParams.topMargin, 
										layoutParams.rightMargin + margin, 
										layoutParams.bottomMargin);
				mainFrameLayout.setLayoutParams(layoutParams);
			}
			
			progressBar = (ProgressBar)this.findViewById(R.id.memory_progress);
			progressBar.setOnClickListener(new ViewClickDelegate(fastCleanPart, 1));
			fastCleanPart.setOnClickListener(new ClickRouter(this, 3));
		} catch (Exception e) {
		}
		
		updateStorageInfo();
		this.initialized = true;
	}
	
	public final void updateStorageInfo() {
		if (!this.initialized) {
			return;
		}
		
		// Any exception below, including one from StatFs, blanks both labels instead of
		// propagating.
		String external = Environment.getExternalStorageDirectory().getPath();
		try {
			StatFs sf = new StatFs(external);
			long blockSize;
			long availableBlocks;
			long blocks;
			if (com.s22.launcher.LauncherFlags.featureL) {
				availableBlocks = sf.getAvailableBlocks();
				blocks = sf.getBlockCountLong();
				blockSize = sf.getBlockSizeLong();
			} else {
				availableBlocks = sf.getAvailableBlocks();
				blocks = sf.getBlockCount();
				blockSize = sf.getBlockSize();
			}
			
			// Example: 30,000,000 blocks of 4096 bytes with 10,000,000 available give 122.88 GB
			// total. Used is 81.92 GB, shown as '82 GB'; free is 40.96 GB, shown as '41.0 GB';
			// progress is 66.
			totalBytes = blocks * blockSize;
			usedBytes = (blocks - availableBlocks) * blockSize;
			
			// Dividing by 1000 three times gives decimal gigabytes, not GiB.
			float dUsed = usedBytes / 1000f / 1000f / 1000f;
			String sUsed = String.format("%.0f GB", dUsed);

			float dTotal = totalBytes / 1000f / 1000f / 1000f;
			String sTotal = String.format("%.0f GB", dTotal);

			float dFree = (totalBytes - usedBytes) / 1000f / 1000f / 1000f;
			String sFree = String.format("%.1f GB", dFree);
			
			this.usedMemView.setText(getResources().getString(R.string.storage_widget_used, sUsed));
			this.freeMemView.setText(getResources().getString(R.string.storage_widget_free, sFree));
			
			// Float division means a zero total gives NaN, and the int cast turns that into 0
			// instead of throwing.
			int progress = (int)((((float)usedBytes) / totalBytes) * 100);
			this.progressBar.setProgress(progress);
		} catch (Exception e) {
			this.freeMemView.setText("");
			this.usedMemView.setText("");
		}
	}
	
	@Override
	public final void startRefresh() {
		this.updateStorageInfo();
	}
	
}
