package flash;

public class FlashConfig {
}
