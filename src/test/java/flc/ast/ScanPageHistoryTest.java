/*
 * Tests the scan page's recognition history. Two pictures are recognised through the camera, and
 * the history screen lists them in that order. One row is reopened without changing the stored
 * entries, and another is deleted through a confirm popup, which removes both the entry and its
 * saved image. With no recognitions, the history shows its empty-state view instead of the list.
 */
package flc.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.impl.ConfirmPopupView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import flc.ast.activity.scan.AnimResultActivity;
import flc.ast.activity.scan.PlantResultActivity;
import flc.ast.activity.scan.ScanCameraActivity;
import flc.ast.activity.scan.ScanRecordActivity;
import flc.ast.bean.ScanBean;
import gzry.qnsmj.juhns.R;
import x5.CollectManagerHolder;

/** The recognition history of the scan page: reopen an entry, delete one; and the empty history. */
@RunWith(RobolectricTestRunner.class)
public class ScanPageHistoryTest {

    /**
     * shoot passes the picture through this system property, which outlives the test, so it is
     * cleared after each one.
     */
    @After
    public void clearCamera() {
        System.clearProperty("camera.picture");
    }

    @Test
    public void reopenAndDeleteEntries() throws Exception {
        HomeActivity home = AppFlow.home(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
        AppFlow.tap(home, R.id.tvScan);
        // Tab 0 recognises plants and tab 1 animals; the sunflower is stored first, so its image
        // path is read from index 0.
        recognise(home, 0, ScanPageTest.stripes("sunflower.png", Color.rgb(255, 215, 75), Color.rgb(185, 145, 5)), PlantResultActivity.class);
        recognise(home, 1, ScanPageTest.stripes("tiger.png", Color.rgb(240, 170, 100), Color.rgb(140, 70, 0)), AnimResultActivity.class);
        String plantImage = CollectManagerHolder.getInstance().getCollectList().get(0).getImgPath();

        AppFlow.tap(home, R.id.ivRecord);
        ScanRecordActivity history = AppFlow.next(home, ScanRecordActivity.class);
        RecyclerView list = history.findViewById(R.id.rvRecord);
        // Rows follow recognition order: sunflower first, then tiger.
        assertEquals(2, list.getChildCount());
        assertEquals("向日葵", ((TextView) list.getChildAt(0).findViewById(R.id.c)).getText().toString());
        assertEquals("老虎", ((TextView) list.getChildAt(1).findViewById(R.id.c)).getText().toString());

        // Clicking a row reopens its saved result; the entry count staying at 2 shows that
        // reopening adds nothing.
        list.getChildAt(1).performClick();
        AnimResultActivity reopened = AppFlow.next(history, AnimResultActivity.class);
        assertEquals("老虎", ScanPageTest.text(reopened, R.id.tvName));
        assertEquals(2, CollectManagerHolder.getInstance().getCollectList().size());

        // Deleting needs confirmation, so the idle lets the popup appear before confirm() looks
        // for it.
        list.getChildAt(0).findViewById(R.id.flDelete).performClick();
        AppFlow.idle();
        confirm();
        List<ScanBean> left = CollectManagerHolder.getInstance().getCollectList();
        assertEquals(1, left.size());
        // Type 2 marks the animal entry, so the sunflower is the one removed, and its image file
        // with it.
        assertEquals(2, left.get(0).getType());
        assertFalse(new File(plantImage).exists());
        // The list redraws only after the main looper runs again.
        AppFlow.idle();
        assertEquals(1, list.getChildCount());
        assertEquals("老虎", ((TextView) list.getChildAt(0).findViewById(R.id.c)).getText().toString());
    }

    @Test
    public void emptyHistoryShowsNoData() throws Exception {
        // No permissions are granted; the empty history opens without them.
        HomeActivity home = AppFlow.home();
        AppFlow.tap(home, R.id.tvScan);
        AppFlow.tap(home, R.id.ivRecord);
        ScanRecordActivity history = AppFlow.next(home, ScanRecordActivity.class);
        assertEquals(View.VISIBLE, history.findViewById(R.id.tvNotData).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.rvRecord).getVisibility());
    }

    /** Recognise button, camera tab, shot, and the result screen until it shows a name. */
    private static void recognise(HomeActivity home, int tab, File picture, Class<? extends android.app.Activity> screen) throws Exception {
        AppFlow.tap(home, R.id.ivRec);
        ScanCameraActivity camera = AppFlow.next(home, ScanCameraActivity.class);
        ((com.google.android.material.tabs.TabLayout) camera.findViewById(R.id.tlTab)).getTabAt(tab).select();
        ScanPageTest.shoot(camera, picture);
        TextView name = AppFlow.next(camera, screen).findViewById(R.id.tvName);
        // Waiting for a name makes each recognition finish before the next one starts.
        AppFlow.until(() -> name.length() > 0);
    }

    /** Taps OK in the confirm popup on screen. */
    private static void confirm() {
        // The popup is found inside the most recent dialog's window, and OK is pressed on its
        // confirm text view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ConfirmPopupView popup = find(dialog.getWindow().getDecorView());
        assertNotNull(popup);
        popup.tv_confirm.performClick();
        AppFlow.idle();
    }

    /**
     * Depth-first search of the view tree that returns the first ConfirmPopupView it meets, or
     * null if there is none.
     */
    private static ConfirmPopupView find(View view) {
        if (view instanceof ConfirmPopupView) return (ConfirmPopupView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ConfirmPopupView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
