package com.jblend.media.smaf.phrase;

/** Stand-in for a SMAF audio track (com.jblend.media.smaf.phrase), silent; states as in PhraseTrack (3 = playing). */
public class AudioPhraseTrack {
	private int state = 1;

	public int getState() {
		return state;
	}

	public void setPhrase(AudioPhrase p) {
		state = p == null ? 1 : 2;
	}

	public void removePhrase() {
		state = 1;
	}

	public void play() {
		if (state == 2)
			state = 3;
	}

	public void stop() {
		if (state == 3)
			state = 2;
	}

	public void setVolume(int volume) {
	}
}
