/*
 * Produces Md5Digest instances. A non-null original, which must be an Md5Digest, is duplicated
 * through its copy constructor. A new digest is first run through SelfTest for this context
 * against a fixed expected hex result before being returned.
 */
package app.codec;

public final class StateFactory implements TestSupport.Factory<Digest> {
    public final ProviderContext context;

    public StateFactory(ProviderContext context) {
        this.context = context;
    }

    @Override
    public final Digest create(Digest original) {
        if (original != null) {
            Md5Digest ret = new Md5Digest((Md5Digest) original);

            return ret;
        } else {
            Md5Digest ret = new Md5Digest();

            SelfTest.runSelfTest(this.context, ret, new TestSupport.ExpectedResult(Hex.decode("900150983cd24fb0d6963f7d28e17f72")));

            return ret;
        }
    }
}
