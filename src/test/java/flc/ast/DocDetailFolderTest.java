/*
 * Checks a folder's detail screen end to end. Folders are seeded straight into the stores, one is
 * opened from the documents page, a scanned page is added to it, and then the folder is renamed
 * and deleted. The assertions read FolderNameStore and CopiedFileStore to confirm that each action
 * changed the kept state, not only the screen.
 */
package flc.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import data.ScanFileCache;
import flc.ast.activity.doc.FolderDetailActivity;
import flc.ast.bean.ScanFileBean;
import gzry.qnsmj.juhns.R;
import utils.StorageDirUtil;
import x5.CopiedFileStore;
import x5.FolderNameStore;

/** A folder's contents, opened from the documents page. */
@RunWith(RobolectricTestRunner.class)
public class DocDetailFolderTest {

    /**
     * Seeds a folder the way the screens find it: a real directory under myAllFile, its name in
     * FolderNameStore, and a ScanFileBean in ScanFileCache with the flag false, where documents
     * use true.
     */
    static void folder(String name) {
        File dir = new File(StorageDirUtil.getDir(), "myAllFile/" + name);
        dir.mkdirs();
        ScanFileBean folder = new ScanFileBean(name, dir.getPath(), false, System.currentTimeMillis());
        folder.setFolderName(name);
        folder.setFolderPath(dir.getPath());
        FolderNameStore.getInstance().add(name);
        ScanFileCache.getInstance().add(folder);
    }

    @Test
    public void filesAreAddedTheFolderRenamedAndDeleted() throws Exception {
        ScanFileBean doc = DocDetailTest.document(Color.BLUE);
        // Two folders are made so the test has to find Work by name rather than assume it is row
        // 0.
        folder("Work");
        folder("Home");
        HomeActivity home = DocScanCameraTest.home();
        AppFlow.tap(home, R.id.tvDoc);
        RecyclerView folders = home.findViewById(R.id.rvFolder);
        int work = 0;
        while (!"Work".equals(((ScanFileBean) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) folders.getAdapter()).getItem(work)).getFolderName())) work++;
        AppFlow.item(folders, work);
        FolderDetailActivity detail = AppFlow.next(home, FolderDetailActivity.class);

        // add the scanned page to the folder
        AppFlow.tap(detail, R.id.ivAddFile);
        // The add dialog may appear only after work has been posted, so the test waits for it.
        AppFlow.until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        Dialog add = DocDetailTest.dialog();
        // Exactly one row means the one seeded document is the only file on offer.
        AppFlow.until(() -> ((RecyclerView) add.findViewById(R.id.rvList)).getAdapter().getItemCount() == 1);
        AppFlow.item(add.findViewById(R.id.rvList), 0);
        add.findViewById(R.id.tvAdd).performClick();
        AppFlow.until(() -> ((RecyclerView) detail.findViewById(R.id.rvList)).getAdapter().getItemCount() == 1);
        List<ScanFileBean> copied = CopiedFileStore.getInstance().getCollectList();
        assertEquals(1, copied.size());
        assertEquals("Work", copied.get(0).getFolderName());
        // The copy record keeps the source document's path and takes the folder's name.
        assertEquals(doc.getFilePath(), copied.get(0).getFilePath());

        // rename: a name in use is refused, a new one moves the folder's files with it
        AppFlow.idle();
        AppFlow.tap(detail, R.id.ivMore);
        DocScanCameraTest.popupView(R.id.tvRename).performClick();
        // Home already exists, so this rename is refused and Work stays in the list.
        DocDetailTest.enterName("Home");
        assertTrue(FolderNameStore.getInstance().getCollectList().contains("Work"));
        AppFlow.tap(detail, R.id.ivMore);
        DocScanCameraTest.popupView(R.id.tvRename).performClick();
        DocDetailTest.enterName("Taxes");
        // Waits on the new name so the stores are not read while they are still being updated.
        AppFlow.until(() -> FolderNameStore.getInstance().getCollectList().contains("Taxes"));
        assertFalse(FolderNameStore.getInstance().getCollectList().contains("Work"));
        // The copied record follows the rename to Taxes, and the screen still lists its one file.
        assertEquals("Taxes", CopiedFileStore.getInstance().getCollectList().get(0).getFolderName());
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.rvList)).getAdapter().getItemCount());

        // delete the folder
        AppFlow.tap(detail, R.id.ivMore);
        DocScanCameraTest.popupView(R.id.tvDelete).performClick();
        AppFlow.idle();
        // The menu's delete item opens a confirm dialog, and that dialog's own tvDelete carries
        // out the deletion.
        DocDetailTest.dialog().findViewById(R.id.tvDelete).performClick();
        AppFlow.idle();
        assertFalse(FolderNameStore.getInstance().getCollectList().contains("Taxes"));
        // Deleting the folder also drops its copied records and closes the detail screen.
        assertTrue(CopiedFileStore.getInstance().getCollectList().isEmpty());
        assertTrue(detail.isFinishing());
    }
}
