package com.garlerel.sortnetwork.android4task;

import com.garlerel.sortnetwork.base.BaseTask;

/**
 * A task that talks to the server; what ServiceExecutor4Order submits.
 */
public abstract class NetTask extends BaseTask {
}
