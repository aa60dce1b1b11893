/*
 * Carries key parameters together with the SecureRandom to use with them; the constructor only
 * stores both references.
 */
package app.codec;

import java.security.SecureRandom;

/** Random parameters */
public final class RandomDelegate
    implements KeyParameters
{
    public KeyParameters delegate;
    public SecureRandom random;

    public RandomDelegate(KeyParameters parameters, SecureRandom random)
    {
        this.random = random;
        this.delegate = parameters;
    }
}
