/*
 * Holds shared RxJava function objects. These are singleton no-op Action, Runnable and Consumer
 * instances, an error consumer that sends each error to RxPlugins inside
 * OnErrorNotImplementedException, and an adapter that applies a BiFunction to a two-element Object
 * array. The no-op classes have no fields, so one instance of each can be shared wherever a
 * callback is needed but should do nothing.
 */
package seldetix;

import io.reactivex.exceptions.OnErrorNotImplementedException;

import java.nio.charset.StandardCharsets;

import app.rx2.RxPlugins;

import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public final class Functions {
    public static final Action EMPTY_ACTION = new EmptyAction();

    public static final Runnable EMPTY_RUNNABLE = new EmptyRunnable();

    public static final Consumer<Object> EMPTY_CONSUMER = new EmptyConsumer();

    public static final Consumer<Throwable> ERROR_CONSUMER = new ErrorConsumer();

    // XORs the data with the repeating key and reads the result as UTF-8
    private static String xor(byte[] data, byte[] key) {
        // k cycles through the key and wraps to 0 at key.length, changing data in place. An empty
        // key with non-empty data throws ArrayIndexOutOfBoundsException.
        int i = 0;
        int k = 0;
        while (i < data.length) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Converts a BiFunction into a Function that takes an Object array of two elements and
     * calls the BiFunction with them.
     *
     * @param <T1>     the first value type
     * @param <T2>     the second value type
     * @param <R>      the result type
     */
    public static final class ArrayBiFunction<T1, T2, R> implements Function<Object[], R> {
        public final BiFunction<? super T1, ? super T2, ? extends R> f;

        public ArrayBiFunction(BiFunction<? super T1, ? super T2, ? extends R> f) {
            this.f = f;
        }

        @Override
        @SuppressWarnings("unchecked")
        public R apply(Object[] a) throws Exception {
            // Exactly two elements are needed. The casts are unchecked, so element types are not
            // verified here.
            if (a.length == 2) {
                return f.apply((T1)a[0], (T2)a[1]);
            }
            // Any other length throws IllegalArgumentException. Its message is the XOR-decoded
            // prefix followed by the actual length, so a three-element array ends the message with
            // 3.
            byte[] data = {};
            byte[] key = {60, -40};
            int i = 0;
            int k = 0;
            while (i < data.length) {
                if (k >= 2) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            throw new IllegalArgumentException(
                    new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(a.length).toString());
        }
    }

    public static final class EmptyConsumer implements Consumer<Object> {
        @Override
        public void accept(Object v) {
        }

        @Override
        public String toString() {
            // The text comes from xor on every call.
            return xor(new byte[]{}, new byte[]{-82, 95});
        }
    }

    public static final class EmptyAction implements Action {
        @Override
        public void run() {
        }

        @Override
        public String toString() {
            return xor(new byte[]{}, new byte[]{-95, 34});
        }
    }

    public static final class EmptyRunnable implements Runnable {
        @Override
        public void run() {
        }

        @Override
        public String toString() {
            return xor(new byte[]{}, new byte[]{-121, 20});
        }
    }

    public static final class ErrorConsumer implements Consumer<Throwable> {
        @Override
        public void accept(Throwable error) {
            // The error arrives wrapped in OnErrorNotImplementedException, which RxJava uses for
            // errors that reached a subscriber without an error handler, before being handed to
            // RxPlugins.
            RxPlugins.onError(new OnErrorNotImplementedException(error));
        }
    }
}
