/*
 * Round-trips a CacheEntry with an empty tag through serialize and parse, checking that path, last
 * access time and the empty tag come back unchanged.
 */
package com.zenlavik.library.cache;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CacheEntryTest {

	@Test
	public void anEntryWithAnEmptyTagIsReadBackAsSaved() {
		CacheEntry entry = new CacheEntry("FILE0003.MP4", "/tmp/fuse_d/DCIM/100MEDIA/FILE0003.MP4", 1700000000000L, 4096);
		entry.lastAccess = 12000;
		entry.tag = "";

		CacheEntry read = CacheEntry.parse(CacheEntry.serialize(entry));

		assertEquals(entry.path, read.path);
		assertEquals(12000, read.lastAccess);
		assertEquals("", read.tag);
	}
}
