package com.lorravel.project;

/**
 * Base class for HTML Tags.  Extends the HtmlTag class by assuming all
 * Tags contained have both start tags and end tags that are included in
 * the output.
 *
 */
public class PairedTag extends HtmlTag implements Cloneable
{
	public static final String COPYRIGHT = "(c) 1998 HAHT Commerce, Inc.";

	/** Constructor */
	public PairedTag(String tagName, boolean alreadyHandled)
	{
		// Pass the values on up the line
		super(tagName, alreadyHandled);
	}
	
	/** Constructor */
	public PairedTag(String tagName)
	{
		// Pass the values on up the line
		super(tagName);
	}
	
	/** Constructor */
	public PairedTag(String tagName, String[] names, String values[])
	{
		// Pass the values on up the line
		super(tagName, names, values);
	}

	/** Constructor */
	public PairedTag(String tagName, String name, String value)
	{
		// Pass the values on up the line
		super(tagName, name, value);
	}

	/** Constructor */
	public PairedTag(String tagName, String name, int value)
	{
		// Pass the values on up the line
		super(tagName, name, value);
	}

	/**
	 * Emits the beginning opening tag
	 */
	public void start(Response response)
	{
		// Writes the opening tag through displayHtml; end must be called afterward to close the
		// element.
		displayHtml(response);
	}
	
	/**
	 * Emits the ending closing tag
	 */
	public void end(Response response)
	{
		emit(endTag(), response);
	}

	/**
	 * Each call writes one complete element, so nested content needs separate start and end calls
	 * instead.
	 */
	public void text(String textToAdd, Response response)
	{
		// Order matters: start tag, then the text, then the matching end tag.
		start(response);
		emit(textToAdd, response);
		end(response);
	}

	/**
	 * Emits the beginning opening tag
	 */
	public void start()
	{
		displayHtml();
	}
	
	/**
	 * Emits the ending closing tag
	 */
	public void end()
	{
		emit(endTag());
	}

	public void text(String textToAdd)
	{
		start();
		emit(textToAdd);
		end();
	}

	/**
	 * Returns the end tag
	 */
	public String endTag()
	{
		// Built from the tag name as stored, e.g. "TD" gives "</TD>".
		return "</" + 
			mTagName + 
			">";
	}
	
	/**
	 * <BR><b><u>Description</u></b>
	 *	Returns a clone of this Tag
	 */
	public Object clone()
	{
		return(PairedTag)super.clone();
	}
}
