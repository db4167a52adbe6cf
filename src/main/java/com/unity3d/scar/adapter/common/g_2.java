package com.unity3d.scar.adapter.common;

/**
 * The listener of a banner ad's load, which the host passes to f_2.
 */
public interface g_2 {
}
