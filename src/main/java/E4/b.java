/*
 * A single-method callback, so callers can pass lambdas that take the signals string.
 */
package E4;

/**
 * The callback that receives collected signals.
 */
public interface b {
  void a(String signals);
}
