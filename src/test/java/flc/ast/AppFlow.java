package flc.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.blankj.utilcode.util.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Test steps a person takes: start the app, tap, follow the screen that opens, and the pictures they pick. */
final class AppFlow {
    private AppFlow() {
    }

    /** The launcher activity, started from the manifest, with the given permissions granted first. */
    static HomeActivity home(String... permissions) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        // UtilCode keeps the first test's app unless it is given this test's one
        Utils.init(RuntimeEnvironment.getApplication());
        return (HomeActivity) StartShot.launch();
    }

    /** Taps the view with this id and lets the main looper run past the fast-click window. */
    static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        idle();
    }

    /** Lays the screen out at 1080x1920, checks that the view with this id shows on it with a size, and taps it. */
    static void tapShown(Activity activity, int id) {
        layOut(activity.getWindow().getDecorView());
        View view = activity.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue("not on the screen: " + view, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= 1080 && at[1] + view.getHeight() <= 1920);
        tap(activity, id);
    }

    /** Measures and lays the view out on a 1080x1920 screen. */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The activity that {@code from} started last, asserted to be {@code expected}, created and resumed. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        return started(from, expected).get();
    }

    /** Like {@link #next}, then turned as a rotation does: destroyed and made again; the new one is returned. */
    static <T extends Activity> T nextTurned(Activity from, Class<T> expected) {
        org.robolectric.android.controller.ActivityController<T> controller = started(from, expected);
        controller.recreate();
        idle();
        return controller.get();
    }

    private static <T extends Activity> org.robolectric.android.controller.ActivityController<T> started(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        idle();
        return controller;
    }

    /** Writes a real PNG picture into the shared Pictures folder, where the pickers look. */
    static File picture(String name, int width, int height, int color) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        return save(new File(dir, name), bitmap);
    }

    /** Writes the bitmap to the file as a PNG. */
    static File save(File file, Bitmap bitmap) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Lets the main looper run (in 100 ms steps, up to 30 s) until background work makes the condition true. */
    static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Lays out the list and taps the row at this position. */
    static void item(androidx.recyclerview.widget.RecyclerView list, int position) {
        list.scrollToPosition(position);
        layOut(list);
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        holder.itemView.performClick();
        idle();
    }

    /** The text of the toast shown last (the app's toasts carry it in their view), or null. */
    static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        return ((android.widget.TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }
}
