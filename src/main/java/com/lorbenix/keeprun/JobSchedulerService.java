package com.lorbenix.keeprun;

import android.app.job.JobParameters;
import android.app.job.JobService;

import watchdog.ServiceHelper;

/** The periodic job of the keep-alive watchdog: starts the watched services again. */
public class JobSchedulerService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        if (ServiceHelper.enabled) {
            ServiceHelper.startServiceClass(ServiceHelper.targetServiceClass);
            ServiceHelper.startServiceClass(WatchDogService.class);
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
