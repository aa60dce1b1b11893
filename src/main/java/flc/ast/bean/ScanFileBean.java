/*
 * Describes one entry in a scanned-document list. It is either a file (fileName, filePath) or a
 * folder (folderName, folderPath), with optional tag and path lists, a creation time and a
 * canDetail flag. Constructors that take filePath also build the matching File. The no-argument
 * and folderName-only constructors leave file and filePath null. File attributes are not cached
 * but read from disk on each getFileAttributes call. Equality compares names, paths, file, time
 * and flag but not the two lists. Hashing uses filePath and createTime, both of which equals also
 * checks.
 */
package flc.ast.bean;

import android.os.Build;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.List;
import java.util.Objects;

import stark.common.basic.bean.SelBean;

@Keep
public class ScanFileBean extends SelBean {
    private String folderName;
    private String fileName;
    private List<String> fileTags;
    /**
     * The list reference is stored as passed, so later changes the caller makes to that list are
     * visible here.
     */
    private List<String> mFilePaths;
    private String filePath;
    private File file;
    private long createTime;
    private boolean canDetail;
    private String folderPath;

    /**
     * Leaves every field at its default: null references, createTime 0 and canDetail false.
     */
    public ScanFileBean() {
    }

    public ScanFileBean(String folderName) {
        this.folderName = folderName;
    }

    /**
     * canDetail is a boxed Boolean unboxed on assignment, so passing null throws
     * NullPointerException. A null filePath also throws, from new File.
     */
    public ScanFileBean(String fileName, String filePath, Boolean canDetail, long createTime) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.file = new File(filePath);
        this.createTime = createTime;
        this.canDetail = canDetail;
    }

    public ScanFileBean(String fileName, List<String> fileTags, List<String> mFilePaths, String filePath, Boolean canDetail, long createTime) {
        this.fileName = fileName;
        this.fileTags = fileTags;
        this.mFilePaths = mFilePaths;
        this.filePath = filePath;
        this.file = new File(filePath);
        this.canDetail = canDetail;
        this.createTime = createTime;
    }

    /**
     * Folder form: it sets folderName and folderPath and leaves fileName null. It still needs a
     * non-null filePath and canDetail for the same reasons as the other constructors.
     */
    public ScanFileBean(String folderName, List<String> fileTags, List<String> mFilePaths, String filePath, Boolean canDetail, long createTime, String folderPath) {
        this.folderName = folderName;
        this.fileTags = fileTags;
        this.mFilePaths = mFilePaths;
        this.filePath = filePath;
        this.file = new File(filePath);
        this.canDetail = canDetail;
        this.createTime = createTime;
        this.folderPath = folderPath;
    }

    public long getCreateTime() {
        return createTime;
    }

    public File getFile() {
        return file;
    }

    /**
     * Reads from disk on every call using filePath rather than the stored file, so it follows any
     * path set by setFilePath. Returns null below API 26 and throws IOException if the path cannot
     * be read.
     */
    public BasicFileAttributes getFileAttributes() throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return Files.readAttributes(Paths.get(filePath), BasicFileAttributes.class);
        }
        return null;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public List<String> getFileTags() {
        return fileTags;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public List<String> getmFilePaths() {
        return mFilePaths;
    }

    public boolean isCanDetail() {
        return canDetail;
    }

    public void setCanDetail(boolean canDetail) {
        this.canDetail = canDetail;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Does not rebuild file, so after this call getFile and getFileAttributes can refer to
     * different paths.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileTags(List<String> fileTags) {
        this.fileTags = fileTags;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public void setmFilePaths(List<String> mFilePaths) {
        this.mFilePaths = mFilePaths;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ScanFileBean that = (ScanFileBean) o;
        // fileTags and mFilePaths are left out, so entries that differ only in their tag or path
        // lists compare equal.
        return createTime == that.createTime && canDetail == that.canDetail && Objects.equals(fileName, that.fileName) && Objects.equals(folderName, that.folderName) && Objects.equals(filePath, that.filePath) && Objects.equals(file, that.file) && Objects.equals(folderPath, that.folderPath);
    }

    @Override
    public int hashCode() {
        // Hashes only filePath and createTime, both also compared by equals, so equal beans always
        // get equal hashes.
        return Objects.hash(filePath, createTime);
    }
}
