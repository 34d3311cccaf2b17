/*
 * Names the event channel on which MainActivity receives ringing states.
 */
package com.tr.prisato.bean;

public class Constant {
    public static final String VOICE = "voice";
}
