/*
 * Loads the embedded preset shape definitions resource into a map from each shape's name to its
 * whole definition line. It skips two header lines and then reads one line per shape until the
 * closing element.
 */
package app.layout;

import app.codec.ByteSink;
import app.codec.Encoding;
import app.codec.LazyValue;
import app.codec.LineReader;
import app.codec.Resources;
import app.codec.StringUtils;
import app.codec.TextEncodings;
import app.graphics.CollectionUtil;
import java.util.HashMap;

public final class PresetShapes {
    public static volatile HashMap<String, String> cache;
    public static Object lock = new Object();

    public static HashMap<String, String> loadPresetShapes() {
        LazyValue<Encoding> source = TextEncodings.DEFAULT;
        ByteSink byteSink = Resources.open(
                "Aspose.Words.Resources.PresetShapeDefinitions.xml",
                ResourceAnchor.class
        );
        HashMap<String, String> shapes;
        try {
            LineReader reader = new LineReader(byteSink);
            try {
                shapes = new HashMap<>(190);
                // skip the two header lines
                reader.readLine();
                reader.readLine();
                String line;
                // Reading stops at end of input or at the line starting with the closing element,
                // so anything after that line is ignored.
                for (line = reader.readLine(); line != null && !StringUtils.startsWith(line, "</presetShapeDefinitons>", 5); line = reader.readLine()) {
                    int startAng = StringUtils.indexOf(line, "<", 5);
                    int endAng = StringUtils.indexOf(line, ">", 5);
                    // The key is the text between the first '<' and the first '>', so a line
                    // opening with <arrow> is stored under arrow.
                    String shapeName = line.substring(startAng + 1, startAng + 1 + (endAng - startAng - 1));
                    CollectionUtil.put(shapes, shapeName, line);
                }
            } finally {
                // The reader and then the sink are closed in separate finally blocks, so both
                // close even when parsing throws.
                reader.close();
            }
        } finally {
            byteSink.close();
        }
        return shapes;
    }
}
