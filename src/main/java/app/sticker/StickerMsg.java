/*
 * Empty subclass of HttpMsg.HttpCallback, used as StickerManager's constructor parameter type.
 */
package app.sticker;

import com.lorvavan.common.http.HttpMsg;

public class StickerMsg extends HttpMsg.HttpCallback {
}
