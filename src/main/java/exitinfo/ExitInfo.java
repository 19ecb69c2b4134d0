package exitinfo;

/** What the room's exit dialog shows about the room being left. */
public class ExitInfo {
}
