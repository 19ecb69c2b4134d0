package giftapi;

/**
 * The process-wide manager of the letter gift panel's sends: the panel takes it before each send request.
 */
public class GiftSendManager {

    private static volatile GiftSendManager instance;

    public static GiftSendManager getInstance() {
        if (instance == null) {
            synchronized (GiftSendManager.class) {
                if (instance == null) {
                    instance = new GiftSendManager();
                }
            }
        }
        return instance;
    }
}
