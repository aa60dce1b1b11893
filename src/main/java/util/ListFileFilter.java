/*
 * Filters a folder listing by name alone, so hidden folders are dropped as well as hidden files.
 */
package util;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the entries a folder listing shows: everything but hidden ones (names starting with ".").
 */
public class ListFileFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        return !file.getName().startsWith(".");
    }
}
