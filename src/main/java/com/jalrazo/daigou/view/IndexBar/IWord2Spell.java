/*
 * Declares one method that returns a spelling of a word as a String.
 */
package com.jalrazo.daigou.view.IndexBar;

public interface IWord2Spell {
    public String word2spell();
}
