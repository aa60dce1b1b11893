/*
 * Presents either a Mac or a block cipher run as GMAC behind the single Mac interface. The
 * constructor chosen fixes mode and the type held in engine, and every method switches on mode and
 * casts engine to match. In mode 0, calls go to the wrapped Mac and doFinal trims its output to
 * macBits/8 bytes. In the block-cipher mode, init needs AEADParameters and builds GcmParams with a
 * 128-bit tag, and the algorithm name gains a "-GMAC" suffix.
 */
package app.codec;

public final class CipherWrapper implements Mac {
    /**
     * 0 means engine is a Mac; any other value (the BlockCipher constructor sets 1) means engine
     * is a BlockCipher.
     */
    public final int mode;
    public final Object engine;
    /**
     * Tag length in bits. Byte counts come from macBits / 8, so 100 gives 12 bytes.
     */
    public final int macBits;

    public CipherWrapper(BlockCipher cipher) {
        this.mode = 1;
        this.engine = cipher;
        this.macBits = 128;
    }

    @Override
    public final int doFinal(byte[] out, int outOff) {
        switch (this.mode) {
            case 0:
                Mac mac = (Mac) this.engine;
                // A full-size buffer is needed because the wrapped Mac writes its whole output.
                // Only the leading macBits/8 bytes are then copied, so getMacSize 32 with macBits
                // 128 copies 16 bytes. out needs that much room from outOff.
                byte[] fullMac = new byte[mac.getMacSize()];
                ((Mac) this.engine).doFinal(fullMac, 0);
                System.arraycopy(fullMac, 0, out, outOff, this.macBits / 8);
                return this.macBits / 8;
            default:
                try {
                    // The checked InvalidCipherException is rethrown unchecked as
                    // IllegalStateException, carrying the exception's text.
                    return ((BlockCipher) this.engine).doFinal(out, outOff);
                } catch (InvalidCipherException e) {
                    throw new IllegalStateException(e.toString());
                }
        }
    }

    @Override
    public final void update(byte value) {
        switch (this.mode) {
            case 0:
                ((Mac) this.engine).update(value);
                return;
            default:
                ((BlockCipher) this.engine).update(value);
                return;
        }
    }

    @Override
    public final String getAlgorithmName() {
        switch (this.mode) {
            case 0:
                return ((Mac) this.engine).getAlgorithmName();
            default:
                return ((BlockCipher) this.engine).getUnderlyingCipher().getAlgorithmName() + "-GMAC";
        }
    }

    @Override
    public final void init(KeyParameters params) {
        switch (this.mode) {
            case 0:
                ((Mac) this.engine).init(params);
                return;
            default:
                // Only AEADParameters are accepted here. Its key must be a KeyData, and true is
                // passed as the first init argument together with the fixed tag length.
                if (params instanceof AEADParameters) {
                    AEADParameters param = (AEADParameters) params;
                    byte[] iv = param.iv;
                    KeyData keyParam = (KeyData) param.key;
                    ((BlockCipher) this.engine).init(true, new GcmParams(keyParam, this.macBits, iv));
                    return;
                }
                throw new IllegalArgumentException("GMAC requires ParametersWithIV");
        }
    }

    @Override
    public final int getMacSize() {
        switch (this.mode) {
            case 0:
                return this.macBits / 8;
            default:
                return this.macBits / 8;
        }
    }

    @Override
    public final void update(byte[] values, int inOff, int len) {
        switch (this.mode) {
            case 0:
                ((Mac) this.engine).update(values, inOff, len);
                return;
            default:
                ((BlockCipher) this.engine).update(values, inOff, len);
                return;
        }
    }

    /**
     * macBits must not exceed the wrapped Mac's size in bits, or the arraycopy in doFinal runs
     * past fullMac.
     */
    public CipherWrapper(Mac engine, int macBits) {
        this.mode = 0;
        this.engine = engine;
        this.macBits = macBits;
    }
}
