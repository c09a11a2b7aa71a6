/*
 * Stand-in for a sound card: the one mixer of StubMixerProvider. It hands out a StubClip for
 * every Clip asked for; the other members return plain defaults.
 */
package sounddevice;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;

public class StubMixer implements Mixer {
	static final Mixer.Info INFO = new Mixer.Info("Stub sound device", "YatzyFX",
			"Stand-in for a sound card", "1.0") {};
	static final Line.Info CLIP_INFO = new Line.Info(Clip.class);

	@Override
	public boolean isLineSupported(Line.Info info) {
		return info.getLineClass().isAssignableFrom(Clip.class);
	}

	@Override
	public Line getLine(Line.Info info) {
		if (!isLineSupported(info)) throw new IllegalArgumentException("no such line: " + info);
		return new StubClip();
	}

	@Override
	public int getMaxLines(Line.Info info) {
		return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0;
	}

	@Override
	public Mixer.Info getMixerInfo() { return INFO; }
	@Override
	public Line.Info[] getSourceLineInfo() { return new Line.Info[] {CLIP_INFO}; }
	@Override
	public Line.Info[] getTargetLineInfo() { return new Line.Info[0]; }
	@Override
	public Line.Info[] getSourceLineInfo(Line.Info info) {
		return isLineSupported(info) ? getSourceLineInfo() : new Line.Info[0];
	}
	@Override
	public Line.Info[] getTargetLineInfo(Line.Info info) { return new Line.Info[0]; }
	@Override
	public Line[] getSourceLines() { return new Line[0]; }
	@Override
	public Line[] getTargetLines() { return new Line[0]; }
	@Override
	public void synchronize(Line[] lines, boolean maintainSync) { }
	@Override
	public void unsynchronize(Line[] lines) { }
	@Override
	public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) { return false; }
	@Override
	public Line.Info getLineInfo() { return new Line.Info(Mixer.class); }
	@Override
	public void open() { }
	@Override
	public void close() { }
	/**
	 * Open always holds in this stub, and open and close do nothing, whereas a real Mixer reports
	 * its state.
	 */
	@Override
	public boolean isOpen() { return true; }
	@Override
	public Control[] getControls() { return new Control[0]; }
	@Override
	public boolean isControlSupported(Control.Type control) { return false; }
	@Override
	public Control getControl(Control.Type control) {
		throw new IllegalArgumentException("no controls");
	}
	@Override
	public void addLineListener(LineListener listener) { }
	@Override
	public void removeLineListener(LineListener listener) { }
}
