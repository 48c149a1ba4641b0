/*
 * Identifies a cipher with Jess running cipher8.clp, prints the shift, the cipher name and the
 * chosen key, then decrypts the file named by the first argument into newfile.txt and prints it.
 * The set of names handled differs from cipher5.clp: "Simple-Substitution" is solved with the
 * Affine analyzer and cipher, and there is no Caesar case. Jess sees only the index of coincidence
 * stored as "ic" and the JessCipher stored as "cipher". The name read back from that JessCipher
 * drives both the choice of keyword and the choice of cipher.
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
public class MainTest12{

  public static void main(String[] args) throws Exception
  {
    Rete r = new Rete();

// get the file
    try{
      // With no argument, args[0] throws ArrayIndexOutOfBoundsException, which is not caught here.
      File f = new File(args[0]); 
      InputStreamReader isr = 
      new InputStreamReader(new FileInputStream(f));
      char[] chars = new char[(int) f.length ()];
      
      int length = isr.read(chars);
      isr.close();
    
      String ciphertext = new String(chars, 0, length);
      
      IndexOfCoincidence ic = new IndexOfCoincidence(ciphertext);

      // The batch rules fetch this under "ic", so it is stored before the batch command runs.
      r.store("ic",ic);

      Provider.addProvider(new DefaultProvider("Default"));
      ExpertAnalyzer analyzerObject= null;

      // The Caesar analysis always runs, because its keyword is the shift set on the JessCipher
      // and printed below.
      analyzerObject = (ExpertAnalyzer) 
        Class.forName("hcrypto.analyzer.CaesarAnalyzer2").newInstance();
      analyzerObject.doAnalysis(ciphertext);
      JessCipher c = new JessCipher("unknown");
      c.setShift(analyzerObject.getKeywordString());

      // Printed before the batch runs, so this is the shift taken from the Caesar analyzer, not
      // anything the rules produce.
      System.out.println("Shift = " +c.getShift() + "\n");
      r.store("cipher",c);
      // After this call the rules have finished, so the name read next reflects what they did to
      // the stored JessCipher.
      r.executeCommand("(batch jess/examples/pumps/cipher8.clp)");
        
      String thecipher = new String(c.getCipher());
      String finalKeyword = "";

      
      // A name still equal to the JessCipher's starting value stops main here, with nothing
      // decrypted and no reset.
      if (thecipher.equals("unknown")){
        System.out.println("ERROR: Cipher could not be determined by Jess"
                           + "\n");
        return;
      }
      else if (thecipher.equals("Simple-Substitution")){
        // A simple substitution gets the Affine analyzer's keyword; the cipher chosen below
        // matches this.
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
        // No Caesar branch exists here, so a name such as "Caesar" lands in this branch: it gets
        // "1/az" and is still passed to Cipher.getInstance under that name.
        System.out.println("Cipher is not in database");
        finalKeyword = "1/az";
      }

      // Printed before decryption, so the key is visible even if a later step throws.
      System.out.println("The cipher from jess is " + thecipher + 
                         "  The key = " + 
                         finalKeyword + "\n");

Cipher cipher;
      // a simple substitution is decrypted with the Affine cipher
      if (thecipher.equals("Simple-Substitution")){
        cipher = hcrypto.cipher.
        Cipher.getInstance("Affine");
      }
      else{
        cipher = hcrypto.cipher.
        Cipher.getInstance(thecipher);
      }
        
      // The key matches the cipher's algorithm and provider, so a "Simple-Substitution" result
      // gets an Affine key. It is initialised before the cipher.
      HistoricalKey key = HistoricalKey.getInstance(cipher.
                                                    getAlgorithm(),
                                                    cipher.getProvider());
      
      key.init(finalKeyword);
      cipher.init(key);
      cipher.decryptFile(args[0],"newfile.txt");
      
      // newfile.txt is read back only after decryptFile has written it.
      File f1 = new File("newfile.txt"); 
      InputStreamReader isr1 = 
        new InputStreamReader(new FileInputStream(f1));
      // Sized in bytes; only the chars read make the string.
      char[] chars1 = new char[(int) f1.length ()];
      
      int length1 = isr1.read(chars1);
      isr1.close();
      
      String   plaintext = new String(chars1, 0, length1);
      
      System.out.println("The decrypted file is: \n\n" + plaintext + "\n");

      r.executeCommand("(reset)");
    }
    catch(FileNotFoundException e){
      // This has to precede the IOException handler, since FileNotFoundException is its subclass.
      System.err.println("IOERROR: File not found either " + args[0]);
    }
    catch(IOException e){
      System.err.println("IOERROR: "+e.getMessage());
    }    
  }
}
