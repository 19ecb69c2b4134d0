package n3;

import java.io.File;

import app.transform.ResourceEncoder;
import app.transform.a_2;
import app.transform.d_2;

/**
 * What an image load of a source type T into a resource type Z uses: the source's encoder (a), the
 * resource's encoder for the disk cache (c), the source decoder (d) and the cache-file decoder (e).
 */
public interface b_2<T, Z> {

    a_2<T> a();

    ResourceEncoder c();

    d_2<T, Z> d();

    d_2<File, Z> e();
}
