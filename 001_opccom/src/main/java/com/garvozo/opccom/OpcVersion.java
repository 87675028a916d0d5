/*
 * Enumerates the three constants DA2, DA3 and HDA, with no extra state.
 */
package com.garvozo.opccom;

public enum OpcVersion {
    DA2,
    DA3,
    HDA
}
