/*
 * Covers the text-recognition tool. The first test renders "Hello world" into a picture and names
 * its path in the camera.picture system property. It then shoots on the camera screen and follows
 * the scan screen into the result screen, where it edits and copies the text, then translates it
 * to French. The second test picks a blank picture from the gallery chooser instead and expects
 * only a toast. The @After method clears the property so it cannot carry into a later test.
 */
package flc.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import flc.ast.activity.file.RecTextCameraActivity;
import flc.ast.activity.file.RecTextResultActivity;
import flc.ast.activity.file.ScanImgActivity;
import flc.ast.activity.file.TransferActivity;
import flc.ast.dialog.LanguageDialog;
import gzry.qnsmj.juhns.R;
import stark.common.other.LanCode;

/** Tools page: recognise the text of a photo, edit, copy and translate it. */
@RunWith(RobolectricTestRunner.class)
public class ToolTextTest {

    /** UtilCode (which finishes the screens left behind) keeps the first test's app otherwise. */
    @After
    public void noPicture() {
        // System properties outlive a single test in the same JVM, so the shot set below is
        // removed after each test.
        System.clearProperty("camera.picture");
    }

    @Test
    public void photoTextIsRecognisedCopiedAndTranslated() throws Exception {
        // Creates the file first; the canvas below then replaces its content with the drawn text.
        File shot = AppFlow.picture("shot.png", 900, 300, Color.WHITE);
        Bitmap page = Bitmap.createBitmap(900, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        Paint ink = new Paint(Paint.ANTI_ALIAS_FLAG);
        ink.setColor(Color.BLACK);
        ink.setTextSize(110);
        // Black text at 110 px, drawn from x 40 with its baseline at y 190, inside the 300-pixel
        // height.
        canvas.drawText("Hello world", 40, 190, ink);
        AppFlow.save(shot, page);
        // The camera screen is given this file as the shot that ivShoot takes.
        System.setProperty("camera.picture", shot.getPath());

        HomeActivity home = AppFlow.home(Manifest.permission.CAMERA);
        AppFlow.tap(home, R.id.tvRecText);
        RecTextCameraActivity camera = AppFlow.next(home, RecTextCameraActivity.class);
        AppFlow.tap(camera, R.id.ivShoot);
        AppFlow.until(() -> shadowOf(camera).peekNextStartedActivity() != null);
        // Once the next screen has started, no dialog may still be showing.
        Dialog saving = ShadowDialog.getLatestDialog();
        assertFalse(saving != null && saving.isShowing());
        // The scan screen, like in the photo tools, moves on to the result screen without a tap.
        ScanImgActivity scan = AppFlow.next(camera, ScanImgActivity.class);
        AppFlow.until(() -> shadowOf(scan).peekNextStartedActivity() != null);
        RecTextResultActivity result = AppFlow.next(scan, RecTextResultActivity.class);

        EditText text = result.findViewById(R.id.etResult);
        // Only the words are checked; letter case is ignored.
        assertEquals("hello world", text.getText().toString().toLowerCase());
        text.setText("Hello friend");
        // Copy must take the edited text, not the recognised one.
        AppFlow.tap(result, R.id.tvCopy);
        ClipboardManager clipboard = (ClipboardManager) result.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Hello friend", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        AppFlow.tap(result, R.id.tvTransfer);
        TransferActivity transfer = AppFlow.next(result, TransferActivity.class);
        // Opening the translator closes the result, scan and camera screens behind it.
        assertTrue(result.isFinishing() && scan.isFinishing() && camera.isFinishing());
        AppFlow.tap(transfer, R.id.ivTransfer);
        // With the starting languages, translating is expected to leave the text unchanged.
        assertEquals("Hello friend", ((TextView) transfer.findViewById(R.id.tvResult)).getText().toString());

        AppFlow.tap(transfer, R.id.tvResultLan);
        LanguageDialog languages = (LanguageDialog) ShadowDialog.getLatestDialog();
        RecyclerView all = languages.findViewById(R.id.rv_all_lan);
        // The list position is one less than FRA's ordinal in LanCode.
        AppFlow.item(all, LanCode.FRA.ordinal() - 1);
        // Choosing a language closes the dialog, shows the language name and translates the text
        // again.
        assertFalse(languages.isShowing());
        assertEquals(LanCode.FRA.getName(), ((TextView) transfer.findViewById(R.id.tvResultLan)).getText().toString());
        assertEquals("Bonjour ami", ((TextView) transfer.findViewById(R.id.tvResult)).getText().toString());
    }

    @Test
    public void pickedPictureWithoutTextOnlyTells() throws Exception {
        AppFlow.picture("blank.png", 600, 400, Color.WHITE);
        // Camera access and media reading are both needed: the screen opens with the camera and
        // then reads the gallery.
        HomeActivity home = AppFlow.home(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
        AppFlow.tap(home, R.id.tvRecText);
        RecTextCameraActivity camera = AppFlow.next(home, RecTextCameraActivity.class);
        AppFlow.tap(camera, R.id.tvPic);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 is blank.png, the only picture written.
        shadowOf(picker).clickOnItem(0);
        AppFlow.idle();
        ScanImgActivity scan = AppFlow.next(camera, ScanImgActivity.class);

        // A picture with no text only shows the no-text toast.
        AppFlow.until(() -> scan.getString(R.string.no_text_content_tips).equals(AppFlow.toast()));
        // No result screen is started.
        assertNull(shadowOf(scan).getNextStartedActivity());
    }
}
