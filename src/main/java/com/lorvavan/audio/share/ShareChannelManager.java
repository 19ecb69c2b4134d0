/*
 * Adds a ShareHandler slot to the lifecycle-tracking base manager.
 */
package com.lorvavan.audio.share;

import app.share2.ShareHandler;

public class ShareChannelManager extends BaseShareChannelManager {

    public ShareHandler shareCallback;

}
