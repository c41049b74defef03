package com.jblend.media.smaf;

/** Stand-in for the phone's SMAF sound data (com.jblend.media.smaf): silent, keeps only its name. */
public class SmafData {
	final String name;

	public SmafData(String name) {
		this.name = name;
	}
}
