/*
 * Drives the documents page of HomeActivity under Robolectric. Each test first sets up state:
 * beans in ScanFileCache, tags in TagCache, real PNG and PDF files, or phone files served through
 * PhoneFiles. It then opens the page with docPage, acts by tapping views and dialogs, and checks
 * adapter data, started intents, toasts and files on disk. The steps chain together: importDocs
 * runs openImport and then pickAndConfirm, which returns to the page by switching tabs so the list
 * reloads. The helpers names, paths and folderNames read the BaseQuickAdapter data back as plain
 * strings.
 */
package flc.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import data.ScanFileCache;
import flc.ast.activity.doc.DocDetailActivity;
import flc.ast.activity.doc.FolderDetailActivity;
import flc.ast.activity.doc.InputFileActivity;
import flc.ast.activity.doc.SearchActivity;
import flc.ast.bean.ScanFileBean;
import gzry.qnsmj.juhns.R;
import model.FileClassifyItem;
import store.TagCache;
import utils.StorageDirUtil;
import x5.CopiedFileStore;

/** The documents page: folders, documents, tags, sort, search, import and batch manage. */
@RunWith(RobolectricTestRunner.class)
public class DocPageTest {

    @Test
    public void browseFoldersAndDocuments() throws Exception {
        // Both beans are stored before the page opens, so the page must pick them up on its first
        // load. The boolean differs between them, false here and true for Scan. The taps below
        // show the false one opened by an outside viewer and the true one opened by
        // DocDetailActivity.
        ScanFileBean longPicture = saved(new ScanFileBean("long.png", png("myFileRecent/long.png").getPath(), false, 1L));
        // A multi-page bean: its page pictures are listed separately, and its file path is the
        // folder that holds them.
        ScanFileBean scan = saved(new ScanFileBean("Scan", null, Arrays.asList(png("Scan/1.png").getPath()),
                StorageDirUtil.getDir() + "/Scan", true, 2L));
        HomeActivity home = docPage();
        newFolder(home, "Work");

        RecyclerView folders = home.findViewById(R.id.rvFolder);
        // The privacy folder is listed ahead of folders made by the user, so Work, added just
        // above, comes second.
        assertEquals(Arrays.asList("Privacy folder", "Work"), folderNames(folders));
        RecyclerView docs = home.findViewById(R.id.rvList);
        // The test does not fix the list order, so only the sorted names are compared. Natural
        // String order puts "Scan" before "long.png" because uppercase letters sort first.
        AppFlow.until(() -> sorted(names(docs)).equals(Arrays.asList("Scan", "long.png")));

        // Rows are found by name, not by position, because the display order is left open.
        AppFlow.item(docs, names(docs).indexOf("long.png"));
        // The started intent carries the viewer intent in EXTRA_INTENT, so it is unwrapped before
        // its action, MIME type and path are checked.
        Intent view = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/png", view.getType());
        assertTrue(view.getData().getPath().endsWith(longPicture.getFilePath()));

        AppFlow.item(docs, names(docs).indexOf("Scan"));
        assertEquals(DocDetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Position 1 is Work because the privacy folder holds position 0. The opened folder screen
        // shows the folder name as its back label.
        AppFlow.item(folders, 1);
        FolderDetailActivity folder = AppFlow.next(home, FolderDetailActivity.class);
        assertEquals("Work", ((TextView) folder.findViewById(R.id.tvBack)).getText().toString());
    }

    @Test
    public void filterByTag() throws Exception {
        // These documents are written under myAllFile and registered in the cache directly,
        // bypassing the import screen.
        String root = StorageDirUtil.getDir() + "/myAllFile/";
        new File(root).mkdirs();
        ScanFileBean invoice = new ScanFileBean("Invoice.pdf", pdfAt(root + "Invoice.pdf", 1).getPath(), false, 1L);
        // Only Invoice carries the Work tag; Menu has no tags.
        invoice.setFileTags(new ArrayList<>(Arrays.asList("Work")));
        ScanFileCache.getInstance().add(invoice);
        ScanFileCache.getInstance().add(new ScanFileBean("Menu.pdf", pdfAt(root + "Menu.pdf", 1).getPath(), false, 2L));
        // Tags are added in the order Home, Work, so tag row 0 is Home and row 1 is Work.
        TagCache.getInstance().add("Home");
        TagCache.getInstance().add("Work");

        HomeActivity home = docPage();
        RecyclerView tags = home.findViewById(R.id.rvTag);
        RecyclerView docs = home.findViewById(R.id.rvList);
        assertEquals(View.VISIBLE, tags.getVisibility());
        AppFlow.until(() -> names(docs).size() == 2);

        // Selecting Work leaves only the one document tagged with it.
        AppFlow.item(tags, 1);
        assertEquals(Arrays.asList("Invoice.pdf"), names(docs));
        // Home matches no document, so the list goes empty rather than falling back to all.
        AppFlow.item(tags, 0);
        assertEquals(new ArrayList<>(), names(docs));
        // Tapping the selected tag a second time clears the filter, and both documents come back.
        AppFlow.item(tags, 0);
        AppFlow.until(() -> names(docs).size() == 2);
    }

    @Test
    public void sortIsAppliedAndKept() throws Exception {
        HomeActivity home = docPage();
        // The PDFs have 1, 30 and 8 pages, so their sizes differ. The order expected after sorting
        // is largest first: big (30), mid (8), small (1).
        importDocs(home, pdf("small.pdf", 1), pdf("big.pdf", 30), pdf("mid.pdf", 8));
        RecyclerView docs = home.findViewById(R.id.rvList);

        AppFlow.tap(home, R.id.tvSort);
        Dialog sort = ShadowDialog.getLatestDialog();
        // The sort dialog has its own rvList. Option 2 is chosen, and it takes effect only when
        // tvConfirm is pressed.
        AppFlow.item(sort.findViewById(R.id.rvList), 2);
        sort.findViewById(R.id.tvConfirm).performClick();
        AppFlow.until(() -> names(docs).equals(Arrays.asList("big.pdf", "mid.pdf", "small.pdf")));

        // The page reads the kept choice when it is shown again.
        AppFlow.tap(home, R.id.tvTool);
        // Switching to the tools page and back makes the documents page show again.
        AppFlow.tap(home, R.id.tvDoc);
        AppFlow.until(() -> names(docs).equals(Arrays.asList("big.pdf", "mid.pdf", "small.pdf")));
    }

    @Test
    public void searchByName() throws Exception {
        HomeActivity home = docPage();
        // With an empty search box, searching only shows a toast and starts no screen.
        AppFlow.tap(home, R.id.ivSearch);
        assertEquals(home.getString(R.string.no_input_data_tips), AppFlow.toast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        // Of the two imported names, only one contains the search term.
        importDocs(home, pdf("Budget 2024.pdf", 1), pdf("Notes.pdf", 1));
        ((EditText) home.findViewById(R.id.etSearch)).setText("Budget");
        AppFlow.tap(home, R.id.ivSearch);
        SearchActivity search = AppFlow.next(home, SearchActivity.class);
        RecyclerView found = search.findViewById(R.id.rvList);
        assertEquals(Arrays.asList("Budget 2024.pdf"), names(found));

        AppFlow.item(found, 0);
        Intent view = shadowOf(search).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The opened file lies under myAllFile, where import puts its copies.
        assertTrue(view.getData().getPath().endsWith("/myAllFile/Budget 2024.pdf"));
    }

    @Test
    public void createFolder() throws Exception {
        HomeActivity home = docPage();
        newFolder(home, "Work");
        assertEquals(home.getString(R.string.add_folder_success_tips), AppFlow.toast());
        // The folder is created on disk as a directory under myAllFile, not only in the list.
        assertTrue(new File(StorageDirUtil.getDir() + "/myAllFile/Work").isDirectory());
        assertEquals(Arrays.asList("Privacy folder", "Work"), folderNames(home.findViewById(R.id.rvFolder)));
    }

    @Test
    public void folderNameMustBeGivenAndNew() throws Exception {
        HomeActivity home = docPage();
        // A name of spaces only counts as no name. The dialog stays open so the user can retype.
        newFolder(home, "  ");
        assertEquals(home.getString(R.string.please_input_name_tips), AppFlow.toast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        newFolder(home, "Work");
        // A second Work is refused, and so is the privacy folder's name, so the list keeps exactly
        // one Work.
        newFolder(home, "Work");
        assertEquals(home.getString(R.string.name_exist_please_change_tips), AppFlow.toast());
        newFolder(home, "Privacy folder");
        assertEquals(home.getString(R.string.name_exist_please_change_tips), AppFlow.toast());
        assertEquals(Arrays.asList("Privacy folder", "Work"), folderNames(home.findViewById(R.id.rvFolder)));
    }

    @Test
    public void importPhoneDocuments() throws Exception {
        HomeActivity home = docPage();
        // Test files are spread over the shared Documents and Downloads folders, so the import
        // list must gather from both.
        File report = doc(Environment.DIRECTORY_DOCUMENTS, "report.docx");
        File budget = doc(Environment.DIRECTORY_DOWNLOADS, "budget.xlsx");
        File slides = doc(Environment.DIRECTORY_DOCUMENTS, "slides.pptx");
        File plan = pdf("plan.pdf", 1);
        File notes = doc(Environment.DIRECTORY_DOWNLOADS, "notes.txt");
        InputFileActivity input = openImport(home, report, budget, slides, plan, notes);

        // the tabs Word, Excel, ppt, pdf, txt each list their own file
        RecyclerView tabs = input.findViewById(R.id.rvTab);
        RecyclerView list = input.findViewById(R.id.rvList);
        File[] byTab = {report, budget, slides, plan, notes};
        // Tab 0 lists all files, so tab+1 walks the Word, Excel, ppt, pdf and txt tabs. Each is
        // expected to list exactly the one file of its type.
        for (int tab = 0; tab < byTab.length; tab++) {
            AppFlow.item(tabs, tab + 1);
            File expected = byTab[tab];
            AppFlow.until(() -> paths(list).equals(Arrays.asList(expected.getPath())));
        }
        // Back on tab 0, all five files show again.
        AppFlow.item(tabs, 0);
        AppFlow.until(() -> paths(list).size() == 5);
        // Only report and notes are picked, so only those two are copied.
        pickAndConfirm(home, input, report, notes);

        File copy = new File(StorageDirUtil.getDir() + "/myAllFile/report.docx");
        // The copy holds the same bytes that doc wrote for the phone file.
        assertEquals("report.docx of the phone", new String(java.nio.file.Files.readAllBytes(copy.toPath())));
        assertTrue(new File(StorageDirUtil.getDir() + "/myAllFile/notes.txt").isFile());
        assertEquals(Arrays.asList("notes.txt", "report.docx"), sorted(names(home.findViewById(R.id.rvList))));
    }

    @Test
    public void batchCopyShareRenameDelete() throws Exception {
        // Pages is a two-picture document; sharing it later must send both pictures.
        saved(new ScanFileBean("Pages", null, Arrays.asList(png("Pages/1.png").getPath(), png("Pages/2.png").getPath()),
                StorageDirUtil.getDir() + "/Pages", true, 1L));
        HomeActivity home = docPage();
        importDocs(home, pdf("a.pdf", 1), pdf("b.pdf", 1));
        newFolder(home, "Work");
        RecyclerView docs = home.findViewById(R.id.rvList);

        // Ticks a.pdf and b.pdf for the batch copy.
        Dialog edit = manage(home, "a.pdf", "b.pdf");
        // Copy opens a second dialog that lists the target folders.
        edit.findViewById(R.id.tvCopy).performClick();
        AppFlow.idle();
        Dialog copy = ShadowDialog.getLatestDialog();
        RecyclerView targets = copy.findViewById(R.id.rvList);
        AppFlow.until(() -> targets.getAdapter().getItemCount() > 0);
        AppFlow.item(targets, folderNames(targets).indexOf("Work"));
        assertEquals(home.getString(R.string.move_success_tips), AppFlow.toast());
        List<String> copied = new ArrayList<>();
        // Each copy is recorded in CopiedFileStore under the chosen folder name, one bean per
        // ticked document.
        for (ScanFileBean bean : CopiedFileStore.getInstance().getCollectList()) {
            assertEquals("Work", bean.getFolderName());
            copied.add(bean.getFileName());
        }
        assertEquals(Arrays.asList("a.pdf", "b.pdf"), sorted(copied));

        // Sharing a multi-page document sends every page picture: ACTION_SEND_MULTIPLE with two
        // streams.
        manage(home, "Pages").findViewById(R.id.tvShare).performClick();
        Intent send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        manage(home, "a.pdf").findViewById(R.id.tvRename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.etName)).setText("Minutes");
        rename.findViewById(R.id.tvConfirm).performClick();
        AppFlow.until(() -> sorted(names(docs)).equals(Arrays.asList("Minutes", "Pages", "b.pdf")));

        manage(home, "b.pdf").findViewById(R.id.tvDelete).performClick();
        // Delete asks for confirmation in a further dialog, whose button also has the id tvDelete.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
        AppFlow.until(() -> sorted(names(docs)).equals(Arrays.asList("Minutes", "Pages")));
        assertEquals(home.getString(R.string.delete_success_tips), AppFlow.toast());

        // Ticking two rows deletes both at once, emptying the list.
        manage(home, "Minutes", "Pages").findViewById(R.id.tvDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
        AppFlow.until(() -> names(docs).isEmpty());
    }

    // ---- steps ----

    private static HomeActivity docPage() throws Exception {
        HomeActivity home = AppFlow.home();
        // The tvDoc tab switches the home screen to the documents page.
        AppFlow.tap(home, R.id.tvDoc);
        return home;
    }

    /** The add-folder button, the name typed, confirm. */
    private static void newFolder(HomeActivity home, String name) {
        AppFlow.tap(home, R.id.ivAddFolder);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etName)).setText(name);
        dialog.findViewById(R.id.tvConfirm).performClick();
        // Lets posted work finish so callers can check the toast, the dialog and the list right
        // away.
        AppFlow.idle();
    }

    /** The import button, with all-files access granted and the given phone files in the media store. */
    private static InputFileActivity openImport(HomeActivity home, File... files) throws Exception {
        // The static list must be filled before the provider is set up and queried. It is
        // registered under the "media" authority, which is the one MediaStore uses.
        PhoneFiles.files = Arrays.asList(files);
        Robolectric.setupContentProvider(PhoneFiles.class, "media");
        ShadowEnvironment.addExternalDir("phone");
        // Granting all-files access lets the import button go straight to InputFileActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        AppFlow.tap(home, R.id.ivInput);
        InputFileActivity input = AppFlow.next(home, InputFileActivity.class);
        RecyclerView list = input.findViewById(R.id.rvList);
        // Returns only once every given file is listed. Callers must therefore pass files whose
        // extensions PhoneFiles maps to a type the screen asks for.
        AppFlow.until(() -> list.getAdapter().getItemCount() == files.length);
        return input;
    }

    /** The given files picked, confirm, back to the page. */
    private static void pickAndConfirm(HomeActivity home, InputFileActivity input, File... files) throws Exception {
        RecyclerView list = input.findViewById(R.id.rvList);
        for (File file : files) {
            // Each row is found by its path and tapped once to pick it.
            AppFlow.item(list, paths(list).indexOf(file.getPath()));
        }
        // Confirm is expected to finish the import screen.
        AppFlow.tap(input, R.id.tvConfirm);
        assertTrue(input.isFinishing());
        // The tab round trip reloads the documents list with the new copies.
        AppFlow.tap(home, R.id.tvTool);
        AppFlow.tap(home, R.id.tvDoc);
        RecyclerView docs = home.findViewById(R.id.rvList);
        // The check uses at least, not equal, because the page may already hold earlier documents.
        AppFlow.until(() -> names(docs).size() >= files.length);
    }

    private static void importDocs(HomeActivity home, File... files) throws Exception {
        pickAndConfirm(home, openImport(home, files), files);
    }

    /** The phone files an import list shows. */
    private static List<String> paths(RecyclerView list) {
        List<String> paths = new ArrayList<>();
        // Rows of the import list are FileClassifyItem objects; this cast holds only for that
        // adapter.
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            paths.add(((FileClassifyItem) row).path);
        }
        return paths;
    }

    /** A long press on the documents list; the given rows ticked in the manage dialog that opens. */
    private static Dialog manage(HomeActivity home, String... names) {
        RecyclerView docs = home.findViewById(R.id.rvList);
        // A layout pass is needed before a view holder exists to long-press.
        AppFlow.layOut(docs);
        // Any row's long press opens the manage dialog. The wanted rows are then ticked there by
        // name, not by the pressed row.
        docs.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        AppFlow.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.findViewById(R.id.rvList);
        for (String name : names) {
            AppFlow.item(rows, names(rows).indexOf(name));
        }
        return dialog;
    }

    /** A document that another screen saved earlier, as it is kept in the store. */
    private static ScanFileBean saved(ScanFileBean bean) {
        ScanFileCache.getInstance().add(bean);
        return bean;
    }

    /** A real picture under the app's folder. */
    private static File png(String name) throws Exception {
        File file = new File(StorageDirUtil.getDir(), name);
        file.getParentFile().mkdirs();
        // The picture is produced elsewhere and then renamed into place under the app's folder.
        AppFlow.picture("page.png", 40, 60, 0xff3366cc).renameTo(file);
        return file;
    }

    /** A document in one of the phone's shared folders. */
    private static File doc(String folder, String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(folder);
        dir.mkdirs();
        File file = new File(dir, name);
        // The content is the name plus " of the phone", which importPhoneDocuments reads back from
        // the copy.
        java.nio.file.Files.write(file.toPath(), (name + " of the phone").getBytes());
        return file;
    }

    /**
     * PDFs go in the phone's public Documents folder, where the import lists them.
     */
    private static File pdf(String name, int pages) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        dir.mkdirs();
        return pdfAt(new File(dir, name).getPath(), pages);
    }

    /**
     * Writes a PDF of blank pages with PDFBox, so the file size grows with the page count.
     * try-with-resources closes the document after saving.
     */
    private static File pdfAt(String path, int pages) throws Exception {
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                doc.addPage(new PDPage());
            }
            doc.save(new File(path));
        }
        return new File(path);
    }

    /** The file names a list of documents shows. */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object bean : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            // Rows of documents lists and manage dialogs are ScanFileBean objects, read by file
            // name.
            names.add(((ScanFileBean) bean).getFileName());
        }
        return names;
    }

    private static List<String> folderNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object bean : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            // Folder rows are ScanFileBean objects too, read by folder name instead.
            names.add(((ScanFileBean) bean).getFolderName());
        }
        return names;
    }

    private static List<String> sorted(List<String> list) {
        List<String> copy = new ArrayList<>(list);
        // Sorting with null uses natural String order on a copy, leaving the adapter data
        // untouched. For example, "Minutes", "Pages", "b.pdf" stay in that order, because
        // uppercase sorts before lowercase.
        copy.sort(null);
        return copy;
    }

    /**
     * The phone's media store, listing the given files under the MIME types that a phone's media
     * scanner records, and answering a query for a list of types with the files of those types.
     */
    public static class PhoneFiles extends ContentProvider {
        /**
         * Static, so a test can set it before Robolectric creates the provider instance.
         */
        static List<File> files = new ArrayList<>();
        /**
         * Maps a file extension to the MIME type that the import screen filters by.
         */
        private static final java.util.Map<String, String> TYPES = java.util.Map.of(
                "pdf", "application/pdf", "txt", "text/plain",
                "docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the caller's projection. Each row fills six values in a fixed order:
            // id, name, path, type, size and last-modified. The projection must therefore name six
            // columns in that order, or addRow throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                // The extension is the text after the last dot. A name without a dot gives the
                // whole name, which maps to no type and so is never listed.
                String type = TYPES.get(file.getName().substring(file.getName().lastIndexOf('.') + 1));
                // The selection text is ignored; only the MIME types in args decide which files
                // are returned.
                if (Arrays.asList(args).contains(type)) {
                    // Ids start at 1. The modified time is divided by 1000 to turn milliseconds
                    // into seconds.
                    cursor.addRow(new Object[]{i + 1, file.getName(), file.getPath(), type,
                            file.length(), file.lastModified() / 1000});
                }
            }
            return cursor;
        }

        /**
         * The provider only answers queries; all write methods below do nothing.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
