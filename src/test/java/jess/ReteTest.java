/*
 * Tests Rete through executeCommand only. Each test gets a fresh engine that stores the list seen,
 * which rule actions fill through (call (fetch seen) add ...), so assertions can read what fired,
 * with which values and in what order.
 */
package jess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jess.examples.pumps.JessCipher;
import jess.examples.pumps.IC;

import org.junit.Test;

public class ReteTest {
    private final Rete r = new Rete();
    private final List<Object> seen = new ArrayList<>();

    public ReteTest() {
        r.store("seen", seen);
    }

    @Test
    public void repeatedVariableMustBindEqualValues() throws JessException {
        // (pair 1 2) fails the repeated variable, and (pair 4 4.0) matches because numbers compare
        // as doubles, with ?x keeping the first field's 4. The symbol a arrives as the String "a".
        r.executeCommand("(defrule pair (pair ?x ?x) => (call (fetch seen) add ?x))"
            + "(assert (pair 1 2) (pair 3 3) (pair 4 4.0) (pair a a))(run)");
        assertEquals(Arrays.asList(3L, 4L, "a"), seen);
    }

    @Test
    public void testPatternUsesTheBindingsSoFar() throws JessException {
        // (n 1) fails (> ?v 1) and (n -4) fails too, while 2 and 3 pass and fire in assertion
        // order.
        r.executeCommand("(defrule band \"between\" (n ?v) (test (and (> ?v 1) (<= ?v 3))) =>"
            + " (call (fetch seen) add ?v))"
            + "(assert (n 1)) (assert (n 2)) (assert (n 3)) (assert (n -4)) (run)");
        assertEquals(Arrays.asList(2L, 3L), seen);
    }

    @Test
    public void factAssertedByOneRuleFiresAnotherOnceUntilReset() throws JessException {
        String start = "(reset) (assert (start)) (run)";
        // Rule first asserts (next 1) twice but only one fact is kept, so second fires once and
        // the extra (run) finds every match already fired. Running start again resets fired and
        // adds a second "next 1".
        r.executeCommand("(defrule second (next ?n) => (call (fetch seen) add (str-cat \"next \" ?n)))"
            + "(defrule first (start) => (assert (next 1)) (assert (next 1)))" + start + "(run)");
        assertEquals(Arrays.asList("next 1"), seen);
        r.executeCommand(start);
        assertEquals(Arrays.asList("next 1", "next 1"), seen);
    }

    @Test
    public void batchFindsRuleFileOnClasspath() throws JessException {
        JessCipher cipher = new JessCipher("unknown");
        r.store("ic", new IC(0.045));
        r.store("cipher", cipher);
        r.executeCommand("(batch jess/examples/pumps/cipher4.clp)");
        assertEquals("Vigenere", cipher.getCipher());
    }

    @Test
    public void errorsNameTheirCause() {
        expectError("(frobnicate 1)", "frobnicate");
        expectError("(assert (a 1)", "Unbalanced");
        expectError("(assert (a 1)))", "Unbalanced");
        // The list is empty here, so get 5 throws and the message names the exception's class.
        expectError("(call (fetch seen) get 5)", "IndexOutOfBounds");
        expectError("(call (fetch seen) nosuch)", "nosuch");
        expectError("(batch no/such/file.clp)", "no/such/file.clp");
    }

    private void expectError(String command, String cause) {
        try {
            r.executeCommand(command);
            fail("no error for " + command);
        }
        catch (JessException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(cause));
        }
    }
}
