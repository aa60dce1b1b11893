/*
 * Builds ciphers through the subclass hook createCipher and wraps them for stream output. The
 * constructor runs ThreadState.check() first, then refuses construction while approved mode is on,
 * so every subclass goes through that gate. CipherSession is an inner class tied to its factory
 * instance: it creates one encryption-mode cipher when built, then uses it to report output sizes
 * and to wrap output streams.
 */
package app.codec;

import java.io.OutputStream;
import java.security.SecureRandom;

public abstract class CipherFactory<T extends KeyType> {


    public abstract RenderItem createCipher(boolean forEncryption, CipherParams token, T keyType, SecureRandom random);

    public CipherFactory() {
        // Throws PdfException whenever ThreadChecker reports approved mode; the thread-state check
        // always runs before it.
        ThreadState.check();
        if (ThreadChecker.isApprovedMode()) {
            throw new PdfException("Attempt to create unapproved factory in approved mode");
        }
    }

    public final class CipherSession implements SessionFactory<T> {
        public final RenderItem cipher;
        public final CipherParams params;

        public CipherSession(CipherParams params, T keyType, SecureRandom random) {
            this.params = params;
            // The flag true requests encryption mode; this single cipher serves every later
            // getOutputSize and wrap call.
            this.cipher = CipherFactory.this.createCipher(true, params, keyType, null);
        }

        @Override
        public final int getOutputSize(int length) {
            return this.cipher.outputSize(length);
        }

        @Override
        public final SessionOutput wrap(OutputStream inner) {
            RenderItem cipher = this.cipher;
            // When the cipher's key data is KeyParams, the stream is built from those parameters;
            // otherwise the cipher itself is handed to SessionOutput.
            if (((BaseParams) cipher.keyData) instanceof KeyParams) {
                return new SessionOutput(inner, (KeyParams) ((BaseParams) cipher.keyData));
            } else {
                return new SessionOutput(inner, cipher);
            }
        }
    }

}
