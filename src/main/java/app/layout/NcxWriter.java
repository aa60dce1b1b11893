/*
 * Writes NCX navigation XML: navPoint elements that carry a navLabel and a content link, with the
 * nav point list and uid given to the constructor.
 */
package app.layout;

import app.codec.NumberUtils;
import app.codec.StringChecks;
import java.util.ArrayList;

public final class NcxWriter extends XmlWriter
{
    public NcxWriter(String encodingName, DataStream outputStream, ArrayList<NavPoint> navPoints, String uid1)
    {
        super(XmlWriter.getEncoding(encodingName, false), encodingName, outputStream);
        this.navPoints = navPoints;
        this.uid = uid1;
    }

    /**
     * Incremented before each navPoint, so the ids run np1, np2 and so on.
     */
    public int navPointIndex;

    public String uid;

    public String bookTitle;

    public ArrayList<NavPoint> navPoints;

    public final void writeNavPoint(int index, String label, String uri)
    {
        // Only the content element is closed here; the caller must close navPoint, which allows
        // child navPoints to be nested inside it.
        this.startElement("navPoint");
        this.navPointIndex++;
        this.writeAttribute("id", "np" + NumberUtils.formatInt(this.navPointIndex));

        this.writeIntAttribute("playOrder", index);
        this.writeNavLabel("navLabel", label);
        this.startElement("content");
        this.writeAttribute("src", uri);
        this.endElement(false);
    }

    public final void writeNavLabel(String name, String label)
    {
        // An empty label writes no element at all.
        if (StringChecks.hasText(label))
        {
            this.startElement(name);
            this.startElement("text");
            this.writeText(label);
            this.endElement(true);
            this.endElement(true);
        }
    }
}
