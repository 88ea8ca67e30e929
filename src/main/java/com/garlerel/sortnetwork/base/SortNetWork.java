package com.garlerel.sortnetwork.base;

import android.content.Context;

import com.garlerel.sortnetwork.android4task.NetTask;
import com.garlerel.sortnetwork.android4task.SpfCookieStroe;
import com.garlerel.sortnetwork.excutor.ServiceExecutor4Order;

/**
 * The app's entry to the network library.
 */
public class SortNetWork {

    public static boolean addNetTask(NetTask task) throws Exception {
        return ServiceExecutor4Order.addNetTask(task);
    }

    public static void release() {
        ServiceExecutor4Order.release();
    }

    public static void shutdown() throws InterruptedException {
        ServiceExecutor4Order.shutdown();
    }

    /** Forgets the session cookies that the server set. */
    public static void cleanCookieInfo(Context context) {
        new SpfCookieStroe(context).clear();
    }
}
