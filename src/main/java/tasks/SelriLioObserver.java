package tasks;

import androidx.annotation.NonNull;

import app.data.Dimensions;
import app.data.PageInfo;

/**
 * Observes a page's animation lifecycle; start, update and stop also pass dimensions, and every
 * parameter is annotated non-null.
 */
public interface SelriLioObserver {

    void onAnimStart(@NonNull PageInfo info, @NonNull Dimensions dimensions);

    void onAnimEnd(@NonNull PageInfo info);

    void onAnimUpdate(@NonNull PageInfo info, @NonNull Dimensions dimensions);

    void onAnimStop(@NonNull PageInfo info, @NonNull Dimensions dimensions);
}
