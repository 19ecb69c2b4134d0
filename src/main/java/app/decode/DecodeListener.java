package app.decode;

import androidx.annotation.NonNull;

import event.AnimationEvent;

public interface DecodeListener {

    void onSuccess(@NonNull DecodeRequest request, @NonNull AnimationEvent result);
    void onFailure(@NonNull DecodeRequest request, @NonNull AnimationEvent exception);
    void onProgress(@NonNull DecodeRequest request, @NonNull AnimationEvent progress);
    void onCancel(@NonNull DecodeRequest request);

    /** Hardware decoding could not start; the animation goes on in software. Nothing to do by default. */
    default void onFallback(@NonNull DecodeRequest request, @NonNull AnimationEvent event) {
    }
}
