/*
 * Process-wide singleton that, when startTask is called, waits 30 seconds on a new Timer, then
 * clears startFlg, asks GpsDataPlucker to reset location and cancels that Timer. The Context from
 * the first getInstance call is kept for all later calls.
 */
package com.android.cmcc.Tools;

import android.content.Context;

import com.android.cmcc.Login.GpsDataPlucker;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 这是一个定时器
 * @ClassName: TimeTask 
 * @Description: 这是一个定时器 - 用于定位30秒后无返回结果 - 重新开启定位
 */
public class TimeTask {
    private String TAG = TimeTask.class.getSimpleName();
    boolean startFlg = false;
    Timer timer = null;
    Context context = null;
	private TimeTask(Context context){
        this.context = context;
    }

	private static TimeTask task = null;
    public static TimeTask getInstance(Context context){
        synchronized (TimeTask.class){
            if(task == null){
                task = new TimeTask(context);
            }
            return task;
        }
    }

    public void startTask(){
        startFlg = true;
        final Timer newTimer = new Timer();
        timer = newTimer;
        TimerTask time = new TimerTask() {
            @Override
            public void run() {
                startFlg = false;
                GpsDataPlucker.getInstance(context).reSetLocation();
                newTimer.cancel();
            }
        };
        // 30000 ms is the 30-second wait. Each call creates its own Timer, so a second call before
        // expiry schedules a second reset.
        timer.schedule(time,30000L);
    }
}
