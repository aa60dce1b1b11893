// Stand-in for the maker's framework (not served): stark.common.basic.utils.MD5Utils.
package stark.common.basic.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests of strings.
 */
public class MD5Utils {
    /**
     * @return the middle 16 of the 32 hex digits of the string's MD5 digest (UTF-8).
     */
    public static String strToMd5By16(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.substring(8, 24);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
