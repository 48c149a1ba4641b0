/*
 * Lets cipher5.clp name the cipher of a text file, picks a fixed key for that name, and decrypts
 * the file into newfile.txt with the hcrypto cipher of the same name. The file text feeds an
 * index-of-coincidence object, and a JessCipher starting as "unknown" is stored for the rules,
 * with the default provider registered first. None of the keys here depend on the text.
 */
package jess.examples.pumps;

import hcrypto.analyzer.CaesarAnalyzer;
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

public class MainTest8 {

    public static void main(String[] args) throws Exception {
        Rete r = new Rete();
        try {
            File f = new File(args[0]);
            InputStreamReader isr = new InputStreamReader(new FileInputStream(f));
            char[] myarr = new char[(int)f.length()];
            int mylength = isr.read(myarr);
            isr.close();
            // Only the chars this one read returns form the text.
            String file = new String(myarr, 0, mylength);
            r.store("ic", new IndexOfCoincidence(file));
            Provider.addProvider(new DefaultProvider("Default"));
            JessCipher ciph = new JessCipher("unknown");
            r.store("cipher",ciph);
            // The JessCipher must be stored before the batch, and its name is read after it.
            r.executeCommand("(batch jess/examples/pumps/cipher5.clp)");
            String cipher = new String(ciph.getCipher());
            String key = "";

            // Printed before the check, so "unknown" is echoed once and then reported as an error.
            System.out.println("The cipher from jess is " + cipher + "\n");
            if (cipher.equals("unknown")) {
                System.out.println("ERROR: Cipher could not be determined by Jess\n");
                // Returning ends the program before the cipher lookup and skips the reset.
                return;
            }
            else if(cipher.equals("Caesar")) {
                System.out.println("2. The cipher from jess is " + cipher + "\n");
                new CaesarAnalyzer();
                key = "1/az";
            }
            else if (cipher.equals("Affine")) {
                key = "3,5/az";
            }
            else if (cipher.equals("Transposition")) {
                key = "10432/az";
            }
            else if (cipher.equals("Vigenere")) {
                key = "fof/az";
            }
            else if (cipher.equals("Playfair")){
                System.out.println("Playfair Cipher");
            }
            else{
                // Other names get the fallback key and are still looked up below by that name.
                System.out.println("Cipher is not in database");
                key = "1/az";
            }
            // The cipher is found by name, its key is built for the same algorithm and provider,
            // and the key is initialized before the cipher.
            hcrypto.cipher.Cipher cipherObj = hcrypto.cipher.Cipher.getInstance(cipher);
            HistoricalKey cipherKey = HistoricalKey.getInstance(cipherObj.getAlgorithm(),cipherObj.getProvider());
            cipherKey.init(key);
            cipherObj.init(cipherKey);
            // The decryption goes to newfile.txt in the working directory and is not printed here.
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
