/*
 * Immutable: a is public and final, set once by the constructor.
 */
package D4;

/**
 * What a signal request for one id carries: the format of the ad that the signals are for.
 */
public class d_2 {
  public final String a;

  public d_2(String adFormat) {
    this.a = adFormat;
  }
}
