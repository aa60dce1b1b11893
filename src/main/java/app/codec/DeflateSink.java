/*
 * Deflates a whole byte range in one call and writes the compressed bytes to the wrapped sink in
 * buffer-sized chunks.
 */
package app.codec;

import java.util.zip.Deflater;

public final class DeflateSink extends DeflateSinkBase {
    public DeflateSink(ByteSink wrappedStream) {
        super(wrappedStream);
    }

    @Override
    public final void deflateTo(byte[] input, int offset, int length) {
        ByteSink out = this.sink;
        // Inputs of 10 MiB or more get an output buffer a third of their size.
        int i = length < 10 * 1024 * 1024 ? length : length / 3;

        Deflater deflater = new Deflater();
        deflater.setInput(input, offset, length);
        // finish() marks the input complete, so deflate keeps producing output until the stream
        // ends rather than waiting for more input.
        deflater.finish();
        // For example, a 30 MiB input gets a 10 MiB buffer and a 1 MiB input gets a 1 MiB buffer.
        byte[] buffer = new byte[i];

        while (true) {
            int count = deflater.deflate(buffer, 0, i);
            // Once the stream is finished, deflate returns 0 and the loop ends. A zero length
            // gives a zero-size buffer, so the first call returns 0 and nothing is written.
            if (count <= 0) return;
            out.write(buffer, 0, count);
        }
    }
}
