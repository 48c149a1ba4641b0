/*
 * Stand-in for the hcrypto historical-cryptography library, which no package registry serves.
 */
package hcrypto.provider;

/**
 * Provides the Caesar, Affine, Transposition, Vigenere and Playfair ciphers.
 */
public class DefaultProvider extends Provider {
    public DefaultProvider(String name) {
        super(name, "Caesar", "Affine", "Transposition", "Vigenere", "Playfair");
    }
}
