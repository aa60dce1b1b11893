/*
 * A tagged holder: the int kind records what the shared field value holds, and each method casts
 * value to the type its task expects. A method called on a holder of a different kind fails with a
 * ClassCastException. The tasks are root finding for polynomials up to degree four, building EMF+
 * path drawing objects through a renderer's object tables, parsing and percent-decoding URIs,
 * editing text in a StringBuilder, reading and writing tables of unsigned 32-bit words, forwarding
 * calls to SQLite statements and XML writers, reading regex match groups, and caching loggers by
 * name. Each constructor sets kind and fills value, and later calls rely on that pairing.
 */
package app.codec;

import android.database.sqlite.SQLiteStatement;

import app.bridge.Delegate;
import app.db.StatementHandle;
import app.filters.DecoderFactory;
import app.filters.StreamWrapper;
import app.graphics.Join2;
import app.graphics.Join3;
import app.graphics.MapAccess;
import app.graphics.PathUtils;
import app.imaging.Component;
import app.imaging.FieldReader;
import app.imaging.FrameHeader;
import app.imaging.Plane;
import app.logging.Logger;
import app.logging.LoggerFactory;
import app.loggers.NamedLogger;
import app.render.DocumentUtils;
import app.render.VectorGraphicsUtils;
import app.streams.DecodingInputStream;

import java.io.EOFException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.regex.Matcher;

public class MultiHolder implements TextBuilder, Wrapper, XmlWriter, StatementHandle, LoggerFactory {
   // what value holds depends on kind
   public Object value;
   /**
    * Each constructor sets this: 0 StringBuilder, 1 UIntArray, 2 coefficient array, 3
    * EmptyWrapped, 4 EmfPlusRenderer, 5 ByteWriter, 7 HashMap, 8 int[], 9 XmlWriter, 10
    * Transformation, 11 Hashtable, 12 ParsedUri, 13 MatchState, 14 map of Component to Plane, 15
    * String[] of fields, 17 StreamWrapper, 18 Delegate, 19 net.sqlcipher SQLiteStatement, 20
    * android SQLiteStatement, 21 ConcurrentMap of loggers.
    */
   public int kind;

   /**
    * Coefficients are stored lowest power first, so an index equals its power; the solvers read
    * them that way. For example (1, -3, 2) stores [2, -3, 1], which is x² - 3x + 2.
    */
   public MultiHolder(double quadratic, double linear, double constant) {
      this.kind = 2;
      double[] coefficients = new double[3];
      this.value = coefficients;
      coefficients[0] = constant;
      coefficients[1] = linear;
      coefficients[2] = quadratic;
   }

   // monic cubic: the leading coefficient is 1
   public MultiHolder(double quadratic, double linear, double constant, byte monic) {
      // The byte argument only picks this overload and is never read. solveQuartic builds its
      // resolvent cubic through this constructor.
      this.kind = 2;
      double[] coefficients = new double[4];
      this.value = coefficients;
      coefficients[0] = constant;
      coefficients[1] = linear;
      coefficients[2] = quadratic;
      coefficients[3] = 1.0;
   }

   /**
    * Five coefficients, with index 4 holding the quartic term that solveQuartic divides by.
    */
   public MultiHolder(double quartic, double cubic, double quadratic, double linear, double constant) {
      this.kind = 2;
      double[] coefficients = new double[5];
      this.value = coefficients;
      coefficients[0] = constant;
      coefficients[1] = linear;
      coefficients[2] = quadratic;
      coefficients[3] = cubic;
      coefficients[4] = quartic;
   }

   /**
    * The arc and a two-point figure, from the arc's max point back to its start point, go into one
    * path builder in a single contour. finalizeOps then applies the transform and the pen, so
    * value must be an EmfPlusRenderer unless the pen id is Integer.MAX_VALUE.
    */
   public DrawingObject buildShapePath(Rect2 arcRect, float startAngle, float sweepAngle, int penObjectId, TransformRecord transform) {
      Contour shape = new Contour();
      PathBuilder pathPrimitives = new PathBuilder();
      ListUtil.add(shape.segments, pathPrimitives);
      ArcShape arc = new ArcShape(arcRect, startAngle, sweepAngle);
      pathPrimitives.addArc(arc);
      FigureBuilder figure = new FigureBuilder();
      figure.points.add(arc.getMaxPoint());
      figure.points.add(arc.getStartPoint());
      ListUtil.add(pathPrimitives.figures, figure);
      LineEndShape primitive = new LineEndShape(shape);
      return this.finalizeOps(primitive, penObjectId, transform);
   }

   public DrawingObject buildStrokePath(long[] ptsFixed, float tension, int penObjectId, TransformRecord transform) {
      // An empty array fails at ptsFixed[length - 1]. A single point still works, because the
      // padding fills its slots from pts itself.
      int numPoints = ptsFixed.length;
      // The points are padded into a closed ring, with the last point in front and the first two
      // points behind. For A, B, C this gives [C, A, B, C, A, B], so each real point has a
      // neighbour on both sides.
      long[] pts = new long[ptsFixed.length + 3];
      System.arraycopy(ptsFixed, 0, pts, 1, ptsFixed.length);
      pts[0] = ptsFixed[ptsFixed.length - 1];
      pts[ptsFixed.length + 1] = pts[1];
      pts[ptsFixed.length + 2] = pts[2];
      // The start index 1 and the count numPoints make the smoothing cover only the original
      // points, while the pads supply the neighbours it needs at both ends.
      Contour shape = VectorGraphicsUtils.smoothPathToBezier(pts, 1, numPoints, tension);
      LineEndShape primitive = new LineEndShape(shape);
      return this.finalizeOps(primitive, penObjectId, transform);
   }

   public DrawingObject buildPathFromSegments(Rect2[] segments, int penObjectId, TransformRecord transform) {
      LineEndShape primitive = new LineEndShape();

      // Each rectangle becomes its own path segment, all in the single contour of the new
      // primitive.
      for (Rect2 segment : segments) {
         PathBuilder pathPrim = PathBuilder.fromRect(segment);
         ListUtil.add(primitive.contour.segments, pathPrim);
      }

      return this.finalizeOps(primitive, penObjectId, transform);
   }

   /**
    * Looks the path up in the renderer's pathContext table and returns null when the id has no
    * entry. The primitive wraps a copy rather than the stored object.
    */
   public DrawingObject buildPathObject(int pathObjectId, int penObjectId, TransformRecord transform) {
      EmfPlusObjects objects = (EmfPlusObjects)((EmfPlusRenderer)this.value).objects;
      Contour path = (Contour)((StreamContext)objects.pathContext).get(pathObjectId);
      if (path == null) {
         return null;
      }

      return this.finalizeOps(new LineEndShape(path.copy()), penObjectId, transform);
   }

   /**
    * Sets the transform matrix (null when no transform is given), attaches the pen style, then
    * renders the primitive with the pen's line ends.
    */
   public DrawingObject finalizeOps(LineEndShape primitive, int penObjectId, TransformRecord transform) {
      primitive.transform = transform == null ? null : transform.toMatrix();
      this.applyPenObject(primitive, penObjectId);
      LineStyle penSpec = primitive.lineStyle;
      // Without a pen style a default ConnectorEnds is used, so rendering still gets line ends.
      ConnectorEnds endings = penSpec == null ? new ConnectorEnds() : penSpec.lineEnds;
      RenderOptions opts = new RenderOptions(endings, false, false, false);
      // The renderer may return null, one object or several. Null returns the primitive itself,
      // one returns that object, and several are wrapped in a FrameResult group.
      ArrayList results = PathUtils.createRenderer(primitive, opts).render();
      if (results == null) {
         return primitive;
      } else if (results.size() == 1) {
         return (DrawingObject)results.get(0);
      } else {
         GroupShape group = new FrameResult();
         group.addAll(results);
         return group;
      }
   }

   public void applyPenObject(LineEndShape primitive, int penObjectId) {
      // Integer.MAX_VALUE means no pen. The style is cleared and no table lookup happens, so value
      // need not be a renderer on this path.
      if (penObjectId == Integer.MAX_VALUE) {
         primitive.lineStyle = null;
      } else {
         EmfPlusObjects builder = (EmfPlusObjects)((EmfPlusRenderer)this.value).objects;
         StreamContext pdfObjectTable = (StreamContext)builder.context;
         // The id must name a PenObject in the renderer's context table. An unknown id yields a
         // null penObj and a NullPointerException on the next line.
         PenObject penObj = (PenObject)pdfObjectTable.get(penObjectId);
         primitive.lineStyle = penObj.style;
         // The warned flag on the pen object limits the warning to once per pen, however many
         // shapes use it.
         if (penObj.hasUnsupportedFeatures && !penObj.warned) {
            ((EmfPlusRenderer)this.value).warn("EmfPlusPen object uses unsupported features.");
            penObj.warned = true;
         }
      }

   }

   /**
    * Either slash counts as a separator, so Windows and URI style paths are handled alike.
    */
   public static boolean isSeparator(String st, int i) {
      return st.charAt(i) == '\\' || st.charAt(i) == '/';
   }

   public static boolean isDriveSpec(String st, int i) {
      // Needs at least three characters from i: a letter, then ':' or '|', then a separator.
      // "C:/x" at 0 is true; "C:" is false because nothing follows the colon.
      return st.length() - i > 2 && Character.isLetter(st.charAt(i)) && (st.charAt(i + 1) == ':' || st.charAt(i + 1) == '|') && isSeparator(st, i + 2);
   }

   /**
    * Trims surrounding whitespace before parsing. The byte only picks this overload.
    */
   public MultiHolder(String st, byte trim) throws URISyntaxException {
      this.kind = 12;
      this.parse(st.trim());
   }

   public MultiHolder(String st) throws URISyntaxException {
      this.kind = 12;
      this.parse(st);
   }

   public void parse(String st) throws URISyntaxException {
      // Backslashes become slashes first, so every later check only needs to look for '/'.
      st = st.replace('\\', '/');
      // UNC-like input: two leading separators and no colon anywhere. For example \\server\share\x
      // becomes //server/share/x, giving host "server" and path "/share/x".
      if (st.length() > 1 && isSeparator(st, 0) && isSeparator(st, 1) && !st.contains(":")) {
         int i;
         // All leading separators are skipped, so ///h/p also reads host h.
         for(i = 0; i < st.length() && isSeparator(st, i); ++i) {
         }

         int hostStart = i;

         while (i < st.length() && !isSeparator(st, i)) {
            ++i;
         }

         String host = st.substring(hostStart, i);
         String path = st.substring(i);
         this.value = new ParsedUri("file", host, path);
      } else if (st.length() > 2 && Character.isLetter(st.charAt(0)) && (st.charAt(1) == ':' || st.charAt(1) == '|') && isSeparator(st, 2)) {
         this.value = new ParsedUri("file", "", Join2.of("/", st));
      } else {
         int strLength = st.length();
         StringBuilder out = new StringBuilder(strLength + 2);

         int i;
         for(i = 0; i < strLength && Character.isWhitespace(st.charAt(i)); ++i) {
         }

         // Copies characters up to the first colon into out, which then holds the scheme. With no
         // colon, out ends up as the whole text minus leading whitespace.
         while (i < strLength) {
            char chr = st.charAt(i++);
            if (chr == ':') {
               break;
            }

            out.append(chr);
         }

         // The loop ends with i equal to strLength when there is no colon, or when the colon is
         // the last character. Both cases take the else branch, which uses out and so drops that
         // final colon.
         if (i != strLength) {
            String scheme = out.toString();

            int slashes;
            // Counts and skips the separators after the colon, so the separator is rebuilt below
            // from the count.
            for(slashes = 0; i < strLength && isSeparator(st, i); ++slashes) {
               ++i;
            }

            // "notes" URIs are kept exactly as given
            if (!"notes".equals(scheme)) {
               if ("file".equals(scheme)) {
                  if (isDriveSpec(st, i) || slashes == 3) {
                     out.append(":///");
                  } else {
                     out.append("://");
                  }
               } else if (!"http".equals(scheme) && !"https".equals(scheme) && !"ftp".equals(scheme)) {
                  // Other schemes keep up to two of their slashes: "urn:x" stays "urn:x" and
                  // "foo:/x" stays "foo:/x". Three or more collapse to "//".
                  if (slashes == 0) {
                     out.append(":");
                  } else if (slashes == 1) {
                     out.append(":/");
                  } else {
                     out.append("://");
                  }
               } else {
                  out.append("://");
               }

               out.append(st, i, strLength);
               st = out.toString();
            }
         } else {
            st = out.toString();
         }

         // Spaces are escaped before ParsedUri sees the string; toString turns %20 back into
         // spaces.
         st = st.replace(" ", "%20");
         ParsedUri uri = new ParsedUri(st);
         this.value = uri;
         // a host without an authority is rebuilt and parsed again
         if (uri.authority == null && uri.host != null) {
            uri.buildString();
            // Parses the rebuilt string again on the same URI object, with the flag set to true.
            uri.new Parser(uri.string).parse(true);
         }

         this.value = uri;
      }
   }

   /**
    * Absolute means the parsed URI has a scheme.
    */
   public boolean isAbsolute() {
      ParsedUri uri = (ParsedUri)this.value;
      return uri.scheme != null;
   }

   public String getPathString() {
      ParsedUri uri = (ParsedUri)this.value;
      return uri.toAsciiString();
   }

   public String getDecodedPath() throws UnsupportedEncodingException {
      ParsedUri uri = (ParsedUri)this.value;
      // The percent-decoded path is cached on the URI, but the drive and authority handling below
      // runs again on every call.
      if (uri.decodedPath == null) {
         // A null rawPath leaves decodedPath null, so the method returns null below.
         String path = uri.rawPath;
         if (path != null) {
            int length = path.length();
            // An empty path, or one with no '%', is cached unchanged.
            if (length != 0 && path.indexOf('%') >= 0) {
               // percent escapes are decoded as UTF-8, except inside [...]
               StringBuffer decodedBuffer = new StringBuffer(length);
               // The capacity of length is enough, because each decoded byte takes three
               // characters of the path.
               ByteBuffer bytes = ByteBuffer.allocate(length);
               CharBuffer chars = CharBuffer.allocate(length);
               // REPLACE makes malformed or unmappable bytes decode to replacement characters
               // instead of throwing.
               CharsetDecoder decoder = Charsets.newDecoder("UTF-8").onMalformedInput(CodingErrorAction.REPLACE)
                       .onUnmappableCharacter(CodingErrorAction.REPLACE);
               char chr = path.charAt(0);
               int i = 0;
               boolean inBrackets = false;
               while (i < length) {
                  // The bracket state is updated before the '%' test, so a '%' inside [...] is
                  // copied literally; the brackets themselves are copied too.
                  if (chr == '[') {
                     inBrackets = true;
                  } else if (inBrackets && chr == ']') {
                     inBrackets = false;
                  }

                  if (chr == '%' && !inBrackets) {
                     ((Buffer)bytes).clear();
                     // Consecutive %XX escapes are collected into one buffer so multi-byte UTF-8
                     // decodes as one unit: "%C3%A9" gives the two bytes of one character. Each
                     // '%' needs two more characters after it, or charAt throws.
                     do {
                        int highIndex = i + 1;
                        char high = path.charAt(highIndex);
                        int lowIndex = highIndex + 1;
                        char low = path.charAt(lowIndex);
                        // Each hex digit is masked to four bits; the high digit is shifted into
                        // the top nibble.
                        bytes.put((byte)((ParsedUri.hexValue(high) & 0xf) << 4 | (ParsedUri.hexValue(low) & 0xf)));
                        i = lowIndex + 1;
                        // When the escapes run to the end of the path, i equals length and the
                        // outer loop stops after this run is appended.
                        if (i >= length) {
                           break;
                        }

                        chr = path.charAt(i);
                     } while (chr == '%');

                     ((Buffer)bytes).flip();
                     ((Buffer)chars).clear();
                     // The decoder is reused for every run, so it is reset first and flushed after
                     // to empty any state it holds.
                     decoder.reset();
                     decoder.decode(bytes, chars, true);
                     decoder.flush(chars);
                     decodedBuffer.append(((Buffer)chars).flip().toString());
                     // chr already holds the character after the run, so the loop resumes without
                     // reading it again.
                     continue;
                  }

                  decodedBuffer.append(chr);
                  if (++i >= length) {
                     break;
                  }

                  chr = path.charAt(i);
               }

               path = decodedBuffer.toString();
            }

            uri.decodedPath = path;
         }
      }

      // The path is decoded once, above; '+' stays a plus. A URI without a path has none.
      String decoded = uri.decodedPath;
      if (decoded == null) {
         return null;
      }
      // A decoded path of the form "/C:/dir" loses its leading slash and becomes "C:/dir".
      if (decoded.length() > 0 && decoded.charAt(0) == '/' && isDriveSpec(decoded, 1)) {
         decoded = decoded.substring(1);
      } else {
         String authority = ((ParsedUri)this.value).authority;
         // The authority is joined in front by Join3 with "//" only for a file URI on Windows that
         // has non-blank authority text, as for UNC shares.
         if (SystemUtil.hasText(authority) && this.isFileScheme() && SystemUtil.isWindows()) {
            decoded = Join3.of("//", authority, decoded);
         }
      }

      return decoded;
   }

   public URL toUrl() throws MalformedURLException {
      ParsedUri uri = (ParsedUri)this.value;
      // URL needs an absolute URI, so a missing scheme throws IllegalArgumentException instead.
      if (uri.scheme == null) {
         throw new IllegalArgumentException("URI is not absolute");
      }

      return new URL(uri.toAsciiString());
   }

   public boolean isFileScheme() {
      return "file".equals(((ParsedUri)this.value).scheme);
   }

   @Override
   public String toString() {
      // Only kind 12 builds URI text. Every %20 in it becomes a space, including any that were in
      // the original input; other kinds use Object.toString.
      switch (this.kind) {
         case 12:
            ParsedUri uri = (ParsedUri)this.value;
            uri.buildString();
            String text = uri.string;
            return text != null ? text.replaceAll("%20", " ") : text;
         default:
            return super.toString();
      }
   }

   /**
    * Kind 0: the text builder methods below edit this StringBuilder directly.
    */
   public MultiHolder(StringBuilder builder) {
      this.kind = 0;
      this.value = builder;
   }

   @Override
   public TextBuilder delete(int start, int count) {
      ((StringBuilder)this.value).delete(start, count + start);
      return this;
   }

   @Override
   public TextUnit unitAt(int index) {
      return PlainChar.of(((StringBuilder)this.value).charAt(index));
   }

   @Override
   public TextBuilder padZeros(int count, TextUnit unit) {
      // The unit argument is ignored; DocumentUtils inserts count '0' characters.
      DocumentUtils.insertRepeated((StringBuilder)this.value, '0', count);
      return this;
   }

   @Override
   public TextBuilder prepend(String text, int count, ArrayList<TextUnit> units) {
      // Only the text and count reach DocumentUtils, which inserts at index 0; the units list is
      // ignored.
      DocumentUtils.insertString((StringBuilder)this.value, 0, text, count);
      return this;
   }

   @Override
   public TextBuilder appendString(String text, TextUnit unit) {
      StringBuilder builder = (StringBuilder)this.value;
      // A null text is a no-op instead of appending "null".
      if (text != null) {
         builder.append(text);
      }

      return this;
   }

   @Override
   public TextBuilder setCharAt(int index, char chr, TextUnit unit) {
      ((StringBuilder)this.value).setCharAt(index, chr);
      return this;
   }

   @Override
   public TextBuilder appendUnit(TextUnit unit) {
      // The unit must be a PlainChar, or the cast throws.
      PlainChar plainChar = (PlainChar)unit;
      ((StringBuilder)this.value).append(plainChar.value);
      return this;
   }

   @Override
   public TextBuilder insertChar(int index, char chr, TextUnit unit) {
      ((StringBuilder)this.value).insert(index, chr);
      return this;
   }

   @Override
   public TextBuilder replaceAll(String target, String replacement) {
      DocumentUtils.replaceAll((StringBuilder)this.value, target, replacement);
      return this;
   }

   @Override
   public TextBuilder appendChar(char chr, TextUnit unit) {
      ((StringBuilder)this.value).append(chr);
      return this;
   }

   @Override
   public Text toText() {
      return PlainText.of(((StringBuilder)this.value).toString());
   }

   @Override
   public void setLength(int length) {
      ((StringBuilder)this.value).setLength(length);
   }

   @Override
   public int getLength() {
      // Kind 0 reports the text length; any other kind treats value as an int[].
      switch (this.kind) {
         case 0:
            return ((StringBuilder)this.value).length();
         default:
            return ((int[])this.value).length;
      }
   }

   public MultiHolder(int[] ownArr) {
      this.kind = 8;
      this.value = ownArr;
   }

   public MultiHolder(HashMap ownMap) {
      this.kind = 7;
      this.value = ownMap;
   }

   /**
    * Removes the key through MapAccess; value must be the kind 7 HashMap.
    */
   public void clearKey(int key) {
      MapAccess.remove((HashMap)this.value, key);
   }

   public void putIntPair(int key, int value) {
      this.storeInt(key, value, 0, 1);
   }

   /**
    * An array of the given size is created only when the key is missing. An existing array is kept
    * even if it is shorter, so index must fit the array created first.
    */
   public void storeInt(int key, int value, int index, int size) {
      HashMap<Integer, Object[]> map = (HashMap<Integer, Object[]>)this.value;
      if (!map.containsKey(key)) {
         this.putArray(key, size);
      }

      Object[] arr = map.get(key);
      arr[index] = value;
   }

   public int lookupInt(int key, int index, int defaultVal) {
      Object[] arr = (Object[])MapAccess.get((HashMap)this.value, key);
      // A missing key gives defaultVal. A present key whose slot was never set holds null and
      // throws on unboxing.
      return arr == null ? defaultVal : (Integer)arr[index];
   }

   /**
    * The next five getters read fixed keys and slots, each with default 0.
    */
   public int getTrueValue() {
      return this.lookupInt(1237, 0, 0);
   }

   public int getFalseValue() {
      return this.lookupInt(1236, 0, 0);
   }

   public int getSomeValue() {
      return this.lookupInt(19, 0, 0);
   }

   public int getDirectValue18() {
      return this.lookupInt(18, 0, 0);
   }

   /**
    * Reads slot 1 of key 18, so that key's array must have been created with size 2 or more.
    */
   public int getDirectValue18Alt() {
      return this.lookupInt(18, 1, 0);
   }

   public int getDirectValue17() {
      return this.lookupInt(17, 0, 0);
   }

   public MultiHolder(Delegate value) {
      this.kind = 18;
      this.value = value;
   }

   @Override
   public Wrapped getWrapped() {
      // A null value is replaced by EmptyWrapped on first call, so the result is not null.
      if (this.value == null) {
         this.value = EmptyWrapped.INSTANCE;
      }

      return (Wrapped)this.value;
   }

   public MultiHolder(ByteSink src) {
      this.kind = 1;
      UIntArray tab = new UIntArray();
      this.value = tab;
      // Reads from the start, one word per four bytes. Trailing bytes beyond a multiple of four
      // are not read, and the length is cast to int before dividing.
      src.seek(0L);
      int count = (int)src.length() / 4;
      this.readIntsFrom(src, count);
   }

   public void readIntsFrom(ByteSink src, int count) {
      try {
         ByteOrderSupport.prepare();
         byte[] bytes = new byte[16];
         ByteOrderSupport.prepareRead();
         UIntArray tab = (UIntArray)this.value;
         // Capacity is grown once for all words, not on each add.
         int cap = tab.size + count;
         if (tab.items.length < cap) {
            tab.ensureCapacity(cap);
         }

         for(int i = 0; i < count; ++i) {
            UIntArray target = (UIntArray)this.value;

            int totalRead;
            int read;
            // Short reads are retried until four bytes arrive. A read of zero bytes ends with an
            // EOFException.
            for(totalRead = 0; totalRead < 4; totalRead += read) {
               read = src.read(bytes, totalRead, 4 - totalRead);
               if (read == 0) {
                  throw new EOFException("End of file reached.");
               }
            }

            // little-endian, stored unsigned
            target.add(Integer.toUnsignedLong(bytes[0] & 255 | (bytes[1] & 255) << 8 | (bytes[2] & 255) << 16 | (bytes[3] & 255) << 24));
         }

      } catch (Throwable error) {
         // Any Throwable, checked ones included, is rethrown as it is, without wrapping.
         throw rethrow(error);
      }
   }

   public MultiHolder(XmlWriter writer) {
      this.kind = 9;
      this.value = writer;
   }

   /**
    * The unchecked cast to T lets the compiler infer an unchecked type at the call site, so
    * checked exceptions need no throws clause. The RuntimeException return type allows callers to
    * write throw rethrow(x).
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
      throw (T)x;
   }

   public MultiHolder(ByteWriter writer) {
      this.kind = 5;
      this.value = writer;
   }

   public MultiHolder(EmfPlusRenderer h) {
      this.kind = 4;
      this.value = h;
   }

   public double[] solvePolynomial() {
      // The degree comes after tiny leading coefficients are zeroed, which changes the stored
      // array.
      int degree = this.degreeOfLeadingTerm();
      switch (degree) {
         case 0:
            return new double[0];
         case 1:
            // For 2x + 4 the array is [4, 2], giving root -4 / 2 = -2.
            double root = -1.0 * ((double[])this.value)[0] / ((double[])this.value)[1];
            return new double[]{root};
         case 2:
            return this.solveQuadratic();
         case 3:
            return this.solveCubic();
         case 4:
            return this.solveQuartic();
         default:
            // Degree 5 or higher cannot happen with the constructors here, since the largest array
            // has five slots.
            throw new UnsupportedOperationException("Evaluating roots of that degree is not supported");
      }
   }

   public double[] solveQuadratic() {
      // Stays empty when the discriminant is negative, so complex roots are not returned.
      double[] answer = new double[0];
      double a1 = ((double[])this.value)[2];
      double b1 = ((double[])this.value)[1] / a1;
      double c1 = ((double[])this.value)[0] / a1;
      // Works on the monic form after dividing by the leading coefficient. For x² - 3x + 2: b1 =
      // -3, c1 = 2, x = 1, giving roots 2 and 1.
      double x = b1 * b1 - 4.0 * c1;
      if (x > 0.0) {
         double squareRoot = Math.sqrt(x);
         answer = new double[2];
         answer[0] = 0.5 * (-b1 + squareRoot);
         answer[1] = 0.5 * (-b1 - squareRoot);
      } else if (x == 0.0) {
         answer = new double[]{-0.5 * b1};
      }

      return answer;
   }

   public double[] solveCubic() {
      // Divides by the cubic coefficient so the cubic is monic; p comes from Arithmetic.combine,
      // and q is built from the normalized coefficients.
      double a1 = ((double[])this.value)[3];
      double a2 = ((double[])this.value)[2] / a1;
      double a3 = ((double[])this.value)[1] / a1;
      double a4 = ((double[])this.value)[0] / a1;
      double p = Arithmetic.combine(a2, a2, a3 * 3.0, 3.0);
      double q = 27.0 * a4 + (2.0 * a2 * a2 * a2 - 9.0 * a3 * a2);
      q /= 27.0;
      // Subtracting offset from each root of the shifted cubic gives a root of the original.
      double offset = a2 / 3.0;
      double A = p * p * p / 27.0;
      A += q * q / 4.0;
      double B = q / 2.0;
      // A discriminant within about 1e-6 of zero is treated as exactly zero, so near-double roots
      // take the last branch.
      if (Math.abs(A) <= 9.999999974752427E-7) {
         A = 0.0;
      }

      if (A > 0.0) {
         A = Math.sqrt(A);
         double u;
         // Math.pow gives NaN for a negative base with a fractional exponent, so negative values
         // take the cube root of their magnitude and negate it. The exponent is about one third.
         if (-B + A >= 0.0) {
            u = Math.pow(-B + A, 0.3333333432674408);
         } else {
            u = -Math.pow(B - A, 0.3333333432674408);
         }

         double v;
         if (-B - A >= 0.0) {
            v = Math.pow(-B - A, 0.3333333432674408);
         } else {
            v = -Math.pow(A + B, 0.3333333432674408);
         }

         return new double[]{u + v - offset};
      } else if (A < 0.0) {
         double r = Math.sqrt(-p / 3.0);
         double theta = -B;
         double phi = Math.sqrt(-A);
         theta = Math.atan2(phi, theta);
         double cosPhi = Math.cos(theta / 3.0);
         phi = Math.sin(theta / 3.0);
         double sqrt3 = Math.sqrt(3.0);
         double[] answer = new double[3];
         answer[0] = 2.0 * r * cosPhi - offset;
         answer[1] = -r * (cosPhi + sqrt3 * phi) - offset;
         answer[2] = -r * (cosPhi - sqrt3 * phi) - offset;
         return answer;
      } else {
         double u;
         if (B >= 0.0) {
            u = -Math.pow(B, 0.3333333432674408);
         } else {
            u = Math.pow(-B, 0.3333333432674408);
         }

         return new double[]{2.0 * u - offset, -u - offset};
      }
   }

   public double[] solveQuartic() {
      double[] answer = new double[0];
      // Normalizes by the quartic coefficient, so a2 to a5 are the monic coefficients from x³ down
      // to the constant.
      double a1 = ((double[])this.value)[4];
      double a2 = ((double[])this.value)[3] / a1;
      double a3 = ((double[])this.value)[2] / a1;
      double a4 = ((double[])this.value)[1] / a1;
      double a5 = ((double[])this.value)[0] / a1;
      // coefficients of the monic resolvent cubic
      double b1 = -a3;
      double c1 = a2 * a4 - 4.0 * a5;
      double d1 = androidx.constraintlayout.motion.utils.d_2.a(a3, 4.0, a5, -1.0 * a2 * a2 * a5) - a4 * a4;
      // Takes the first root of the monic resolvent cubic; when A > 0 that is its only root.
      double cubic = new MultiHolder(b1, c1, d1, (byte)0).solveCubic()[0];
      double offset = a2 * a2 / 4.0 - a3 + cubic;
      // Near-zero values snap to zero so rounding does not choose the wrong branch.
      if (Math.abs(offset) <= 9.999999974752427E-7) {
         offset = 0.0;
      }

      if (offset > 0.0) {
         offset = Math.sqrt(offset);
         double p = 3.0 * a2 * a2 / 4.0;
         p = p - offset * offset - 2.0 * a3;
         double q = a2 * 4.0 * a3 - a4 * 8.0 - a2 * a2 * a2;
         q /= 4.0 * offset;
         double T1 = p + q;
         double T2 = p - q;
         if (Math.abs(T1) <= 9.999999974752427E-7) {
            T1 = 0.0;
         }

         if (Math.abs(T2) <= 9.999999974752427E-7) {
            T2 = 0.0;
         }

         // The answer has 0, 2 or 4 roots, one pair for each nonnegative term, and never an odd
         // count.
         answer = new double[(T1 >= 0.0 ? 2 : 0) + (T2 >= 0.0 ? 2 : 0)];
         int index = 0;
         if (T1 >= 0.0) {
            T1 = Math.sqrt(T1);
            c1 = -a2 / 4.0;
            answer[index++] = c1 + (offset + T1) / 2.0;
            answer[index++] = c1 + (offset - T1) / 2.0;
         }

         if (T2 >= 0.0) {
            T2 = Math.sqrt(T2);
            c1 = -a2 / 4.0;
            answer[index++] = c1 + (-offset - T2) / 2.0;
            answer[index++] = c1 + (T2 - offset) / 2.0;
         }
      } else if (!(offset < 0.0)) {
         answer = new double[0];
         b1 = cubic * cubic;
         b1 -= 4.0 * a5;
         // Values down to -1e-6 are clamped to zero, not rejected, which absorbs rounding.
         if (b1 >= -9.999999974752427E-7) {
            if (b1 < 0.0) {
               b1 = 0.0;
            }

            b1 = Math.sqrt(b1);
            b1 *= 2.0;
            c1 = 3.0 * a2 * a2 / 4.0;
            c1 -= 2.0 * a3;
            d1 = c1 + b1;
            double E2 = c1 - b1;
            answer = new double[(d1 >= 9.999999974752427E-7 ? 2 : 0) + (E2 >= 9.999999974752427E-7 ? 2 : 0)];
            int index = 0;
            if (d1 >= 9.999999974752427E-7) {
               d1 = Math.sqrt(d1);
               answer[index++] = -a2 / 4.0 + d1 / 2.0;
               answer[index++] = -a2 / 4.0 - d1 / 2.0;
            }

            if (E2 >= 9.999999974752427E-7) {
               E2 = Math.sqrt(E2);
               answer[index++] = -a2 / 4.0 + E2 / 2.0;
               answer[index++] = -a2 / 4.0 - E2 / 2.0;
            }
         }
      }

      return answer;
   }

   // zeroes negligible leading coefficients and returns the degree
   public int degreeOfLeadingTerm() {
      // Scans from the top power down, zeroing each coefficient below about 1e-6. For [2, 3, 1e-9]
      // it zeroes index 2 and returns 1; if every coefficient is tiny, all are zeroed and 0 is
      // returned.
      for(int i = ((double[])this.value).length - 1; i >= 0; --i) {
         if (!(Math.abs(((double[])this.value)[i]) < 9.999999974752427E-7)) {
            return i;
         }

         ((double[])this.value)[i] = 0.0;
      }

      return 0;
   }

   /**
    * The private helpers down to getStatementDirect serve kind 19, casting value to the
    * net.sqlcipher statement type. The public wrappers below pick them by kind.
    */
   private void bindDoubleDirect(int index, double value) {
      net.sqlcipher.database.SQLiteStatement st = (net.sqlcipher.database.SQLiteStatement)this.value;
      st.bindDouble(index, value);
   }

   private void bindLongDirect(int index, long value) {
      net.sqlcipher.database.SQLiteStatement st = (net.sqlcipher.database.SQLiteStatement)this.value;
      st.bindLong(index, value);
   }

   private void bindStringDirect(int index, String value) {
      net.sqlcipher.database.SQLiteStatement st = (net.sqlcipher.database.SQLiteStatement)this.value;
      st.bindString(index, value);
   }

   private void closeDirect() {
      net.sqlcipher.database.SQLiteStatement st = (net.sqlcipher.database.SQLiteStatement)this.value;
      st.close();
   }

   private void clearDirect() {
      net.sqlcipher.database.SQLiteStatement st = (net.sqlcipher.database.SQLiteStatement)this.value;
      st.clearBindings();
   }

   public MultiHolder(net.sqlcipher.database.SQLiteStatement st) {
      this.kind = 19;
      this.value = st;
   }

   private void executeDirect() {
      net.sqlcipher.database.SQLiteStatement st = (net.sqlcipher.database.SQLiteStatement)this.value;
      st.execute();
   }

   private long executeInsertDirect() {
      net.sqlcipher.database.SQLiteStatement st = (net.sqlcipher.database.SQLiteStatement)this.value;
      return st.executeInsert();
   }

   private long simpleQueryDirect() {
      net.sqlcipher.database.SQLiteStatement st = (net.sqlcipher.database.SQLiteStatement)this.value;
      return st.simpleQueryForLong();
   }

   private Object getStatementDirect() {
      return (net.sqlcipher.database.SQLiteStatement)this.value;
   }

   /**
    * Kind 0 text builder with a starting capacity.
    */
   public MultiHolder(int initialCapacity) {
      this(new StringBuilder(initialCapacity));
   }

   @Override
   public void close() {
      // Kind 9 closes the XML writer and kind 19 the sqlcipher statement; every other kind is cast
      // to the android SQLiteStatement.
      switch (this.kind) {
         case 9:
            ((XmlWriter)this.value).close();
            break;
         case 19:
            this.closeDirect();
            break;
         default:
            ((SQLiteStatement)this.value).close();
      }

   }

   public void clearBindings() {
      // This and the following statement wrappers send kind 19 to the sqlcipher statement and any
      // other kind to the android SQLiteStatement.
      switch (this.kind) {
         case 19:
            this.clearDirect();
            break;
         default:
            ((SQLiteStatement)this.value).clearBindings();
      }

   }

   public void bindDouble2(int index, double value) {
      switch (this.kind) {
         case 19:
            this.bindDoubleDirect(index, value);
            break;
         default:
            ((SQLiteStatement)this.value).bindDouble(index, value);
      }

   }

   public void bindLong2(int index, long value) {
      switch (this.kind) {
         case 19:
            this.bindLongDirect(index, value);
            break;
         default:
            ((SQLiteStatement)this.value).bindLong(index, value);
      }

   }

   public void bindString2(int index, String value) {
      switch (this.kind) {
         case 19:
            this.bindStringDirect(index, value);
            break;
         default:
            ((SQLiteStatement)this.value).bindString(index, value);
      }

   }

   public void execute2() {
      switch (this.kind) {
         case 19:
            this.executeDirect();
            break;
         default:
            ((SQLiteStatement)this.value).execute();
      }

   }

   public long executeInsert2() {
      long rowId;
      switch (this.kind) {
         case 19:
            rowId = this.executeInsertDirect();
            break;
         default:
            rowId = ((SQLiteStatement)this.value).executeInsert();
      }

      return rowId;
   }

   public long simpleQueryForLong2() {
      long rowValue;
      switch (this.kind) {
         case 19:
            rowValue = this.simpleQueryDirect();
            break;
         default:
            rowValue = ((SQLiteStatement)this.value).simpleQueryForLong();
      }

      return rowValue;
   }

   public Object getStatement() {
      Object st;
      switch (this.kind) {
         case 19:
            st = this.getStatementDirect();
            break;
         default:
            st = (SQLiteStatement)this.value;
      }

      return st;
   }

   public MultiHolder(MatchState mat) {
      this.kind = 13;
      this.value = mat;
   }

   /**
    * The parsed fields from FieldReader become the kind 15 value.
    */
   public MultiHolder(byte[] data, int columnCount) {
      this.kind = 15;
      FieldReader reader = new FieldReader(2, data, columnCount);
      this.value = (String[])reader.fields;
   }

   public MultiHolder(Transformation m) {
      this.kind = 10;
      this.value = m;
   }

   /**
    * Delegates to the matrix, passing the held Transformation.
    */
   public CoordinateMatrix applyTo(CoordinateMatrix ctm) {
      return ctm.apply((Transformation)this.value);
   }

   /**
    * Kind 1 reports the number of stored words. Otherwise a successful match counts group 0 plus
    * its groups, and a failed one still reports 1.
    */
   public int groupCount() {
      int groups;
      switch (this.kind) {
         case 1:
            UIntArray tab = (UIntArray)this.value;
            groups = tab.size;
            break;
         default:
            MatchState mat = (MatchState)this.value;
            return mat.matched ? 1 + mat.matcher.groupCount() : 1;
      }

      return groups;
   }

   public MatchGroup group(int group) {
      String text;
      int start;
      // Returns EMPTY when the match failed, the index is out of range, or the group took no part
      // in the match (null text).
      if (((MatchState)this.value).matched && group >= 0 && group < this.groupCount()) {
         Matcher m = ((MatchState)this.value).matcher;
         text = m.group(group);
         start = m.start(group);
      } else {
         text = null;
         start = 0;
      }

      if (text == null) {
         return MatchGroup.EMPTY;
      }

      return new MatchGroup(text, start, true);
   }

   /**
    * Writes each stored word as four little-endian bytes, the reverse of readIntsFrom.
    */
   public MemoryByteSink toBytes() {
      MemoryByteSink sink = new MemoryByteSink(0);
      ByteOrderSupport.prepare();
      ByteOrderSupport.prepare();
      byte[] bytes = new byte[16];

      // The index is compared as unsigned against the UIntArray size.
      for(int i = 0; Integer.toUnsignedLong(i) < ((UIntArray)this.value).size; ++i) {
         int word = this.getInt(i);
         bytes[0] = (byte)word;
         bytes[1] = (byte)(word >>> 8);
         bytes[2] = (byte)(word >>> 16);
         bytes[3] = (byte)(word >>> 24);
         sink.write(bytes, 0, 4);
      }

      return sink;
   }

   public byte[] toByteArray() {
      MemoryByteSink sink = new MemoryByteSink(0);
      try {
         // Serializer writes this holder through a ByteWriter over the sink, and dispose runs even
         // when writing throws.
         Serializer.write(new ByteWriter(sink, 0), this);
         return sink.toByteArray();
      } finally {
         sink.dispose();
      }
   }

   /**
    * Kind 1 reads the UIntArray; any other kind, including 0, treats value as int[].
    */
   public int getInt(int index) {
      int val = 0;
      switch (this.kind) {
         case 0:
         default:
            int[] table = (int[])this.value;
            return table[index];
         case 1:
            UIntArray tab = (UIntArray)this.value;
            // The stored unsigned value is cut to int, so 4294967295 comes back as -1.
            val = (int)tab.get((int)Integer.toUnsignedLong(index));
      }

      return val;
   }

   /**
    * Always stores a new array, replacing any existing one for the key.
    */
   public void putArray(int key, int size) {
      HashMap<Integer, Object[]> map = (HashMap<Integer, Object[]>)this.value;
      map.put(key, new Object[size]);
   }

   public InputStream wrapInputStream(InputStream rawIn) {
      // A StreamWrapper wraps the stream itself; anything else must be a DecoderFactory, whose
      // decoder goes into a DecodingInputStream.
      if (this.value instanceof StreamWrapper) {
         StreamWrapper wrapFact = (StreamWrapper)this.value;
         return wrapFact.wrap(rawIn);
      } else {
         DecoderFactory filterFact = (DecoderFactory)this.value;
         return new DecodingInputStream(rawIn, filterFact.create());
      }
   }

   /**
    * The int is stored as its unsigned value, so -1 is kept as 4294967295.
    */
   public void addInt(int value) {
      UIntArray tab = (UIntArray)this.value;
      tab.add(Integer.toUnsignedLong(value));
   }

   public Plane decodeSegment(byte[] data, FrameHeader segments, Component segmentCategory) {
      int segWidth = segments.layout.width(segmentCategory.index);
      int segHeight = segments.layout.height(segmentCategory.index);
      // Null when the component's width or height is not positive.
      return segWidth > 0 && segHeight > 0 ? new Plane(data, segWidth, segHeight, 2) : null;
   }

   public MultiHolder(byte[] mcuData, FrameHeader rawSegments) {
      this.kind = 14;
      this.value = new HashMap(Component.values().length);

      // Every Component gets an entry, null for those without a plane, so map lookups never miss a
      // component.
      for(Component category : Component.values()) {
         Plane segment = this.decodeSegment(mcuData, rawSegments, category);
         Map<Component, Plane> segments = (Map<Component, Plane>) this.value;
         segments.put(category, segment);
      }

   }

   /**
    * Kind 5: forwards the bytes to the held ByteWriter.
    */
   public void writeBytes(byte[] b) {
      ByteWriter bw = (ByteWriter)this.value;
      bw.writeBytes(b);
   }

   @Override
   public void writeProcessingInstruction(String target, String data) {
      // This and the following XML methods forward directly to the kind 9 writer, without changing
      // their arguments or their order.
      XmlWriter swr = (XmlWriter)this.value;
      swr.writeProcessingInstruction(target, data);
   }

   @Override
   public void writeCharacters(String text) {
      XmlWriter swr = (XmlWriter)this.value;
      swr.writeCharacters(text);
   }

   @Override
   public void writeEmptyElement(String name) throws XmlStreamException {
      XmlWriter swr = (XmlWriter)this.value;
      swr.writeEmptyElement(name);
   }

   @Override
   public void writeAttribute(String name, String value) throws XmlStreamException {
      XmlWriter swr = (XmlWriter)this.value;
      swr.writeAttribute(name, value);
   }

   @Override
   public void writeDefaultNamespace(String namespace) throws XmlStreamException {
      XmlWriter swr = (XmlWriter)this.value;
      swr.writeDefaultNamespace(namespace);
   }

   @Override
   public void writeStartElement(String prefix, String name, String namespace) throws XmlStreamException {
      XmlWriter swr = (XmlWriter)this.value;
      swr.writeStartElement(prefix, name, namespace);
   }

   @Override
   public void writeComment(String text) {
      XmlWriter swr = (XmlWriter)this.value;
      swr.writeComment(text);
   }

   @Override
   public void setPrefix(String prefix, String namespace) {
      XmlWriter swr = (XmlWriter)this.value;
      swr.setPrefix(prefix, namespace);
   }

   @Override
   public void writeCharacters(char[] buf, int offs, int len) {
      XmlWriter swr = (XmlWriter)this.value;
      swr.writeCharacters(buf, offs, len);
   }

   @Override
   public void writeEntityRef(String name) {
      XmlWriter swr = (XmlWriter)this.value;
      swr.writeEntityRef(name);
   }

   @Override
   public void writeDtd(String dtd) {
      XmlWriter swr = (XmlWriter)this.value;
      swr.writeDtd(dtd);
   }

   @Override
   public void writeCData(String text) {
      XmlWriter swr = (XmlWriter)this.value;
      swr.writeCData(text);
   }

   @Override
   public void writeAttribute(String prefix, String namespace, String name, String value) throws XmlStreamException {
      XmlWriter swr = (XmlWriter)this.value;
      swr.writeAttribute(prefix, namespace, name, value);
   }

   @Override
   public void writeStartElement(String name) throws XmlStreamException {
      XmlWriter swr = (XmlWriter)this.value;
      swr.writeStartElement(name);
   }

   @Override
   public void writeEndElement() {
      XmlWriter swr = (XmlWriter)this.value;
      swr.writeEndElement();
   }

   @Override
   public void writeEndDocument() {
      XmlWriter swr = (XmlWriter)this.value;
      swr.writeEndDocument();
   }

   @Override
   public void flush() {
      XmlWriter swr = (XmlWriter)this.value;
      swr.flush();
   }

   @Override
   public Logger getLogger(String name) {
      ConcurrentMap<String, NamedLogger> loggerMap = (ConcurrentMap<String, NamedLogger>)this.value;
      // A plain get first avoids creating a logger when the name is already cached.
      NamedLogger logger = (NamedLogger)loggerMap.get(name);
      if (logger == null) {
         logger = new NamedLogger(name);
         // putIfAbsent keeps one logger per name when threads race. If another thread stored one
         // first, that logger is returned and the new one is dropped.
         NamedLogger loggerNew = (NamedLogger)loggerMap.putIfAbsent(name, logger);
         if (loggerNew != null) {
            logger = loggerNew;
         }
      }

      return logger;
   }

   public MultiHolder(StreamWrapper filterFactory) {
      this.kind = 17;
      this.value = filterFactory;
   }

   public MultiHolder(SQLiteStatement statement) {
      this.kind = 20;
      this.value = statement;
   }

   /**
    * Builds an empty value for a few kinds only. Kinds 3, 8, 11 and 21 keep their number; kind 1
    * gets an empty UIntArray.
    */
   public MultiHolder(int kind, KindTag tag) {
      this.kind = kind;
      switch (kind) {
         case 1:
            UIntArray ba = new UIntArray();
            this.value = ba;
            break;
         case 2:
         case 4:
         case 5:
         case 6:
         case 7:
         case 9:
         case 10:
         case 12:
         case 13:
         case 14:
         case 15:
         case 16:
         case 17:
         case 18:
         case 19:
         case 20:
         // Any kind not handled above, listed or not, becomes an empty kind 0 StringBuilder, and
         // kind is reset to 0.
         default:
            StringBuilder buf = new StringBuilder();
            this.kind = 0;
            this.value = buf;
            break;
         case 3:
            this.value = EmptyWrapped.INSTANCE;
            break;
         case 8:
            int[] ints = new int[0];
            this.value = ints;
            break;
         case 11:
            Hashtable<Object, Object> table = new Hashtable<>();
            this.value = table;
            break;
         case 21:
            ConcurrentMap<String, NamedLogger> map = new ConcurrentHashMap<>();
            this.value = map;
      }

   }
}
