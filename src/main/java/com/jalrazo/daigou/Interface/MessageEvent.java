/*
 * Mutable event that carries one integer position, set after construction.
 */
package com.jalrazo.daigou.Interface;

public class MessageEvent {
    public int position;

    public MessageEvent() { }
}
