/*
 * Has no state or behaviour; the constructor takes a TextureRenderer and ignores it.
 */
package app.config10;

import app.render.TextureRenderer;

public class ConfigHolder {

    public ConfigHolder(TextureRenderer textureRenderer) {
    }

}
