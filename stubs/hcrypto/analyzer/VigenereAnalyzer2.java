/*
 * Stand-in for the hcrypto historical-cryptography library, which no package registry serves.
 */
package hcrypto.analyzer;

/**
 * Finds a Vigenere key: its length from the index of coincidence of the columns, then each
 * column's best Caesar shift; the keyword is letters, such as "maine".
 */
public class VigenereAnalyzer2 implements ExpertAnalyzer {
    // halfway between the index of coincidence of English (0.066) and of random letters (0.038)
    private static final double ENGLISH_LIKE = 0.052;

    private String keyword = "";

    public void doAnalysis(String text) {
        int[] letters = IndexOfCoincidence.letters(text);
        int length = 1;
        double bestIC = -1;
        for (int n = 1; n <= Math.min(20, letters.length / 20); n++) {
            double sum = 0;
            for (int column = 0; column < n; column++) {
                sum += IndexOfCoincidence.ic(IndexOfCoincidence.counts(letters, column, n));
            }
            double average = sum / n;
            if (average > bestIC) {
                length = n;
                bestIC = average;
            }
            // the shortest length whose columns read like English; its multiples do too
            if (average >= ENGLISH_LIKE) break;
        }
        StringBuilder key = new StringBuilder();
        for (int column = 0; column < length; column++) {
            key.append((char) ('a' + CaesarAnalyzer.bestShift(IndexOfCoincidence.counts(letters, column, length))));
        }
        keyword = key.toString();
    }

    public String getKeywordString() {
        return keyword;
    }
}
