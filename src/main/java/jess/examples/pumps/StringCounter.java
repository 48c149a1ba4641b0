/*
 * Wraps one replaceable string and reports it and its length; after the no-argument constructor, a
 * string must be set before getLength.
 */
package jess.examples.pumps;

public class StringCounter{
  private String cipher_text;

  public StringCounter(){
    System.out.println("hello stringcounter");
  }

  public StringCounter(String theString){
    cipher_text = theString;
  }

  public int getLength(){
    return cipher_text.length();
  }

  public String getString(){
    return cipher_text;
  }

  public void setString(String theString){
    cipher_text = theString;
  }
}
