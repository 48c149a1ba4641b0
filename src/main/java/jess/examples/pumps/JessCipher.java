package jess.examples.pumps;

/**
 * A cipher name holder that also keeps the shift measured for the rules, -1 when none was
 * measured.
 */
public class JessCipher extends Cipher{
  private int shift = -1;

  public JessCipher(String name){
    super(name);
  }

  /**
   * Takes a Caesar keyword such as "3".
   */
  public void setShift(String keyword){
    shift = Integer.parseInt(keyword.trim());
  }

  public void setShift(int theShift){
    shift = theShift;
  }

  public int getShift(){
    return shift;
  }
}
