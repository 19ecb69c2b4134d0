/*
 * Holds two untyped slots whose meaning depends on the constructor used. dispatchActivityResult
 * casts them to an ActivityResultCallback2 and a PayErrorHandler, while then() casts them to a
 * TaskRunner and a Bundle. dispatchActivityResult forwards an activity result to the callback, or
 * reports an error when it is absent. then() chains a further execute of the stored Bundle onto
 * certain successful results. A mismatch between constructor and use throws ClassCastException.
 */
package app.payment2;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Objects;

import app.task.Continuation;
import app.task.Task2;

import app.rpc.TaskRunner;


import app.analytics3.ParcelWriter;

import app.payment.PayErrorHandler;

import paycore.ActivityResultCallback2;
import app.payprocess.PayContext;

public class PayResultHandler implements Continuation {

    public static PayResultHandler instance;

    public Object payContext;

    public Object callback;

    public PayResultHandler() {
    }

    public PayResultHandler(PayContext paymentContext, ActivityResultCallback2 callback, PayErrorHandler handler) {
        this.payContext = callback;
        this.callback = handler;
        if (paymentContext != null) {
            paymentContext.active = true;
        } else if (handler != null) {
            // A null paymentContext is reported to the handler, but the callback and handler are
            // still stored, so dispatchActivityResult can still forward results.
            handler.onFlowError(130000, 2310001, "paycontenxt is null");
        }
    }

    public PayResultHandler(String inAppProductId) {
        this.payContext = inAppProductId;
        this.callback = new ArrayList<>();
    }

    public PayResultHandler(Object paymentManager, Object inAppProductId) {
        this.payContext = paymentManager;
        this.callback = inAppProductId;
    }

    /**
     * The shared instance comes from the no-argument constructor, so both slots are null and
     * dispatchActivityResult on it does nothing.
     */
    public static PayResultHandler getInstance() {
        if (instance == null) {
            synchronized (PayResultHandler.class) {
                if (instance == null) {
                    instance = new PayResultHandler();
                }
            }
        }
        return instance;
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultCallback2 resultCallback2 = (ActivityResultCallback2) this.payContext;
        if (resultCallback2 != null) {
            resultCallback2.onActivityResult(requestCode, resultCode, data);
        } else {
            PayErrorHandler handler = (PayErrorHandler) this.callback;
            if (handler != null) {
                handler.onFlowError(130000, 2310002, "onActivityResult error :basePayProcessMgr is null");
            }
        }
    }

    @Override
    public Object then(Task2 task) {
        TaskRunner taskRunner = (TaskRunner) payContext;
        Bundle response = (Bundle) callback;
        // A null runner throws here before the task is examined.
        Objects.requireNonNull(taskRunner);
        if (task.isSuccessful()) {
            Bundle bundle = (Bundle) task.getResult();

            // Run the request again when the result carries the messenger key
            Object obj = null;
            if (bundle != null && bundle.containsKey("google.messenger")) {
                obj = "google.messenger";
            }
            boolean withDispatch = obj != null;

            if (withDispatch) {
                task = taskRunner.execute(response).onComplete(Runnable::run, ParcelWriter.continuation);
            }
        }
        // Failed tasks come back unchanged, as do successful ones that have a null bundle or lack
        // the messenger key.
        return task;
    }
}
