/*
 * Works out a cipher with Jess, decrypts the file named by the first argument, then reads the
 * decrypted file back and prints it. Jess gets the index of coincidence under "ic" and a
 * JessCipher under "cipher", built from a Caesar analysis, before cipher5.clp runs. The cipher
 * name read from that JessCipher picks the analyzer that supplies the keyword. It is also the
 * algorithm name for the hcrypto Cipher. The printed text comes from newfile.txt, so it appears
 * only after decryptFile has written that file.
 */
package jess.examples.pumps;

import hcrypto.analyzer.ExpertAnalyzer;
import hcrypto.analyzer.IndexOfCoincidence;
import hcrypto.cipher.Cipher;
import hcrypto.cipher.HistoricalKey;
import hcrypto.provider.DefaultProvider;
import hcrypto.provider.Provider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import jess.Rete;

/**
 * Lets Jess identify the cipher of a ciphertext file, decrypts it into
 * newfile.txt and prints the result.
 */
public class MainTest11{

  public static void main(String[] args) throws Exception
  {
    Rete r = new Rete();

// get the file
    try{
      // An empty args array throws ArrayIndexOutOfBoundsException here, which neither catch
      // covers.
      File f = new File(args[0]); 
      InputStreamReader isr = 
      new InputStreamReader(new FileInputStream(f));
      // Same sizing as the ciphertext read: the length is in bytes, so non-ASCII text leaves
      // unused chars, which the string leaves out.
      char[] chars = new char[(int) f.length ()];
      
      int length = isr.read(chars);
      isr.close();
    
      String ciphertext = new String(chars, 0, length);
      
      IndexOfCoincidence ic = new IndexOfCoincidence(ciphertext);

      // Rules fetch this by name, so it is stored before the batch runs.
      r.store("ic",ic);

      Provider.addProvider(new DefaultProvider("Default"));
      ExpertAnalyzer analyzerObject= null;

      // The Caesar keyword is needed in every case because it becomes the shift passed to Jess.
      // Later branches may replace this analyzer with another one.
      analyzerObject = (ExpertAnalyzer) 
        Class.forName("hcrypto.analyzer.CaesarAnalyzer2").newInstance();
      analyzerObject.doAnalysis(ciphertext);
      JessCipher c = new JessCipher("unknown");
      c.setShift(analyzerObject.getKeywordString());
      r.store("cipher",c);
      r.executeCommand("(batch jess/examples/pumps/cipher5.clp)");
        
      String thecipher = new String(c.getCipher());
      String finalKeyword = "";

      System.out.println("The cipher from jess is " + thecipher + "\n");
      
      // If the name still matches the JessCipher's starting value, nothing is decrypted and no
      // reset is run.
      if (thecipher.equals("unknown")){
        System.out.println("ERROR: Cipher could not be determined by Jess"
                           + "\n");
        return;
      }
      else if (thecipher.equals("Caesar")){
        // No new analysis here: the keyword comes from the Caesar analysis run before the batch.
        String caesarkeyword = analyzerObject.getKeywordString();

        finalKeyword = caesarkeyword + "/az";
      }
      else if (thecipher.equals("Affine")){
        // Loaded reflectively like the Caesar analyzer; its keyword replaces the Caesar one for
        // the Affine case.
        analyzerObject = (ExpertAnalyzer) 
          Class.forName("hcrypto.analyzer.AffineAnalyzer").
          newInstance();
        analyzerObject.doAnalysis(ciphertext);
        String affinekeyword = analyzerObject.getKeywordString();

        finalKeyword = affinekeyword + "/az";
      }
      else if (thecipher.equals("Transposition"))
        finalKeyword = "40123/az";
      else if (thecipher.equals("Vigenere")){
        analyzerObject = (ExpertAnalyzer) 
          Class.forName("hcrypto.analyzer.VigenereAnalyzer2").newInstance();
        analyzerObject.doAnalysis(ciphertext);
        String vigenerekeyword = analyzerObject.getKeywordString();

        finalKeyword = vigenerekeyword + "/az";
      }else if (thecipher.equals("Playfair")){
        System.out.println("Playfair Cipher");
        finalKeyword = "maine/az";
      }else{
        System.out.println("Cipher is not in database");
        finalKeyword = "1/az";
      }

      Cipher cipher = Cipher.
        getInstance(thecipher);
      // Cipher and key share one algorithm and provider. The key must be initialised before
      // cipher.init receives it.
      HistoricalKey key = HistoricalKey.getInstance(cipher.
                                                    getAlgorithm(),
                                                    cipher.getProvider());
      
      key.init(finalKeyword);
      cipher.init(key);
      // Writes newfile.txt, which the next lines open, so this step must finish first.
      cipher.decryptFile(args[0],"newfile.txt");
      
      // Reading newfile.txt back shows exactly what decryptFile wrote, not a string kept in
      // memory.
      File f1 = new File("newfile.txt"); 
      InputStreamReader isr1 = 
        new InputStreamReader(new FileInputStream(f1));
      // Sized in bytes; only the chars read make the string.
      char[] chars1 = new char[(int) f1.length ()];
      
      int length1 = isr1.read(chars1);
      isr1.close();
      
      String   plaintext = new String(chars1, 0, length1);
      
      System.out.println("The decrypted file is: \n" + plaintext);

      r.executeCommand("(reset)");
    }
    catch(FileNotFoundException e){
      // Kept ahead of the IOException handler because FileNotFoundException extends IOException.
      System.err.println("IOERROR: File not found either " + args[0]);
    }
    catch(IOException e){
      System.err.println("IOERROR: "+e.getMessage());
    }    
  }
}
