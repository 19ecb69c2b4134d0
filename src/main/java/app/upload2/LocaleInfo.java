package app.upload2;

import cloud.melsatia.ProgressListener;

/** An upload body that reports how much of it has been written. */
public interface LocaleInfo {
    long getWrittenBytes();

    void setProgressListener(ProgressListener listener);
}
