// Stand-in for the maker's translation server (not served): translates word by word from the small table in WordTable, leaving unknown words as they are.
package translation;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

import cb.ResultCallback;
import stark.common.other.LanCode;
import stark.common.other.bean.TranslateRet;

public class Translator {

    private static final Translator INSTANCE = new Translator();

    public static Translator getInstance() {
        return INSTANCE;
    }

    private Translator() {
    }

    /**
     * Answers at once, on the calling thread: the text with every known word or phrase of
     * {@code from} (any language for AUTO) put into {@code to}, the longest match first; the
     * rest stays as it is. Empty text or no target language is a failure.
     */
    public void translate(Context context, String text, LanCode from, LanCode to, ResultCallback<TranslateRet> callback) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            callback.onResult(false, "翻译内容为空", null);
            return;
        }
        if (to == null || to == LanCode.AUTO) {
            callback.onResult(false, "请选择目标语言", null);
            return;
        }
        callback.onResult(true, "success", new TranslateRet(translate(text, from, to)));
    }

    static String translate(String text, LanCode from, LanCode to) {
        int toCol = column(to);
        int fromCol = from == null || from == LanCode.AUTO ? -1 : column(from);
        if (fromCol == toCol) return text;
        boolean spacedTarget = !isCjkTarget(to);
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            int[] match = longestMatch(text, i, fromCol);
            if (match != null) {
                String word = firstForm(WordTable.ROWS[match[0]][toCol]);
                int len = match[1];
                if (Character.isUpperCase(text.charAt(i)) && spacedTarget && !word.isEmpty()) {
                    word = word.substring(0, 1).toUpperCase(Locale.ROOT) + word.substring(1);
                }
                // a space between two words that came without one (e.g. from Chinese)
                if (spacedTarget && out.length() > 0 && Character.isLetter(out.charAt(out.length() - 1))) {
                    out.append(' ');
                }
                out.append(word);
                i += len;
            } else if (Character.isLetter(text.charAt(i)) && !isCjk(text.charAt(i))) {
                // an unknown word is copied whole
                int end = i;
                while (end < text.length() && isWordChar(text.charAt(end))) end++;
                if (spacedTarget && out.length() > 0 && isCjk(out.charAt(out.length() - 1))) out.append(' ');
                out.append(text, i, end);
                i = end;
            } else {
                out.append(text.charAt(i));
                i++;
            }
        }
        String ret = out.toString();
        if (!spacedTarget) {
            // no spaces between words of Chinese or Japanese
            ret = ret.replaceAll("(?<=[\\p{IsHan}\\p{IsHiragana}\\p{IsKatakana}]) +(?=[\\p{IsHan}\\p{IsHiragana}\\p{IsKatakana}])", "");
        }
        return ret;
    }

    /**
     * {row, length} of the longest table form (of column {@code col}, or any column when -1)
     * that the text has at {@code start} as whole words; null for none.
     */
    private static int[] longestMatch(String text, int start, int col) {
        if (start > 0 && isWordChar(text.charAt(start - 1)) && !isCjk(text.charAt(start - 1))
                && !isCjk(text.charAt(start))) {
            return null;
        }
        int[] best = null;
        int bestLen = 0;
        for (int row = 0; row < WordTable.ROWS.length; row++) {
            for (int c = 0; c < WordTable.ROWS[row].length; c++) {
                if (col >= 0 && c != col) continue;
                for (String form : WordTable.ROWS[row][c].split("/")) {
                    int len = form.length();
                    if (len <= bestLen || !text.regionMatches(true, start, form, 0, len)) continue;
                    int end = start + len;
                    boolean cjkEnd = isCjk(form.charAt(len - 1));
                    if (!cjkEnd && end < text.length() && isWordChar(text.charAt(end)) && !isCjk(text.charAt(end))) continue;
                    best = new int[]{row, len};
                    bestLen = len;
                }
            }
        }
        return best;
    }

    private static String firstForm(String cell) {
        int slash = cell.indexOf('/');
        return slash < 0 ? cell : cell.substring(0, slash);
    }

    private static int column(LanCode lanCode) {
        return lanCode.ordinal() - 1;
    }

    private static boolean isCjkTarget(LanCode lanCode) {
        return lanCode == LanCode.ZH || lanCode == LanCode.JP;
    }

    private static boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c) || c == '\'' || c == '-';
    }

    private static boolean isCjk(char c) {
        Character.UnicodeScript script = Character.UnicodeScript.of(c);
        return script == Character.UnicodeScript.HAN || script == Character.UnicodeScript.HIRAGANA
                || script == Character.UnicodeScript.KATAKANA || script == Character.UnicodeScript.HANGUL;
    }
}
