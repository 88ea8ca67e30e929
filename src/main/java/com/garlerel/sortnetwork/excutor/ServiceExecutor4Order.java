/*
 * Runs network tasks on one shared thread pool and enforces per-task deadlines through a single
 * background ResultThread. addNetTask submits a task, stores its Future and adds it to a shared
 * list. The thread sleeps until the nearest deadline, then removes finished tasks and cancels
 * overdue ones with status 600. Static synchronized methods and the thread's list scan all lock
 * the class, so a scan never runs while a task is being added. shutdown stops the pool and the
 * thread, and the next addNetTask builds both again.
 */
package com.garlerel.sortnetwork.excutor;

import com.garlerel.sortnetwork.android4task.NetTask;
import com.garlerel.sortnetwork.base.BaseTask;
import com.garlerel.sortnetwork.util.Logger;

import java.util.LinkedList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ServiceExecutor4Order {

    private static ThreadPoolExecutor taskPool;

    static class ResultThread extends Thread {
        /**
         * Milliseconds to sleep while the list is not empty; reset to the maximum each pass and
         * lowered to the nearest remaining deadline during the scan.
         */
        private long waitTime = Integer.MAX_VALUE;
        private boolean runFlag = true;
        /**
         * True while blocked in wait; putInResultList and shutdown read it to decide whether to
         * notify.
         */
        private boolean isWait = false;


        public boolean isWait() {
            return isWait;
        }

        @Override
        public void run() {

            Logger.i("lintest","\nResultThread--->维护线程开始运转\n");
            isWait=false;
            runFlag=true;

            while (runFlag) {
                // The thread's own monitor is released before the class lock is taken below, so
                // callers holding the class lock can notify it without deadlock.
                synchronized (this) {

                    if (resultList == null || resultList.size() == 0) {

                        try {
                            isWait = true;
                            Logger.i("lintest","\nResultThread--->维护线程进入长期休眠\n");
                            this.wait(Integer.MAX_VALUE);
                            isWait = false;
                        } catch (InterruptedException e) {
                            isWait = false;
                            // An interrupt ends the thread only once runFlag has been cleared.
                            if (runFlag == false) {
                                return;
                            }
                        }
                    } else if (waitTime > 0) {
                        try {
                            isWait=true;
                            Logger.i("lintest","\nResultThread--->维护线程进入短期休眠="+waitTime+"\n");
                            this.wait(waitTime);
                            isWait=false;

                        } catch (InterruptedException e) {
                            isWait=false;
                            if (!runFlag) {
                                return;
                            }
                        }
                    }
                }
                // Every wake-up, timed or notified, leads to a full scan.
                waitTime = Integer.MAX_VALUE;
                synchronized (ServiceExecutor4Order.class) { traversalResultList(); }
            }
        }

        private void traversalResultList() {
            if(ServiceExecutor4Order.resultList == null || ServiceExecutor4Order.resultList.isEmpty()){
                return;
            }
            for (int i=0;i < ServiceExecutor4Order.resultList.size();i++) {
                BaseTask  temp=ServiceExecutor4Order.resultList.get(i);

                if(temp.getFutrue().isDone()){
                    // Decrementing i keeps the loop on the element that slid into the removed
                    // slot.
                    resultList.remove(temp);
                    i--;
                    Logger.i("lintest", "ResultThread--->移除已完成任务requestID="+temp.getFunctionID());
                    continue;
                }
                // The deadline is absolute, set by putInResultList.
                long timeOff=temp.getTaskOutTime()-System.currentTimeMillis();

                if(timeOff<=0){
                    boolean cancelResult =  temp.getFutrue().cancel(true);
                    temp.setTastStatus(600);
                    if(temp.getStateChangeListenner()!=null){
                        temp.getStateChangeListenner().onStatusChanged(600, 0, new String("任务超过规定时间"+cancelResult));
                    }

                    resultList.remove(temp);
                    i--;
                    Logger.e("lintest", "ResultThread--->移除未完成任务requestID="+temp.getFunctionID());
                    continue;
                }

                // Example: deadlines 3000 and 800 ms away leave waitTime at 800.
                if(timeOff<waitTime){
                    waitTime=timeOff;
                }
            }
            Logger.i("lintest", "ResultThread--->当前维护的任务数量:" + ServiceExecutor4Order.resultList.size() );
        }


        public boolean isStopFlag() {
            return runFlag;
        }

        public void setStopFlag(boolean stopFlag) {
            this.runFlag = stopFlag;
        }
    }

    private static LinkedList<BaseTask> resultList;
    public static ResultThread resultThread;

    public static synchronized boolean addNetTask(NetTask task) throws Exception {
        try {
            if (task == null) {
                throw new Exception("task为空null");
            }
            if(taskPool==null || taskPool.isShutdown()) {
                // Built lazily and again after shutdown: 4 core threads, up to 8, 12 queued tasks,
                // and the oldest queued task is dropped when the queue is full.
                taskPool = new ThreadPoolExecutor(4, 8, 5, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(12), new ThreadPoolExecutor.DiscardOldestPolicy());
                System.gc();
            }
            // 重复的任务不再执行
            if (task.getSingleTaskFlag() && resultList != null && !resultList.isEmpty()) {
                BaseTask temp;
                for (int i = 0; i < resultList.size(); i++) {
                    temp = resultList.get(i);
                    // Counts as a duplicate only if equal by BaseTask.equals and still unfinished.
                    if (temp.equals(task) && !temp.getFutrue().isDone()) {
                        Logger.d("lintest", "resultList--->存在相同任务:" + task.getFunctionID());
                        throw new Exception("have same task");
                    }
                }
            }
            task.setTastStatus(0);
            Logger.d("lintest", "任务:" + task.getFunctionID() + "--->进入执行队列");

            task.setFutrue(taskPool.submit(task));
            putInResultList(task);
            return true;

        } catch (Exception e) {

            // For a non-null task, any failure, including a duplicate, sets status 700, notifies
            // the listener and is rethrown.
            if (task != null) {
                task.setTastStatus(700);
                if (task.getStateChangeListenner() != null) {
                    task.getStateChangeListenner().onStatusChanged(700, 0, e);

                }
            }
            throw e;
        }

    }

    private static void putInResultList(BaseTask task) throws Exception {
        if(resultList==null){
            resultList = new  LinkedList<BaseTask>();
        }

        //如果后台维护线程没启动，启动它
        if (resultThread == null || !resultThread.isAlive()) {
            resultThread = new ResultThread();
            // Priority 10 is Thread.MAX_PRIORITY.
            resultThread.setPriority(10);
            resultThread.start();
            // The pause gives the new thread time to reach its first wait before the task is
            // added.
            TimeUnit.MILLISECONDS.sleep(50);// 等待线程运转稳定（wait方法）
        }
        // Turns the task's relative timeout into an absolute time that the scan compares with the
        // clock.
        task.setTaskOutTime(System.currentTimeMillis()+task.getTaskOutTime());
        resultList.add(task);

        synchronized (resultThread) {
            if (resultThread.isWait) {
                // Wakes the thread only when this deadline comes before its current sleep ends;
                // otherwise its next scan covers the task.
                if (task.getTaskOutTime()-System.currentTimeMillis() < resultThread.waitTime) {
                    resultThread.notifyAll();
                }
            }
        }

    }

    public static synchronized void shutdown() throws InterruptedException {
        if(taskPool != null) {
            if(!taskPool.isShutdown()){
                taskPool.shutdown();
            }
        }

        if(resultThread!=null) {
            if(resultThread.isAlive()) {
                // setStopFlag(false) clears runFlag, so the loop exits after this wake-up and one
                // final scan.
                resultThread.setStopFlag(false);
                if (resultThread.isWait) {
                    synchronized (resultThread) {
                        resultThread.notifyAll();
                    }
                }
            }
        }

        // Gives the thread time to finish before the list is cleared; pool shutdown still lets
        // already submitted tasks run.
        TimeUnit.MILLISECONDS.sleep(50);
        if (resultList != null) {
            resultList.clear();
        }
        System.gc();
    }

    public static synchronized void release(){
        if(taskPool!=null){
            if(!taskPool.isShutdown()){
                // Shrinks the live pool to 2 core and 5 maximum threads with zero keep-alive, so
                // threads above the core count end as soon as they go idle.
                taskPool.prestartCoreThread();
                taskPool.setCorePoolSize(2);
                taskPool.setMaximumPoolSize(5);
                taskPool.setKeepAliveTime(0, TimeUnit.MILLISECONDS);
            }
        }
        System.gc();
    }
}
