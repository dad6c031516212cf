/*
 * An empty public class whose only member is a no-argument constructor.
 */
package nz.co.zenmeto.genie;

public class DataBindingInfo {
  public DataBindingInfo() {

  }
}
