/*
 * Reads the file named by the first argument into a string and stores an index-of-coincidence
 * object for it and a JessCipher in the Rete engine. It then runs a Jess batch script that reports
 * a cipher name through that JessCipher. The name selects a key string, found by an analyzer for
 * Caesar or fixed for the other known names, and a matching hcrypto cipher and key then decrypt
 * the same file into newfile.txt.
 */
package jess.examples.pumps;

import hcrypto.analyzer.ExpertAnalyzer;
import hcrypto.analyzer.IndexOfCoincidence;
import hcrypto.cipher.HistoricalKey;

import java.io.FileInputStream;
import java.io.InputStreamReader;

import jess.Rete;

public class MainTest9 {

  public static void main (String[] args) throws Exception {

    Rete r = new Rete ();

      // args[0] contains String built from filename
      try {

        java.io.File f = new java.io.File (args[0]);

        InputStreamReader  fr = new InputStreamReader (new FileInputStream (f));
        // The array holds one char per byte of file length; read returns how many chars it filled,
        // so the string below uses only that count.
        char[] cArray = new char[(int)f.length()];  // allocate space
        int cLength = fr.read(cArray);
        fr.close();
        //at this point you have a String representation of the file
        String cipher_text = new String(cArray, 0, cLength);

        // Both store calls come before the batch run so the script can fetch these objects by
        // name.
        r.store("ic", new IndexOfCoincidence (cipher_text));

        // create new provider
        hcrypto.provider.Provider.addProvider(new
                     hcrypto.provider.DefaultProvider("Default"));

        JessCipher cipher = new JessCipher("unknown");
        r.store("cipher", cipher);
        r.executeCommand ("(batch jess/examples/pumps/cipher5.clp)");

        String th_cipher = new String(cipher.getCipher());
        String th_key = "";

        System.out.println("The cipher from jess is "+th_cipher+"\n");

        // JessCipher starts as "unknown", so this branch means the rules never set a cipher name.
        if (th_cipher.equals("unknown")){
          System.out.println("ERROR: Cipher could not be determined by Jess\n");
          return;
        } else if  (th_cipher.equals("Caesar")) {
          System.out.println("2. The cipher from jess is "+th_cipher+"\n");

          ExpertAnalyzer canalyzer
            =  (ExpertAnalyzer) Class.forName("hcrypto.analyzer.CaesarAnalyzer2").newInstance();
          canalyzer.doAnalysis(cipher_text);
          String keyword = canalyzer.getKeywordString();
          System.out.println("keyword = "+keyword);
          th_key = keyword+"/az";
        } else if  (th_cipher.equals("Affine")){
          th_key  = "3,5/az";
        } else if (th_cipher.equals("Transposition")) {
          th_key = "10432/az";
        }else if (th_cipher.equals("Vigenere")) {
          th_key = "fof/az";
        }else if  (th_cipher.equals("Playfair")){
            System.out.println("Playfair Cipher");
        }else {
          System.out.println("Cipher is not in database");
          th_key = "1/az";
        }

        // The name from Jess is used directly as the algorithm name, so it must be one the
        // provider added above supports.
        hcrypto.cipher.Cipher tcipher = hcrypto.cipher.Cipher.getInstance (th_cipher);

        HistoricalKey tkey = null;
        tkey = HistoricalKey.getInstance (tcipher.getAlgorithm (),
                          tcipher.getProvider ());

        tkey.init (th_key);


        tcipher.init (tkey);

        tcipher.decryptFile(args[0], "newfile.txt");

        r.executeCommand("(reset)");

      }catch (java.io.FileNotFoundException fe) {
        System.err.println("IOERROR: File not found either "+args[0]);
      }catch (java.io.IOException e){
        System.err.println("IOERROR: "+e.getMessage());
      }
  }
}
