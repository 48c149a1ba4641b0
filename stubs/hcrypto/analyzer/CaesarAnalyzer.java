/*
 * Stand-in for the hcrypto historical-cryptography library, which no package registry serves.
 */
package hcrypto.analyzer;

/**
 * Finds the Caesar shift 0-25 whose decryption best fits English letter frequencies; the keyword
 * is the shift, such as "3".
 */
public class CaesarAnalyzer implements ExpertAnalyzer {
    // percent of each letter a-z in English text
    private static final double[] ENGLISH = {8.2, 1.5, 2.8, 4.3, 12.7, 2.2, 2.0, 6.1, 7.0, 0.15, 0.77, 4.0, 2.4,
        6.7, 7.5, 1.9, 0.095, 6.0, 6.3, 9.1, 2.8, 0.98, 2.4, 0.15, 2.0, 0.074};

    private String keyword = "";

    public void doAnalysis(String text) {
        keyword = String.valueOf(bestShift(IndexOfCoincidence.counts(IndexOfCoincidence.letters(text), 0, 1)));
    }

    public String getKeywordString() {
        return keyword;
    }

    /**
     * The shift k whose decryption x-k of letters with these counts fits English best.
     */
    static int bestShift(int[] counts) {
        int best = 0;
        double bestScore = Double.MAX_VALUE;
        for (int k = 0; k < 26; k++) {
            int[] plain = new int[26];
            for (int x = 0; x < 26; x++) {
                plain[x] = counts[(x + k) % 26];
            }
            double score = chiSquare(plain);
            if (score < bestScore) {
                best = k;
                bestScore = score;
            }
        }
        return best;
    }

    /**
     * Chi-square of these letter counts against English frequencies; lower fits better.
     */
    static double chiSquare(int[] counts) {
        double total = 0;
        for (int n : counts) {
            total += n;
        }
        double score = 0;
        for (int x = 0; x < 26; x++) {
            double expected = total * ENGLISH[x] / 100;
            score += expected == 0 ? 0 : (counts[x] - expected) * (counts[x] - expected) / expected;
        }
        return score;
    }
}
