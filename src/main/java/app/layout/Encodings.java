package app.layout;

import app.codec.*;

public final class Encodings {

    public static CharEncoding ansiEncoding = CharEncoding.forCodePage(1252);
    public static CharEncoding unicodeEncoding =
        CharEncoding.forCodePageWithFallbacks(1200, new JZeroDecoder(), new StringFallback("\u0001"));

    public static int measureUtf16Size(String value) {
        int size = (value.length() + 1) * 2;
        return size;
    }

    public static CharEncoding selectEncoding(boolean useUtf16) {
        if (useUtf16)
            return unicodeEncoding;
        else
            return ansiEncoding;
    }
}
