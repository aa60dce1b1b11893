/*
 * Holds one file entry for a selectable list: its path, a File built from that path, and
 * caller-supplied date and size text. On API 26 and later it also reads the file's basic
 * attributes once, at construction. Selection state comes from the SelBean base class.
 */
package flc.ast.bean;

import android.os.Build;

import androidx.annotation.Keep;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;

import stark.common.basic.bean.SelBean;

@Keep
public class FileBean extends SelBean {
    /**
     * Stays null below API 26 or when reading fails, so callers of getAttributes must handle null.
     */
    private BasicFileAttributes attributes;
    private File file;
    private String createDate;
    private String fileSize;
    private String filePath;

    public FileBean(String filePath, String createDate, String fileSize) {
        this.filePath = filePath;
        this.file = new File(filePath);
        this.createDate = createDate;
        this.fileSize = fileSize;
        try {
            // java.nio.file.Files is available on Android only from API 26, hence the version
            // check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                attributes = Files.readAttributes(file.toPath(), BasicFileAttributes.class);
            }
        } catch (Exception e) {
            // A missing or unreadable file does not stop construction; the error is printed and
            // attributes stays null.
            e.printStackTrace();
        }
    }

    public BasicFileAttributes getAttributes() {
        return attributes;
    }

    public String getCreateDate() {
        return createDate;
    }

    public File getFile() {
        return file;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setAttributes(BasicFileAttributes attributes) {
        this.attributes = attributes;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setFilePath(String filePath) {
        // Does not rebuild file or attributes, so after this call those still describe the
        // constructor's path.
        this.filePath = filePath;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }
}
