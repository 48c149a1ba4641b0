/*
 * Runs the MainTest programs through their main methods on temporary files holding the paragraph
 * enciphered with known keys. It checks what they print and, for several, compares newfile.txt,
 * read from the working directory after the run, with the lowercase paragraph. System.out and
 * System.err are swapped for one buffer in run and put back after every test. verdict drives the
 * cipher rule files directly through Rete with a chosen index of coincidence and shift, to check
 * the bands that decide each cipher.
 */
package jess.examples.pumps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import jess.JessException;
import jess.Rete;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs each program as a user does, on a file enciphered from one English paragraph.
 */
public class ProgramsTest {
    private static final String PLAIN = "The old lighthouse keeper climbed the winding stairs every evening to "
        + "light the great lamp. From the top he could see the whole harbour, the fishing boats coming home "
        + "and the gulls circling over the grey water. He kept a small notebook in which he wrote down the "
        + "weather, the ships that passed and the names of the sailors who waved to the keeper.\n";
    /**
     * Only lowercase letters fit encipher's arithmetic c - 'a', and the decrypted output is
     * compared with this lowercase text.
     */
    private static final String LOWER = PLAIN.toLowerCase();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final PrintStream out = System.out;
    private final PrintStream err = System.err;
    /**
     * One buffer receives both streams, and run empties it first, so each call returns only the
     * output of its own run.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @After
    public void restore() {
        System.setOut(out);
        System.setErr(err);
    }

    /**
     * Enciphers the letters of the paragraph: letter number i becomes a * x + key[i] (mod 26).
     */
    private static String encipher(int a, int... key) {
        StringBuilder s = new StringBuilder();
        int i = 0;
        for (char c : LOWER.toCharArray()) {
            // The key index advances only on letters, so spaces and punctuation consume no key.
            // With a = 1 and key 1, "the" becomes "uif"; with a = 3 and key 5, t (19) becomes 3 *
            // 19 + 5 = 62, and 62 mod 26 = 10 gives k.
            s.append(Character.isLetter(c) ? (char) ('a' + (a * (c - 'a') + key[i++ % key.length]) % 26) : c);
        }
        return s.toString();
    }

    private static String vigenere() {
        // The shifts 12, 0, 8, 13 and 4 are the alphabet positions of m, a, i, n and e, the key
        // that mainTest15 expects.
        return encipher(1, 12, 0, 8, 13, 4);
    }

    private String file(String text) throws Exception {
        File f = folder.newFile();
        // The paragraph is ASCII, so the default charset writes one byte per character.
        Files.write(f.toPath(), text.getBytes());
        return f.getPath();
    }

    /**
     * Lets each program's static main be passed as a method reference.
     */
    private interface Program {
        void main(String[] args) throws Exception;
    }

    /**
     * What the program prints to System.out and System.err in this run.
     */
    private String run(Program program, String argument) throws Exception {
        printed.reset();
        // Auto-flush is on, and the original streams are kept in out and err for restore.
        PrintStream to = new PrintStream(printed, true);
        System.setOut(to);
        System.setErr(to);
        program.main(new String[] {argument});
        return printed.toString();
    }

    private static String decrypted() throws Exception {
        // The path is relative, so the file is looked up in the working directory.
        return new String(Files.readAllBytes(Paths.get("newfile.txt")));
    }

    private static void assertHas(String text, String part) {
        assertTrue(text, text.contains(part));
    }

    @Test
    public void mainTestCountsTheString() throws Exception {
        String printed = run(MainTest::main, "hello world");
        assertHas(printed, "The string from java is hello world\n");
        assertHas(printed, "The new string from jess is hello world has 11 characters");
    }

    @Test
    public void mainTest2SeesEnglish() throws Exception {
        String printed = run(MainTest2::main, PLAIN);
        assertHas(printed, "The index of coincidence is 0.0708");
        assertHas(printed, "The letter frequencies look like English: a monoalphabetic cipher or a transposition");
    }

    @Test
    public void mainTest3SuggestsVigenere() throws Exception {
        assertHas(run(MainTest3::main, file(vigenere())), "The cipher may be Vigenere");
    }

    @Test
    public void mainTest4NamesCaesar() throws Exception {
        // encipher(1, 1) is a Caesar shift of one.
        assertHas(run(MainTest4::main, file(encipher(1, 1))), "The cipher from jess is Caesar");
    }

    @Test
    public void mainTest5NamesVigenere() throws Exception {
        assertHas(run(MainTest5::main, file(vigenere())), "The cipher from jess is Vigenere");
    }

    @Test
    public void mainTest6DecryptsShiftOne() throws Exception {
        assertHas(run(MainTest6::main, file(encipher(1, 1))), "The cipher from jess is Caesar");
        assertEquals(LOWER, decrypted());
    }

    @Test
    public void mainTest7TracesToTheEnd() throws Exception {
        String printed = run(MainTest7::main, file(encipher(1, 1)));
        assertHas(printed, "pme A\n");
        // the first word, "the", is found again at "the winding"
        assertHas(printed, "uif C\nif xC\nf xjB\nuif\n");
        assertEquals(LOWER, decrypted());
        // "cat" matches the start of the last word, which no space ends
        assertHas(run(MainTest7::main, file("the cat sat by the cathedral")), "hedrD\n");
    }

    @Test
    public void mainTest8DecryptsShiftOne() throws Exception {
        assertHas(run(MainTest8::main, file(encipher(1, 1))), "2. The cipher from jess is Caesar");
        assertEquals(LOWER, decrypted());
    }

    @Test
    public void mainTest9FindsTheShift() throws Exception {
        // encipher(1, 7) shifts each letter by 7, the keyword this assertion expects.
        assertHas(run(MainTest9::main, file(encipher(1, 7))), "keyword = 7");
        assertEquals(LOWER, decrypted());
    }

    @Test
    public void mainTest10FindsTheShift() throws Exception {
        assertHas(run(MainTest10::main, file(encipher(1, 7))), "The cipher from jess is Caesar");
        assertEquals(LOWER, decrypted());
    }

    @Test
    public void mainTest11PrintsThePlaintext() throws Exception {
        assertHas(run(MainTest11::main, file(encipher(1, 7))), "The decrypted file is: \n" + LOWER);
    }

    @Test
    public void mainTest12PrintsThePlaintext() throws Exception {
        String printed = run(MainTest12::main, file(encipher(1, 7)));
        assertHas(printed, "The cipher from jess is Simple-Substitution  The key = 1,7/az");
        assertHas(printed, LOWER);
    }

    @Test
    public void mainTest14FindsTheAffineKey() throws Exception {
        String printed = run(MainTest14::main, file(encipher(3, 5)));
        // encipher(3, 5) is the affine map 3x + 5, and 3 is coprime to 26, so the map can be
        // inverted.
        assertHas(printed, "The key for the Affine Cipher is: 3,5/az");
        assertHas(printed, LOWER);
    }

    @Test
    public void mainTest15FindsTheVigenereKey() throws Exception {
        String printed = run(MainTest15::main, file(vigenere()));
        assertHas(printed, "The key for the Vigenere Cipher is: maine/az");
        assertHas(printed, LOWER);
    }

    @Test
    public void emptyAndMissingFilesAreReported() throws Exception {
        assertHas(run(MainTest4::main, file("")), "ERROR: Cipher could not be determined");
        // Every letter appears exactly once, so the letter frequencies are flat.
        String unclassified = file("abcdefghijklmnopqrstuvwxyz");
        for (Program program : new Program[] {MainTest6::main, MainTest7::main, MainTest8::main, MainTest9::main,
                MainTest10::main, MainTest11::main, MainTest12::main, MainTest14::main, MainTest15::main}) {
            assertHas(run(program, unclassified), "ERROR: Cipher could not be determined");
        }
        String missing = new File(folder.getRoot(), "none.txt").getPath();
        // The path lies in the temporary folder, but the file is never created.
        assertHas(run(MainTest3::main, missing), "IOERROR: File not found either " + missing);
    }

    /**
     * Sets only ic and cipher for the rule file. The cipher starts as unknown, so a result of
     * unknown means no rule renamed it; a shift of -1 is JessCipher's value for none measured.
     */
    private static String verdict(String rules, double ic, int shift) throws JessException {
        Rete r = new Rete();
        JessCipher cipher = new JessCipher("unknown");
        cipher.setShift(shift);
        r.store("ic", new IC(ic));
        r.store("cipher", cipher);
        r.executeCommand("(batch jess/examples/pumps/" + rules + ")");
        return cipher.getCipher();
    }

    @Test
    public void bandsOfTheIndexOfCoincidence() throws JessException {
        for (String rules : new String[] {"cipher4.clp", "cipher5.clp", "cipher6.clp", "cipher7.clp", "cipher8.clp"}) {
            // The values sit on both sides of each boundary: 0.050 and 0.059 give Playfair, 0.030
            // and 0.049 give Vigenere, and 0.029 leaves unknown, in all five rule files.
            assertEquals(rules, "Playfair", verdict(rules, 0.059, 1));
            assertEquals(rules, "Playfair", verdict(rules, 0.050, 1));
            assertEquals(rules, "Vigenere", verdict(rules, 0.049, 1));
            assertEquals(rules, "Vigenere", verdict(rules, 0.030, 1));
            assertEquals(rules, "unknown", verdict(rules, 0.029, 1));
        }
        assertEquals("Caesar", verdict("cipher4.clp", 0.060, -1));
    }

    @Test
    public void shiftsOfEnglishLikeText() throws JessException {
        for (String rules : new String[] {"cipher5.clp", "cipher8.clp"}) {
            String shifted = rules.equals("cipher5.clp") ? "Caesar" : "Simple-Substitution";
            // At an English-like index, a zero shift gives Transposition and a nonzero shift a
            // shifted cipher, while -1 at 0.070 gives the verdict for an unmeasured shift.
            assertEquals("Transposition", verdict(rules, 0.060, 0));
            assertEquals(shifted, verdict(rules, 0.060, 3));
            assertEquals(shifted, verdict(rules, 0.070, -1));
        }
        for (String rules : new String[] {"cipher6.clp", "cipher7.clp"}) {
            assertEquals("Transposition", verdict(rules, 0.060, 0));
            assertEquals("Caesar", verdict(rules, 0.060, 1));
            assertEquals("Affine", verdict(rules, 0.070, -1));
        }
    }
}
