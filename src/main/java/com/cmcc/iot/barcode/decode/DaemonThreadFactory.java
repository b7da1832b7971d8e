/*
 * Thread factory that marks every thread it creates as a daemon, so those threads do not stop the
 * JVM from exiting.
 */
package com.cmcc.iot.barcode.decode;

import java.util.concurrent.ThreadFactory;

final class DaemonThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        return thread;
    }
}
