/*
 * Runs the same identify-then-decrypt flow as MainTest14, but batches cipher7.clp and uses other
 * fixed keys for Transposition and Playfair. The input text is read once and shared by the
 * index-of-coincidence object, the affine analysis that sets the JessCipher shift, and any
 * analyzer that derives the key. The cipher name left by the rules drives both the key choice and
 * the hcrypto cipher lookup, and the decrypted newfile.txt is printed at the end.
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

public class MainTest15 {
    public static void main(String[] args) throws Exception {
        Rete r = new Rete();
        try {
            File f = new File(args[0]);
            InputStreamReader isr = new InputStreamReader(new FileInputStream(f));
            // Only the chars returned by this one read are used, so mylength, not the buffer size,
            // sets the text length.
            char[] myarr = new char[(int)f.length()];
            int mylength = isr.read(myarr);
            isr.close();
            String myfile = new String(myarr, 0, mylength);
            r.store("ic", new IndexOfCoincidence(myfile));

            // Default Provider
            Provider.addProvider(new DefaultProvider("Default"));

            //Analyzer
            ExpertAnalyzer analyzer = (ExpertAnalyzer)Class.forName("hcrypto.analyzer.AffineAnalyzer").newInstance();

            // The analyzer class is loaded by name at run time, and its keyword string, not its
            // key, feeds the shift.
            analyzer.doAnalysis(myfile);

        JessCipher ciph = new JessCipher("unknown");
        String mystring = analyzer.getKeywordString();

        StringBuffer s1 = new StringBuffer();
        StringBuffer s2 = new StringBuffer();

        int index = 0;


        // This assumes the keyword string has a comma; for "5,8", s1 is "5" and s2 is "8".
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


        // With "5,8" neither test matches, so the shift is -1, while any string ending in ",0"
        // gives 0 regardless of the first part.
        if(stringtwo.equals("0")) {
            ciph.setShift(0);
        }
        else if(stringone.equals("1")) {
            ciph.setShift(1);
        }
        else ciph.setShift(-1);

            // The store has to come before the batch so the rules see the JessCipher, and
            // getCipher is read only after the batch finishes.
            r.store("cipher",ciph);
            r.executeCommand("(batch jess/examples/pumps/cipher7.clp)");
            String cipher = new String(ciph.getCipher());
            String key = "";
            // "unknown" stops here, before the lookup below.
            if (cipher.equals("unknown")) {
                System.out.println("ERROR: Cipher could not be determined by Jess\n");
                return;
            }
            else if (cipher.equals("Caesar")) {

                // The second analyzer is a fresh instance, so its keyword string comes only from
                // this run over the text.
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

                // Fixed key, not derived from the text.
                key = "2301/az";

            }
            else if (cipher.equals("Vigenere")) {

                ExpertAnalyzer analyzer2 = (ExpertAnalyzer)Class.forName("hcrypto.analyzer.VigenereAnalyzer2").newInstance();
                analyzer2.doAnalysis(myfile);
                String mainString = analyzer2.getKeywordString();
                key = mainString + "/az";
            }
            else if (cipher.equals("Playfair")){

                key = "thend/az";
            }
            else{
                // Unmatched names still reach the lookup below with the fallback key.
                System.out.println("Cipher is not in database");
                key = "1/az";
            }
            System.out.println("The key for the " + cipher + " Cipher is: " + key + "\n");
            // The key object is made for the algorithm and provider of the cipher found, and init
            // on the key must come before init on the cipher.
            hcrypto.cipher.Cipher cipherObj = hcrypto.cipher.Cipher.getInstance(cipher);
            HistoricalKey cipherKey = HistoricalKey.getInstance(cipherObj.getAlgorithm(),cipherObj.getProvider());
            cipherKey.init(key);
            cipherObj.init(cipherKey);
            // The decryption is written to newfile.txt, then that file is read back into a string
            // and printed.
            cipherObj.decryptFile(args[0],"newfile.txt");
            File l = new File("newfile.txt");
            InputStreamReader isrfile = new InputStreamReader(new FileInputStream(l));
            char[] myarrfile = new char[(int)l.length()];
            int mylengthfile = isrfile.read(myarrfile);
            isrfile.close();
            String myfilenew = new String(myarrfile, 0, mylengthfile);
            System.out.println("The decrypted file is: \n\n" + myfilenew + "\n");

            // The early return for "unknown" skips this reset.
            r.executeCommand("(reset)");
        }
        catch (FileNotFoundException e) {
            // The more specific handler comes first because FileNotFoundException extends
            // IOException.
            System.err.println("IOERROR: File not found either " + args[0]);
        }
        catch (IOException e) {
            System.err.println("IOERROR: " + e.getMessage());
        }
    }
}
