/*
 * Runs HTTP download, GET, POST and file-upload requests asynchronously by queuing each one on a
 * thread pool and reporting the outcome through a listener. Each public method checks the request,
 * pushes it onto a pool with an executor callback, and returns a status code from that push.
 * Downloads and uploads each have their own pool, while GET and POST share the logic pool. When
 * the pool runs the task, the executor stores the listener on the task and calls the matching
 * perform method, which initializes a connection, runs the transfer, releases the connection and
 * ends in callbackEventSuccessed or callbackEventFailed. Those two helpers stamp the response
 * time, notify the listener and close the response's output stream.
 */
package com.im.imhttp;

import java.nio.charset.StandardCharsets;

/**
 * Http客户端
 * 用于发送HTTP请求和接收HTTP数据
 * 实现了异步请求接口
 */
public class IMHttpClient {

    /**
     * Pool that runs the tasks pushed by download().
     */
    private IMHttpThreadPool        mDownloadThredPool;
    /**
     * Pool that runs the tasks pushed by upload(), kept apart from the download and logic pools.
     */
    private IMHttpThreadPool        mUploadThreadPool;
    /**
     * Pool shared by get() and post(), so GET and POST tasks are queued together.
     */
    private IMHttpThreadPool        mLogicThreadPool;
    /**
     * Lazily created shared instance handed out by getInstance().
     */
    private static IMHttpClient     singleton;

    /**
     * 请求事件监听器
     */
    public static interface CMHttpEventListener {
        /**
         * 请求成功回调接口
         * @param request
         * @param response
         */
        void onCMHttpEventSuccessed(IMHttpRequest request, IMHttpResponse response);
        /**
         * 请求失败回调接口
         * @param request
         * @param response
         */
        void onCMHttpEventFailed(IMHttpRequest request, IMHttpResponse response);
    }

    /**
     * 回调请求失败
     * @param src
     * @param request
     * @param response
     * @param ecode
     * @param emsg
     */
    private void callbackEventFailed(
            CMHttpEventListener src, IMHttpRequest request, IMHttpResponse response, int ecode, String emsg) {
        // The timestamp and error fields are written, and the failure reported, only when both a
        // listener and a request are present; with no listener the response is left unstamped. The
        // response itself must be non-null here, which the perform methods ensure by creating one
        // before they call this.
        if (src != null && request != null) {
            response.mResponseTimestamp = System.currentTimeMillis();
            response.mErrorCode = ecode;
            response.mErrorMsg = emsg;
            src.onCMHttpEventFailed(request, response);
        }
        // closeOutputStream is called on every call, whether or not a listener was notified.
        response.closeOutputStream();
    }

    /**
     * 回调请求成功
     * @param src
     * @param request
     * @param response
     */
    private void callbackEventSuccessed(
            CMHttpEventListener src, IMHttpRequest request, IMHttpResponse response) {
        // Same guard as the failure path: the response time is stamped and success reported only
        // when both a listener and a request exist.
        if (src != null && request != null) {
            response.mResponseTimestamp = System.currentTimeMillis();
            src.onCMHttpEventSuccessed(request, response);
        }
        // Runs after the listener callback has returned, so the stream is still open while the
        // listener handles the response.
        response.closeOutputStream();
    }

    /**
     * 获取单例实例
     * @return
     */
    public static IMHttpClient getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each creating an instance.
        if (singleton == null) {
            synchronized (IMHttpClient.class) {
                if (singleton == null) {
                    singleton = new IMHttpClient();
                }
            }
        }
        return singleton;
    }

    /**
     * The constructor is public, so callers can also build separate clients, each with its own
     * three pools, besides the shared instance.
     */
    public IMHttpClient() {
        super();
        mUploadThreadPool = new IMHttpThreadPool(0, 4);
        mDownloadThredPool = new IMHttpThreadPool(2, 4);
        mLogicThreadPool = new IMHttpThreadPool(2 ,4);
    }

    /**
     * 下载请求
     * @param req
     * @param rep
     * @param listener
     * @retval 0        成功
     * @retval -1       参数错误
     * @retval -2       执行任务失败
     */
    public int download(IMHttpRequest req, IMHttpResponse rep, final CMHttpEventListener listener) {
        // 检测参数有效性
        if (req == null || req.isInvalid()) {
            // A null or invalid request is rejected before anything is queued, so no task is
            // created for it.
            return -1;
        }

        // 将任务添加到缓冲池
        if (!mDownloadThredPool.pushTask(req, rep, new IMHttpThreadPool.CMHttpThreadTaskExecutor() {
            @Override
            public void onCMHttpExecuteTask(IMHttpThreadPool.CMHttpThreadTask task) {
                // A fresh executor is created on each call so that it captures this call's
                // listener.
                if (task != null) {
                    // The listener is attached to the task only at execution time, just before
                    // performDownloadTask reads it for the callback.
                    task.mEventListener = listener;
                    performDownloadTask(task);
                }
            }
        })) {
            // pushTask reported failure, so the caller gets -2 instead of 0.
            return -2;
        }

        return 0;
    }

    /**
     * Queues a GET request on the logic pool. It returns 0 once the task is queued, -1 for a null
     * or invalid request, and -2 if the pool refuses the task.
     */
    public int get(IMHttpRequest req, IMHttpResponse rep, final CMHttpEventListener listener) {
        // 检查参数有效性
        if (req == null || req.isInvalid()) {
            return -1;
        }
        // 将任务添加到缓冲池中
        if (!mLogicThreadPool.pushTask(req, rep, new IMHttpThreadPool.CMHttpThreadTaskExecutor() {
            @Override
            public void onCMHttpExecuteTask(IMHttpThreadPool.CMHttpThreadTask task) {
                if (task != null) {
                    task.mEventListener = listener;
                    performGETTask(task);
                }
            }
        })) {
            return -2;
        }
        return 0;
    }

    /**
     * POST上传数据请求
     * @param req
     * @param rep
     * @param listener
     * @return
     */
    public int post(IMHttpRequest req, IMHttpResponse rep, final CMHttpEventListener listener) {
        // 检查参数有效性
        if (req == null || req.isInvalid()) {
            return -1;
        }
        // 将请求添加到缓冲池中
        if (!mLogicThreadPool.pushTask(req, rep, new IMHttpThreadPool.CMHttpThreadTaskExecutor() {
            @Override
            public void onCMHttpExecuteTask(IMHttpThreadPool.CMHttpThreadTask task) {
                // Runs performPOSTTask, which posts without an upload listener.
                if (task != null) {
                    task.mEventListener = listener;
                    performPOSTTask(task);
                }
            }
        })) {
            return -2;
        }

        return 0;
    }

    /**
     * 上传文件请求
     * @param req
     * @param rep
     * @param listener
     * @param uploadListener
     * @return
     */
    public int upload(IMHttpRequest req, IMHttpResponse rep, final CMHttpEventListener listener, final IMHttpUploadFile.CMHttpUploadFileListener uploadListener) {
        // 检查参数有效性
        if (req == null || req.isInvalid()) {
            return -1;
        }
        // 将请求添加到缓冲池中
        if (!mUploadThreadPool.pushTask(req, rep, new IMHttpThreadPool.CMHttpThreadTaskExecutor() {
            @Override
            public void onCMHttpExecuteTask(IMHttpThreadPool.CMHttpThreadTask task) {
                if (task != null) {
                    task.mEventListener = listener;
                    // The upload listener is stored beside the event listener so that
                    // performUploadTask can hand it to performPOST.
                    task.mUploadListener = uploadListener;
                    performUploadTask(task);
                }
            }
        })) {
            return -2;
        }

        return 0;
    }

    /**
     * 执行下载任务
     * @param task
     */
    private int performDownloadTask(IMHttpThreadPool.CMHttpThreadTask task) {
        // 参数检查
        if (task == null || task.mRequest == null) {
            // The executor discards this return value, as it does -10, -20 and 0, so for a caller
            // the listener is the only sign of the outcome, and here none is called.
            return -1;
        }
        // 创建回复对象
        if (task.mResponse == null) {
            // A response is created when the caller passed none, because both callback helpers use
            // the response without a null check.
            task.mResponse = new IMHttpResponse();
        }

        // 标记请求时间
        task.mRequest.mRequestTimestamp = System.currentTimeMillis();

        // 初始化连接
        IMHttpConnection impl = new IMHttpConnection();
        // Any nonzero code from initialize counts as a failure, and that same code is passed to
        // the listener as the response's error code.
        int ecode = impl.initialize(task.mRequest);
        // 检测失败
        if (ecode != 0) {
            // Only the download path records the initialize error in the request's monitor data.
            task.mRequest.mMonitorData.ecode = ecode;
            // The connection is released before the listener is called on every path that created
            // it.
            impl.release();
            // 错误信息经过异或编码
            byte[] msg = {81, 61, 90, 36, 70, 32, 50, 51, 93, 62, 92, 53, 81, 36, 91, 63, 92, 80, 91, 62, 91, 36, 91,
                    49, 94, 57, 72, 53, 50, 55, 87, 36, 50, 53, 64, 34, 93, 34};
            byte[] key = {18, 112};
            // The message bytes are XORed in place with a repeating two-byte key: k runs 0, 1,
            // then wraps to 0 at i = 2, so even positions use key[0] and odd positions use key[1].
            // The result is then read as UTF-8.
            for (int i = 0, k = 0; i < msg.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                msg[i] ^= key[k];
            }
            callbackEventFailed(task.mEventListener, task.mRequest, task.mResponse, ecode, new String(msg, StandardCharsets.UTF_8));
            // -10 marks a failure while setting up the connection, and -20 a failure in the
            // transfer itself.
            return -10;
        }

        // 执行下载请求
        ecode = impl.performDownload(task.mRequest, task.mResponse);
        // A nonzero code from performDownload is a transfer failure and goes to the listener
        // unchanged.
        if (ecode != 0) {
            impl.release();
            byte[] msg = {-19, 60, -26, 37, -6, 33, -114, 50, -31, 63, -32, 52, -19, 37, -25, 62, -32, 81, -25, 63,
                    -25, 37, -25, 48, -30, 56, -12, 52, -114, 54, -21, 37, -114, 52, -4, 35, -31, 35};
            byte[] key = {-82, 113};
            for (int i = 0, k = 0; i < msg.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                msg[i] ^= key[k];
            }
            callbackEventFailed(task.mEventListener, task.mRequest, task.mResponse, ecode, new String(msg, StandardCharsets.UTF_8));
            return -20;
        }

        // 释放连接
        impl.release();
        // 修改反馈数据并回调接口
        callbackEventSuccessed(task.mEventListener, task.mRequest, task.mResponse);

        // 0 is returned only after the success callback has run.
        return 0;
    }

    /**
     * Follows the same sequence as performDownloadTask, but runs performGET and does not write
     * monitor data when initialize fails.
     */
    private int performGETTask(IMHttpThreadPool.CMHttpThreadTask task) {
        // 参数检查
        if (task == null || task.mRequest == null) {
            return -1;
        }
        // 创建回复对象
        if (task.mResponse == null) {
            task.mResponse = new IMHttpResponse();
        }

        // 标记请求时间
        task.mRequest.mRequestTimestamp = System.currentTimeMillis();

        // 初始化连接
        IMHttpConnection impl = new IMHttpConnection();
        int ecode = impl.initialize(task.mRequest);
        // 检测失败
        if (ecode != 0) {
            impl.release();
            // 错误信息经过异或编码
            byte[] msg = {-66, 100, -75, 125, -87, 121, -35, 106, -78, 103, -77, 108, -66, 125, -76, 102, -77, 9,
                    -76, 103, -76, 125, -76, 104, -79, 96, -89, 108, -35, 110, -72, 125, -35, 108, -81, 123, -78,
                    123};
            byte[] key = {-3, 41};
            // Uses the same repeating two-byte XOR as the download path, with its own key and
            // message.
            for (int i = 0, k = 0; i < msg.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                msg[i] ^= key[k];
            }
            callbackEventFailed(task.mEventListener, task.mRequest, task.mResponse, ecode, new String(msg, StandardCharsets.UTF_8));
            return -10;
        }

        // 执行GET请求
        ecode = impl.performGET(task.mRequest, task.mResponse);
        // When performGET returns nonzero, the connection is released, the listener gets that
        // code, and -20 is returned.
        if (ecode != 0) {
            impl.release();
            byte[] msg = {0, 18, 11, 11, 23, 15, 99, 28, 12, 17, 13, 26, 0, 11, 10, 16, 13, 127, 10, 17, 10, 11, 10,
                    30, 15, 22, 25, 26, 99, 24, 6, 11, 99, 26, 17, 13, 12, 13};
            byte[] key = {67, 95};
            for (int i = 0, k = 0; i < msg.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                msg[i] ^= key[k];
            }
            callbackEventFailed(task.mEventListener, task.mRequest, task.mResponse, ecode, new String(msg, StandardCharsets.UTF_8));
            return -20;
        }

        // 释放连接
        impl.release();
        // 修改反馈数据并回调接口
        callbackEventSuccessed(task.mEventListener, task.mRequest, task.mResponse);

        return 0;
    }

    /**
     * Follows the same steps as performGETTask, but calls performPOST and passes null as the
     * upload listener.
     */
    private int performPOSTTask(IMHttpThreadPool.CMHttpThreadTask task) {
        // 参数检查
        if (task == null || task.mRequest == null) {
            return -1;
        }
        // 创建回复对象
        if (task.mResponse == null) {
            task.mResponse = new IMHttpResponse();
        }

        // 标记请求时间
        task.mRequest.mRequestTimestamp = System.currentTimeMillis();

        // 初始化连接
        IMHttpConnection impl = new IMHttpConnection();
        int ecode = impl.initialize(task.mRequest);
        // 检测失败
        if (ecode != 0) {
            impl.release();
            // 错误信息经过异或编码
            byte[] msg = {99, 10, 104, 19, 116, 23, 0, 4, 111, 9, 110, 2, 99, 19, 105, 8, 110, 103, 105, 9, 105, 19,
                    105, 6, 108, 14, 122, 2, 0, 23, 111, 20, 116, 103, 101, 21, 114, 8, 114};
            byte[] key = {32, 71};
            for (int i = 0, k = 0; i < msg.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                msg[i] ^= key[k];
            }
            callbackEventFailed(task.mEventListener, task.mRequest, task.mResponse, ecode, new String(msg, StandardCharsets.UTF_8));
            return -10;
        }

        // 执行POST请求
        ecode = impl.performPOST(task.mRequest, task.mResponse, null);
        // When performPOST returns nonzero, the connection is released first and then the listener
        // receives the POST's own error code.
        if (ecode != 0) {
            impl.release();
            byte[] msg = {-36, -40, -41, -63, -53, -59, -65, -42, -48, -37, -47, -48, -36, -63, -42, -38, -47, -75,
                    -49, -48, -51, -45, -48, -57, -46, -75, -49, -38, -52, -63, -65, -48, -51, -57, -48, -57};
            byte[] key = {-97, -107};
            for (int i = 0, k = 0; i < msg.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                msg[i] ^= key[k];
            }
            callbackEventFailed(task.mEventListener, task.mRequest, task.mResponse, ecode, new String(msg, StandardCharsets.UTF_8));
            return -20;
        }

        // 释放连接
        impl.release();
        // 修改反馈数据并回调接口
        callbackEventSuccessed(task.mEventListener, task.mRequest, task.mResponse);

        return 0;
    }


    /**
     * 执行上传文件任务
     * @param task
     * @return
     */
    private int performUploadTask(IMHttpThreadPool.CMHttpThreadTask task) {
        // 参数检查
        if (task == null || task.mRequest == null) {
            return -1;
        }
        // 创建回复对象
        if (task.mResponse == null) {
            task.mResponse = new IMHttpResponse();
        }

        // 标记请求时间
        task.mRequest.mRequestTimestamp = System.currentTimeMillis();

        // 初始化连接
        IMHttpConnection impl = new IMHttpConnection();
        // Upload uses the same connection path as POST: initialize first, then performPOST with
        // the task's upload listener.
        int ecode = impl.initialize(task.mRequest);
        // 检测失败
        if (ecode != 0) {
            impl.release();
            // 错误信息经过异或编码
            byte[] msg = {-7, -54, -14, -45, -18, -41, -102, -60, -11, -55, -12, -62, -7, -45, -13, -56, -12, -89,
                    -13, -55, -13, -45, -13, -58, -10, -50, -32, -62, -102, -46, -22, -53, -11, -58, -2, -89, -1,
                    -43, -24, -56, -24};
            byte[] key = {-70, -121};
            for (int i = 0, k = 0; i < msg.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                msg[i] ^= key[k];
            }
            callbackEventFailed(task.mEventListener, task.mRequest, task.mResponse, ecode, new String(msg, StandardCharsets.UTF_8));
            return -10;
        }

        // 执行POST请求
        ecode = impl.performPOST(task.mRequest, task.mResponse, task.mUploadListener);
        // A failed upload transfer is reported with performPOST's code and returns -20, as in the
        // other paths.
        if (ecode != 0) {
            impl.release();
            byte[] msg = {-98, 103, -107, 126, -119, 122, -3, 105, -110, 100, -109, 111, -98, 126, -108, 101, -109,
                    10, -108, 100, -108, 126, -108, 107, -111, 99, -121, 111, -3, 127, -115, 102, -110, 107, -103,
                    10, -104, 120, -113, 101, -113};
            byte[] key = {-35, 42};
            for (int i = 0, k = 0; i < msg.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                msg[i] ^= key[k];
            }
            callbackEventFailed(task.mEventListener, task.mRequest, task.mResponse, ecode, new String(msg, StandardCharsets.UTF_8));
            return -20;
        }

        // 释放连接
        impl.release();
        // 修改反馈数据并回调接口
        callbackEventSuccessed(task.mEventListener, task.mRequest, task.mResponse);

        // On success the connection has already been released and the response stream closed by
        // callbackEventSuccessed.
        return 0;
    }
}
