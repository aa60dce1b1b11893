/*
 * Contract for writing a string to an OutputStream, returning an int.
 */
package app.codec;

import java.io.IOException;
import java.io.OutputStream;

public interface StreamWriter {
    int writeTo(String str, OutputStream outputStream) throws IOException;
}
