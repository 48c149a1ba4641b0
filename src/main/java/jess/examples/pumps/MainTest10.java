/*
 * Reads the ciphertext file named by the first argument, gives Jess its index of coincidence and a
 * JessCipher holding a Caesar analyzer's keyword, and runs cipher5.clp. Afterwards the cipher name
 * is read back from that same JessCipher. The name picks which analyzer, if any, supplies the
 * keyword. The same name then selects the hcrypto Cipher and HistoricalKey that decrypt the file
 * into newfile.txt.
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
 * Lets Jess identify the cipher of a ciphertext file and decrypts it into newfile.txt.
 */
public class MainTest10{

  public static void main(String[] args) throws Exception
  {
    Rete r = new Rete();

// get the file
    try{
      // With no argument, args[0] throws ArrayIndexOutOfBoundsException; neither catch below
      // handles it, so it leaves main.
      File f = new File(args[0]); 
      InputStreamReader isr = 
      new InputStreamReader(new FileInputStream(f));
      // The buffer is sized from the byte length, so a multibyte encoding fills less than the
      // buffer; only the chars read make the string.
      char[] chars = new char[(int) f.length ()];
      
      int length = isr.read(chars);
      isr.close();
    
      String ciphertext = new String(chars, 0, length);
      
      IndexOfCoincidence ic = new IndexOfCoincidence(ciphertext);

      // Stored under "ic" so the batch file's rules can fetch it, which means it has to be stored
      // before the batch command runs.
      r.store("ic",ic);

      Provider.addProvider(new DefaultProvider("Default"));
      ExpertAnalyzer analyzerObject= null;

      // The Caesar analysis runs whatever the cipher turns out to be, because its keyword is the
      // shift handed to Jess. The class is loaded by name, so a missing class throws out of main
      // through its throws clause.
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
      
      // The JessCipher was created with "unknown"; if the name still reads that after the batch,
      // main returns before decrypting and before the closing reset.
      if (thecipher.equals("unknown")){
        System.out.println("ERROR: Cipher could not be determined by Jess"
                           + "\n");
        return;
      }
      else if (thecipher.equals("Caesar")){
        // Reuses the Caesar analysis done before the batch rather than analysing again.
        String caesarkeyword = analyzerObject.getKeywordString();

        finalKeyword = caesarkeyword + "/az";
      }
      else if (thecipher.equals("Affine")){
        // Replaces the Caesar analyzer, so on this branch only the Affine keyword is used.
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

      // The name Jess returned is used directly as the algorithm name, so it must match one the
      // provider knows.
      Cipher cipher = Cipher.
        getInstance(thecipher);
      // The key is taken from the cipher's own algorithm and provider, and it is initialised with
      // the keyword before the cipher is initialised with it.
      HistoricalKey key = HistoricalKey.getInstance(cipher.
                                                    getAlgorithm(),
                                                    cipher.getProvider());
      
      key.init(finalKeyword);
      cipher.init(key);
      // Decryption reads the file path again, not the ciphertext string held in memory.
      cipher.decryptFile(args[0],"newfile.txt");

      r.executeCommand("(reset)");
    }
    catch(FileNotFoundException e){
      // FileNotFoundException is a subclass of IOException, so this handler has to stay ahead of
      // the next one or it could never be reached.
      System.err.println("IOERROR: File not found either " + args[0]);
    }
    catch(IOException e){
      System.err.println("IOERROR: "+e.getMessage());
    }    
  }
}
