/*
 * Event object carrying a single public string field with a fixed default.
 */
package com.jalrazo.daigou.global;

public class PutawayChangedEvent {

   public String cdlf="cdlf";

}
