/*
 * Describes one cached file by name, path, modification time, size, last access and an optional
 * tag, and converts it to and from one line of text with serialize and parse. removeEntry and
 * isSameAs identify entries by name, path, size and modified time only. serialize does not write
 * hits, pinned or priority, so after parse they hold their initial values.
 */
package com.zenlavik.library.cache;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class CacheEntry implements Serializable
{
	public String name = null;
	public String path = null;
	public String tag = null;
	
	public long modified = 0;
	public long size = 0;
	
	public long lastAccess = -1;
	public long hits = 0;
	
	public boolean pinned = false;
	
	public int priority = 0;

	/**
	 * Used by parse, which sets each field from the text itself.
	 */
	private CacheEntry()
	{
		
	}
	
	public CacheEntry(File file)
	{
		name = file.getName();
		path = file.getAbsolutePath();

		modified = file.lastModified();
		size = file.length();
	}

	public CacheEntry(String name, String path, long modified, long size)
	{
		this.name = name;
		this.path = path;
		this.modified = modified;
		this.size = size;
	}

	/**
	 * Example: "a.jpg  /c/a.jpg  10  20  -1  null" gives modified 10, size 20, lastAccess -1 and a
	 * null tag; fewer than six parts throws ArrayIndexOutOfBoundsException, and a non-numeric
	 * number field throws NumberFormatException.
	 */
	public static CacheEntry parse(String raw)
	{
		// Fields are separated by two spaces, and the literal "null" stands for null. Names, paths
		// and tags must not contain two consecutive spaces.
		// The limit of -1 keeps a trailing empty tag.
		String[] parts = raw.split("  ", -1);
		CacheEntry entry = new CacheEntry();

		entry.name = parts[0].equals("null") ? null : parts[0];
		entry.path = parts[1].equals("null") ? null : parts[1];
		entry.modified = Long.parseLong(parts[2]);
		entry.size = Long.parseLong(parts[3]);
		entry.lastAccess = Long.parseLong(parts[4]);
		entry.tag = parts[5].equals("null") ? null : parts[5];

		return entry;
	}

	public static String serialize(CacheEntry entry)
	{
		return (entry.name == null ? "null" : entry.name)
				+ "  " + (entry.path == null ? "null" : entry.path)
				+ "  " + entry.modified
				+ "  " + entry.size
				+ "  " + entry.lastAccess
				+ "  " + (entry.tag == null ? "null" : entry.tag);
	}

	/**
	 * Removes every matching entry, not just the first; i advances only when nothing was removed,
	 * so the element that shifts into slot i is checked as well.
	 */
	public static void removeEntry(ArrayList<CacheEntry> list, CacheEntry entry)
	{
		int i = 0;
		while (i < list.size())
		{
			if (list.get(i).isSameAs(entry))
			{
				list.remove(i);
				continue;
			}
			i++;
		}
	}

	public boolean isSameAs(CacheEntry entry)
	{
		if (entry == null)
			return false;

		// The name and path of this entry must be non-null, while the argument's may be null.
		return name.equals(entry.name) && path.equals(entry.path) && size == entry.size && modified == entry.modified;
	}

}
