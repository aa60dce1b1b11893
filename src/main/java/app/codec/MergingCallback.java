package app.codec;

import provider.ExpectedResult;
import provider.Merger;

/**
 * Copies a given digest, or creates a new one and checks it against a known result.
 */
public final class MergingCallback
    implements Merger<Digest>
{
	public final TestContext context;
	
	public MergingCallback(TestContext contextIn) {
		this.context=contextIn;
	}
	
    @Override
    public final Digest merge(Digest existing)
    {
        // An existing digest is copied. Only a newly created one runs the self-test against the
        // fixed expected hash.
        if (existing != null)
        {
            return new StandardDigest((StandardDigest)existing);
        }
        StandardDigest ret = new StandardDigest();
        SelfTest.runSelfTest(context, ret, new ExpectedResult(HexCodec.decode("afbd6e228b9d8cbbcef5ca2d03e6dba10ac0bc7dcbe4680e1e42d2e975459b65")));
        return ret;
    }
}
