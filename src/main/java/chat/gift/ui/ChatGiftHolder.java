/*
 * Abstract base that holds one IChatGiftInfo in a public, mutable field.
 */
package chat.gift.ui;

import com.lorvavan.letter.gift.IChatGiftInfo;

public abstract class ChatGiftHolder {

    public IChatGiftInfo giftInfo;

}
