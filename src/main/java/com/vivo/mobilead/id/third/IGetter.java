package com.vivo.mobilead.id.third;

/**
 * The answer of an OAID lookup.
 */
public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception exception);
}
