package ralmeno;

import app.download2.DownloadManager2;
import codec.DecoderHolder;

/** Where a big gift's downloaded resource is unpacked: one folder per resource url. */
public final class GiftCachePath {

    public static final Companion Companion = new Companion();

    private GiftCachePath() {
    }

    public static final class Companion {

        /** The folder of the resource downloaded from url (its md5 under the gift type's download folder). */
        public String getDirectory(String url) {
            return DownloadManager2.DownloadManagerHolder.INSTANCE.buildLocalPath(url,
                    DecoderHolder.decode(new byte[]{}, new byte[]{}), false);
        }
    }
}
