package nz.co.zenmeto.genie;

/**
 * Binding ids; the layouts declare no variables, so only _all exists.
 */
public class BR {
  public static final int _all = 0;
}
