package app.codec;

/**
 * base interface for general purpose message digest functions.
 */
public interface Digest {

    int getDigestSize();
    
    /**
     * out needs getDigestSize() free bytes starting at outOff.
     */
    int doFinal(byte[] out, int outOff);

    void update(byte in);
    void reset();

    void update(byte[] in, int inOff, int len);

    String getAlgorithmName();
}
