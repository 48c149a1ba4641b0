/*
 * Stand-in for the hcrypto historical-cryptography library, which no package registry serves.
 */
package hcrypto.analyzer;

/**
 * An analyzer that finds the keyword of a ciphertext.
 */
public interface ExpertAnalyzer {
    void doAnalysis(String text);

    String getKeywordString();
}
