/*
 * Reads a text file, stores its index-of-coincidence object and a JessCipher starting as "unknown"
 * in a Rete engine, runs cipher4.clp, and prints the cipher name the JessCipher holds afterwards.
 */
package jess.examples.pumps;

import hcrypto.analyzer.IndexOfCoincidence;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import jess.JessException;
import jess.Rete;

public class MainTest4 {

    public static void main(String[] args) throws JessException {
        Rete r = new Rete();
        try {
            File f = new File(args[0]);
            InputStreamReader isr = new InputStreamReader(new FileInputStream(f));
            char[] myarr = new char[(int)f.length()];
            int mylength = isr.read(myarr);
            isr.close();
            String file = new String(myarr, 0, mylength);
            r.store("ic", new IndexOfCoincidence(file));

            JessCipher ciph = new JessCipher("unknown");
            // The JessCipher is stored before the batch so the rules can reach it, and its name is
            // read only after the batch returns.
            r.store("cipher",ciph);
            r.executeCommand("(batch jess/examples/pumps/cipher4.clp)");
            String cipher = new String(ciph.getCipher());
            // A name still equal to the starting "unknown" is reported as undetermined, and unlike
            // the decrypting variants this branch does not return, so reset still runs.
            if (cipher.equals("unknown")) {
                System.out.println("ERROR: Cipher could not be determined \n");
            }
            else {
                System.out.println("The cipher from jess is " + cipher + "\n");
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
