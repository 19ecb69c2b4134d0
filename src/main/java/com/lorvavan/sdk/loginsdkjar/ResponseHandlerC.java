/*
 * Resolves a response for a CallbackC that must be a DispatchA. A status over 400, including the
 * codes that stand for network failures, is thrown as a LiveLoginSdkException, and so is an
 * exception carried in response.error. If neither applies, the result goes into the dispatch's
 * first result slot.
 */
package com.lorvavan.sdk.loginsdkjar;

import com.lorvavan.sdk.loginsdkjar.model.GraphRawObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import app.login5.LoginGraphClient.DispatchA;

public class ResponseHandlerC implements LoginSdk.EventListener2 {
    public final LoginSdk.CallbackC callback;

    public ResponseHandlerC(LoginSdk.CallbackC callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Response response) {
        if (this.callback != null) {
            GraphRawObject graphObject = response.getResultAs(GraphRawObject.class);
            // Any CallbackC that is not a DispatchA fails here with ClassCastException.
            DispatchA dispatch = (DispatchA) this.callback;
            HttpURLConnection connection = response.connection;
            // Without a connection the status stays 200, and only response.error can make the call
            // fail.
            int exceptionRet = 200;
            if (connection != null) {
                try {
                    exceptionRet = connection.getResponseCode();
                } catch (SocketTimeoutException e) {
                    // Timeout becomes 4040, unknown host 4041 and other I/O 4039, so all of them
                    // pass the check below and are thrown.
                    exceptionRet = 4040;
                } catch (UnknownHostException e) {
                    exceptionRet = 4041;
                } catch (IOException e) {
                    exceptionRet = 4039;
                }
            }

            // 400 itself is not thrown here because the comparison is strict; 503 would be.
            if (exceptionRet > 400) {
                LiveLoginSdkException liveLoginSdkException = new LiveLoginSdkException();
                liveLoginSdkException.setExceptionRet(exceptionRet);
                throw liveLoginSdkException;
            } else {
                CmLoginSdkRequestError error = response.error;
                if (error != null) {
                    LiveLoginSdkException exception = error.exception;
                    if (exception != null) {
                        throw exception;
                    }
                }

                dispatch.results[0] = graphObject;

            }
        }
    }
}
