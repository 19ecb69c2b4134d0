package model;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A url as an image model: two models of the same url are equal, so a cache finds one by the other.
 */
public class UrlModel {
    public final String url;

    public UrlModel(String url) {
        this.url = url;
    }

    public URL toURL() throws MalformedURLException {
        return new URL(url);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UrlModel && String.valueOf(url).equals(String.valueOf(((UrlModel) o).url));
    }

    @Override
    public int hashCode() {
        return String.valueOf(url).hashCode();
    }

    @Override
    public String toString() {
        return url;
    }
}
