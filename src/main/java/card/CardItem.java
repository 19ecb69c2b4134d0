package card;

import com.app.list.card.NewBaseCard;

/**
 * One item of a card list: the card type it shows as, its data, and the state of a status card.
 */
public class CardItem<T> {

    public static class Builder<T> {
        public NewBaseCard.CardType type = NewBaseCard.CardType.CARD_COMMON;
        public T data;
        public Object status;
    }

    /** The builder under the name of the callers that fill it as a payload. */
    public static class Payload<T> extends Builder<T> {
    }

    public NewBaseCard.CardType type;
    public T data;
    public Object status;

    public CardItem(Builder<T> builder) {
        this.type = builder.type;
        this.data = builder.data;
        this.status = builder.status;
    }
}
