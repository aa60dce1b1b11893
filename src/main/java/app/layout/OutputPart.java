/*
 * Writes a document in one of three formats chosen by kind: 0 for XML, 1 for SVG and any other
 * value for PCL. initialize must run first, because it builds the format's options from the
 * context's save options and stores the matching writer or exporter in payload. Both writeTo and
 * getContentType then cast payload by the same kind. writeTo hands the result to a sink.
 * getContentType also completes the output by finishing the XML writer, ending the SVG document or
 * appending the PCL trailer bytes, so it is not a plain getter.
 */
package app.layout;

import app.codec.DocumentWriter;
import app.codec.ExportFlags;
import app.codec.ExportOptions;
import app.codec.Exporter;
import app.codec.OutputSink;
import app.codec.PclOptions;
import app.codec.PclStream;
import app.codec.PclWriter;
import app.codec.StyledTextOptions;
import app.codec.SvgExporter;
import app.codec.XmlSaveOptions;
import app.codec.XmlWriter;
import java.io.IOException;
import java.util.Objects;

public final class OutputPart extends DocumentWriter {
   public final int kind;
   public Object payload;

   public OutputPart(int kind) {
      super(3);
      this.kind = kind;
   }

   @Override
   public final void initialize(ExportContext context, ExportOptions options) {
      switch(this.kind) {
      case 0: {
         // XML output requires the save options to be an XmlSaveSource; any other type fails at
         // this cast.
         XmlSaveSource xmlSource = (XmlSaveSource)context.saveOptions;
         Document2 document = context.document;
         Objects.requireNonNull(xmlSource);
         XmlSaveOptions xmlOptions;
         (xmlOptions = new XmlSaveOptions(document.getEnvironment())).resolution = xmlSource.resolver.resolve(document, false);
         xmlOptions.primaryHandler = null;
         xmlOptions.secondaryHandler = null;
         int quality;
         // Quality must be within 0 to 100 inclusive.
         if((quality = xmlSource.quality) < 0 || quality > 100) {
            throw new IllegalArgumentException("value");
         }

         xmlOptions.quality = quality;
         xmlOptions.outputContext = new OutputContext(document.resources, 0);
         xmlOptions.dispatcher = new Dispatcher(document, null);
         xmlOptions.pageRange = options.pageRange;
         DocumentWriter.applyCallback(xmlOptions, context.callback);
         this.payload = new XmlWriter(context.stream, xmlOptions);
         return;
      }
      case 1: {
         Class<SvgVisitor> svgType = SvgVisitor.class;
         Visitor saveOptions = context.saveOptions;
         // isInstance turns a save options object of another type into null instead of a cast
         // failure, so the legacy check below can still apply.
         SvgVisitor svgSource = (SvgVisitor)(!svgType.isInstance(saveOptions)?null:saveOptions);
         StyledTextOptions svgOptions;
         if(svgSource != null) {
            Document2 document = context.document;
            (svgOptions = new StyledTextOptions(document.getEnvironment())).optimized = false;
            svgOptions.rasterized = false;
            svgOptions.setTextMode(svgSource.textMode);
            svgOptions.exportImages = svgSource.exportImages;
            svgOptions.resolution = svgSource.resolver.resolve(document, false);
            svgOptions.primaryHandler = null;
            svgOptions.secondaryHandler = null;
            svgOptions.outputContext = new OutputContext(document.resources, 0);
            svgOptions.dispatcher = new Dispatcher(document, null);
            int weight;
            // Fit mode 0 maps to weight 0 and mode 2 to weight 2; mode 1 and every unknown mode
            // map to 1.
            switch(svgSource.fitMode) {
            case 0:
               weight = 0;
               break;
            case 1:
            default:
               weight = 1;
               break;
            case 2:
               weight = 2;
            }

            svgOptions.weight = weight;
            svgOptions.italic = false;
         } else {
            svgOptions = null;
         }

         Class<LegacySaveVisitor> legacyType = LegacySaveVisitor.class;
         Visitor legacyOptions = context.saveOptions;
         LegacySaveVisitor legacySource = (LegacySaveVisitor)(!legacyType.isInstance(legacyOptions)?null:legacyOptions);
         // Legacy save options replace any options built above with their own.
         if(legacySource != null) {
            svgOptions = legacySource.createOptions(context.document.getEnvironment(), context.document.resources);
         }

         // Reached when the save options are neither an SvgVisitor nor a LegacySaveVisitor.
         if(svgOptions == null) {
            throw new IllegalArgumentException("Unexpected type of SaveOptions.");
         }

         svgOptions.pageRange = options.pageRange;
         DocumentWriter.applyCallback(svgOptions, context.callback);
         SvgExporter exporter = new SvgExporter(context.stream, svgOptions, null, new ExportFlags(false));
         this.payload = exporter;
         // The document opened here is closed by endDocument in getContentType.
         exporter.output.startDocument();
         return;
      }
      default: {
         // PCL output copies resolution, paper tray, output bin and duplex mode from the save
         // options; nothing else is taken from them.
         PclSource pclSource = (PclSource)context.saveOptions;
         Document2 document = context.document;
         Objects.requireNonNull(pclSource);
         PclOptions pclOptions;
         (pclOptions = new PclOptions(document.getEnvironment())).resolution = pclSource.resolver.resolve(document, false);
         pclOptions.paperTray = pclSource.paperTray;
         pclOptions.outputBin = pclSource.outputBin;
         pclOptions.duplexMode = pclSource.duplexMode;
         this.payload = new PclWriter(context.stream, pclOptions);
      }
      }

   }

   @Override
   public final void writeTo(OutputSink sink) {
      switch(this.kind) {
      case 0:
         ((XmlWriter)this.payload).writeTo(sink);
         return;
      case 1:
         Exporter exporter = (SvgExporter)this.payload;
         Objects.requireNonNull(exporter);
         sink.add(exporter.getResult());
         return;
      default:
         PclWriter writer = (PclWriter)this.payload;
         PclOptions options = writer.options;
         // The PCL stream is added to the sink before rendering fills it from the writer.
         PclStream pclStream = new PclStream(options);
         sink.add(pclStream);
         pclStream.getRenderer().render(writer);
      }
   }

   @Override
   public final ContentType getContentType() throws IOException {
      switch(this.kind) {
      case 0:
         XmlWriter xmlWriter = (XmlWriter)this.payload;
         xmlWriter.finish();
         return new ContentType("application/xml", 1);
      case 1:
         ((SvgExporter)this.payload).output.endDocument();
         return new ContentType("image/svg+xml", 1);
      default:
         PclWriter pclWriter = (PclWriter)this.payload;
         // Appends fixed trailer bytes to the PCL output before reporting the type.
         pclWriter.output.writeByte((byte)66);
         pclWriter.output.writeByte((byte)27);
         pclWriter.output.writeAscii("%-12345X");
         return new ContentType("application/vnd.hp-pcl", 1);
      }
   }
}
