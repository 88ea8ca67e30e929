package com.garlerel.sortnetwork.android4task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Receives a task's messages on the main thread: what is the function id, arg1 the state
 * (100 started, 500 finished, 600 timed out, 700 could not run), arg2 the result and obj its data.
 */
public abstract class UiHandler extends Handler {

    public UiHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        receiverMessage(msg);
    }

    public abstract void receiverMessage(Message msg);
}
