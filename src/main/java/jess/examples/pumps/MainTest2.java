/*
 * Stores an index-of-coincidence object built directly from the first argument's text, not a file,
 * then runs ex-java.clp and resets the engine.
 */
package jess.examples.pumps;

import hcrypto.analyzer.IndexOfCoincidence;

import jess.JessException;
import jess.Rete;

public class MainTest2 {
    public static void main(String[] args) throws JessException {
        Rete r = new Rete();
        r.store("ic", new IndexOfCoincidence(args[0]));
        r.executeCommand("(batch jess/examples/pumps/ex-java.clp)");
        r.executeCommand("(reset)");
    }
}
