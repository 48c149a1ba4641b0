/*
 * Stand-in for the hcrypto historical-cryptography library, which no package registry serves.
 */
package hcrypto.analyzer;

/**
 * Finds the affine encryption key a,b (a coprime to 26) whose decryption best fits English letter
 * frequencies; the keyword is such as "3,5", and plain English gives "1,0".
 */
public class AffineAnalyzer implements ExpertAnalyzer {
    private String keyword = "";

    public void doAnalysis(String text) {
        int[] counts = IndexOfCoincidence.counts(IndexOfCoincidence.letters(text), 0, 1);
        double bestScore = Double.MAX_VALUE;
        for (int a = 1; a < 26; a += 2) {
            if (a == 13) continue;
            for (int b = 0; b < 26; b++) {
                // plaintext letter x was enciphered as a*x+b
                int[] plain = new int[26];
                for (int x = 0; x < 26; x++) {
                    plain[x] = counts[(a * x + b) % 26];
                }
                double score = CaesarAnalyzer.chiSquare(plain);
                if (score < bestScore) {
                    bestScore = score;
                    keyword = a + "," + b;
                }
            }
        }
    }

    public String getKeywordString() {
        return keyword;
    }
}
