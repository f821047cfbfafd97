/*
 * Callback pair that switches swiping off or on for its implementer.
 */
package com.jalrazo.daigou.Interface;

public interface OnSwipeIsValid {
    void setSwipeEnabledFalse();

    void setSwipeEnabledTrue();
}
