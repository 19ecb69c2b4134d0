/*
 * Turns a response into either a stored result or a thrown exception, for a LoginCallback that
 * must be a GraphObjectsHolder. The HTTP status is read from the connection, and network failures
 * are mapped to codes above 400. Any such code is thrown, as is any exception carried by the
 * response error; otherwise the result goes into the holder's first slot.
 */
package com.lorvavan.sdk.loginsdkjar;

import app.login5.GraphObjectsHolder;
import com.lorvavan.sdk.loginsdkjar.model.GraphRawObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class ResponseHandlerA implements LoginSdk.EventListener2 {
    public final LoginSdk.LoginCallback callback;

    public ResponseHandlerA(LoginSdk.LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Response response) {
        if (this.callback != null) {
            GraphRawObject graphObject = response.getResultAs(GraphRawObject.class);
            // The cast throws ClassCastException for any other LoginCallback implementation.
            GraphObjectsHolder graphObjectsHolder = (GraphObjectsHolder) this.callback;
            HttpURLConnection connection = response.connection;
            // With no connection the status stays 200, so only response.error decides the outcome.
            int exceptionRet = 200;
            if (connection != null) {
                try {
                    exceptionRet = connection.getResponseCode();
                } catch (SocketTimeoutException e) {
                    exceptionRet = 4040;
                } catch (UnknownHostException e) {
                    exceptionRet = 4041;
                } catch (IOException e) {
                    exceptionRet = 4039;
                }
            }

            // The test is strictly greater than 400, so a status of exactly 400 falls through to
            // the error check, while 404 is thrown with exceptionRet 404.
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

                graphObjectsHolder.objects[0] = graphObject;

            }
        }
    }
}
