package com.jblend.media.smaf.phrase;

/** Stand-in for the phone's SMAF phrase player (com.jblend.media.smaf.phrase): hands out silent tracks. */
public class PhrasePlayer {
	private static final PhrasePlayer player = new PhrasePlayer();

	public static PhrasePlayer getPlayer() {
		return player;
	}

	public PhraseTrack getTrack() {
		return new PhraseTrack();
	}

	public AudioPhraseTrack getAudioTrack() {
		return new AudioPhraseTrack();
	}

	public void disposeTrack(PhraseTrack t) {
	}

	public void disposeAudioTrack(AudioPhraseTrack t) {
	}

	public void disposePlayer() {
	}

	public void kill() {
	}
}
