package application;

import java.io.File;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;

/**
 * Plays the sound effects, one wav file a sound type, each on a thread of its own.
 */
public class SoundPlayer {
	String slib;
	String[] sTypes;

	public SoundPlayer(String lib, String[] types) {
		slib = lib;
		sTypes = types;
	}

	/**
	 * Plays slib + sTypes[type] + ".wav" with volume as gain in dB. With wait the call returns once
	 * the sound has played.
	 */
	public Thread play(int type, boolean wait, float volume) {
		String name = slib + sTypes[type] + ".wav";
		Thread t = new Thread(() -> playFile(name, volume));
		t.start();
		if (wait) {
			try { t.join(); }
			catch (InterruptedException e) { e.printStackTrace(); }
		}
		return t;
	}

	// Spiele die Datei ab und warte bis sie zu Ende ist
	private void playFile(String name, float volume) {
		try (AudioInputStream in = AudioSystem.getAudioInputStream(new File(name));
				Clip clip = AudioSystem.getClip()) {
			clip.open(in);
			FloatControl gain = (FloatControl) clip.getControl(FloatControl.Type.MASTER_GAIN);
			gain.setValue(volume);
			clip.start();
			Thread.sleep(clip.getMicrosecondLength() / 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
