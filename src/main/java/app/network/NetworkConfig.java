package app.network;

import android.content.Context;

import app.config2.RemoteConfig;
import app.crash.PrefsStore;

import app.config8.MainApplication;

import app.live.config.FlagStore;

import java.nio.charset.StandardCharsets;

import init.LocalDnsExpireProvider;

/**
 * 网络相关配置
 *
 * <p>未设置配置提供者时，各项返回默认值。
 */
public final class NetworkConfig {

    public static int mode = 0x00000000;

    public static ConfigProvider provider;

    /** The application context, set when the network layer is initialised; requests are sent only once it is set. */
    public static Context context;

    /** Id of the network the device is on, for the connection log. */
    public static String networkId = "";

    static {
        byte[] data = {};
        byte[] mask = {-9, 2};
        for (int i = 0; i < data.length; i++) {
            data[i] ^= mask[i % mask.length];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    /**
     * 检查是否开启 HTTPS 抓包
     *
     * @return 是否开启，默认 false
     */
    public static boolean isHttpsPackCaptureEnabled() {
        if (provider == null) {
            return false;
        }
        return PrefsStore.getInstance(MainApplication.instance).getBoolean("https_pack_capture", false);
    }

    /**
     * 根据开关返回业务类型标识
     */
    public static String getBusinessType(String key) {
        if (provider == null) {
            byte[] data = {};
            byte[] mask = {41, -83};
            for (int i = 0; i < data.length; i++) {
                data[i] ^= mask[i % mask.length];
            }
            return new String(data, StandardCharsets.UTF_8);
        }
        boolean business = FlagStore.flags.containsKey(key) ? FlagStore.flags.get(key) : false;
        return business ? "business" : "common";
    }

    /**
     * 获取单个 IP 的最大失败次数（Remote Config 控制）
     * 
     * @return 最大失败次数，默认 5
     */
    public static int getMaxFailPerIp() {
        if (provider == null) {
            return 5;
        }
        return RemoteConfig.getInt("network_http2", "max_fail_per_ip", 5);
    }

    /**
     * 检查是否启用 GA
     * 
     * @return 是否启用 GA
     */
    public static boolean isGaEnabled() {
        if (provider == null) {
            return true;
        }
        return RemoteConfig.getBoolean("network_http2", "ga_enabled", true);
    }

    /**
     * 检查是否启用 Google DNS
     * 
     * @return 是否启用 Google DNS
     */
    public static boolean isGoogleDnsEnabled() {
        if (provider == null) {
            return true;
        }
        return RemoteConfig.getBoolean("network_http2", "google_dns_enabled", true);
    }

    /**
     * 检查是否启用 HTTP/2
     * 
     * @return 是否启用 HTTP/2
     */
    public static boolean isHttp2Enabled() {
        if (provider == null) {
            return true;
        }
        return RemoteConfig.getBoolean("network_http2", "http2_enabled", true);
    }

    /**
     * 检查是否启用 Local DNS
     * 
     * @return 是否启用 Local DNS
     */
    public static boolean isLocalDnsEnabled() {
        if (provider == null) {
            return true;
        }
        return RemoteConfig.getBoolean("network_http2", "local_dns_enabled", true);
    }

    /**
     * 检查是否启用 System DNS
     * 
     * @return 是否启用 System DNS
     */
    public static boolean isSystemDnsEnabled() {
        if (provider == null) {
            return true;
        }
        return RemoteConfig.getBoolean("network_http2", "system_dns_enabled", true);
    }

    /**
     * 当前不做任何处理
     */
    public static void report(String message) {
    }

    /**
     * 配置提供者接口
     */
    public interface ConfigProvider {

    }
}
