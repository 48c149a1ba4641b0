/*
 * Stand-in for the hcrypto historical-cryptography library, which no package registry serves.
 */
package hcrypto.cipher;

import hcrypto.provider.Provider;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * Decrypts files with one of the historical ciphers of a registered provider. Letters are taken
 * as a-z, case folded, and written back in their places; other characters are copied unchanged.
 */
public class Cipher {
    private final String algorithm;
    private final String provider;
    private String keyword = "";

    private Cipher(String algorithm, String provider) {
        this.algorithm = algorithm;
        this.provider = provider;
    }

    /**
     * The cipher of that name from the first registered provider that has it.
     */
    public static Cipher getInstance(String algorithm) throws NoSuchAlgorithmException {
        String provider = Provider.providerOf(algorithm);
        if (provider == null) throw new NoSuchAlgorithmException("No registered provider has the cipher " + algorithm);
        return new Cipher(algorithm, provider);
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public String getProvider() {
        return provider;
    }

    public void init(HistoricalKey key) {
        keyword = key.getKeyword();
    }

    public void decryptFile(String in, String out) throws IOException {
        char[] text = new String(Files.readAllBytes(Paths.get(in))).toCharArray();
        int[] where = new int[text.length];
        int[] letters = new int[text.length];
        int n = 0;
        for (int i = 0; i < text.length; i++) {
            char c = Character.toLowerCase(text[i]);
            if (c >= 'a' && c <= 'z') {
                where[n] = i;
                letters[n++] = c - 'a';
            }
        }
        int[] plain = decrypt(Arrays.copyOf(letters, n));
        for (int i = 0; i < n; i++) {
            text[where[i]] = (char) ('a' + plain[i]);
        }
        Files.write(Paths.get(out), new String(text).getBytes());
    }

    private int[] decrypt(int[] x) {
        int[] p = x.clone();
        switch (algorithm) {
            case "Caesar":
                int shift = Integer.parseInt(keyword.trim());
                for (int i = 0; i < x.length; i++) p[i] = mod(x[i] - shift, 26);
                break;
            case "Affine":
                String[] ab = keyword.split(",");
                int a = Integer.parseInt(ab[0].trim());
                int b = Integer.parseInt(ab[1].trim());
                int inverse = 1;
                while (inverse < 26 && mod(a * inverse, 26) != 1) inverse++;
                if (inverse == 26) throw new IllegalArgumentException("Affine key " + a + " is not coprime to 26");
                for (int i = 0; i < x.length; i++) p[i] = mod(inverse * (x[i] - b), 26);
                break;
            case "Vigenere":
                String key = keyword.toLowerCase();
                for (int i = 0; i < x.length; i++) p[i] = mod(x[i] - (key.charAt(i % key.length()) - 'a'), 26);
                break;
            case "Transposition":
                // in each full block cipher[i] = plain[key[i]]; a last short block stays as it is
                int size = keyword.length();
                for (int start = 0; start + size <= x.length; start += size) {
                    for (int i = 0; i < size; i++) p[start + keyword.charAt(i) - '0'] = x[start + i];
                }
                break;
            default:
                playfair(x, p);
        }
        return p;
    }

    /**
     * Decrypts each pair of letters in the square of the keyword and the rest of the alphabet, j
     * taken as i; a last odd letter stays.
     */
    private void playfair(int[] x, int[] p) {
        int[] square = new int[25];
        int[] place = new int[26];
        Arrays.fill(place, -1);
        int filled = 0;
        for (char c : (keyword.toLowerCase() + "abcdefghijklmnopqrstuvwxyz").toCharArray()) {
            int letter = c == 'j' ? 'i' - 'a' : c - 'a';
            if (letter < 0 || letter > 25 || place[letter] >= 0) continue;
            place[letter] = filled;
            square[filled++] = letter;
        }
        place['j' - 'a'] = place['i' - 'a'];
        for (int i = 0; i + 1 < x.length; i += 2) {
            int r1 = place[x[i]] / 5, c1 = place[x[i]] % 5;
            int r2 = place[x[i + 1]] / 5, c2 = place[x[i + 1]] % 5;
            if (r1 == r2) {
                c1 = mod(c1 - 1, 5);
                c2 = mod(c2 - 1, 5);
            }
            else if (c1 == c2) {
                r1 = mod(r1 - 1, 5);
                r2 = mod(r2 - 1, 5);
            }
            else {
                int swap = c1;
                c1 = c2;
                c2 = swap;
            }
            p[i] = square[r1 * 5 + c1];
            p[i + 1] = square[r2 * 5 + c2];
        }
    }

    private static int mod(int value, int modulus) {
        return ((value % modulus) + modulus) % modulus;
    }
}
