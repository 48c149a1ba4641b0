/*
 * Stand-in for the hcrypto historical-cryptography library, which no package registry serves.
 */
package hcrypto.analyzer;

/**
 * The Caesar analyzer that the programs load by name.
 */
public class CaesarAnalyzer2 extends CaesarAnalyzer {
}
