package com.jblend.media.smaf.phrase;

/** Stand-in for a SMAF audio track (com.jblend.media.smaf.phrase), silent; states as in PhraseTrack (3 = playing). */
public class AudioPhraseTrack extends PhraseTrack {
	public void setPhrase(AudioPhrase p) {
		state = p == null ? 1 : 2;
	}
}
