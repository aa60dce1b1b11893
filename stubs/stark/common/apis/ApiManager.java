// Stand-in for the maker's framework (stark.common.apis, not served; its recognition server can't be had): the recognition, OCR and photo APIs, answered by small local replacements.
package stark.common.apis;

import android.os.Handler;
import android.os.Looper;

import cb.ResultCallback;

public class ApiManager {

    private static final ImgApi IMG_API = new ImgApi();
    private static final OcrApi OCR_API = new OcrApi();
    private static final VisionAiApi VISION_AI_API = new VisionAiApi();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static ImgApi imgApi() {
        return IMG_API;
    }

    public static OcrApi ocrApi() {
        return OCR_API;
    }

    public static VisionAiApi visionAiApi() {
        return VISION_AI_API;
    }

    interface Job<T> {
        /**
         * @throws Exception whose message the failure answer carries
         */
        T run() throws Exception;
    }

    /**
     * Runs the job in a background thread and answers on the main thread: success with its data,
     * or failure with the message of what it threw.
     */
    static <T> void runAsync(String name, Job<T> job, ResultCallback<T> callback) {
        new Thread(() -> {
            T data = null;
            String error = null;
            try {
                data = job.run();
            } catch (Exception e) {
                error = e.getMessage() == null ? "识别失败" : e.getMessage();
            }
            final T ret = data;
            final String msg = error;
            MAIN.post(() -> {
                if (callback == null) return;
                if (msg == null) {
                    callback.onResult(true, "success", ret);
                } else {
                    callback.onResult(false, msg, null);
                }
            });
        }, name).start();
    }
}
