/*
 * Stand-in for a sound card: the Clip of StubMixer. It reads the data given to open, offers a
 * MASTER_GAIN control, and on start prints the frame count and the gain, then runs for the
 * clip's length without a sound. The other members return plain defaults.
 */
package sounddevice;

import java.io.IOException;
import java.util.Locale;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;

public class StubClip implements Clip {
	AudioFormat format;
	int frames;
	boolean open;
	long startTime = -1;
	FloatControl gain = new FloatControl(FloatControl.Type.MASTER_GAIN, -80f, 6f, 0.01f, -1, 0f,
			"dB") {};

	@Override
	public void open(AudioInputStream stream) throws IOException {
		format = stream.getFormat();
		frames = stream.readAllBytes().length / format.getFrameSize();
		open = true;
	}

	@Override
	public void start() {
		System.out.println(String.format(Locale.ROOT, "Stub sound device: %d frames at %.1f dB",
				frames, gain.getValue()));
		startTime = System.currentTimeMillis();
	}

	@Override
	public boolean isRunning() {
		// Running means only that the clip's length in milliseconds has passed since start, with
		// no sound sent, unlike a Clip of a real mixer, which plays its data.
		return startTime >= 0 && System.currentTimeMillis() - startTime < getMicrosecondLength() / 1000;
	}

	@Override
	public boolean isActive() { return isRunning(); }

	@Override
	public void stop() { startTime = -1; }

	@Override
	public void close() { stop(); open = false; }

	@Override
	public boolean isOpen() { return open; }

	@Override
	public int getFrameLength() { return frames; }

	@Override
	public long getMicrosecondLength() {
		return (long) (frames * 1000000.0 / format.getFrameRate());
	}

	@Override
	public AudioFormat getFormat() { return format; }

	@Override
	public Control[] getControls() { return new Control[] {gain}; }

	@Override
	public boolean isControlSupported(Control.Type control) {
		return control == FloatControl.Type.MASTER_GAIN;
	}

	@Override
	public Control getControl(Control.Type control) {
		if (!isControlSupported(control)) throw new IllegalArgumentException("no control " + control);
		return gain;
	}

	@Override
	public Line.Info getLineInfo() { return new DataLine.Info(Clip.class, format); }
	@Override
	public void open(AudioFormat format, byte[] data, int offset, int bufferSize) { }
	@Override
	public void open() { }
	@Override
	public void setFramePosition(int frames) { }
	@Override
	public void setMicrosecondPosition(long microseconds) { }
	@Override
	public void setLoopPoints(int start, int end) { }
	@Override
	public void loop(int count) { }
	@Override
	public void drain() { }
	@Override
	public void flush() { }
	@Override
	public int getBufferSize() { return 0; }
	@Override
	public int available() { return 0; }
	@Override
	public int getFramePosition() { return 0; }
	@Override
	public long getLongFramePosition() { return 0; }
	@Override
	public long getMicrosecondPosition() { return 0; }
	@Override
	public float getLevel() { return AudioSystem.NOT_SPECIFIED; }
	@Override
	public void addLineListener(LineListener listener) { }
	@Override
	public void removeLineListener(LineListener listener) { }
}
