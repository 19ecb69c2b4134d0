/*
 * Records wall-clock timestamps at three points of an OkHttp call through EventListener callbacks,
 * so other code can subtract them to get connect and time-to-first-header durations. Each callback
 * calls super first and then overwrites one public field. Nothing resets the fields, so an
 * instance reused across calls keeps the latest values.
 */
package app.metrics;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Protocol;

public class TimingListener extends EventListener {

    public long callStartMillis;
    public long connectMillis;

    public long responseHeadersMillis;

    public TimingListener() { }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        callStartMillis = System.currentTimeMillis();
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        connectMillis = System.currentTimeMillis();
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        // A failed connect attempt stamps connectMillis too, so the field marks the end of the
        // most recent attempt whether it succeeded or not.
        connectMillis = System.currentTimeMillis();
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        responseHeadersMillis = System.currentTimeMillis();
    }

}
