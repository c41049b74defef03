package com.jblend.media.smaf;

/** Stand-in for the phone's SMAF player (com.jblend.media.smaf): silent; state 3 while playing, 2 when stopped. */
public class SmafPlayer {
	private int state = 2;

	public SmafPlayer(SmafData data) {
	}

	public int getState() {
		return state;
	}

	public void play(boolean loop) {
		state = 3;
	}

	public void stop() {
		state = 2;
	}

	public void setVolume(int volume) {
	}
}
