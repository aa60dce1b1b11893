/*
 * Opens the binary document streams of a compound file and checks a password, decrypting the
 * streams when the info block marks them encrypted. It then builds the property, list, story and
 * annotation tables that the rest of the layout code reads. initialize is the single entry point.
 * The constructor calls it for subdocument type 0, and loadSubdocument calls it again on the same
 * compound file, replacing all table fields. After setup the word, table and data readers are
 * shared by those tables.
 */
package app.layout;

import app.codec.ArrayUtils;
import app.codec.BinaryReader;
import app.codec.ByteArrays;
import app.codec.ByteBuf;
import app.codec.CodePages;
import app.codec.CompoundFile;
import app.codec.Encoding;
import app.codec.HashAlgorithm;
import app.codec.Rc4Cipher;
import app.codec.StreamContext;
import app.codec.StringUtils;
import app.common.PointCodec;

import java.util.Objects;

public class DocumentLoader {
    public CompoundFile compoundFile;
    public WarningCallback handler;
    public FileInfoBlock fib;
    public BinaryReader wordStream;
    public BinaryReader tableStream;
    public BinaryReader dataStream;
    public Encoding encoding;
    public StreamContext context;
    public ShapeTable shapeTable;
    public ParagraphPropertyTable paragraphProps;
    public CharacterPropertyTable characterProps;
    public ListOverrideTable overrideTable;
    public ListTable listTable;
    public Dispatcher dispatcher;
    public CommentTable commentTable;
    public BookmarkTable bookmarks;
    public RangeTable footnotes;
    public RangeTable endnotes;
    public PieceTable pieceTable;
    public AnnotationTable annotationTable;
    public SubdocumentTable mainStory;
    public SubdocumentTable headerStory;
    public SectionTable sectionTable;
    /**
     * Holds the compound file last decrypted by initialize. It is compared by identity, so once
     * decryption of a file object completes, that file is not decrypted again.
     */
    private CompoundFile decryptedFile;

    /**
     * Loads subdocument type 0 and keeps handler for warnings raised during this load.
     */
    public DocumentLoader(CompoundFile fs, String password, WarningCallback handler) throws UnsupportedFormatException, PasswordException {
        this.initialize(fs, password, 0, handler);
    }

    /**
     * Reruns initialize on the already loaded compound file for subdocType with a null warning
     * handler. All table fields are rebuilt, and the decryption guard skips decrypting again.
     */
    public final void loadSubdocument(int subdocType, String password) throws UnsupportedFormatException, PasswordException {
        this.initialize(this.compoundFile, password, subdocType, null);
    }

    public final void initialize(CompoundFile fs, String password, int subdocType, WarningCallback handler) throws UnsupportedFormatException, PasswordException {
        Objects.requireNonNull(fs, "fs");
        this.compoundFile = fs;
        this.handler = handler;
        // This first reader only builds the info block needed to decide on format and encryption.
        // WordDocument is read again through a fresh reader below.
        ByteBuf streamBAIS = fs.getRoot().getStream("WordDocument");
        Encoding enc = TextCodecs.getEncoding(true);
        BinaryReader streamReader = new BinaryReader(streamBAIS);
        streamReader.encoding = enc;
        this.fib = new FileInfoBlock(streamReader, handler, subdocType);
        // Formats the info block reports as pre-version-6 are rejected before any password or
        // decryption work.
        if (this.fib.isPreWord6()) {
            throw new UnsupportedFormatException("This document is in the pre-Word6.0 format and it is not currently supported.");
        }
        if (this.fib.encrypted && this.decryptedFile != fs) {
            if (this.fib.obfuscated) {
                if (!StringUtils.hasText(password)) {
                    throw new PasswordException("The document password is not set.");
                }
                CompoundFile compoundFile = this.compoundFile;
                FileInfoBlock fib = this.fib;
                int hashedPassword = fib.passwordHash;
                String tableName = fib.getTableStreamName();
                // At most 15 password characters are used, so passwords that differ only after the
                // 15th character are treated alike.
                int passBufLen = Math.min(password.length(), 15);
                byte[] passBuf = new byte[passBufLen];
                char[] passChars = password.toCharArray();

                for (int i = 0; i < passBufLen; ++i) {
                    byte[] rawBytes = Encoding.getDefault().getBytes(passChars, i, 1);
                    // Each character becomes one byte: the first encoded byte unless it is zero,
                    // otherwise the last. A two-byte encoding with a leading zero therefore keeps
                    // its nonzero byte.
                    passBuf[i] = rawBytes[0] != 0 ? rawBytes[0] : rawBytes[rawBytes.length - 1];
                }

                short salt = XorObfuscation.createKey(passBuf);
                short digest = 0;
                // Byte 0 holds the password length, so the length itself feeds the digest. For
                // example, the single password byte 0x41 gives the buffer {1, 0x41}.
                byte[] nonEncryptedHeader = new byte[passBufLen + 1];
                nonEncryptedHeader[0] = (byte) passBufLen;
                ArrayUtils.copy(passBuf, 0, nonEncryptedHeader, 1, passBufLen);
                int index = nonEncryptedHeader.length - 1;

                // 15-bit rotate-left digest over the length-prefixed password, last byte first
                while (index >= 0) {
                    int digestBits = digest & 0xffff;
                    // Tracing {1, 0x41}: index 1 gives 0 XOR 0x41 = 0x41, and index 0 gives 0x82
                    // XOR 1 = 0x83. A set bit 14, as in 0x4000, wraps to 0x0001.
                    digest = (short) ((digestBits << 1 & 0x7fff | ((digestBits & 0x4000) != 0 ? 1 : 0)) ^ nonEncryptedHeader[index--] & 0xff);
                }

                // The high 16 bits hold the createKey result and the low 16 bits hold the digest
                // XOR 0xce4b; a digest of 0x83 gives a low half of 0xcec8. A mismatch with the
                // stored hash throws before anything is decrypted.
                int hashedPass = ((salt & '\uffff') << 16) + ((short) (digest ^ '\uce4b') & '\uffff');
                if (hashedPass != hashedPassword) {
                    throw new PasswordException("The document password is incorrect.");
                }
                salt = XorObfuscation.createKey(passBuf);
                byte[] key = new byte[16];
                int pos;
                // Password bytes are XORed with the salt's low byte at even key positions and its
                // high byte at odd ones. An odd length first puts padding[0], with the high byte,
                // right after the password; for length 3 this sets key[3] and key[2].
                if (passBufLen % 2 == 1) {
                    key[passBufLen] = XorObfuscation.xorByte(XorObfuscation.padding[0], (byte) ((salt & '\uffff') >>> 8));
                    pos = passBufLen - 1;
                    key[pos] = XorObfuscation.xorByte(passBuf[pos], (byte) (salt & 255));
                } else {
                    pos = passBufLen;
                }

                // Walks down two positions at a time, filling an odd index and then an even one.
                // For length 4 this sets key[3], key[2], key[1] and key[0].
                while (pos > 0) {
                    --pos;
                    key[pos] = XorObfuscation.xorByte(passBuf[pos], (byte) ((salt & '\uffff') >>> 8));
                    --pos;
                    key[pos] = XorObfuscation.xorByte(passBuf[pos], (byte) (salt & 255));
                }

                // Fill the rest of the 16-byte key from the pad array, back to front
                int backIdx = 15;
                // For length 4, padding[11..0] land in key[15..4]. For length 3, padding[12..1]
                // land in key[15..4], next to padding[0] already in key[3]. The same even/odd
                // salt-byte rule holds, and length 15 adds no padding here.
                for (int padIdx = 15 - passBufLen; padIdx > 0; --padIdx) {
                    byte[] pad = XorObfuscation.padding;
                    key[backIdx--] = XorObfuscation.xorByte(pad[padIdx], (byte) ((salt & '\uffff') >>> 8));
                    --padIdx;
                    key[backIdx--] = XorObfuscation.xorByte(pad[padIdx], (byte) (salt & 255));
                }

                // All three streams use the same key; WordDocument is passed 68 and the table and
                // Data streams are passed 0.
                XorObfuscation.decryptStream(key, compoundFile.getRoot().findStream("WordDocument"), 68);
                XorObfuscation.decryptStream(key, compoundFile.getRoot().findStream(tableName), 0);
                XorObfuscation.decryptStream(key, compoundFile.getRoot().findStream("Data"), 0);
            } else {
                Rc4Encryption binaryRC4 = new Rc4Encryption();
                CompoundFile compoundFile = this.compoundFile;
                String tableName = this.fib.getTableStreamName();
                // The RC4 header is read from the start of the table stream named by the info
                // block.
                ByteBuf encryptionStream = compoundFile.getRoot().getStream(tableName);
                BinaryReader reader = new BinaryReader(encryptionStream);
                int major = reader.readInt();
                binaryRC4.version = major;
                byte[] saltData;
                byte[] encryptedVerifier;
                byte[] encryptedVerifierHash;
                // The leading int selects the header layout. 65537 stores salt, verifier and
                // verifier hash as three 16-byte blocks. The three extended values put a
                // variable-length header before them, and any other value throws.
                switch (major) {
                    case 65537:
                        saltData = reader.readBytes(16);
                        encryptedVerifier = reader.readBytes(16);
                        encryptedVerifierHash = reader.readBytes(16);
                        break;
                    case 131074:
                    case 131075:
                    case 131076:
                        reader.readInt();
                        int headerSize = reader.readInt();
                        int flags = reader.readInt();
                        reader.readInt();
                        int algId = reader.readInt();
                        int algIdHash = reader.readInt();
                        int keyLength = reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        // The provider name length is headerSize minus the 32 bytes of the eight
                        // ints read after it; for example, headerSize 40 leaves 8 bytes.
                        int cspNameSize = headerSize - 32;
                        if (cspNameSize != 0) {
                            byte[] cspBytes = reader.readBytes(cspNameSize);
                            cspNameSize -= 2;
                            char[] cspName = UnicodeEncoding.encoding.getChars(cspBytes, 0, cspNameSize);
                            new String(cspName);
                        }
                        // Only flags with bit value 4 set, these exact algorithm ids and a
                        // keyLength of 40 or 128 are accepted. Anything else throws before the
                        // password is tried.
                        boolean requiredFlagsSet = (flags & 4) != 0 && algId == 26625 && algIdHash == 32772 && (keyLength == 128 || keyLength == 40);
                        if (!requiredFlagsSet) {
                            throw new IllegalStateException("Unsupported encryption parameters.");
                        }
                        // The verifier block follows the header. Its salt, encrypted verifier and
                        // encrypted hash are taken from the context, tagTable and cache fields.
                        HtmlElementMapper verifier = new HtmlElementMapper(reader, false);
                        saltData = (byte[]) verifier.context;
                        encryptedVerifier = (byte[]) verifier.tagTable;
                        encryptedVerifierHash = (byte[]) verifier.cache;
                        // keySize is set only on this path; the 65537 layout leaves it unchanged.
                        binaryRC4.keySize = keyLength;
                        break;
                    default:
                        throw new IllegalStateException("Unexpected encryption version.");
                }

                Rc4Cipher rc4 = binaryRC4.createCipher(password, saltData);
                // The same cipher decrypts, in place, the 16-byte verifier and then the hash,
                // whose length is the hash algorithm's size.
                rc4.process(encryptedVerifier, 16, encryptedVerifier);
                rc4.process(encryptedVerifierHash, ((HashAlgorithm) binaryRC4.hashAlgorithm).getHashSize(), encryptedVerifierHash);
                // The password is accepted when the first 16 bytes of the hash of the decrypted
                // verifier equal the decrypted hash. Only then are the streams decrypted.
                if (!ByteArrays.regionEquals(PointCodec.hash(binaryRC4.hashAlgorithm, encryptedVerifier, encryptedVerifier.length), encryptedVerifierHash, 16)) {
                    throw new PasswordException("The document password is incorrect.");
                }
                binaryRC4.decryptStreams(compoundFile, tableName);
            }
            // Set only after a branch completes, so a wrong password leaves the file open to
            // another attempt.
            this.decryptedFile = fs;
        }

        // A fresh reader over WordDocument carries the full info block read, which runs with
        // subdocType.
        ByteBuf wordStreamBAIS = this.compoundFile.getRoot().getStream("WordDocument");
        Encoding wordEnc = TextCodecs.getEncoding(true);
        BinaryReader wordReader = new BinaryReader(wordStreamBAIS);
        wordReader.encoding = wordEnc;
        this.wordStream = wordReader;
        // Single-stream versions take the text encoding from the code page of the document's
        // language id. Other versions use the fixed non-default TextCodecs encoding.
        this.encoding = FileInfoBlock.hasSingleStream(this.fib.version) ? Encoding.forCodePage(CodePages.forLanguage(this.fib.languageId)) : TextCodecs.getEncoding(false);
        this.fib.read(this.wordStream, subdocType);
        // In single-stream versions the table and data readers are the very object wordStream is.
        // They share one position, so a seek through one moves the others.
        if (FileInfoBlock.hasSingleStream(this.fib.version)) {
            this.tableStream = this.wordStream;
        } else {
            ByteBuf tableStreamBAIS = this.compoundFile.getRoot().getStream(this.fib.getTableStreamName());
            Encoding enc2 = Encoding.getDefault();
            BinaryReader streamReader2 = new BinaryReader(tableStreamBAIS);
            streamReader2.encoding = enc2;
            this.tableStream = streamReader2;
        }
        if (FileInfoBlock.hasSingleStream(this.fib.version)) {
            this.dataStream = this.wordStream;
        } else {
            // Data is optional: when it is missing, dataStream stays null and its users must
            // check.
            ByteBuf dataStreamBAIS = this.compoundFile.getRoot().findStream("Data");
            if (dataStreamBAIS != null) {
                Encoding enc2 = Encoding.getDefault();
                BinaryReader streamReader2 = new BinaryReader(dataStreamBAIS);
                streamReader2.encoding = enc2;
                this.dataStream = streamReader2;
            } else {
                this.dataStream = null;
            }
        }

        this.pieceTable = new PieceTable(this.fib, this.tableStream, true);
        this.sectionTable = new SectionTable(this.fib, this.wordStream, this.tableStream);
        this.paragraphProps = new ParagraphPropertyTable(1);
        BinTable bpp = new BinTable(this.fib.version);
        // Each bin-table value is a page number, and the page starts at value × 512 in
        // WordDocument; for example, 3 gives byte 1536.
        bpp.read(this.tableStream, this.fib.fcLcb.plcfBtePapx);
        for (int passno = 0; passno < bpp.size(); ++passno) {
            this.wordStream.stream.seek(((IntWriter) bpp.get(passno)).value * 512, 0);
            // A page beyond the stream end stops the loop with a warning. That page and all later
            // ones are dropped, while pages already read are kept.
            if (this.wordStream.stream.getPosition() > this.wordStream.stream.getLength()) {
                Warnings.warn(this.handler, 1, 10, "Invalid PlcfBtePapx structure, paragraph properties are lost.");
                break;
            }

            // 512-byte page: the last byte holds the run count, runs start with their boundaries
            BinaryReader page = this.wordStream;
            int version = this.fib.version;
            long pageStart = page.stream.getPosition();
            page.stream.seek(511L, 1);
            int runCount = page.readByte() & 0xff;
            page.stream.seek(pageStart, 0);
            RangeTable props = this.paragraphProps;
            // Run counts of 0 or above 101 skip the page. A count of n is followed at the page
            // start by n + 1 boundaries, and run i spans bounds[i] to bounds[i+1]. For example, 2
            // runs read 3 ints (12 bytes).
            if (runCount > 0 && runCount <= 101) {
                int[] bounds = new int[runCount + 1];
                for (int k = 0; k < bounds.length; k++) {
                    bounds[k] = page.readInt();
                }
                int run = 0;
                while (run < runCount) {
                    int start = bounds[run];
                    run++;
                    int end = bounds[run];
                    // Entries follow the boundaries in run order, and reading one leaves the
                    // position at the next entry.
                    ParagraphBinEntry entry = new ParagraphBinEntry(page, version);
                    long saved = page.stream.getPosition();
                    // An entry ending past byte 511 would reach the run-count byte, so the rest of
                    // the page is dropped.
                    if (saved > pageStart + 511L) {
                        break;
                    }
                    try {
                        int offset = entry.offset;
                        ParagraphProperties papx;
                        if (offset != 0) {
                            // Offsets count 2-byte units from the page start, so offset 40 reads
                            // properties at byte 80. An offset of zero gives the run default
                            // paragraph properties.
                            page.stream.seek(offset * 2 + pageStart, 0);
                            papx = ParagraphProperties.read(page, true, version);
                        } else {
                            papx = new ParagraphProperties();
                        }
                        props.add(start, end, papx);
                    } finally {
                        // Restoring the position even when property reading throws keeps the next
                        // entry read from its own place.
                        page.stream.seek(saved, 0);
                    }
                }
            }
        }

        this.characterProps = new CharacterPropertyTable(2);
        BinTable bcp = new BinTable(this.fib.version);
        bcp.read(this.tableStream, this.fib.fcLcb.plcfBteChpx);
        for (int passno = 0; passno < bcp.size(); ++passno) {
            // Character pages follow the same 512-byte page rule and run layout as paragraph
            // pages.
            this.wordStream.stream.seek(((IntWriter) bcp.get(passno)).value * 512, 0);
            if (this.wordStream.stream.getPosition() > this.wordStream.stream.getLength()) {
                Warnings.warn(this.handler, 1, 10, "Invalid PlcfBteChpx structure, character properties are lost.");
                break;
            }

            BinaryReader page = this.wordStream;
            long pageStart = page.stream.getPosition();
            page.stream.seek(511L, 1);
            int runCount = page.readByte() & 0xff;
            page.stream.seek(pageStart, 0);
            RangeTable props = this.characterProps;
            if (runCount > 0 && runCount <= 101) {
                int[] bounds = new int[runCount + 1];
                for (int k = 0; k < bounds.length; k++) {
                    bounds[k] = page.readInt();
                }
                int run = 0;
                while (run < runCount) {
                    int start = bounds[run];
                    run++;
                    int end = bounds[run];
                    // Each character entry is one byte holding the properties offset in 2-byte
                    // units.
                    int offset = page.readByte() & 0xff;
                    long saved = page.stream.getPosition();
                    try {
                        CharacterProperties chpx;
                        if (offset != 0) {
                            page.stream.seek(offset * 2 + pageStart, 0);
                            chpx = CharacterProperties.read(page, true);
                        } else {
                            chpx = new CharacterProperties();
                        }
                        props.add(start, end, chpx);
                    } finally {
                        page.stream.seek(saved, 0);
                    }
                }
            }
        }

        this.listTable = new ListTable(this.fib, this.tableStream);
        // This needs the section count, so it must stay after sectionTable is built.
        this.overrideTable = new ListOverrideTable(this.fib, this.tableStream, this.sectionTable.getCount());
        // These are the story tables for subdocument types 0 and 2, which getSubdocumentTable
        // hands out.
        this.mainStory = new SubdocumentTable(0, this.fib, this.tableStream);
        this.headerStory = new SubdocumentTable(2, this.fib, this.tableStream);
        this.commentTable = new CommentTable(this.fib, this.tableStream);
        this.bookmarks = new BookmarkTable(this.fib, this.tableStream);
        this.footnotes = new RangeTable(0, this.fib, this.tableStream);
        this.endnotes = new RangeTable(1, this.fib, this.tableStream);
        this.context = new StreamContext(this.fib, this.tableStream);
        // Only the shape table is given the warning handler.
        this.shapeTable = new ShapeTable(this.fib, this.tableStream, handler);
        this.dispatcher = new Dispatcher(this.fib, this.tableStream);
        this.annotationTable = new AnnotationTable(this.fib, this.tableStream);
    }

    /**
     * Only types 0 and 2 have tables; 1 and any other value throw IllegalStateException.
     */
    public final SubdocumentTable getSubdocumentTable(int type) {
        switch(type) {
            case 0:
                return this.mainStory;
            case 1:
            default:
                throw new IllegalStateException("Unexpected subdocument type.");
            case 2:
                return this.headerStory;
        }
    }

    /**
     * Replaces the encoding chosen by initialize until the next initialize call sets it again.
     */
    public final void setEncoding(Encoding enc) {
        this.encoding = enc;
    }

    public final FileInfoBlock getFib() {
        return this.fib;
    }

    public final CompoundFile getFile() {
        return this.compoundFile;
    }
}
