package com.jblend.media.smaf.phrase;

/**
 * Stand-in for a SMAF phrase track (com.jblend.media.smaf.phrase), silent. getState answers
 * 1 = no phrase, 2 = ready (phrase set, stopped), 3 = playing:
 * setPhrase 1 -> 2, play 2 -> 3, stop 3 -> 2, removePhrase -> 1.
 */
public class PhraseTrack {
	int state = 1;

	public int getState() {
		return state;
	}

	public void setPhrase(Phrase p) {
		state = p == null ? 1 : 2;
	}

	public void removePhrase() {
		state = 1;
	}

	public void play() {
		if (state == 2)
			state = 3;
	}

	public void play(int loops) {
		play();
	}

	public void stop() {
		if (state == 3)
			state = 2;
	}

	public void setVolume(int volume) {
	}

	public void setSubjectTo(PhraseTrack master) {
	}
}
