package cover;

/** One picture or video of a report, set as its view's tag. */
public class CoverItem {
}
