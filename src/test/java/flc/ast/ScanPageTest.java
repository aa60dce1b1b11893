/*
 * Drives the app from home through the scan page's recognise camera on five tabs, feeding it
 * generated pictures by a shutter tap or a picker dialog, then checks the result screen's fields,
 * its copy buttons and the first entry of the collect list. Each test calls camera with a tab
 * index, builds a picture with stripes or card (both written to the public Pictures folder by
 * save), and hands it to shoot or pick before waiting for the result activity through AppFlow. The
 * camera.picture system property, set by shoot and cleared after every test, is the state the
 * tests share.
 */
package flc.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import flc.ast.activity.scan.AnimResultActivity;
import flc.ast.activity.scan.BankResultActivity;
import flc.ast.activity.scan.BusinessResultActivity;
import flc.ast.activity.scan.IdResultActivity;
import flc.ast.activity.scan.PlantResultActivity;
import flc.ast.activity.scan.ScanCameraActivity;
import flc.ast.bean.ScanBean;
import gzry.qnsmj.juhns.R;
import x5.CollectManagerHolder;

/** Recognise a plant, an animal, a bank card, an ID card and a business licence on the scan page. */
@RunWith(RobolectricTestRunner.class)
public class ScanPageTest {

    /**
     * Runs after every test so that a picture path set by shoot cannot carry over into the next
     * test.
     */
    @After
    public void clearCamera() {
        System.clearProperty("camera.picture");
    }

    @Test
    public void plantFromShot() throws Exception {
        // sunflower yellow, striped so the picture has texture
        ScanCameraActivity camera = camera(0);
        // Two alternating colours give the picture texture rather than a flat fill.
        shoot(camera, stripes("sunflower.png", Color.rgb(255, 215, 75), Color.rgb(185, 145, 5)));
        // turned while it recognises the shot
        PlantResultActivity result = AppFlow.nextTurned(camera, PlantResultActivity.class);
        TextView name = result.findViewById(R.id.tvName);
        // The name is filled in asynchronously, so the test waits until the view has text before
        // reading it.
        AppFlow.until(() -> name.length() > 0);
        assertEquals("向日葵", name.getText().toString());
        // Requires digits, a dot, exactly two decimals and a percent sign, e.g. "Similarity:
        // 87.50%"; "Similarity: 87.5%" would fail.
        assertTrue(text(result, R.id.tvPercent).matches("Similarity: \\d+\\.\\d\\d%"));
        assertTrue(text(result, R.id.tvDescription).startsWith("菊科"));
        // The recognition must also be stored in the collect list, and its picture written to a
        // non-empty file at getImgPath.
        ScanBean bean = CollectManagerHolder.getInstance().getCollectList().get(0);
        assertEquals(1, bean.getType());
        assertEquals("向日葵", bean.getPlantRet().name);
        assertTrue(new File(bean.getImgPath()).length() > 0);

        // the camera stays open and scans again
        shoot(camera, stripes("sunflower2.png", Color.rgb(255, 215, 75), Color.rgb(185, 145, 5)));
        // A second shot from the same camera instance must open another plant result, which shows
        // the first scan left the camera open.
        AppFlow.next(camera, PlantResultActivity.class);
    }

    @Test
    public void animalFromPickedPicture() throws Exception {
        // tiger orange
        ScanCameraActivity camera = camera(1);
        // Picked from the album dialog by file name instead of shot, so stripes must have saved it
        // first.
        pick(camera, stripes("tiger.png", Color.rgb(240, 170, 100), Color.rgb(140, 70, 0)));
        // turned while it recognises the picture
        AnimResultActivity result = AppFlow.nextTurned(camera, AnimResultActivity.class);
        TextView name = result.findViewById(R.id.tvName);
        AppFlow.until(() -> name.length() > 0);
        assertEquals("老虎", name.getText().toString());
        assertTrue(text(result, R.id.tvIntroduce).startsWith("猫科"));
        assertTrue(text(result, R.id.tvPercent).startsWith("Similarity: "));
        assertEquals("老虎", CollectManagerHolder.getInstance().getCollectList().get(0).getAnimRet().name);
    }

    @Test
    public void bankCardFromShot() throws Exception {
        ScanCameraActivity camera = camera(2);
        // Each line is drawn as its own row of large black text on white.
        shoot(camera, card("bank.png", "CHINA MERCHANTS BANK", "6222 0212 3456 7890 128"));
        // turned while it recognises the shot
        BankResultActivity result = AppFlow.nextTurned(camera, BankResultActivity.class);
        TextView num = result.findViewById(R.id.tvNum);
        AppFlow.until(() -> num.length() > 0);
        assertEquals("6222 0212 3456 7890 128", num.getText().toString());
        assertEquals("CHINA MERCHANTS BANK", text(result, R.id.tvName));
        AppFlow.tap(result, R.id.ivCopyNum);
        // Copying the number alone adds the label prefix in front of the displayed value.
        assertEquals("Card number: 6222 0212 3456 7890 128", clipboard());
        AppFlow.tap(result, R.id.ivCopy);
        assertEquals("Bank: CHINA MERCHANTS BANK\nCard number: 6222 0212 3456 7890 128", clipboard());
        // Bank card results are stored with type 3.
        assertEquals(3, CollectManagerHolder.getInstance().getCollectList().get(0).getType());
    }

    @Test
    public void idCardFrontAndBackFromShots() throws Exception {
        ScanCameraActivity camera = camera(3);
        // The identity card needs a front shot and then a back shot before the result screen
        // opens.
        shoot(camera, card("front.png", "Name: ZHANG WEI", "Gender: Male", "Nationality: Han",
                "Date of Birth: 1990-03-07", "Address: 12 Park Road Beijing", "ID Number: 110101199003071234"));
        shoot(camera, card("back.png", "Issuing Authority: Beijing Police", "Valid Period: 2015.01.01-2035.01.01"));
        // Waited for with next, not nextTurned, unlike the single-picture tabs.
        IdResultActivity result = AppFlow.next(camera, IdResultActivity.class);
        TextView id = result.findViewById(R.id.tvId);
        AppFlow.until(() -> id.length() > 0);
        assertEquals("110101199003071234", id.getText().toString());
        assertEquals("ZHANG WEI", text(result, R.id.tvName));
        assertEquals("Beijing Police", text(result, R.id.tvSign));
        // The displayed period swaps the picture's hyphen for an em dash: "2015.01.01-2035.01.01"
        // shows as "2015.01.01—2035.01.01".
        assertEquals("2015.01.01—2035.01.01", text(result, R.id.tvIndate));
        AppFlow.tap(result, R.id.ivCopyPart);
        assertEquals("Issuing authority: Beijing Police", clipboard());
        AppFlow.tap(result, R.id.ivCopy);
        // The copied labels come from the app, not the picture: "Nationality" on the card is
        // copied as "Ethnicity", and the validity as "Date".
        assertEquals("Name: ZHANG WEI\nGender: Male\nEthnicity: Han\nDate of birth: 1990-03-07\n"
                + "Address: 12 Park Road Beijing\nID number: 110101199003071234\n"
                + "Issuing authority: Beijing Police\nDate: 2015.01.01—2035.01.01", clipboard());
        assertEquals("ZHANG WEI", CollectManagerHolder.getInstance().getCollectList().get(0).getIdRet().words_result.name.words);
    }

    @Test
    public void businessLicenceFromPickedPicture() throws Exception {
        ScanCameraActivity camera = camera(4);
        pick(camera, card("licence.png", "Company Name: ACME TRADING LTD", "Company Type: Limited Company",
                "Legal Representative: LI MING", "Registered Capital: 500000 CNY", "Date of Establishment: 2010-05-20",
                "Business Term: 2010-05-20 to 2040-05-19", "Address: 8 Harbour Street Shanghai",
                "Business Scope: Software sales", "Unified Social Credit Code: 91310000MA1K3Y2X7Q",
                "Registration Number: 310000000123456"));
        // turned while it recognises the picture
        BusinessResultActivity result = AppFlow.nextTurned(camera, BusinessResultActivity.class);
        TextView name = result.findViewById(R.id.tvName);
        AppFlow.until(() -> name.length() > 0);
        assertEquals("ACME TRADING LTD", name.getText().toString());
        // The legal representative is shown in the view with id tvNation.
        assertEquals("LI MING", text(result, R.id.tvNation));
        assertEquals("500000 CNY", text(result, R.id.tvRegister));
        assertEquals("2010-05-20", text(result, R.id.tvCreateTime));
        assertEquals("91310000MA1K3Y2X7Q", text(result, R.id.tvSocialCode));
        AppFlow.tap(result, R.id.ivCopyCapital);
        assertEquals("Registered capital: 500000 CNY", clipboard());
        AppFlow.tap(result, R.id.ivCopy);
        // Only the first three copied lines are checked exactly.
        assertTrue(clipboard().startsWith("Company name: ACME TRADING LTD\nType: Limited Company\nLegal representative: LI MING\n"));
        // Business licence results are stored with type 5.
        assertEquals(5, CollectManagerHolder.getInstance().getCollectList().get(0).getType());
    }

    /** The scan page's recognise button, allowed by the purchase check, opens the camera on this tab. */
    static ScanCameraActivity camera(int tab) throws Exception {
        // Home starts with camera and media read permissions granted, which both shooting and
        // picking need.
        HomeActivity home = AppFlow.home(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
        AppFlow.tap(home, R.id.tvScan);
        // The scan tab must be open before the recognise button can be tapped.
        AppFlow.tap(home, R.id.ivRec);
        ScanCameraActivity camera = AppFlow.next(home, ScanCameraActivity.class);
        TabLayout tabs = camera.findViewById(R.id.tlTab);
        // The tests use indices 0 to 4 (plant, animal, bank card, identity card, business
        // licence); getTabAt returns null outside the tab range.
        tabs.getTabAt(tab).select();
        // Lets the tab switch settle before the caller shoots or picks.
        AppFlow.idle();
        return camera;
    }

    static void shoot(ScanCameraActivity camera, File picture) {
        // Set before the shutter tap so the shot reads this file.
        System.setProperty("camera.picture", picture.getAbsolutePath());
        AppFlow.tap(camera, R.id.ivShoot);
        // Advances the main looper clock by 1.2 seconds so work posted with a delay after the
        // shutter tap runs.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1200));
    }

    static void pick(ScanCameraActivity camera, File picture) {
        AppFlow.tap(camera, R.id.tvPic);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        List<CharSequence> items = Arrays.asList(shadowOf(dialog).getItems());
        // The dialog lists pictures by file name, so the item is found by the picture's name.
        shadowOf(dialog).clickOnItem(items.indexOf(picture.getName()));
        AppFlow.idle();
    }

    /** A textured picture: vertical stripes of two colours. */
    static File stripes(String name, int a, int b) throws Exception {
        // 400x300 pixels filled with 10-pixel-wide stripes, 40 in all.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        for (int x = 0; x < 400; x += 10) {
            // x values 0, 20, 40 … get colour a and 10, 30, 50 … get colour b, so each colour
            // fills 20 stripes.
            paint.setColor(x % 20 == 0 ? a : b);
            canvas.drawRect(x, 0, x + 10, 300, paint);
        }
        return save(name, bitmap);
    }

    /** A white card with the given lines drawn large in black. */
    static File card(String name, String... lines) throws Exception {
        // Height grows with the line count: six lines give 160 + 540 = 700 pixels.
        Bitmap bitmap = Bitmap.createBitmap(1400, 160 + 90 * lines.length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(52);
        for (int i = 0; i < lines.length; i++) {
            // Baselines sit 90 pixels apart from 120, so with six lines the last is at 570,
            // leaving room for the 52-pixel text.
            canvas.drawText(lines[i], 60, 120 + 90 * i, paint);
        }
        return save(name, bitmap);
    }

    static File save(String name, Bitmap bitmap) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Creates the folder if it is absent so the file can be written into it.
        dir.mkdirs();
        return AppFlow.save(new File(dir, name), bitmap);
    }

    static String text(Activity activity, int id) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String clipboard() {
        ClipboardManager manager = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip, so a copy button must have set a clip
        // beforehand.
        return manager.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
