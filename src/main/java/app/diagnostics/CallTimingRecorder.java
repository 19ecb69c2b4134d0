package app.diagnostics;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.analytics3.ParcelWriter;

/**
 * Reports how a checked HTTP call went: its time and the steps that its listener saw.
 */
public class CallTimingRecorder {

    public enum HttpStep {
        HTTP_LOGIC_SUCCESS,
        HTTP_DNS_FAIL,
        HTTP_TCP_FAIL,
        HTTP_TLS_FAIL,
        HTTP_REQUEST_FAIL,
        HTTP_RESPONSE_FAIL,
        HTTP_DNS_SUCCESS,
        HTTP_TCP_SUCCESS,
        HTTP_TLS_SUCCESS,
        HTTP_RESPONSE_SUCCESS
    }

    /** Collects the steps of one call in the order they happen. */
    public static class StepListener {
        public final List<HttpStep> steps = new ArrayList<>();
        /** How long each stage took, in nanoseconds, as the call's event listener measured it. */
        public int dnsTime;
        public int connectTime;
        public int tlsTime;
        public int requestTime;
        public int responseTime;

        public synchronized void onStep(HttpStep step) {
            steps.add(step);
        }

        public synchronized boolean reached(HttpStep step) {
            return steps.contains(step);
        }

        /** The failing step as an error code (its position in HttpStep), 0 when no step failed. */
        public synchronized int errorCode() {
            for (int i = steps.size() - 1; i >= 0; i--) {
                if (steps.get(i).name().endsWith("_FAIL")) {
                    return steps.get(i).ordinal();
                }
            }
            return 0;
        }
    }

    public void recordSuccess(String tag, String url, long requestTimeNanos, StepListener listener) {
        ParcelWriter.INSTANCE.write(tag, url, listener.errorCode(), "", false,
                TimeUnit.NANOSECONDS.toMillis(requestTimeNanos), listener.reached(HttpStep.HTTP_LOGIC_SUCCESS), listener, 0, "");
    }

    public void recordFailure(String tag, String url, Exception e, long elapsedNanos, StepListener listener) {
        ParcelWriter.INSTANCE.write(tag, url, listener.errorCode(), String.valueOf(e), false,
                TimeUnit.NANOSECONDS.toMillis(elapsedNanos), false, listener, 0, "");
    }
}
