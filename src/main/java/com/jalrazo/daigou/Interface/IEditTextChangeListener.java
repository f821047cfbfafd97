/*
 * Callback that reports whether an edited text field is now empty.
 */
package com.jalrazo.daigou.Interface;

public interface IEditTextChangeListener {
    void textChange(boolean textEmpty);
}
