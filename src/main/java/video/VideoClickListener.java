package video;

/**
 * Told when a video item of a list is clicked; SocialPlaygroundView takes one.
 */
public interface VideoClickListener {
}
