package gift;

public class ChatGiftObservable {
    public interface GiftBase { }
    public static class GiftEvent { }
}
