/*
 * Static factories create b errors, each pairing a fixed c_2 kind with a message and the
 * parameters handed to the m_2 constructor; getDomain returns "GMA" for every one.
 */
package com.unity3d.scar.adapter.common;

public class b extends m_2 {
  public b(c_2 type, String message, Object... params) {
    super(type, message, params);
  }

  public b(c_2 type, Object... params) {
    super(type, null, params);
  }

  public static b a(D4.c_2 metadata) {
    // With metadata.c() returning "p1", the message reads "Cannot show ad that is not loaded for
    // placement p1" and is also passed again as the last parameter.
    String message = String.format("Cannot show ad that is not loaded for placement %s", metadata.c());
    return new b(c_2.AD_NOT_LOADED_ERROR, message, metadata.c(), metadata.d(), message);
  }

  public static b b(String message) {
    return new b(c_2.SCAR_UNSUPPORTED, message);
  }

  public static b c(D4.c_2 metadata, String message) {
    return new b(c_2.INTERNAL_LOAD_ERROR, message, metadata.c(), metadata.d(), message);
  }

  public static b d(D4.c_2 metadata, String message) {
    return new b(c_2.INTERNAL_SHOW_ERROR, message, metadata.c(), metadata.d(), message);
  }

  public static b e(String message) {
    return new b(c_2.INTERNAL_SIGNALS_ERROR, message, message);
  }

  public static b f(String placementId, String requestId, String message) {
    return new b(c_2.NO_AD_ERROR, message, placementId, requestId, message);
  }

  @Override
  public String getDomain() {
    return "GMA";
  }
}
