/*
 * Names a file's cipher with cipher5.clp and decrypts it with one fixed key into newfile.txt, as
 * MainTest6 does, then traces a word search over the original text. Each space-separated word is
 * taken in turn, and the text after it is scanned for that word. Every step prints the characters
 * being compared and a letter for the case taken, and a found word is printed on its own line.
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

public class MainTest7 {

    public static void main(String[] args) throws Exception {
        Rete r = new Rete();
        try {
            File f = new File(args[0]);
            InputStreamReader isr = new InputStreamReader(new FileInputStream(f));
            char[] myarr = new char[(int)f.length()];
            int mylength = isr.read(myarr);
            isr.close();
            String file = new String(myarr, 0, mylength);
            // The same string later drives the word search, so it is the ciphertext that gets
            // searched, not the decryption.
            r.store("ic", new IndexOfCoincidence(file));
            Provider.addProvider(new DefaultProvider("Default"));
            JessCipher ciph = new JessCipher("unknown");
            r.store("cipher",ciph);
            r.executeCommand("(batch jess/examples/pumps/cipher5.clp)");
            String cipher = new String(ciph.getCipher());
            if (cipher.equals("unknown")) {
                System.out.println("ERROR: Cipher could not be determined \n");
                return;
            }
            else {
                System.out.println("The cipher from jess is " + cipher + "\n");
            }
            String mystring = "1/az";
            hcrypto.cipher.Cipher cipherObj = hcrypto.cipher.Cipher.getInstance(cipher);
            HistoricalKey cipherKey = HistoricalKey.getInstance(cipherObj.getAlgorithm(),cipherObj.getProvider());
            cipherKey.init(mystring);
            cipherObj.init(cipherKey);
            // The decryption only goes to newfile.txt and is not used further.
            cipherObj.decryptFile(args[0],"newfile.txt");
            // searches the rest of the text for each word, tracing the steps
            int index = 0;
            while (index < file.length()) {
                StringBuffer mywordToSearch = new StringBuffer();
                // Two spaces in a row give an empty word, and with length 0 every scan step then
                // takes case D.
                while (index < file.length() && file.charAt(index) != ' ') {
                    mywordToSearch.append(file.charAt(index));
                    index++;
                    System.out.print("*");
                }
                // Skips the space after the word so the scan starts at the next word.
                index++;
                int value = 0;
                int myloop = index;
                // The letters are the trace. A: a mismatch skips to the next word. B: the word was
                // found, so it is printed. C: a character matched. D: the whole word matched the
                // start of a longer one.
                while (myloop < file.length()-3) {
                    // Each step prints the four characters starting at myloop, so the loop
                    // condition keeps myloop+3 inside the text, and scanning stops once fewer than
                    // four characters remain.
                    System.out.print(file.charAt(myloop));
                    System.out.print(file.charAt(myloop+1));
                    System.out.print(file.charAt(myloop+2));
                    System.out.print(file.charAt(myloop+3));
                    if(value < mywordToSearch.length()) {
                        // For "ab cab ab xyz" and word "ab", the scan starts at 3: 'c' fails (A)
                        // and skips to 7, 'a' matches (C), then 'b' at 8 is the last letter with a
                        // space after it (B), so "ab" is printed and myloop becomes 10, which ends
                        // the scan.
                        if (file.charAt(myloop) != mywordToSearch.charAt(value)){
                            System.out.println("A");
                            while (myloop < file.length() && file.charAt(myloop) != ' ') {
                                myloop++;
                            }
                            myloop++;
                            value = 0;
                        }
                        else if (value == mywordToSearch.length()-1 && file.charAt(myloop+1) == ' '){
                            System.out.println("B");
                            System.out.println(mywordToSearch.toString());
                            if (file.length() > myloop+3) {
                                // Jumps past the last letter and its following space.
                                myloop = myloop+2;
                            }
                            else {
                                myloop++;
                            }
                            value = 0;
                        }
                        else {
                            System.out.println("C");
                            myloop++;
                            // value counts how many letters of the word have matched so far at
                            // consecutive positions.
                            value++;
                        }
                    }
                    else {
                        // Reached when every letter matched but no space followed, so the rest of
                        // that longer word is skipped.
                        System.out.println("D");
                        value = 0;
                        while (myloop < file.length() && file.charAt(myloop) != ' ') {
                            myloop++;
                        }
                        // The guard keeps myloop from stepping past the end when the text ends
                        // without a space.
                        if (myloop < file.length()) myloop++;
                    }
                }

            }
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
