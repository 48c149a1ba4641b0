/*
 * Stand-in for the hcrypto historical-cryptography library, which no package registry serves.
 */
package hcrypto.analyzer;

/**
 * The index of coincidence of a text's letters a-z, case folded: the chance that two letters
 * drawn from it are the same.
 */
public class IndexOfCoincidence {
    private final double ic;

    public IndexOfCoincidence(String text) {
        int[] letters = letters(text);
        ic = ic(counts(letters, 0, 1));
    }

    public double getIC() {
        return ic;
    }

    /**
     * The text's letters a-z, case folded, as 0-25; other characters are left out.
     */
    static int[] letters(String text) {
        return text.chars().map(Character::toLowerCase).filter(c -> c >= 'a' && c <= 'z').map(c -> c - 'a').toArray();
    }

    /**
     * How often each letter occurs in letters[from], letters[from + step], ...
     */
    static int[] counts(int[] letters, int from, int step) {
        int[] counts = new int[26];
        for (int i = from; i < letters.length; i += step) {
            counts[letters[i]]++;
        }
        return counts;
    }

    /**
     * Sum of n(n-1) over N(N-1); 0 for fewer than two letters.
     */
    static double ic(int[] counts) {
        long total = 0;
        long pairs = 0;
        for (int n : counts) {
            total += n;
            pairs += (long) n * (n - 1);
        }
        return total < 2 ? 0 : (double) pairs / (total * (total - 1));
    }
}
