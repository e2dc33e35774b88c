/*
 * Declares a one-method callback that hands its implementer a Boolean flag.
 */
package com.artifex.mupdf;

public interface IsShow {
    void isShowF(Boolean isShow);
}
