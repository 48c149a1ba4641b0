/*
 * Does the same as MainTest4 but stores this package's Cipher class, which the unqualified name
 * resolves to because hcrypto's Cipher is not imported. The text's index-of-coincidence object and
 * the Cipher are stored before cipher4.clp runs, and the name the Cipher holds afterwards is
 * printed.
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

public class MainTest5 {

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
            // The Cipher starts as "unknown" so an unchanged name after the batch can be told
            // apart from one set by the rules.
            Cipher ciph = new Cipher("unknown");
            r.store("cipher",ciph);
            r.executeCommand("(batch jess/examples/pumps/cipher4.clp)");
            String cipher = new String(ciph.getCipher());
            // Both branches fall through to reset, since neither returns.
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
