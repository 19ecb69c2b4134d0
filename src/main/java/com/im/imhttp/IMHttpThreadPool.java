/*
 * Runs queued HTTP tasks on a bounded set of worker threads. pushTask appends a task to the shared
 * mTasks list under that list's monitor, wakes one waiting worker, and, when queued tasks
 * outnumber active threads, starts a thread. The thread is resident while below the minimum and
 * expires when idle between the minimum and the maximum. Each worker loops through handle and
 * popTask, waiting up to one second on mTasks, and passes each task to its executor callback.
 * mCurActiveThreadTotal is raised before a thread starts and lowered when it exits, and workers
 * leave their loop once mRunning reads false.
 */
package com.im.imhttp;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class IMHttpThreadPool {
    /**
     * Called on a worker thread, and only for tasks that carry both a request and an executor.
     */
    public static interface CMHttpThreadTaskExecutor{
        void onCMHttpExecuteTask(CMHttpThreadTask task);
    }

    //创建线程数
    private int mMinActiveThreadTotal = 1;
    private int mMaxActiveThreadTotal = 4;
    /**
     * Counts threads that are running or about to start, and pushTask compares it with the queue
     * length to decide whether to add a thread.
     */
    private final AtomicInteger mCurActiveThreadTotal = new AtomicInteger(0);
    private final AtomicBoolean mRunning = new AtomicBoolean(true);
    private final List<Thread> mThreads = new ArrayList<>();
    /**
     * FIFO queue of pending tasks whose monitor also serves wait/notify between pushTask and
     * workers.
     */
    private final List<CMHttpThreadTask> mTasks = new ArrayList<>();

    //默认构造
    public IMHttpThreadPool(){
    }
    //传参创建
    public IMHttpThreadPool(int minActiveThreadTotal, int maxActiveThreadTotal){
        //工作线程数不能低于1个
        if(minActiveThreadTotal < 1) minActiveThreadTotal = 1;
        if(minActiveThreadTotal > 4) minActiveThreadTotal = 4;//最少工作线程数不能超过4个
        mMinActiveThreadTotal = minActiveThreadTotal;
        // Example: (6, 2) clamps min to 4 and then max up to 4, while (0, 20) gives min 1 and max
        // 8.
        if(maxActiveThreadTotal < minActiveThreadTotal) maxActiveThreadTotal = minActiveThreadTotal;//工作线程数的最大值不能低于最小值
        if(maxActiveThreadTotal > 8) maxActiveThreadTotal = 8;//最多工作线程数不能超过8个
        mMaxActiveThreadTotal = maxActiveThreadTotal;
    }

    //创建任务线程，expireWhenIdle为true时线程在超时(毫秒)后退出
    private boolean createTaskThread(final boolean expireWhenIdle , final int timeout){
        boolean proc = true;
        Thread thread = new Thread(new Runnable(){
            private long idleDeadline = 0L;//仅会超时退出的线程使用
            @Override
            public void run(){
                while(true){
                    if(expireWhenIdle){//会超时退出的线程
                        long curTimeMillis = System.currentTimeMillis();
                        // A deadline of 0 means unset. Started at time t with timeout 10000 and no
                        // task handled, the thread leaves at its first check at or after t+10000.
                        if(0 == idleDeadline){//第一次判定
                            idleDeadline = curTimeMillis + timeout;
                        }else if(curTimeMillis >= idleDeadline) {//达到了当前时间
                            {
                            byte[] buffer = {};
                            byte[] key    = {54, 7};//秘钥数组
                            byte[] keyValue=new byte[buffer.length];//解码后的字节数组
                            for(int i=0,k=0; i < buffer.length; i++,k++){
                                if(k>=key.length) k=0;//循环使用密钥
                                keyValue[i] = (byte) (buffer[i]^key[k]);//异或解码
                            }
                            new String(keyValue,StandardCharsets.UTF_8);
                            }
                            {
                                byte[] buffer = {};
                                byte[] key    = {52, -60};//秘钥数组
                                byte[] keyValue = new byte[buffer.length];//解码后的字节数组
                                for(int i = 0, k = 0; i < buffer.length; i++,k++){
                                    if(k >= key.length) k = 0;//循环使用密钥
                                    keyValue[i] = (byte) (buffer[i]^key[k]);//异或解码
                                }
                                new String(keyValue,StandardCharsets.UTF_8);
                            }
                            // Keeps the count in step with live threads so later pushes can start
                            // replacements.
                            mCurActiveThreadTotal.decrementAndGet();//超时退出减一个活动线程
                            return;
                        }
                    }
                    // The one-second wait makes the idle deadline and mRunning checks rerun
                    // roughly every second when the queue is empty.
                    boolean handled = handle(true);//阻塞一秒以寻求任务
                    if(handled) idleDeadline = System.currentTimeMillis();//取到了任务并执行任务
                    // Checked after handling, so a task already popped still runs before the
                    // thread stops.
                    if(!mRunning.get()) break;//此刻，任务管理器已经停止运行
                }
                {
                    byte[] buffer = {};
                    byte[] key    = {-107, 56};//秘钥数组
                    byte[] keyValue=new byte[buffer.length];//解码后的字节数组
                    for(int i=0,k=0; i < buffer.length; i++,k++){
                        if(k>=key.length) k=0;//循环使用密钥
                        keyValue[i] = (byte) (buffer[i]^key[k]);//异或解码
                    }
                    new String(keyValue,StandardCharsets.UTF_8);
                }
                {
                    byte[] buffer = {};
                    byte[] key    = {-3, -29};//秘钥数组
                    byte[] keyValue=new byte[buffer.length];//解码后的字节数组
                    for(int i=0,k=0; i < buffer.length; i++,k++){
                        if(k>=key.length) k=0;//循环使用密钥
                        keyValue[i] = (byte) (buffer[i]^key[k]);//异或解码
                    }
                    new String(keyValue,StandardCharsets.UTF_8);
                }
                // Decremented on a normal stop just as on idle expiry, keeping the count accurate.
                mCurActiveThreadTotal.decrementAndGet();//结束减一个活动线程
            }
        });
        {
            byte[] buffer;
            byte[] key;//秘钥数组
            if(expireWhenIdle){
                buffer = new byte[]{};
                key = new byte[]{-90, -16};
            }else{
                buffer = new byte[]{};
                key = new byte[]{-22, -29};
            }
            byte[] keyValue=new byte[buffer.length];//解码后的字节数组
            for(int i=0,k=0; i < buffer.length; i++,k++){
                if(k>=key.length) k=0;//循环使用密钥
                keyValue[i] = (byte) (buffer[i]^key[k]);//异或解码
            }
            thread.setName(new String(keyValue,StandardCharsets.UTF_8));//初始化当前线程的名称
        }
        thread.start();
        {
            byte[] buffer = {};
            byte[] key    = {104, 109};//秘钥数组
            byte[] keyValue=new byte[buffer.length];//解码后的字节数组
            for(int i=0,k=0; i < buffer.length; i++,k++){
                if(k>=key.length) k=0;//循环使用密钥
                keyValue[i] = (byte) (buffer[i]^key[k]);//异或解码
            }
            new String(keyValue,StandardCharsets.UTF_8);
        }
        {
            byte[] buffer = {};
            byte[] key    = {41, -96};//秘钥数组
            byte[] keyValue=new byte[buffer.length];//解码后的字节数组
            for(int i=0,k=0; i < buffer.length; i++,k++){
                if(k>=key.length) k=0;//循环使用密钥
                keyValue[i] = (byte) (buffer[i]^key[k]);//异或解码
            }
            new String(keyValue,StandardCharsets.UTF_8);
        }
        return proc;
    }

    //获取任务数据并执行
    private boolean handle(boolean block){
        // Returns true whenever a task was popped, even when it is dropped unexecuted for lacking
        // a request or executor.
        boolean proc = false;
        CMHttpThreadTask task = popTask(block);
        if(task != null){
            if(task.mRequest != null){
                if(task.mExecutor != null) task.mExecutor.onCMHttpExecuteTask(task);
            }
            proc = true;
        }
        return proc;
    }

    //获取任务数据
    private CMHttpThreadTask popTask(boolean block){
        CMHttpThreadTask task = null;
        synchronized (mTasks){
            if(mTasks.isEmpty()){
                if(block){//等待
                    try {
                        // Woken early by notify in pushTask, and the wait needs this monitor held,
                        // hence the synchronized block.
                        mTasks.wait(1000);//等待1秒
                    } catch (InterruptedException e) {
                        // An interrupt is printed and swallowed, and the worker keeps looping.
                        e.printStackTrace();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }catch (Throwable  e) {
                        e.printStackTrace();
                    }
                    // Re-checked because another worker may have taken the task or the wait simply
                    // timed out.
                    if(mTasks.isEmpty()) return null;
                }else return null;
            }
            try {
                // Taking from index 0 makes the queue first in, first out.
                task = mTasks.remove(0);//提取任务数据
            }catch (Exception e) {
                e.printStackTrace();
            }catch (Throwable  e) {
                e.printStackTrace();
            }
        }
        return task;
    }

    //外部传入任务对象
    public boolean pushTask(IMHttpRequest request, IMHttpResponse response, CMHttpThreadTaskExecutor executor){
        // A null or invalid request is rejected without queuing; response and executor may be
        // null.
        if(request == null || request.isInvalid()) return false;
        CMHttpThreadTask task = new CMHttpThreadTask(request, response, executor);//创建任务
        boolean needCreate = false;//是否需要创建新线程
        // Starts false in practice, because the minimum is never below 1.
        boolean needExpire = mMinActiveThreadTotal <= 0;//新线程是否在空闲超时后退出
        synchronized (mTasks){
            mTasks.add(task);
            mTasks.notify();//唤醒阻塞线程
            //任务数多于活动线程数时，按需扩展线程
            int totalActive = mCurActiveThreadTotal.get();
            // Example with min 1 and max 4: 2 active threads and 3 queued tasks start one expiring
            // thread, while at 4 active threads none is added and tasks wait.
            if(mTasks.size() > totalActive){
                if(totalActive <= 0 || totalActive < mMinActiveThreadTotal){//无线程或活动线程数少于最小值: 创建常驻线程
                    needCreate = true;
                }else if(totalActive < mMaxActiveThreadTotal){//线程数不够且线程数可添加时: 创建会超时退出的线程
                    needExpire = true;
                    needCreate = true;
                }
            }

            if(needCreate){
                // Raised under the lock before starting so a concurrent push already sees the new
                // thread in the count.
                mCurActiveThreadTotal.incrementAndGet();//预创建一个活动线程
                if(!createTaskThread(needExpire,10000)){//空闲超时10秒钟
                    mCurActiveThreadTotal.decrementAndGet();//预创建失败后减一个活动线程
                }
            }
            // True even when no thread was added; the task then waits for an existing worker.
            return true;
        }
    }

    /**
     * Work item passed to the executor, and both constructors leave the three listener fields
     * null.
     */
    public static class CMHttpThreadTask{
        public IMHttpRequest mRequest;
        public IMHttpResponse mResponse;
        public IMHttpClient.CMHttpEventListener     mEventListener;
        public IMHttpDownloadFile.CMHttpDownloadListener  mDownloadListener;
        public IMHttpUploadFile.CMHttpUploadFileListener  mUploadListener;
        public CMHttpThreadTaskExecutor mExecutor;
        public CMHttpThreadTask(){}
        public CMHttpThreadTask(IMHttpRequest request, IMHttpResponse response, CMHttpThreadTaskExecutor executor){
            super();
            mRequest = request;
            mResponse = response;
            mExecutor = executor;
        }
    }
}
