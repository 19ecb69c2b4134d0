/*
 * Builds Firebase components for registration, and the index chosen at construction selects what
 * create returns: 0 the transport factory, 1 the installations instance, and any other value a
 * DefaultUserAgentPublisher. The three constants cover these cases.
 */
package component.registry;

import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;

import java.util.Set;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.platforminfo.LibraryVersion;
import app.image.ImageLoadInfo;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;

public final class RegistrarComponentFactory implements ComponentFactory {
    public static final RegistrarComponentFactory TRANSPORT = new RegistrarComponentFactory(0);
    public static final RegistrarComponentFactory INSTALLATIONS = new RegistrarComponentFactory(1);
    public static final RegistrarComponentFactory COMPONENTS = new RegistrarComponentFactory(2);
    public final int index;

    public RegistrarComponentFactory(int index) {
        this.index = index;
    }

    @Override
    public final Object create(ComponentContainer requests) {
        switch (this.index) {
            case 0: {
                return TransportRegistrar.createTransportFactory(requests);
            }
            case 1: {
                return FirebaseInstallationsRegistrar.createInstallations(requests);
            }
            default: {
                // The publisher receives every registered LibraryVersion from the container
                // together with one process-wide ImageLoadInfo.
                Set set = ((ComponentContainer) requests).setOf(LibraryVersion.class);
                // Lazily created shared instance
                ImageLoadInfo imageLoadInfo = ImageLoadInfo.instance;
                if (imageLoadInfo == null) {
                    // The second read inside the lock keeps two threads that both saw null from
                    // each creating and storing an instance.
                    synchronized (ImageLoadInfo.class) {
                        imageLoadInfo = ImageLoadInfo.instance;
                        if (imageLoadInfo == null) {
                            imageLoadInfo = new ImageLoadInfo(0);
                            ImageLoadInfo.instance = imageLoadInfo;
                        }
                    }
                }
                return new DefaultUserAgentPublisher(set, imageLoadInfo);
            }
        }
    }
}
