/*
 * Orders cache entries oldest first, with a case-insensitive name tie-break. FileManager.sortList
 * uses it for sort type 1. compare casts both arguments to CacheEntry, so any other element type
 * throws ClassCastException.
 */
package com.zenlavik.filemanager;

import com.zenlavik.library.cache.CacheEntry;

class DateAscComparator implements java.util.Comparator {

	final FileManager manager;
	
	DateAscComparator(FileManager manager) {
		this.manager = manager;
	}
	
	/**
	 * Oldest first. Equal dates put the smaller name first, ignoring case; equal names yield 0.
	 */
	public int compareEntries(CacheEntry a, CacheEntry b) {
		int result;
		if(a.modified > b.modified)
			result = 1;
		else if(a.modified < b.modified)
			result = -1;
		else {
			// Example: at equal times, "b.jpg" against "A.jpg" gives 1, so "A.jpg" sorts first.
			if(a.name.compareToIgnoreCase(b.name) > 0)
				result = 1;
			else
				result = a.name.compareToIgnoreCase(b.name) < 0 ? -1 : 0;
		}
		
		return result;
	}
	
	public int compare(Object a, Object b) {
		return compareEntries((CacheEntry) a, (CacheEntry) b);
	}

}
