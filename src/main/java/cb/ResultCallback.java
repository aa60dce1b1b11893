/*
 * A single callback method carries every outcome, so callers branch on the success flag.
 */
package cb;

import androidx.annotation.Nullable;

/**
 * The answer of a recognition, translation or photo request: success, a message, and the data.
 */
public interface ResultCallback<T> {

    void onResult(boolean success, String msg, @Nullable T data);
}
