/*
 * Holds the plain data for one side menu row: a type, check and arrow flags, and up to three
 * texts.
 */
package com.zenlavik;

public class MenuItem
{
	public int type;
	public boolean checkable;
	public boolean showArrow;
	public String firstText;
	public String secondText;
	public String thirdText;

	public MenuItem(final int type, final boolean checkable, final boolean showArrow)
	{
		this.type = type;
		this.checkable = checkable;
		this.showArrow = showArrow;
	}

	/**
	 * Returns the same item, so creating the item and setting its texts can be chained in one
	 * expression.
	 */
	public MenuItem setTexts(final String first, final String second, final String third)
	{
		firstText = first;
		secondText = second;
		thirdText = third;
		return this;
	}
}
