/*
 * Carries the state for reading a chart style part: the recognised child tag names, the body
 * reader it came from and the writer context it feeds.
 */
package app.layout;

import app.codec.TagSet;

public final class ChartStyleInfo extends XmlElementReader {
   public static final TagSet childTags = new TagSet("title", "desc", "catLst", "styleLbl", "scene3d", "extLst", "style", "txPr", "sp3d", "flatTx");
   public DocxBodyReader chartPart;
   public ReaderContext styleContext;
   public ChartContext writerContext;

   public ChartStyleInfo(DocxBodyReader chartPart, ChartContext writerContext) {
      this.chartPart = chartPart;
      // Captures the reader that is current on the chart part at construction time, so a later
      // change of chart part reader does not change this field.
      this.styleContext = chartPart.currentReader;
      this.writerContext = writerContext;
   }
}
