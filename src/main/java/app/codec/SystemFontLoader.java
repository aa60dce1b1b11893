/*
 * Collects FontFile entries from system font locations, chosen by OsInfo.type. Type 0 reads the
 * single system font directory through a HashDictionary and keeps names that pass isFontFile.
 * Types 1 to 4 scan a fixed list of directories each and keep every listed name. Any exception
 * becomes a report with codes 1 and 12 plus an empty list. getFonts passes no listener, so such
 * failures stay silent.
 */
package app.codec;

import app.graphics.FileScanner;
import app.layout.LayoutErrorListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class SystemFontLoader extends FontProvider {
    /**
     * A non-null listener must be a LayoutErrorListener. The cast happens inside the catch block,
     * so any other type throws out of this method.
     */
    public static Iterable<FontInfo> loadFonts(ErrorListener listener) {
        try {
            if (OsInfo.type == 0) {
                return scanFontRegistry();
            }
            return scanFontFolders();
        } catch (Exception e) {
            String message = StringUtils.format("Error loading font from system folder: {0}", e.getMessage());
            if (listener != null) {
                ((LayoutErrorListener) listener).report(1, 12, message);
            }
            return new ArrayList<>();
        }
    }


    public static Iterable<FontInfo> scanFontFolders() {
        ArrayList<FontInfo> fonts = new ArrayList<>();
        String[] paths = new String[0];

        // Type 1 gets six directories, type 2 three, type 3 three and type 4 five. Any other
        // non-zero type leaves paths empty and yields an empty list.
        int i = OsInfo.type;
        if (i != 0) {
            String name;
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i == 4) {
                            // reading the field makes sure FontPaths is initialised
                            Object log = FontPaths.log;
                            String[] macPaths = new String[5];
                            name = System.getenv("HOME");

                            // When HOME is unset or blank, this slot is "" and the loop below
                            // skips it.
                            macPaths[0] = StringChecks.hasText(name) ? FilePaths.join(FilePaths.join(name, "Library"), "Fonts") : "";
                            macPaths[1] = "/Library/Fonts";
                            macPaths[2] = "/System/Library/Fonts/";
                            macPaths[3] = "/System Folder/Fonts/";
                            macPaths[4] = "/Network/Library/Fonts/";
                            paths = macPaths;
                        }
                    } else {
                        Object log = FontPaths.log;
                        String[] androidPaths = new String[3];
                        androidPaths[0] = "/system/fonts";
                        androidPaths[1] = "/system/font";
                        androidPaths[2] = "/data/fonts";
                        paths = androidPaths;
                    }
                } else {
                    Object log = FontPaths.log;
                    String[] libraryPaths = new String[3];
                    name = System.getenv("HOME");

                    libraryPaths[0] = StringChecks.hasText(name) ? FilePaths.join(FilePaths.join(name, "Library"), "Fonts") : "";
                    libraryPaths[1] = "/Library/Fonts";
                    libraryPaths[2] = "/System/Library/Fonts/";
                    paths = libraryPaths;
                }
            } else {
                Object log = FontPaths.log;
                String[] unixPaths = new String[6];
                // Both home-based entries depend on user.home, and the last entry depends on
                // java.home.
                name = System.getProperty("user.home");

                unixPaths[0] = StringChecks.hasText(name) ? FilePaths.join(name, ".fonts") : "";
                name = System.getProperty("user.home");
                unixPaths[1] = StringChecks.hasText(name) ? FilePaths.join(name, ".local/share/fonts") : "";
                unixPaths[2] = "/usr/share/fonts";
                unixPaths[3] = "/usr/local/share/fonts";
                unixPaths[4] = "/usr/X11R6/lib/X11/fonts";
                String home = System.getProperties().getProperty("java.home");
                unixPaths[5] = StringChecks.hasText(home) ? FilePaths.join(FilePaths.join(home, "lib"), "fonts") : "";
                paths = unixPaths;
            }
        } else {
            paths = new String[1];
            paths[0] = FontPaths.systemFontDir();
        }
        // Blank entries and paths that are not directories are skipped. Within each directory,
        // names are sorted with FontNameComparator, so results follow the paths order first and
        // then that comparator. Names here are not filtered by isFontFile.
        for (String dir : paths) {
            if (StringChecks.hasText(dir)) {
                if (FileChecks.isDirectory(dir)) {
                    ArrayList files = FileScanner.listNames(dir, true);
                    Collections.sort(files, FontNameComparator.INSTANCE);
                    Iterator it = files.iterator();
                    while (it.hasNext()) {
                        String file = (String) it.next();
                        fonts.add(new FontFile(file));
                        fonts.size();
                    }
                }
            }
        }
        return fonts;
    }

    public static Iterable<FontInfo> scanFontRegistry() {
        // Each name in the system font directory goes in as both key and value, and is then read
        // back by walking the dictionary's slots.
        HashDictionary dictionary = new HashDictionary(false);
        String dir = FontPaths.systemFontDir();
        if (StringChecks.hasText(dir)) {
            if (FileChecks.isDirectory(dir)) {
                Iterator it = FileScanner.listNames(dir, false).iterator();
                while (it.hasNext()) {
                    String file = (String) it.next();
                    dictionary.insert(file, file, false);
                }
                Object log = FontPaths.log;
                ArrayList<FontInfo> fonts = new ArrayList<>();
                // The version is captured once and rechecked on every pass. A change ends the
                // loop, and the exception below is thrown.
                int version = dictionary.version;
                int index = -1;
                // walks the used slots of the dictionary, failing if it changes meanwhile
                while (version == dictionary.version) {
                    boolean found;
                    do {
                        found = true;
                        index++;
                        if (index >= dictionary.count) {
                            index = -1;
                            found = false;
                            break;
                        }
                    } while (dictionary.hashCodes[index] < 0);
                    if (!found) {
                        return fonts;
                    }
                    if (index == -1) {
                        throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                    }
                    String key = (String) dictionary.keys.get(index);
                    if (StringChecks.hasText(key)) {
                        // Only non-blank names that pass isFontFile become fonts.
                        if (FileScanner.isFontFile(key)) {
                            fonts.add(new FontFile(key));
                            fonts.size();
                        }
                    }
                }
                throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
            }
        }
        // A blank or non-directory system font path gives an empty list.
        return new ArrayList<>();
    }

    @Override
    public final Iterable<FontInfo> getFonts() {
        return loadFonts(null);
    }
}
