/*
 * Drives the scan page into its failure cases under Robolectric. The first case is the recognise
 * button refusing to open the camera once the free uses are spent, unless the user has paid. The
 * second is plant, bank card and business licence recognition of pictures that hold nothing
 * recognisable. Each failure checks the toast shown, a result field left empty, and that the
 * collect list stays empty.
 */
package flc.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import flc.ast.activity.scan.BankResultActivity;
import flc.ast.activity.scan.BusinessResultActivity;
import flc.ast.activity.scan.PlantResultActivity;
import flc.ast.activity.scan.ScanCameraActivity;
import gzry.qnsmj.juhns.R;
import stark.common.basic.event.usersys.UserSysEventProxy;
import x5.CollectManagerHolder;

/** The scan page's error paths: the purchase check after the free uses, and pictures that can't be recognised. */
@RunWith(RobolectricTestRunner.class)
public class ScanPageErrorTest {

    /**
     * ScanPageTest.shoot hands its picture over through this system property, which outlives a
     * single test, so it is cleared after each one.
     */
    @After
    public void clearCamera() {
        System.clearProperty("camera.picture");
    }

    @Test
    public void thirdRecognitionWithoutPaymentIsRefused() throws Exception {
        HomeActivity home = AppFlow.home(Manifest.permission.CAMERA);
        AppFlow.tap(home, R.id.tvScan);
        // The first two taps each start the camera; the third, with no payment, starts no activity
        // at all.
        for (int i = 0; i < 2; i++) {
            AppFlow.tap(home, R.id.ivRec);
            AppFlow.next(home, ScanCameraActivity.class);
        }
        AppFlow.tap(home, R.id.ivRec);
        assertNull(shadowOf(home).getNextStartedActivity());

        // The paid flag sits on a shared singleton, so it is turned on only for this one tap and
        // turned back off for the tests that follow.
        UserSysEventProxy.getInstance().setPaidForTest(true);
        AppFlow.tap(home, R.id.ivRec);
        AppFlow.next(home, ScanCameraActivity.class);
        UserSysEventProxy.getInstance().setPaidForTest(false);
    }

    @Test
    public void unreadablePicturesAreToldAndNotKept() throws Exception {
        // a blank picture as a plant
        ScanCameraActivity camera = ScanPageTest.camera(0);
        ScanPageTest.pick(camera, AppFlow.picture("blank.png", 400, 300, Color.WHITE));
        PlantResultActivity plant = AppFlow.next(camera, PlantResultActivity.class);
        // The result screen opens before recognition ends, so the test waits until the failure
        // toast appears.
        AppFlow.until(() -> "图片无法识别".equals(AppFlow.toast()));
        assertEquals("", ScanPageTest.text(plant, R.id.tvName));

        // a card with no number as a bank card
        camera = ScanPageTest.camera(2);
        ScanPageTest.pick(camera, ScanPageTest.card("nocard.png", "HELLO WORLD"));
        BankResultActivity bank = AppFlow.next(camera, BankResultActivity.class);
        AppFlow.until(() -> "未识别到银行卡号".equals(AppFlow.toast()));
        assertEquals("", ScanPageTest.text(bank, R.id.tvNum));

        // a card with no licence fields as a business licence: copying it then copies nothing
        ((TabLayout) camera.findViewById(R.id.tlTab)).getTabAt(4).select();
        ScanPageTest.pick(camera, ScanPageTest.card("nolicence.png", "HELLO WORLD"));
        BusinessResultActivity licence = AppFlow.next(camera, BusinessResultActivity.class);
        AppFlow.until(() -> "未识别到营业执照信息".equals(AppFlow.toast()));
        AppFlow.tap(licence, R.id.ivCopy);
        assertEquals("", ScanPageTest.text(licence, R.id.tvName));
        // None of the three failed recognitions added an entry.
        assertTrue(CollectManagerHolder.getInstance().getCollectList().isEmpty());
    }
}
