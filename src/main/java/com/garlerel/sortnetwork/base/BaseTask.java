package com.garlerel.sortnetwork.base;

import com.garlerel.sortnetwork.android4task.NetTaskStateListenner;

import java.util.concurrent.Future;

/**
 * A unit of work for ServiceExecutor4Order: its function id, future, deadline, status and listener.
 * Two tasks of the same function id are equal, which is how a single task is found running.
 */
public abstract class BaseTask implements Runnable {
    protected int functionID;
    private Future<?> futrue;
    /** A duration in ms until ServiceExecutor4Order turns it into a deadline. */
    private long taskOutTime = 30 * 1000;
    private int tastStatus;
    private boolean singleTaskFlag;
    protected NetTaskStateListenner stateChangeListenner;

    public int getFunctionID() {
        return functionID;
    }

    public Future<?> getFutrue() {
        return futrue;
    }

    public void setFutrue(Future<?> futrue) {
        this.futrue = futrue;
    }

    public long getTaskOutTime() {
        return taskOutTime;
    }

    public void setTaskOutTime(long taskOutTime) {
        this.taskOutTime = taskOutTime;
    }

    public void setTastStatus(int tastStatus) {
        this.tastStatus = tastStatus;
    }

    public boolean getSingleTaskFlag() {
        return singleTaskFlag;
    }

    public void setSingleTaskFlag(boolean singleTaskFlag) {
        this.singleTaskFlag = singleTaskFlag;
    }

    public NetTaskStateListenner getStateChangeListenner() {
        return stateChangeListenner;
    }

    public void cancelTask(boolean mayInterrupt) {
        if (futrue != null) {
            futrue.cancel(mayInterrupt);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BaseTask && ((BaseTask) o).functionID == functionID;
    }

    @Override
    public int hashCode() {
        return functionID;
    }
}
