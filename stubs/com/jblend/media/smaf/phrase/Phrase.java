package com.jblend.media.smaf.phrase;

/** Stand-in for the phone's SMAF phrase (com.jblend.media.smaf.phrase): silent, keeps only its resource name. */
public class Phrase {
	final String name;

	public Phrase(String name) {
		this.name = name;
	}
}
