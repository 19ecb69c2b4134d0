/*
 * Holds an SVGAAnimatorClient in a final field, set once by the constructor, behind the
 * ClientCallback type.
 */
package app.tasks;

import com.galvatix.selrilio.anim.svga.SVGAAnimatorClient;

import callback.ClientCallback;

public class ClientWrapper implements ClientCallback {
    public final SVGAAnimatorClient client;

    public ClientWrapper(SVGAAnimatorClient cor) {
        client = cor;
    }
}
