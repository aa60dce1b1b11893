/*
 * Declares shared-secret computation, per-group agreement and key-pair engine creation, and
 * seeding for a key agreement provider.
 */
package app.codec;

public interface AgreementProvider {
    int computeSecret(byte[] peerKey, byte[] privateKey, boolean unifiedScheme);

    AgreementEngine newKeyAgreement(DhGroupInfo groupInfo);

    AgreementEngine newKeyPairGenerator(DhGroupInfo groupInfo);

    void setSeed(byte[] seed);
}
