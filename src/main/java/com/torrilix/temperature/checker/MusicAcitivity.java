/*
 * Keeps one shared MediaPlayer in a static field; playAudio releases any current player before
 * creating and starting a new one, and stopAudio releases it and clears the field.
 */
package com.torrilix.temperature.checker;

import android.content.Context;
import android.media.MediaPlayer;

// Plays the app's raw sounds, one at a time.
public class MusicAcitivity {

	static MediaPlayer mediaPlayer;

	public static void playAudio(Context context, int resId) {
		stopAudio();
		mediaPlayer = MediaPlayer.create(context, resId);
		if (mediaPlayer != null) mediaPlayer.start();
	}

	public static boolean IsAudioPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	public static void stopAudio() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
