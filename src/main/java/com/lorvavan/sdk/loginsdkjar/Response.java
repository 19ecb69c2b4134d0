package com.lorvavan.sdk.loginsdkjar;

import com.lorvavan.sdk.loginsdkjar.model.GraphObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * Answer to one login-server request: the connection it came over, the body as text and as a
 * JSON object, or the error when the request failed or the body was not JSON.
 */
public class Response {
    public final HttpURLConnection connection;
    public final String rawResponse;
    public final JSONObject graphObject;
    public final CmLoginSdkRequestError error;

    public Response(HttpURLConnection connection, String rawResponse, JSONObject graphObject,
                    CmLoginSdkRequestError error) {
        this.connection = connection;
        this.rawResponse = rawResponse;
        this.graphObject = graphObject;
        this.error = error;
    }

    public Response(HttpURLConnection connection, CmLoginSdkRequestError error) {
        this(connection, null, null, error);
    }

    /**
     * Reads the body of a finished connection: a JSON object body gives a response without error,
     * anything else one whose error carries the parse failure.
     */
    public static Response fromBody(HttpURLConnection connection, String body) {
        try {
            return new Response(connection, body, new JSONObject(body), null);
        } catch (JSONException | NullPointerException e) {
            return new Response(connection, body, null, new CmLoginSdkRequestError(connection, e));
        }
    }

    /** The body seen through a GraphObject interface, or null when there is no body. */
    public final <T extends GraphObject> T getResultAs(Class<T> graphObjectClass) {
        if (graphObject == null) {
            return null;
        }
        return GraphObject.Factory.create(graphObject, graphObjectClass);
    }

    @Override
    public String toString() {
        return "{Response: connection: " + connection + ", error: " + error + ", body: " + rawResponse + "}";
    }
}
