/*
 * Abstract base for gift panels that adds nothing to ChatGiftHolder.
 */
package chat.gift.panel;

import chat.gift.ui.ChatGiftHolder;

public abstract class BaseGiftPanel extends ChatGiftHolder {

}
