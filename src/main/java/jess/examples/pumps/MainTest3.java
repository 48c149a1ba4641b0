/*
 * Reads the file named by the first argument into a string, stores its index-of-coincidence object
 * under "ic" in a Rete engine, runs cipher2.clp, and resets.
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

public class MainTest3 {
    public static void main(String[] args) throws JessException {
        Rete r = new Rete();
        try {
            File f = new File(args[0]);
            InputStreamReader isr = new InputStreamReader(new FileInputStream(f));
            char[] myarr = new char[(int)f.length()];
            // The buffer is sized from the file's byte length, and only the mylength chars this
            // read returns become the text.
            int mylength = isr.read(myarr);
            isr.close();
            String file = new String(myarr, 0, mylength);
            r.store("ic", new IndexOfCoincidence(file));
            r.executeCommand("(batch jess/examples/pumps/cipher2.clp)");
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
