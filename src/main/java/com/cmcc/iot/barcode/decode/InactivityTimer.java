/*
 * Finishes the activity after 300 seconds unless restartTimer is called again first, and
 * separately registers a battery broadcast receiver on request. A single daemon thread runs the
 * scheduled FinishActivityListener. restartTimer cancels any pending task before scheduling a new
 * one, so at most one task is pending. The constructor starts the first countdown, and after
 * shutdown the executor refuses new work, so restartTimer no longer schedules anything.
 */
package com.cmcc.iot.barcode.decode;

import android.app.Activity;
import android.content.IntentFilter;

import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

final class InactivityTimer {
    private final Activity activity;
    private final ScheduledExecutorService executor;
    private ScheduledFuture timeoutTask;
    private final BatteryReceiver batteryReceiver;

    InactivityTimer(Activity activity) {
        this.timeoutTask = null;
        this.batteryReceiver = new BatteryReceiver(this);
        this.activity = activity;
        this.executor = Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());
        restartTimer();
    }

    final void cancelTimeout() {
        if (timeoutTask != null) {
            // cancel(true) also interrupts the finish task if it has already started running.
            timeoutTask.cancel(true);
            timeoutTask = null;
        }
    }

    final void restartTimer() {
        cancelTimeout();
        ScheduledExecutorService executorService = this.executor;
        if (!executorService.isShutdown()) {
            try {
                timeoutTask = executorService.schedule(new FinishActivityListener(activity), 300L, TimeUnit.SECONDS);
            } catch (RejectedExecutionException e) {
            }
        }
    }

    public final void stopBatteryMonitor() {
        try {
            activity.unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
        }
    }

    public final void startBatteryMonitor() {
        activity.registerReceiver(batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
    }

    final void shutdown() {
        cancelTimeout();
        executor.shutdown();
    }
}
