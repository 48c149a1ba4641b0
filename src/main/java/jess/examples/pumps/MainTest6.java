/*
 * Lets cipher5.clp name the cipher of a text file, then decrypts the file with that hcrypto cipher
 * and one fixed key whatever the cipher is. The file text feeds the index-of-coincidence object,
 * the default provider is registered, and a JessCipher starting as "unknown" is stored for the
 * rules. After the batch, the name decides whether to stop or to look up the cipher and write
 * newfile.txt.
 */
package jess.examples.pumps;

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

public class MainTest6 {

    public static void main(String[] args) throws Exception {
        Rete r = new Rete();
        try {
            File f = new File(args[0]);
            InputStreamReader isr = new InputStreamReader(new FileInputStream(f));
            char[] myarr = new char[(int)f.length()];
            int mylength = isr.read(myarr);
            isr.close();
            String file = new String(myarr, 0, mylength);
            r.store("ic", new IndexOfCoincidence(file));
            // Registered before the batch and before the cipher lookup below.
            Provider.addProvider(new DefaultProvider("Default"));
            JessCipher ciph = new JessCipher("unknown");
            r.store("cipher",ciph);
            r.executeCommand("(batch jess/examples/pumps/cipher5.clp)");
            String cipher = new String(ciph.getCipher());
            if (cipher.equals("unknown")) {
                System.out.println("ERROR: Cipher could not be determined \n");
                // Returning stops the program before any lookup with an unresolved name and also
                // skips the reset.
                return;
            }
            else {
                System.out.println("The cipher from jess is " + cipher + "\n");
            }
            // One key is used for every cipher name the rules may produce.
            String mystring = "1/az";
            // The key object takes the algorithm and provider of the cipher found, and the key is
            // initialized before the cipher.
            hcrypto.cipher.Cipher cipherObj = hcrypto.cipher.Cipher.getInstance(cipher);
            HistoricalKey cipherKey = HistoricalKey.getInstance(cipherObj.getAlgorithm(),cipherObj.getProvider());
            cipherKey.init(mystring);
            cipherObj.init(cipherKey);
            // Reads the original file again by path and writes the decryption to newfile.txt in
            // the working directory.
            cipherObj.decryptFile(args[0],"newfile.txt");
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
