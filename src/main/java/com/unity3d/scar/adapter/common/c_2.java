/*
 * Lists the six error kinds that m_2 carries and getType reports.
 */
package com.unity3d.scar.adapter.common;

/**
 * The kinds of the adapter's errors.
 */
public enum c_2 {
  AD_NOT_LOADED_ERROR,
  SCAR_UNSUPPORTED,
  INTERNAL_LOAD_ERROR,
  INTERNAL_SHOW_ERROR,
  INTERNAL_SIGNALS_ERROR,
  NO_AD_ERROR
}
