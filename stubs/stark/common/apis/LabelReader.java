// Part of the stand-in for the maker's recognition server (not served): reads labelled fields ("Name: ...", "姓名 ...") out of the lines that OCR found on a card or licence.
package stark.common.apis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class LabelReader {

    private LabelReader() {
    }

    /**
     * The value of each field whose label the lines show: the text after the label up to the next
     * label or the end of the line, or the next line when the label stands alone. A line without
     * a label continues the last field when that field is in {@code multiLine} (addresses,
     * scopes). Labels match ignoring case, English ones only as whole words.
     *
     * @param labels field key to its labels, longest first where one holds another
     */
    static Map<String, String> read(List<String> lines, Map<String, String[]> labels, Set<String> multiLine) {
        Map<String, String> values = new LinkedHashMap<>();
        String last = null;
        boolean lastWaiting = false;
        List<String> keys = new ArrayList<>(labels.keySet());
        for (String line : lines) {
            List<int[]> hits = find(line, labels);
            int textStart = hits.isEmpty() ? line.length() : hits.get(0)[0];
            String before = clean(line.substring(0, textStart));
            if (!before.isEmpty() && last != null) {
                if (lastWaiting) {
                    values.put(last, before);
                    lastWaiting = false;
                } else if (multiLine.contains(last)) {
                    values.put(last, join(values.get(last), before));
                }
            }
            for (int i = 0; i < hits.size(); i++) {
                int[] hit = hits.get(i);
                int end = i + 1 < hits.size() ? hits.get(i + 1)[0] : line.length();
                String key = keys.get(hit[2]);
                String value = clean(line.substring(hit[1], end));
                last = key;
                lastWaiting = value.isEmpty();
                if (!values.containsKey(key) || values.get(key).isEmpty()) values.put(key, value);
            }
        }
        Map<String, String> ret = new HashMap<>();
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (!e.getValue().isEmpty()) ret.put(e.getKey(), e.getValue());
        }
        return ret;
    }

    /**
     * {start, end, field index} of each label in the line, in order, without overlaps.
     */
    private static List<int[]> find(String line, Map<String, String[]> labels) {
        String lower = line.toLowerCase(Locale.ROOT);
        List<int[]> all = new ArrayList<>();
        int field = 0;
        for (String[] forms : labels.values()) {
            for (String form : forms) {
                String f = form.toLowerCase(Locale.ROOT);
                boolean ascii = f.chars().allMatch(c -> c < 128);
                for (int at = lower.indexOf(f); at >= 0; at = lower.indexOf(f, at + 1)) {
                    int end = at + f.length();
                    if (ascii && ((at > 0 && Character.isLetter(lower.charAt(at - 1)))
                            || (end < lower.length() && Character.isLetter(lower.charAt(end))))) {
                        continue;
                    }
                    all.add(new int[]{at, end, field});
                }
            }
            field++;
        }
        // earliest first, the longest of those starting together
        Collections.sort(all, (a, b) -> a[0] != b[0] ? Integer.compare(a[0], b[0]) : Integer.compare(b[1], a[1]));
        List<int[]> kept = new ArrayList<>();
        int reach = 0;
        for (int[] hit : all) {
            if (hit[0] < reach) continue;
            kept.add(hit);
            reach = hit[1];
        }
        return kept;
    }

    /**
     * The two parts with a space between them where both sides are Latin text; Chinese runs on.
     */
    private static String join(String a, String b) {
        if (a.isEmpty()) return b;
        return a.charAt(a.length() - 1) < 128 && b.charAt(0) < 128 ? a + " " + b : a + b;
    }

    /**
     * Without the separators that stand between a label and its value.
     */
    private static String clean(String s) {
        return s.replaceAll("^[\\s:：.,，|_-]+|[\\s|_]+$", "").trim();
    }
}
