/*
 * Builds a verifier from tag and text pairs: while the reader has entries, each tag goes first to
 * readCommon and, if that declines it, is matched by its position in VERIFIER_TAGS. Its text
 * becomes the bytes of the hash input, hash value or key, and any other tag throws.
 */
package app.layout;

import app.codec.ShortUtils;
import app.codec.TagNames;

public final class EncryptionVerifier extends EncryptionInfoBase {
    public static final TagNames VERIFIER_TAGS = new TagNames("encryptedVerifierHashInput", "encryptedVerifierHashValue", "encryptedKeyValue");
    public byte[] encryptedKey;
    public byte[] verifierHashInput;
    public byte[] verifierHashValue;

    public EncryptionVerifier(TagReader reader) {
        while (reader.hasNext()) {
            if (!readCommon(reader)) {
                switch (VERIFIER_TAGS.indexOfTag(reader.getName())) {
                    case 0 -> verifierHashInput = ShortUtils.toBytes(reader.getText());
                    case 1 -> verifierHashValue = ShortUtils.toBytes(reader.getText());
                    case 2 -> encryptedKey = ShortUtils.toBytes(reader.getText());
                    default -> throw new IllegalStateException("Unknown tag name: " + reader.getName());
                }
            }
        }
    }
}
