/*
 * Decodes a run of sprm records from a byte array and hands each one to a Handler. parse copies
 * the data into an internal buffer stream and reads each opcode: one byte mapped through
 * CodePointTable when SprmFlags.isWord6 holds for the part, otherwise two bytes. It then works out
 * the operand size, lets the handler consume the operands, and checks that exactly that many bytes
 * were read. Two opcodes instead carry an offset into the separate reader, and the record block
 * found there is parsed by a reused nested parser.
 */
package app.layout;

import app.codec.ByteBuf;
import core.ByteReader;
import core.ByteStream;
import app.codec.StringUtils;
import util.Utils;

public final class SprmParser {
    /**
     * Operand sizes are indexed by the top three bits of a two-byte opcode; an entry of 0 sends
     * the size to be read from the stream.
     */
    public static byte[] kinds = new byte[]{1, 1, 2, 4, 2, 2, 0, 3};
    public boolean firstPara;
    public ByteReader stream;
    public ByteReader reader;
    public SprmParser nested;
    public Handler handler;
    public int part;
    /**
     * Set only on the nested parser, so a nested block never opens another nested block.
     */
    private boolean nestedList;

    public SprmParser(Handler handler, ByteReader reader, int part) {
        this.firstPara = true;
        ByteBuf buffer = new ByteBuf(0);
        buffer.setLength(1024L);
        this.stream = new ByteReader(buffer);
        this.handler = handler;
        this.reader = reader;
        this.part = part;
    }

    /**
     * Returns true for null or empty data, and false when an opcode runs past the end or any
     * handler call returns false. An unknown Word6 opcode, or an operand read that disagrees with
     * the expected size, throws.
     */
    public final boolean parse(byte[] data) {
        if (data == null || data.length == 0) {
            return true;
        }

        ByteStream source = this.stream.source;
        source.setPosition(0L);
        source.write(data, 0, data.length);
        source.setPosition(0L);
        boolean success = true;

        for (int index = 0; source.getPosition() < (long) data.length; ++index) {
            int codeSize = SprmFlags.isWord6(this.part) ? 1 : 2;
            if (source.getPosition() + (long) codeSize > (long) data.length) {
                return false;
            }

            source.getPosition();
            int type;
            int code;
            if (SprmFlags.isWord6(this.part)) {
                // One-byte codes are mapped to their two-byte equivalents
                int oldCode = this.stream.readByte() & 255;
                if (65 <= oldCode && oldCode < 119) {
                    type = 2;
                } else if (119 <= oldCode && oldCode < 124) {
                    type = 3;
                } else if (131 <= oldCode && oldCode < 182) {
                    type = 4;
                } else if (182 <= oldCode && oldCode < 200) {
                    type = 5;
                } else {
                    type = 1;
                }

                int[] codeMap = CodePointTable.codeMap;
                if (oldCode >= codeMap.length) {
                    code = 0;
                } else {
                    code = codeMap[oldCode];
                }
            } else {
                code = this.stream.readShort() & '\uffff';
                // Bits 10 to 12 give the type; for example, opcode 0x0C00 yields 3.
                type = (code & 7168) >> 10;
            }

            ByteReader operands = this.stream;
            // Starts at 5, a value that only Word6 opcode 193 keeps.
            int size = 5;
            if (code == 0) {
                if (SprmFlags.isWord6(this.part)) {
                    size = 0;
                } else {
                    size = 1;
                }
            } else {
                if (SprmFlags.isWord6(this.part) && code < 208) {
                    switch (code) {
                        case 73:
                            size = 3;
                            break;
                        case 64:
                        case 68:
                        case 74:
                        case 79:
                        case 113:
                        case 116:
                        case 133:
                        case 179:
                        case 191:
                            size = 0;
                            break;
                        case 111:
                            size = 1;
                            break;
                        case 38:
                        case 39:
                        case 40:
                        case 41:
                        case 42:
                        case 43:
                        case 93:
                        case 110:
                            size = 2;
                            break;
                        case 193:
                            break;
                        case 197:
                            size = 12;
                            break;
                        default:
                            throw new IllegalStateException(StringUtils.format("Unexpected Word60 sprm {0}.", Integer.valueOf(code)));
                    }
                } else {
                    // The top three bits pick the size; for example, opcode 0x6000 uses kinds[3].
                    size = kinds[(0xe000 & code) >> 13] & 255;
                }

                // A size of 0 means variable length. The length is then read from the operand
                // stream: a 16-bit value minus one for 54790 and 54792, otherwise a byte, with 255
                // rejected for 50709.
                if (size == 0) {
                    if (code != 50709) {
                        if (code != 54790 && code != 54792) {
                            size = operands.readByte() & 255;
                        } else {
                            size = (operands.readShort() & '\uffff') - 1;
                        }
                    } else {
                        size = operands.readByte() & 255;
                        if (size == 255) {
                            throw new IllegalStateException("Complex custom tab stops with tolerance encountered.");
                        }
                    }
                }
            }

            // 26182 is only handled this way as the first record, while 25707 qualifies whenever
            // firstPara holds. Exactly four bytes are consumed on this path, and the computed size
            // is not used.
            if (code == 26182 && index == 0 || code == 25707 && this.firstPara) {
                // The operand is an offset of a nested list read from the reader
                int offset = this.stream.readInt();
                if (offset >= 0 && !this.nestedList) {
                    ByteReader reader = this.reader;
                    reader.source.seek(offset, 0);
                    if (Utils.canRead(reader, 2)) {
                        int length = reader.readShort() & '\uffff';
                        if (Utils.canRead(reader, length)) {
                            byte[] nestedData = reader.readBytes(length);
                            if (this.nested == null) {
                                this.nested = new SprmParser(this.handler, this.reader, this.part);
                                this.nested.nestedList = true;
                            }

                            SprmParser parser = this.nested;
                            parser.firstPara = this.firstPara;
                            // A successful non-empty nested parse skips the rest of the outer
                            // data; otherwise parsing continues after the offset.
                            if (nestedData.length != 0 && parser.parse(nestedData)) {
                                source.setPosition((long) data.length);
                            }
                        }
                    }
                }
            } else {
                // end marks where the handler must leave the stream. Example: with size 3, a
                // handler that reads 0 bytes has the position moved on to start + 3. Reading 2
                // bytes throws unless the opcode is one of the four exempt ones, which keep
                // whatever position the handler left.
                int start = (int) source.getPosition();
                int end = start + size;
                if (!this.handler.applySprm(code, type, size, this.stream)) {
                    success = false;
                }

                if (source.getPosition() != (long) end) {
                    if (source.getPosition() == (long) start) {
                        source.setPosition((long) end);
                    } else if (code != 54802 && code != 54896 && code != 50701 && code != 51825) {
                        throw new IllegalStateException(StringUtils.format("Incorrectly read SPRM:{0:X}. Expected {1}, but read {2} bytes.",
                                Integer.valueOf(code), Integer.valueOf(size), Long.valueOf(source.getPosition() - (long) start)));
                    }
                }
            }
        }

        return success;
    }
}
