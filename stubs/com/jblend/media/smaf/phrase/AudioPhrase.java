package com.jblend.media.smaf.phrase;

/** Stand-in for the phone's SMAF audio phrase (com.jblend.media.smaf.phrase): only the type is used. */
public class AudioPhrase {
}
