package jess.examples.pumps;

/**
 * Holds the name of a cipher; it starts as given and the rules set it with setCipher.
 */
public class Cipher{
  private String cipher_name;

  public Cipher(String name){
    cipher_name = name;
  }

  public String getCipher(){
    return cipher_name;
  }

  public void setCipher(String name){
    cipher_name = name;
  }
}
