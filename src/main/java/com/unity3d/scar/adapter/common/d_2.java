/*
 * Single-method callback, so a lambda or method reference implements it.
 */
package com.unity3d.scar.adapter.common;

/**
 * The host's error listener, which the ads SDK hands the adapter.
 */
public interface d_2 {
  void handleError(m_2 error);
}
