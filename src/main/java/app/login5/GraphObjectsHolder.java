/*
 * Wraps an array of GraphRawObject, exposed as a public final field, in an object that implements
 * the login SDK's callback interface.
 */
package app.login5;

import com.lorvavan.sdk.loginsdkjar.LoginSdk;
import com.lorvavan.sdk.loginsdkjar.model.GraphRawObject;

public class GraphObjectsHolder implements LoginSdk.LoginCallback {
    public final GraphRawObject[] objects;

    public GraphObjectsHolder(LoginGraphClient client, GraphRawObject[] objects) {
        this.objects = objects;
    }

}
