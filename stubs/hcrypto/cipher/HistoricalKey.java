/*
 * Stand-in for the hcrypto historical-cryptography library, which no package registry serves.
 */
package hcrypto.cipher;

/**
 * A cipher key, given as "keyword/alphabet"; only the alphabet az (a-z) is used here.
 */
public class HistoricalKey {
    private String keyword = "";

    public static HistoricalKey getInstance(String algorithm, String provider) {
        return new HistoricalKey();
    }

    /**
     * Takes "keyword/alphabet", such as "3/az"; a key without "/" is the keyword alone.
     */
    public void init(String key) {
        int slash = key.lastIndexOf('/');
        keyword = slash < 0 ? key : key.substring(0, slash);
    }

    String getKeyword() {
        return keyword;
    }
}
