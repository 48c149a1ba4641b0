/*
 * Reads a text file, has a Jess rule base identify its cipher, then decrypts the file with a key
 * picked for that cipher. The text feeds an index-of-coincidence object and an affine analysis. A
 * shift derived from that analysis is set on a JessCipher, and both objects are stored in the Rete
 * engine before cipher6.clp runs. Afterwards the name held by the JessCipher chooses how the key
 * is found. The hcrypto cipher of that name then decrypts the input into newfile.txt, which is
 * read back and printed.
 */
package jess.examples.pumps;

import hcrypto.analyzer.ExpertAnalyzer;
import hcrypto.analyzer.IndexOfCoincidence;
import hcrypto.cipher.HistoricalKey;
import hcrypto.provider.DefaultProvider;
import hcrypto.provider.Provider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import jess.Rete;

public class MainTest14 {
    public static void main(String[] args) throws Exception {
        Rete r = new Rete();
        try {
            File f = new File(args[0]);
            InputStreamReader isr = new InputStreamReader(new FileInputStream(f));
            // The buffer holds as many chars as the file has bytes, and only the mylength chars
            // returned by this single read become the text.
            char[] myarr = new char[(int)f.length()];
            int mylength = isr.read(myarr);
            isr.close();
            String myfile = new String(myarr, 0, mylength);
            // Stored under "ic" in the engine before the batch below, so the rule file can fetch
            // it by that name.
            r.store("ic", new IndexOfCoincidence(myfile));

            // Default Provider
            Provider.addProvider(new DefaultProvider("Default"));

            //Analyzer
            ExpertAnalyzer analyzer = (ExpertAnalyzer)Class.forName("hcrypto.analyzer.AffineAnalyzer").newInstance();

            // This affine analysis only supplies the keyword string that sets the shift for the
            // rules, not the final key.
            analyzer.doAnalysis(myfile);

         JessCipher ciph = new JessCipher("unknown");
         String mystring = analyzer.getKeywordString();

        StringBuffer s1 = new StringBuffer();
        StringBuffer s2 = new StringBuffer();

        int index = 0;


        // The keyword string is expected to contain a comma: s1 gets the characters before the
        // first comma and s2 everything after it, and the index+1 step skips the comma itself.
        while (mystring.charAt(index) != ',') {
            s1.append(mystring.charAt(index));
            index++;
        }
        index = index+1;
        while (index < mystring.length()) {
            s2.append(mystring.charAt(index));
            index++;
        }

        String stringtwo = new String(s2);
        String stringone = new String(s1);

        // The part after the comma is tested first, so it wins: "1,0" gives shift 0, "1,5" gives
        // shift 1 and "3,7" gives -1.
        if(stringtwo.equals("0")) {
            ciph.setShift(0);
        }
        else if(stringone.equals("1")) {
            ciph.setShift(1);
        }
        else ciph.setShift(-1);


            // The JessCipher starts as "unknown" and is stored before the batch, so getCipher
            // afterwards returns whatever name the rules left in it.
            r.store("cipher",ciph);
            r.executeCommand("(batch jess/examples/pumps/cipher6.clp)");
            String cipher = new String(ciph.getCipher());
            String key = "";
            // After this message the program stops.
            if (cipher.equals("unknown")) {
                System.out.println("ERROR: Cipher could not be determined by Jess\n");
                return;
            }
            else if (cipher.equals("Caesar")) {

                // Caesar, Affine and Vigenere keys come from running the matching analyzer over
                // the whole text, while Transposition and Playfair use fixed keys, and every
                // branch appends the same suffix.
                ExpertAnalyzer analyzer2 = (ExpertAnalyzer)Class.forName("hcrypto.analyzer.CaesarAnalyzer2").newInstance();
                analyzer2.doAnalysis(myfile);
                String mainString = analyzer2.getKeywordString();
                key = mainString + "/az";
            }
            else if (cipher.equals("Affine")) {

                ExpertAnalyzer analyzer2 = (ExpertAnalyzer)Class.forName("hcrypto.analyzer.AffineAnalyzer").newInstance();
                analyzer2.doAnalysis(myfile);
                String mainString = analyzer2.getKeywordString();
                key = mainString + "/az";
            }
            else if (cipher.equals("Transposition")) {

                key = "40123/az";

            }
            else if (cipher.equals("Vigenere")) {

                ExpertAnalyzer analyzer2 = (ExpertAnalyzer)Class.forName("hcrypto.analyzer.VigenereAnalyzer2").newInstance();
                analyzer2.doAnalysis(myfile);
                String mainString = analyzer2.getKeywordString();
                key = mainString + "/az";
            }
            else if (cipher.equals("Playfair")){

                key = "maine/az";
            }
            else{
                // Any other name gets a fallback key, and the lookup below still uses that name.
                System.out.println("Cipher is not in database");
                key = "1/az";
            }
            System.out.println("The key for the " + cipher + " Cipher is: " + key + "\n");
            // The cipher is found by the name from the rules, after the default provider was
            // registered above, and its key is built for the same algorithm and provider and
            // initialized before the cipher.
            hcrypto.cipher.Cipher cipherObj = hcrypto.cipher.Cipher.getInstance(cipher);
            HistoricalKey cipherKey = HistoricalKey.getInstance(cipherObj.getAlgorithm(),cipherObj.getProvider());
            cipherKey.init(key);
            cipherObj.init(cipherKey);
            // The output goes to newfile.txt in the working directory and is read back the same
            // way as the input.
            cipherObj.decryptFile(args[0],"newfile.txt");
            File l = new File("newfile.txt");
            InputStreamReader isrfile = new InputStreamReader(new FileInputStream(l));
            char[] myarrfile = new char[(int)l.length()];
            int mylengthfile = isrfile.read(myarrfile);
            isrfile.close();
            String myfilenew = new String(myarrfile, 0, mylengthfile);
            System.out.println("The decrypted file is: \n\n" + myfilenew + "\n");

            // Reset runs only after a successful decryption, because the unknown branch returns
            // early and exceptions other than IO ones propagate out of main.
            r.executeCommand("(reset)");
        }
        catch (FileNotFoundException e) {
            System.err.println("IOERROR: File not found either " + args[0]);
        }
        catch (IOException e) {
            System.err.println("IOERROR: " + e.getMessage());
        }
    }
}
