package badge;

/** One entry of a badge list in a message's badge info. */
public class BadgeItem {
}
