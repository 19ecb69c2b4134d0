package media;

/**
 * The answer to a media upload that the tweet composer's upload callback receives.
 */
public class UploadedMedia {
}
