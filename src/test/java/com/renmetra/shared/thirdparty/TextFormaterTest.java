/*
 * Checks TextFormater's size strings across its units, up to the error text at a terabyte.
 */
package com.renmetra.shared.thirdparty;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextFormaterTest {
	@Test
	public void sizesGetTheirUnitUpToATerabyte() {
		assertEquals("1023byte", TextFormater.dataSizeFormat(1023));
		// 1536 bytes gives 1.00KB, not 1.50KB, so the fraction is dropped before formatting.
		assertEquals("1.00KB", TextFormater.dataSizeFormat(1536));
		assertEquals("2.00MB", TextFormater.getSizeFromKB(2048));
		assertEquals("3.00GB", TextFormater.getSizeFromKB(3L << 20));
		assertEquals("size : error", TextFormater.dataSizeFormat(1L << 40));
	}
}
