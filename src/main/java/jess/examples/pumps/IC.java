package jess.examples.pumps;

/**
 * Holds an index of coincidence value.
 */
public class IC{

  /**
   * Set once by the constructor; this class has no setter.
   */
  private double index_coincidence;

  public IC(double ic){
    index_coincidence = ic;
  }

    
  public double getIC(){
    return index_coincidence;
  }

}
