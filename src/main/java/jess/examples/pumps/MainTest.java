package jess.examples.pumps;

import jess.JessException;
import jess.Rete;

/**
 * Runs the pumps-java.clp batch on a StringCounter built from the first argument.
 */
public class MainTest{

  public static void main(String[] args) throws JessException
  {
    Rete r = new Rete();
    StringCounter sc = new StringCounter(args[0]);
    
    // Stored under "citext" so the batch file can fetch the counter; it must be stored before the
    // batch runs.
    r.store("citext",sc);
    r.executeCommand("(batch jess/examples/pumps/pumps-java.clp)");
    r.executeCommand("(reset)");

    System.out.println("The new string from jess is " +sc.getString());
  }
}
