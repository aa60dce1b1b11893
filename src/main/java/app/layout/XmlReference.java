/*
 * Reads an XML Signature Reference element from a PropertyBag: the URI attribute, the digest value
 * text, the digest method's Algorithm, and a list of transforms built according to their
 * algorithm. unescapeUri then turns the stored URI into decoded text up to any query part. The
 * constructor reads the URI attribute before it starts walking the Reference element's children.
 */
package app.layout;

import app.codec.CharMap;
import app.codec.FloatBits;
import app.codec.NumberParser;
import app.codec.PropertyBag;
import app.codec.StringIndex;
import app.codec.StringUtils;
import java.util.ArrayList;
import java.util.Objects;

public final class XmlReference {
    /**
     * Child element names map to indexes 0, 1 and 2, which select the cases of the constructor's
     * switch.
     */
    public static final StringIndex REFERENCE_KEYS = new StringIndex("DigestValue", "DigestMethod", "Transforms");
    public String digestValue;
    public String digestMethod;
    public NodeList2 transforms = new NodeList2(7);
    public String uri;
    public boolean hasTransforms;

    public XmlReference(PropertyBag propertyBag) {
        // URI is read before the child loop moves the bag away from the Reference element; without
        // that attribute the field stays null.
        this.uri = propertyBag.getAttribute("URI", (String) null);
        while (propertyBag.moveToNextChild("Reference", 0)) {
            // Child elements not in REFERENCE_KEYS fall to the default case and are skipped whole.
            switch (REFERENCE_KEYS.indexOf(propertyBag.getName())) {
                case 0:
                    this.digestValue = propertyBag.readString();
                    break;
                case 1:
                    // A DigestMethod without Algorithm leaves an empty string, not null.
                    this.digestMethod = propertyBag.getAttribute("Algorithm", "");
                    break;
                case 2:
                    NodeList2 transformList = this.transforms;
                    Objects.requireNonNull(transformList);
                    // Every child of Transforms must be a Transform element; any other name
                    // throws.
                    while (propertyBag.moveToNextChild("Transforms", 0)) {
                        if (!"Transform".equals(propertyBag.getName())) {
                            throw new IllegalStateException("");
                        }
                        StringIndex algorithmMap = ReferenceTransform.ALGORITHMS;
                        String algorithmUri = propertyBag.getAttribute("Algorithm", (String) null);
                        ReferenceTransform transform;
                        // The Algorithm URI picks DefaultTransform at index 0 and
                        // AlternateTransform at index 1; a missing or unknown URI throws with that
                        // URI in the message.
                        switch (ReferenceTransform.ALGORITHMS.indexOf(algorithmUri)) {
                            case 0:
                                transform = new DefaultTransform();
                                break;
                            case 1:
                                transform = new AlternateTransform();
                                break;
                            default:
                                throw new IllegalStateException(StringUtils.format("Unknown transform algorithm '{0}'", algorithmUri));
                        }
                        // transform.read is given the bag on the Transform element, then the
                        // transform is appended, so the list keeps document order.
                        transform.read(propertyBag);
                        FloatBits.addItem((ArrayList) transformList.items, transform);
                    }
                    break;
                default:
                    propertyBag.skip();
                    break;
            }
        }
    }

    /**
     * Decodes character entities in the URI and returns the text before the first '?'. Malformed
     * or unknown entities are kept as written. For example, "a&#38;b?x=1" gives "a&b".
     */
    public final String unescapeUri() {
        // A null URI skips decoding and an empty one passes through unchanged; both go straight to
        // the '?' split.
        String uriMatch = this.uri;
        CharMap entityMap = EntityNames.map;
        if (uriMatch == null) {
            uriMatch = null;
        } else if (uriMatch.length() != 0) {
            // Plain text is copied to resultBuilder, while characters after an '&' collect in
            // entityBuilder until a ';', another '&', ten characters or the end of the string.
            StringBuilder resultBuilder = new StringBuilder(uriMatch.length());
            StringBuilder entityBuilder = new StringBuilder(10);
            boolean inEntity = false;
            for (int i = 0; i < uriMatch.length(); i++) {
                char c = uriMatch.charAt(i);
                if (!inEntity) {
                    if (c != '&') {
                        resultBuilder.append(uriMatch.charAt(i));
                    } else {
                        inEntity = true;
                    }
                } else if (c != '&') {
                    if (c == ';') {
                        if (entityBuilder.length() == 0) {
                            resultBuilder.append("&;");
                        } else {
                            if (entityBuilder.charAt(0) == '#') {
                                // A lone "#" fails at charAt(1) and, like any parse error, lands
                                // in the catch, which writes it back as "&#;".
                                try {
                                    int codePoint;
                                    // Digits after "#x" or "#X" go to parseHex; digits after a
                                    // plain "#" go to parseInt.
                                    if (entityBuilder.charAt(1) == 'x' || entityBuilder.charAt(1) == 'X') {
                                        codePoint = NumberParser.parseHex(entityBuilder.substring(2, entityBuilder.length() - 2 + 2));
                                    } else {
                                        codePoint = NumberParser.parseInt(entityBuilder.substring(1, entityBuilder.length() - 1 + 1));
                                    }
                                    // The char cast keeps only the low 16 bits, so 128512 becomes
                                    // 62976.
                                    resultBuilder.append((char) codePoint);
                                } catch (Exception ignored) {
                                    resultBuilder.append('&');
                                    resultBuilder.append(entityBuilder);
                                    resultBuilder.append(';');
                                }
                            } else {
                                CharMap strMap = EntityNames.map;
                                String str = entityBuilder.toString();
                                Objects.requireNonNull(strMap);
                                Objects.requireNonNull(str, "key");
                                int keyIndex = -1;
                                if (strMap.buckets != null) {
                                    // Masking the sign bit keeps the hash non-negative for the
                                    // bucket modulo; the search then follows the next chain until
                                    // an entry has both an equal hash and an equal key.
                                    int hash = str.hashCode() & 0x7fffffff;
                                    for (int ix = strMap.buckets[hash % strMap.buckets.length]; ix >= 0; ix = strMap.next[ix]) {
                                        if (strMap.hashes[ix] == hash && StringUtils.areEqual(strMap.keys.get(ix), str, 5)) {
                                            keyIndex = ix;
                                            break;
                                        }
                                    }
                                }

                                char entityChar;
                                // Missing names get the sentinel 0xFFFF, so a name that maps to
                                // 0xFFFF itself is also treated as unknown and written back
                                // literally.
                                if (keyIndex >= 0) {
                                    entityChar = strMap.values[keyIndex];
                                } else {
                                    entityChar = (char) 0xFFFF;
                                }

                                boolean isNegOne = (entityChar != (char) 0xFFFF);
                                boolean isNotNegOne = !isNegOne;
                                if (isNotNegOne) {
                                    resultBuilder.append('&');
                                    resultBuilder.append(entityBuilder);
                                    resultBuilder.append(';');
                                } else {
                                    resultBuilder.append(entityChar);
                                }
                            }
                        }
                        // Clearing the buffer and leaving entity mode lets the next character
                        // start plain text again.
                        entityBuilder.delete(0, entityBuilder.length() - 0);
                        inEntity = false;
                    } else {
                        entityBuilder.append(uriMatch.charAt(i));
                        // Ten collected characters without a ';' end the attempt: '&' and those
                        // ten are written as text, so "&abcdefghijk;" comes out unchanged.
                        if (entityBuilder.length() <= 9) {
                            continue;
                        }
                        resultBuilder.append('&');
                        resultBuilder.append(entityBuilder);
                        entityBuilder.setLength(0);
                        inEntity = false;
                    }
                } else {
                    // A second '&' flushes the pending text and starts a new entity at this one,
                    // so "&&#38;" gives "&&".
                    resultBuilder.append('&');
                    resultBuilder.append(entityBuilder);
                    entityBuilder.setLength(0);
                }
            }

            // An entity still open at the end is written back without a ';', so "a&amp" stays
            // "a&amp".
            if (inEntity) {
                resultBuilder.append('&');
                resultBuilder.append(entityBuilder);
            }

            uriMatch = resultBuilder.toString();
        }

        // The cut at the first '?' happens after decoding, so an encoded '?' such as "&#63;" also
        // ends the result.
        return StringUtils.split(uriMatch, '?')[0];
    }
}
