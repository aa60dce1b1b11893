/*
 * Writes shapes, pictures, OLE objects and textboxes into the DocWriter's output as anchor
 * characters, field codes and embedded drawing records. writeShape is the entry point. Inline
 * shapes get a field wrapper (SHAPE, INCLUDEPICTURE, hyperlink or object field) around
 * writeShapeProps. Root-level shapes are registered through writeShapeBegin, and OLE objects go
 * through writeTextboxField, a pushed group and writeObjectField before endShapeGroup. Anchor,
 * textbox and break tables are all looked up from the writer's current story type, so the writer's
 * run position and run stack decide where each entry lands.
 */
package app.layout;

import java.util.ArrayList;
import java.util.Objects;

import app.codec.ByteSink;
import app.codec.DocumentStream;
import app.codec.FloatBits;
import app.codec.IntHashTable;
import app.codec.NumberUtil;
import app.codec.ShortUtils;
import app.codec.StringUtils;
import app.codec.TextChecks;
import app.codec.UriUtils;
import app.render.DocumentUtils;

public final class ShapeFieldWriter {
   /**
    * Shared run properties used wherever a character needs no formatting of its own; writeShape
    * copies it before adding properties so this static instance is not modified.
    */
   public static RunNode emptyProps = new RunNode();
   public DocWriter writer;
   /**
    * Registry of written shapes, kept per story and keyed by shape id.
    */
   public ShapeRegistry fieldAssembler;

   public ShapeFieldWriter(DocWriter writer) {
      this.writer = writer;
      this.fieldAssembler = new ShapeRegistry(writer.document, null);
   }

   /**
    * Registers the shape under its id for the current story, records an anchor at the current run
    * position and then writes the shape anchor character. The table entry must be added before the
    * character is written so both refer to the same position.
    */
   public final void writeShapeBegin(AbstractShape shape) {
      shape.isRootLevel();
      this.fieldAssembler.forStory(StoryTypes.mapStory(this.writer.runs.getStoryType())).register(shape.getShapeId(), shape, true);
      ShapeAnchor anchor = new ShapeAnchor(shape);
      DocWriter writer = this.writer;
      ((ShapeAnchorTable)writer.getStoryTables(writer.runs.getStoryType()).shapeAnchors).add(writer.runs.getPosition(), anchor);
      this.writer.writeText(FieldChars.SHAPE_ANCHOR, shape.styles, DocWriter.PLAIN);
   }

   /**
    * Writes the picture header, an optional source path, the drawing records and then the header
    * again with its final byte size. The header's kind and mapping mode depend on the shape.
    * Anchored shapes take kind 12 (type 75) or 14, flipped shapes take 6, type 75 takes 8, types
    * -2 and 201 take 10, and all others take 2.
    */
   public final void writeShapeProps(AbstractShape shape) {
      shape.isInline();
      ByteSink sink = this.writer.stream.getSink();
      DocumentStream stream = this.writer.stream;
      int start = (int)sink.position();
      TextOptions options = new TextOptions();
      options.hasOffset = true;
      options.offset = start;
      RunNode props;
      // Regular shapes write their anchor with the shared empty properties; other shapes use their
      // own run styles.
      if (shape.isRegularShape()) {
         props = emptyProps;
      } else {
         props = shape.styles;
      }

      this.writer.writeText(SpecialChars.OBJECT_ANCHOR, props, options);
      PictureHeader header = new PictureHeader();
      int kind;
      if (shape.isAnchored()) {
         header.mappingMode = 100;
         kind = shape.getType() == 75 ? 12 : 14;
      } else if (shape.isFlipped()) {
         header.mappingMode = 100;
         kind = 6;
      } else {
         int type = shape.getType();
         if (type != -2) {
            if (type != 75) {
               if (type != 201) {
                  kind = 2;
                  header.mappingMode = 100;
               } else {
                  kind = 10;
                  header.mappingMode = 100;
               }
            } else {
               Shape picture = (Shape)shape;
               // Only this branch can choose mapping mode 102, when the picture's image data is
               // not stored in the document; every other case uses 100.
               header.mappingMode = picture.getImageData().isNotStored() ? 102 : 100;
               kind = 8;
            }
         } else {
            header.mappingMode = 100;
            kind = 10;
         }
      }

      header.kind = kind;
      int height;
      // Root-level sizes are converted from points to twips, while nested sizes are truncated to
      // int unchanged.
      if (shape.isRootLevel()) {
         header.width = DocumentUtils.pointsToTwips(shape.getWidth());
         height = DocumentUtils.pointsToTwips(shape.getHeight());
      } else {
         header.width = (int)shape.getWidth();
         height = (int)shape.getHeight();
      }

      header.height = height;
      PropertyTable properties = shape.properties;
      header.borderTop = (BorderLine)properties.get(4106);
      header.borderLeft = (BorderLine)properties.get(4107);
      header.borderBottom = (BorderLine)properties.get(4108);
      header.borderRight = (BorderLine)properties.get(4109);
      // The scale is the current packed size divided by the shape size, in thousandths and
      // rounded. A current width of 50 on a shape 100 wide gives scaleX 500.
      long scaledSize = PictureHeader.combineSize(shape.packCurrentSize(), shape.getAngle());
      header.scaleX = (int)NumberUtil.round(Float.intBitsToFloat((int)scaledSize) / shape.getWidth() * 1000.0D);
      header.scaleY = (int)NumberUtil.round(FloatBits.unpackY(scaledSize) / shape.getHeight() * 1000.0D);
      // First write of the header: its size field is not yet known and is filled in by the second
      // write at the end.
      header.write(stream);
      if (shape.isKnownType()) {
         Shape picture = (Shape)shape;
         // A picture whose image is not stored has its source path written, length-prefixed, right
         // after the header.
         if (picture.getImageData().isNotStored()) {
            RtfSupport.writeLengthPrefixedText(picture.getImageData().getSourcePath(), Integer.MAX_VALUE, stream, false, false);
         }
      }

      Dispatcher dispatcher = new Dispatcher(stream, (EscherState)this.writer.context.escherState);
      shape.isInline();
      // Regular shapes get a fixed container of four records: a shape record, a property record, a
      // tertiary property record and client data. Other shapes get records built by RecordBuilder.
      if (shape.isRegularShape()) {
         ArrayList records = new ArrayList<>();
         ShapeRecord shapeRecord = new ShapeRecord();
         shapeRecord.shapeId = shape.getShapeId();
         shapeRecord.header.instance = 75;
         shapeRecord.flags = ShortUtils.setFlag(shapeRecord.flags, 2048, true);
         shapeRecord.flags = ShortUtils.setFlag(shapeRecord.flags, 512, true);
         records.add(shapeRecord);
         records.size();
         PropertyRecord propertyRecord = new PropertyRecord(false);
         propertyRecord.properties.put(127, 20971840);
         records.add(propertyRecord);
         records.size();
         PropertyRecord tertiaryRecord = new PropertyRecord(true);
         tertiaryRecord.properties.put(1343, 65537);
         records.add(tertiaryRecord);
         records.size();
         ClientDataRecord clientRecord = new ClientDataRecord(2);
         clientRecord.data = Integer.MIN_VALUE;
         records.add(clientRecord);
         records.size();
         // the container length is written as 0 first and patched once the records are written
         int containerStart = (int)dispatcher.getDocument().position();
         dispatcher.writeInt(-268173297);
         dispatcher.writeInt(0);
         int contentStart = (int)dispatcher.getDocument().position();
         dispatcher.getDocument().position();

         for (EscherRecord record : (ArrayList<EscherRecord>)records) {
            record.write(dispatcher);
         }

         dispatcher.getDocument().position();
         int contentEnd = (int)dispatcher.getDocument().position();
         // Seeks back and rewrites the container header with the real content length, then returns
         // to the end. Because the second pair of writes has the same width as the first, no
         // record bytes are overwritten. For 120 bytes of records, the patched length is 120.
         dispatcher.getDocument().seek(containerStart, 0);
         dispatcher.writeInt(-268173297);
         dispatcher.writeInt(contentEnd - contentStart);
         dispatcher.getDocument().seek(contentEnd, 0);
      } else {
         // The builder gathers blips while building the record. They are written after it, each
         // told the offset where the record started.
         BlipCollector blips = new BlipCollector();
         ValueBag settings = new ValueBag(shape.getDocument(), blips, null, new IntHashTable(), null);
         EscherRecord record = (new RecordBuilder(settings)).build(shape, 3);
         int recordStart = (int)dispatcher.getDocument().position();
         record.write(dispatcher);

         for (BlipRecord blip : blips.blips) {
            blip.offset = recordStart;
            blip.write(dispatcher);
         }
      }

      // the header is written again now that the total size is known
      int end = (int)sink.position();
      // The header must write the same number of bytes both times, or the second write would
      // overwrite the start of the records that follow it.
      header.size = end - start;
      sink.setPosition(start);
      header.write(stream);
      sink.setPosition(end);
   }

   /**
    * Adds a textbox entry and a textbox break at the current position, then numbers the shape's
    * textbox chain. The story's runs are pushed onto the run stack here and popped later by
    * endShapeGroup, so the two calls must be paired.
    */
   public final void writeTextboxField(AbstractShape shape) {
      DocWriter writer = this.writer;
      int storyIndex = StoryTypes.mapIndex(writer.runs.getStoryType());
      StyledRunList runs = writer.runs;
      runs.runStack.push(runs.get(storyIndex));
      TextboxEntry entry = new TextboxEntry();
      entry.kind = 1;
      entry.link = -1;
      entry.shapeId = shape.getShapeId();
      DocWriter textboxWriter = this.writer;
      // The table returns the index of the new entry, and that index is used both for the break
      // and for the shape ids below.
      int textboxIndex = ((TextboxTable)textboxWriter.getStoryTables(textboxWriter.runs.getStoryType()).textboxes).add(textboxWriter.runs.getPosition(), entry);
      TextboxBreak textboxBreak = new TextboxBreak();
      textboxBreak.index = textboxIndex;
      DocWriter breakWriter = this.writer;
      ((TextboxBreakTable)breakWriter.getStoryTables(breakWriter.runs.getStoryType()).textboxBreaks).add(breakWriter.runs.getPosition(), textboxBreak);
      if (textboxIndex > 32767) {
         this.writer.warn(16777216, "Too many textboxes, document can have problem while opened in MS Word.");
      }

      // the textbox index goes into the high 16 bits, the chain position into the low ones
      int textboxId = textboxIndex + 1 << 16;
      // For an OLE object, only the object's property gets the base id and no chain is followed.
      if (shape.isOleObject()) {
         ((Shape)shape).getOleObject().setProperty(267, textboxId);
         return;
      }

      // Follows the next-textbox links through the shape table until a shape reports 0, giving
      // each linked shape the next id.
      while (shape != null) {
         int nextId = textboxId + 1;
         shape.properties.set(128, Integer.valueOf(textboxId));
         int nextShapeId = shape.getNextTextboxId();
         if (nextShapeId != 0) {
            shape = this.writer.context.shapeTable.findShape(nextShapeId);
         } else {
            shape = null;
         }

         textboxId = nextId;
      }
   }

   /**
    * Writes an OLE object or control as a field: the field start, the code, an object anchor
    * carrying the data id (0 when there is no data), the shape properties and the field end. Type
    * 201 becomes a CONTROL field (87). Type -2 becomes a linked field (56) when the object is
    * linked, and an EMBED field (58) otherwise. Any other type throws.
    */
   public final void writeObjectField(Shape shape) {
      shape.isInline();
      shape.isOleObject();
      int type = shape.getType();
      int fieldType;
      String fieldCode;
      if (type != -2) {
         if (type != 201) {
            throw new IllegalStateException("Unexpected shape type.");
         }

         fieldType = 87;
         fieldCode = StringUtils.format(" CONTROL {0} \\s ", shape.getOleObject().getProgId());
      } else if (shape.getOleObject().isLinked()) {
         fieldType = 56;
         fieldCode = OleFieldCodes.build(shape.getOleObject());
      } else {
         fieldType = 58;
         String progId = shape.getOleObject().getProgId();
         // An embedded object without a ProgId fails here with a NullPointerException instead of
         // producing an empty EMBED code.
         Objects.requireNonNull(progId, "value");
         fieldCode = StringUtils.format(" EMBED {0} ", progId);
      }

      this.writer.startField(fieldType, emptyProps);
      this.writer.writeText(fieldCode, emptyProps, DocWriter.FIELD_CODE);
      OleData data = shape.getOleObject().getData();
      int dataId;
      if (data != null) {
         dataId = shape.getOleObject().getData().id;
      } else {
         dataId = 0;
      }

      this.writer.writeObjectAnchor(emptyProps, dataId);
      this.writeShapeProps(shape);
      this.writer.endField(fieldType, emptyProps);
   }

   /**
    * Writes a fresh group shape and pops the run stack entry pushed by writeTextboxField.
    */
   public final void endShapeGroup(Shape shape) {
      (new GroupShape2(shape.getDocument())).writeTo(this.writer);
      this.writer.runs.runStack.pop();
   }

   /**
    * Inline shapes are written fully here and the method returns. Non-inline shapes only get a
    * begin anchor when root-level, and OLE objects additionally get a textbox, a group and an
    * object field.
    */
   public final void writeShape(AbstractShape shape) {
      if (shape.isInline()) {
         shape.isInline();
         int type = shape.getType();
         // Types -2 and 75 take the picture path below, type 201 takes the object field, and
         // everything else is either a regular shape in a SHAPE field or bare properties.
         if (type != -2 && type != 75) {
            if (type != 201) {
               if (shape.isRegularShape()) {
                  shape.isInline();
                  shape.isPrepared();
                  RunNode props = emptyProps;
                  // Only properties 14 and 12 are carried over, into a copy, so the shared
                  // emptyProps stays unchanged.
                  if (shape.styles.hasProperties()) {
                     props = (RunNode)emptyProps.copy();
                     shape.styles.copyProperty(props, 14);
                     shape.styles.copyProperty(props, 12);
                  }

                  this.writer.startField(95, props);
                  this.writer.writeText(" SHAPE  \\* MERGEFORMAT ", props, DocWriter.FIELD_CODE);
                  this.writer.separateField(props);
                  this.writeShapeBegin(shape);
                  this.writeShapeProps(shape);
                  this.writer.endField(95, props);
               } else {
                  this.writeShapeProps(shape);
               }
            } else {
               this.writeObjectField((Shape)shape);
            }
         } else {
            Shape picture = (Shape)shape;
            picture.isInline();
            if (!picture.isPrepared()) {
               picture.prepare();
            }

            // A picture with a hyperlink is wrapped in a hyperlink field whose end is written
            // after the picture content, at the matching check below.
            if (TextChecks.hasText(picture.getHref())) {
               this.writer.startField(88, emptyProps);
               Hyperlink link = new Hyperlink(UriUtils.getAddress(picture.getHref()), UriUtils.getSubAddress(picture.getHref()), picture.getScreenTip(), picture.getTarget(), "", false);
               String linkCode = link.toFieldCode();
               this.writer.writeText(linkCode, emptyProps, DocWriter.FIELD_CODE);
               this.writer.separateField(emptyProps);
            }

            if (picture.getType() == 75) {
               picture.isInline();
               picture.isPrepared();
               if (picture.getImageData().isLinked()) {
                  picture.isInline();
                  picture.isPrepared();
                  picture.getImageData().isLinked();
                  DocWriter writer = this.writer;
                  // With fields suppressed, a linked picture is written as bare properties, with
                  // no INCLUDEPICTURE start or end.
                  if (!writer.suppressFields) {
                     writer.startField(67, emptyProps);
                     String fieldCode = StringUtils.format(" INCLUDEPICTURE {0} \\* MERGEFORMAT ", TextEncoding.encodeFieldPath(picture.getImageData().getSourcePath()));
                     // The \d switch is added only when the linked image is not also stored in the
                     // document.
                     if (picture.getImageData().isNotStored()) {
                        fieldCode = StringUtils.concat(fieldCode, "\\d ");
                     }

                     this.writer.writeText(fieldCode, emptyProps, DocWriter.FIELD_CODE);
                     this.writer.separateField(emptyProps);
                  }

                  this.writeShapeProps(picture);
                  DocWriter endWriter = this.writer;
                  if (!endWriter.suppressFields) {
                     endWriter.endField(67, emptyProps);
                  }
               } else {
                  this.writeShapeProps(picture);
               }
            } else {
               this.writeObjectField(picture);
            }

            if (TextChecks.hasText(picture.getHref())) {
               this.writer.endField(88, emptyProps);
            }
         }

         return;
      }

      shape.isInline();
      if (shape.isRootLevel()) {
         this.writeShapeBegin(shape);
      }

      if (shape.isOleObject()) {
         Shape oleShape = (Shape)shape;
         this.writeTextboxField(oleShape);
         GroupShape2 group = new GroupShape2(shape.getDocument());
         this.writer.pushGroup(group);
         int wrapMode = oleShape.getWrapMode();
         // The wrap mode is set to 0 only while the object field is written, then restored, so the
         // shape keeps its original wrapping afterwards.
         oleShape.setWrapMode(0);
         this.writeObjectField(oleShape);
         oleShape.setWrapMode(wrapMode);
         this.writer.popGroup(group);
         this.endShapeGroup(oleShape);
      }
   }
}
