package app.ads.sdk.base.registry.verify;

/**
 * The ad verifier that a module registers in app.registry.SharedInstances.verifier; AdUtils.verifyAd asks it.
 */
public interface AdVerifier {
    boolean isValid(String type);

    boolean verify(boolean valid, String type, String data);
}
