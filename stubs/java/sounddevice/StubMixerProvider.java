/*
 * Stand-in for a sound card, for machines that have none (only with the Maven profile "stubs").
 * Registered under META-INF/services, it hands AudioSystem the one StubMixer.
 */
package sounddevice;

import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

public class StubMixerProvider extends MixerProvider {
	static final StubMixer MIXER = new StubMixer();

	@Override
	public Mixer.Info[] getMixerInfo() {
		return new Mixer.Info[] {StubMixer.INFO};
	}

	@Override
	public Mixer getMixer(Mixer.Info info) {
		if (info == null || info.equals(StubMixer.INFO)) return MIXER;
		throw new IllegalArgumentException("not this provider's mixer: " + info);
	}
}
