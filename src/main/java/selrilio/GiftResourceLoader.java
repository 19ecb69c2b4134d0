package selrilio;

import app.download2.DownloadStateListener;
import app.request4.MessageSender;

import codec.DecoderHolder;

import com.lorvavan.audio.ResourcePreloadManager;

/**
 * Fetches a gift animation's resource for the letters screen's animation host (its downloader):
 * the file is queued on the app's download manager under the gift resource folder (a hidden name),
 * where the screen's cache lookup finds it, and the listener hears the download's states.
 */
public class GiftResourceLoader implements MessageSender {

    @Override
    public void send(String url, DownloadStateListener listener) {
        ResourcePreloadManager.download("", url, DecoderHolder.decode(new byte[]{}, new byte[]{}), listener);
    }
}
