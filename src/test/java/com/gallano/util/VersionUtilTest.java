/*
 * Checks VersionUtil.compareVersion. Parts compare as numbers, so 1.10 ranks above 1.9, and
 * missing trailing parts count as zero, so 1.0 equals 1.0.0. Null and empty both rank lowest and
 * are equal to each other.
 */
package com.gallano.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionUtilTest {
	@Test
	public void dottedVersionsCompareNumberByNumberAndEmptyIsLowest() {
		assertTrue(VersionUtil.compareVersion("1.0.0", "1.0.1") < 0);
		assertTrue(VersionUtil.compareVersion("1.10", "1.9") > 0);
		assertTrue(VersionUtil.compareVersion("2.0", "1.99.99") > 0);
		assertEquals(0, VersionUtil.compareVersion("1.0", "1.0.0"));
		assertTrue(VersionUtil.compareVersion("1.0", "1.0.1") < 0);
		assertTrue(VersionUtil.compareVersion(null, "0.1") < 0);
		assertTrue(VersionUtil.compareVersion("0.1", "") > 0);
		assertEquals(0, VersionUtil.compareVersion(null, ""));
	}
}
