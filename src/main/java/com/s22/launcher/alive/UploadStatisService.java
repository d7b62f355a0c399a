/*
 * A JobScheduler service whose jobs finish at once without work.
 */
package com.s22.launcher.alive;

import android.annotation.SuppressLint;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

import androidx.annotation.RequiresApi;

@SuppressLint("Registered")
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class UploadStatisService extends JobService {

    public static final int DEFAULT_JOB_ID = 0;


    @Override
    public final boolean onStartJob(JobParameters params) {
        // False means no work continues elsewhere, so the job ends now.
        return false;
    }

    @Override
    public final boolean onStopJob(JobParameters params) {
        // False declines rescheduling a stopped job.
        return false;
    }

}
