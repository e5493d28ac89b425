/*
 * Checks one pixel at exposure 1.5: red 100 becomes 150, green 200 clamps to 255, blue 64 becomes
 * 96, and alpha 0x80 stays.
 */
package com.cybeno.country.face.flag.colorFilter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ExposureFilterTest {

	@Test
	public void channelsAreMultipliedAndClampedWithAlphaKept() {
		ExposureFilter filter = new ExposureFilter();
		filter.setExposure(1.5f);
		int[] out = filter.filter(new int[] { 0x80 << 24 | 100 << 16 | 200 << 8 | 64 }, 1, 1);
		assertEquals(0x80 << 24 | 150 << 16 | 255 << 8 | 96, out[0]);
	}
}
