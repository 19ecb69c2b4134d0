/*
 * Keeps one heartbeat task per connection key and drives it from protocol notifications. touch
 * creates and stores a RequestTask the first time a key is seen over HTTP/2, then asks
 * HeartbeatScheduler to schedule its heartbeat. A non-HTTP/2 notification only marks an existing
 * task inactive and schedules nothing.
 */
package app.net;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Protocol;

import app.net2.BaseTask;
import app.net2.RequestTask;
import app.verify.CodeVerifier;
import app.timing2.BackoffTimer;
import timeout.TimeoutConfig;
import app.network.NetworkConfig;
import app.config2.RemoteConfig;

/**
 * 维护HTTP/2连接池
 */
public class Http2Pool {

    public static Http2Pool instance;

    public static Http2Pool getInstance() {
        if (instance == null) {
            synchronized (HeartbeatScheduler.class) {
                if (instance == null) {
                    instance = new Http2Pool();
                }
            }
        }
        return instance;
    }

    /**
     * key -> 带有HTTP/2协议的任务
     */
    public Map<String, BaseTask> connections = new ConcurrentHashMap<>();

    /**
     * HTTP/2：不存在该key的任务时创建新任务，然后调度心跳；其他协议：将已有任务标记为不活跃
     */
    public void touch(String key, Protocol protocol, HttpUrl url) {
        BaseTask task = connections.get(key);
        if (protocol == Protocol.HTTP_2) {
            if (task == null) {
                task = new RequestTask(new CodeVerifier(url.scheme(), url.host()));

                // The interval is 50 seconds unless a provider is configured, in which case remote
                // config supplies it with 50 as the default.
                long heartBeatInterval = NetworkConfig.provider == null
                        ? 50L
                        : RemoteConfig.getInt("network_http2", "heart_beat_interval", 50);
                task.retryPolicy = new BackoffTimer(heartBeatInterval, TimeUnit.SECONDS, 3);
                task.stats = new TimeoutConfig();
                connections.put(key, task);
            }
            // Every HTTP/2 touch reschedules, and schedule drops the task's pending message first,
            // so frequent touches keep pushing the heartbeat back; with no retry policy the delay
            // is zero.
            HeartbeatScheduler.getInstance()
                    .schedule(task.retryPolicy != null ? task.retryPolicy.getDelayNanos() : 0L, task);
        } else if (task != null) {
            task.active = false;
        }
    }
}
