package com.garlerel.sortnetwork.android4task;

import android.os.Handler;
import android.os.Looper;

/**
 * Turns a task's state changes into calls on the main thread: 100 started, 500 finished
 * (x is the response type: 1 text, 2 a saved File), 600 timed out, 700 could not run.
 * Subclasses read the reply in onFinished and hand it to the screen with sendMsg.
 */
public abstract class NetTaskStateListenner {
    protected int belongFunctionID;
    protected UiHandler uiHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public NetTaskStateListenner(int belongFunctionID, UiHandler uiHandler) {
        this.belongFunctionID = belongFunctionID;
        this.uiHandler = uiHandler;
    }

    public void sendMsg(int what, int arg1, int arg2, Object obj) {
        if (uiHandler != null) {
            uiHandler.obtainMessage(what, arg1, arg2, obj == null ? "" : obj).sendToTarget();
        }
    }

    public void onStatusChanged(final int status, final int x, final Object obj) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (status) {
                    case 500:
                        onFinished(x, obj);
                        break;
                    case 600:
                        onListennerTimeOut();
                        sendMsg(belongFunctionID, 600, x, obj);
                        break;
                    case 700:
                        onErrored(obj);
                        sendMsg(belongFunctionID, 700, x, obj);
                        break;
                    default:
                        sendMsg(belongFunctionID, status, x, obj);
                }
            }
        });
    }

    public abstract void onFinished(int responseType, Object obj);

    public void onErrored(Object obj) {
    }

    public void onListennerTimeOut() {
    }
}
