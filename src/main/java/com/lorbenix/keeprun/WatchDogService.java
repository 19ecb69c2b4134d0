package com.lorbenix.keeprun;

import app.text.UiHelper;

import android.app.Notification;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;

import watchdog.ErrorConsumer;
import app.net4.Logger2;
import watchdog.ServiceHelper;
import watchdog.TickConsumer;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;
import service.registry.ServiceRegistry;
import io.reactivex.disposables.Disposable;

public class WatchDogService extends Service {

    public static Disposable intervalSubscription;

    @Override
    public final IBinder onBind(Intent intent) {
        StringBuilder builder = UiHelper.newBuilderFrom("WatchDogService");
        byte[] text = {};
        byte[] key = {16, -70};
        for (int i = 0, k = 0; i < text.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            text[i] ^= key[k];
        }
        Logger2.log(builder.append(new String(text, StandardCharsets.UTF_8)).toString());

        startWatchDog(intent);
        return null;
    }

    @Override
    public void onDestroy() {
        StringBuilder builder = UiHelper.newBuilderFrom("WatchDogService");
        byte[] text = {};
        byte[] key = {-56, -67};
        for (int i = 0, k = 0; i < text.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            text[i] ^= key[k];
        }
        Logger2.log(builder.append(new String(text, StandardCharsets.UTF_8)).toString());
        restartKeepAlive();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        StringBuilder builder = UiHelper.newBuilderFrom("WatchDogService");
        byte[] text = {};
        byte[] key = {110, -29};
        for (int i = 0, k = 0; i < text.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            text[i] ^= key[k];
        }
        Logger2.log(builder.append(new String(text, StandardCharsets.UTF_8)).toString());
        restartKeepAlive();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        StringBuilder builder = UiHelper.newBuilderFrom("WatchDogService");
        byte[] text = {};
        byte[] key = {-111, -48};
        for (int i = 0, k = 0; i < text.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            text[i] ^= key[k];
        }
        Logger2.log(builder.append(new String(text, StandardCharsets.UTF_8)).toString());
        startWatchDog(intent);
        return START_STICKY;
    }

    public void restartKeepAlive() {
        StringBuilder builder = UiHelper.newBuilderFrom("WatchDogService");
        byte[] text = {};
        byte[] key = {-10, 86};
        for (int i = 0, k = 0; i < text.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            text[i] ^= key[k];
        }
        UiHelper.logStats(builder, new String(text, StandardCharsets.UTF_8));
        if (!ServiceHelper.enabled) {
            return;
        }
        ServiceHelper.startServiceClass(ServiceHelper.targetServiceClass);
        ServiceHelper.startServiceClass(WatchDogService.class);
    }

    public final int startWatchDog(Intent intent) {
        StringBuilder logBuilder = UiHelper.newBuilderFrom("WatchDogService");
        byte[] text = {};
        byte[] key = {66, -63};
        for (int i = 0, k = 0; i < text.length; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            text[i] ^= key[k];
        }
        Logger2.log(logBuilder.append(new String(text, StandardCharsets.UTF_8)).append(intent).toString());
        if (!ServiceHelper.enabled) {
            return START_STICKY;
        }
        if (intervalSubscription != null && (!intervalSubscription.isDisposed())) {
            return START_STICKY;
        }

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            startForeground(2, new Notification());
            ServiceHelper.startServiceIntent(new Intent(ServiceHelper.context, WatchDogNotificationService.class));
        }

        ComponentName serviceComponent = new ComponentName(ServiceHelper.context, JobSchedulerService.class);
        JobInfo.Builder builder = new JobInfo.Builder(2, serviceComponent);
        builder.setPeriodic(ServiceHelper.getInterval());
        builder.setPersisted(true);
        byte[] lookupText = {};
        byte[] lookupKey = {56, 95};
        for (int i = 0, k = 0; i < lookupText.length; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            lookupText[i] ^= lookupKey[k];
        }
        JobScheduler jobScheduler = (JobScheduler) getSystemService(new String(lookupText, StandardCharsets.UTF_8));
        if (jobScheduler != null) {
            jobScheduler.schedule(builder.build());
        }
        long value = ServiceHelper.getInterval();
        intervalSubscription =
                Observable.interval(value, value, TimeUnit.MILLISECONDS, io.reactivex.schedulers.Schedulers.computation())
                        .subscribe(new TickConsumer(WatchDogService.this), new ErrorConsumer(this), Functions.EMPTY_ACTION, Functions.emptyConsumer());

        PackageManager fancyPackageManager = getPackageManager();
        if (fancyPackageManager != null) {
            fancyPackageManager.setComponentEnabledSetting((new ComponentName(getPackageName(), ServiceHelper.targetServiceClass.getName())),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }

        return START_STICKY;
    }

    public static class WatchDogNotificationService extends Service {
        public static final String TAG = WatchDogNotificationService.class.getSimpleName();

        @Override
        public IBinder onBind(Intent intent) {
            StringBuilder builder = new StringBuilder().append(TAG);
            byte[] text = {};
            byte[] key = {67, 108};
            for (int i = 0, k = 0; i < text.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                text[i] ^= key[k];
            }
            UiHelper.logStats(builder, new String(text, StandardCharsets.UTF_8));
            return null;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            StringBuilder builder = new StringBuilder().append(TAG);
            byte[] text = {};
            byte[] key = {-68, 119};
            for (int i = 0, k = 0; i < text.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                text[i] ^= key[k];
            }
            Logger2.log(builder.append(new String(text, StandardCharsets.UTF_8)).toString());
            startForeground(2, new Notification());
            stopSelf();
            return START_STICKY;
        }
    }
}
