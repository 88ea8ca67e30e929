/*
 * Starts a version check. It builds a network task from the task factory and gives the task's
 * CheckVersionListenner the context and whether result toasts should appear. It then sets where
 * the downloaded response is stored and queues the task as a single task. A null context does
 * nothing.
 */
package com.garlerel.employer.update;

import android.content.Context;

import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

import java.io.File;

public class APP4Grade {

	public static void VersonCheck(Context mContext,boolean isHit){
		if(mContext != null){
			try {
				HttpTask task = (HttpTask) TaskFactory.getInstance(mContext).produceNetTask(5000, null);
				// The cast relies on the factory attaching a CheckVersionListenner; a different
				// listener or any other failure here is caught below and only logged.
				CheckVersionListenner taskListenner = (CheckVersionListenner) task.getStateChangeListenner();
				taskListenner.setHit(isHit);
				taskListenner.setmContext(mContext);
				task.setDownLoadFilePath(SortNetWork4Util.getRootPath(mContext)+File.separator+"App4Grade");
//				设置单例任务
				task.setSingleTaskFlag(true);
				SortNetWork.addNetTask(task);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
}
