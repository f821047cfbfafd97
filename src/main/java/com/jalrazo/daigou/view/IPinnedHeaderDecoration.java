/*
 * Lets a decoration report the adapter position and bounds of its pinned header.
 */
package com.jalrazo.daigou.view;

import android.graphics.Rect;

public interface IPinnedHeaderDecoration {
    public int getPinnedHeaderPosition();
    public Rect getPinnedHeaderRect();
}
