/*
 * Brightens packed ARGB pixels by scaling each colour channel with one factor that is set
 * beforehand. The default of 1 leaves pixels unchanged.
 */
package com.cybeno.country.face.flag.colorFilter;

/**
 * Multiplies red, green and blue by the exposure, clamped to 255; alpha is kept.
 */
public class ExposureFilter {

	private float exposure = 1f;

	public void setExposure(float exposure) {
		this.exposure = exposure;
	}

	/**
	 * pixels must hold at least width*height entries.
	 */
	public int[] filter(int[] pixels, int width, int height) {
		int[] result = new int[width * height];
		for (int i = 0; i < result.length; i++) {
			int p = pixels[i];
			// Each channel is masked after the shift. For example, at 1.5 a red of 100 becomes 150
			// and a green of 200 clamps to 255.
			result[i] = (p & 0xff000000) | expose(p >> 16 & 0xff) << 16
					| expose(p >> 8 & 0xff) << 8 | expose(p & 0xff);
		}
		return result;
	}

	private int expose(int channel) {
		// The cast truncates, so 64 at 1.5 gives 96 and 90 at 1.46 gives 131.
		return Math.min(255, (int) (channel * exposure));
	}
}
