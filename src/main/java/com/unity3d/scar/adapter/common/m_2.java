/*
 * Keeps an error's kind, message and parameters in final fields; subclasses only supply getDomain.
 */
package com.unity3d.scar.adapter.common;

/**
 * The base of the adapter's errors: a kind, a message and the parameters that go with it.
 */
public abstract class m_2 {
  private final c_2 type;
  private final String message;
  private final Object[] params;

  public m_2(c_2 type, String message, Object... params) {
    this.type = type;
    this.message = message;
    // The array is kept as given, so a caller passing its own array still shares it.
    this.params = params;
  }

  public c_2 getType() {
    return this.type;
  }

  public String getMessage() {
    return this.message;
  }

  public Object[] getParams() {
    return this.params;
  }

  public abstract String getDomain();
}
