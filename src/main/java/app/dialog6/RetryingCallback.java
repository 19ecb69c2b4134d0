/*
 * Routes the outcome of a rating request to its listener. Code 1 goes straight to onSuccess; any
 * other code is handed to state.onResponse, and if that throws, the request is resubmitted or,
 * once retries run out, onError is called with null.
 */
package app.dialog6;

import app.util5.EventCallback;

public class RetryingCallback implements EventCallback {
    public final RatingHelper.RatingRequest state;

    public RetryingCallback(RatingHelper.RatingRequest state) {
        this.state = state;
    }

    @Override
    public void onEvent(int code, Object params) {
        if (code == 1) {
            if (state.listener != null) {
                state.listener.onSuccess(params, state.submitted);
            }
            return;
        }
        try {
            state.onResponse(params);
        } catch (Exception e) {
            e.printStackTrace();
            long currentTime = System.currentTimeMillis();
            // Retry at most three times while failures come in quick succession.
            if (currentTime - state.createdAt < 3000 && state.starCount < 3) {
                state.starCount++;
                RatingHelper.RatingRequest.submit(state, state.submitted);
                // createdAt is reset after each resubmit, so the 3000 ms window counts from the
                // last retry; starCount values 0, 1 and 2 allow three resubmits, and the next
                // failure calls onError.
                state.createdAt = System.currentTimeMillis();
            } else {
                state.listener.onError(null, state.submitted);
            }
        }
    }
}
