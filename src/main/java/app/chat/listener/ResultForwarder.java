/*
 * Carries an EventCallback result over to a Consumer on the main thread: onEvent posts a kind-0
 * CallbackTask to the view model's main handler, and that task passes the list, or null, to the
 * consumer.
 */
package app.chat.listener;

import android.os.Handler;

import androidx.core.util.Consumer;

import app.contributor.CallbackViewModel;
import app.util5.EventCallback;

public class ResultForwarder implements EventCallback {
  public final CallbackViewModel viewModel;
  public final Consumer consumer;

  public ResultForwarder(CallbackViewModel viewModel, Consumer consumer) {
    this.viewModel = viewModel;
    this.consumer = consumer;
  }

  @Override
  public void onEvent(int success, Object result) {
    Handler  handler = viewModel.mainHandler;
    Consumer consumer = this.consumer;
    // The int-first constructor puts success in arg, result in target and the consumer in payload,
    // which are the slots case 0 reads.
    handler.post(new CallbackTask(success, result, consumer, 0));
  }
}
