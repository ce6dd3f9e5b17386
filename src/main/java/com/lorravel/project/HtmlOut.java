/*
 * Supplies ready-made HtmlTag and PairedTag objects for common HTML markup, both as shared
 * constants and as factory methods that build a fresh tag on each call. The constants cover fixed
 * tags such as headings, font sizes and table cells, and the make methods fill in attributes from
 * their arguments. Optional arguments go through the two optionalAttribute helpers, which leave an
 * attribute out when its value is null, empty or zero. Every tag a factory builds is created with
 * attributes enabled, since HtmlTag.setAttribute checks for that before storing a value.
 */
package com.lorravel.project;

public class HtmlOut 
{
    public static final String COPYRIGHT = "(c) 1998 Example Software, Inc.";
		
	// pre-defined single tags
	public static final HtmlTag HorizontalRule = new HtmlTag("HR");
	/**
	 * HorizontalRule and LineBreak are built without attributes, so they render as the bare tag,
	 * such as "<BR>", and a setAttribute call on them fails its precondition check.
	 */
	public static final HtmlTag LineBreak = new HtmlTag("BR");

	// pre-defined paired tags
	public static final PairedTag BlockQuote = new PairedTag("BLOCKQUOTE");
	/**
	 * Each constant is one shared static instance, so any attribute change made through it is seen
	 * by every later user; a tag that needs its own attributes should come from a make method.
	 */
	public static final PairedTag Paragraph = new PairedTag("P");
	public static final PairedTag Bold = new PairedTag("STRONG");
	public static final PairedTag Bold2 = new PairedTag("B");
	public static final PairedTag Defining = new PairedTag("DFN");
	public static final PairedTag Italic = new PairedTag("EM");
	public static final PairedTag Italic2 = new PairedTag("I");
	public static final PairedTag StrikeThrough = new PairedTag("STRIKE");
	public static final PairedTag Typewriter = new PairedTag("CODE");
	public static final PairedTag Typewriter2 = new PairedTag("TT");
	public static final PairedTag Underline = new PairedTag("U");
	public static final PairedTag Preformatted = new PairedTag("PRE");
		
	public static final PairedTag Title = new PairedTag("TITLE");
	public static final PairedTag HtmlPage = new PairedTag("HTML");
	public static final PairedTag HtmlHeader = new PairedTag("HEAD");
	public static final PairedTag HtmlBody = new PairedTag("BODY");
	/**
	 * Among the page-structure tags, only ISINDEX is a single HtmlTag rather than a PairedTag.
	 */
	public static final HtmlTag IsIndex = new HtmlTag("ISINDEX");
	
	public static final PairedTag ListNumber = new PairedTag("OL");
	public static final PairedTag ListBullet = new PairedTag("UL");
	public static final PairedTag ListDirectory = new PairedTag("DIR");
	public static final PairedTag ListMenu = new PairedTag("MENU");
	public static final PairedTag ListItem = new PairedTag("LI");

	public static final PairedTag NoFrames = new PairedTag("NOFRAMES");
		
	public static final PairedTag Heading1 = new PairedTag("H1");
	public static final PairedTag Heading2 = new PairedTag("H2");
	public static final PairedTag Heading3 = new PairedTag("H3");
	public static final PairedTag Heading4 = new PairedTag("H4");
	public static final PairedTag Heading5 = new PairedTag("H5");
	public static final PairedTag Heading6 = new PairedTag("H6");
		
	/**
	 * Absolute sizes 1 to 7 are passed as ints; the relative sizes below use signed strings such
	 * as "+1" so that the sign stays in the attribute value.
	 */
	public static final PairedTag Font1 = new PairedTag("FONT", "SIZE", 1);
	public static final PairedTag Font2 = new PairedTag("FONT", "SIZE", 2);
	public static final PairedTag Font3 = new PairedTag("FONT", "SIZE", 3);
	public static final PairedTag Font4 = new PairedTag("FONT", "SIZE", 4);
	public static final PairedTag Font5 = new PairedTag("FONT", "SIZE", 5);
	public static final PairedTag Font6 = new PairedTag("FONT", "SIZE", 6);
	public static final PairedTag Font7 = new PairedTag("FONT", "SIZE", 7);
		
	public static final PairedTag FontUp1 = new PairedTag("FONT", "SIZE", "+1");
	public static final PairedTag FontUp2 = new PairedTag("FONT", "SIZE", "+2");
	public static final PairedTag FontUp3 = new PairedTag("FONT", "SIZE", "+3");

	public static final PairedTag FontDown1 = new PairedTag("FONT", "SIZE", "-1");
	public static final PairedTag FontDown2 = new PairedTag("FONT", "SIZE", "-2");
	public static final PairedTag FontDown3 = new PairedTag("FONT", "SIZE", "-3");
		
	/**
	 * The empty BORDER value is the bare-attribute form, since HtmlTag.toString writes an empty
	 * value as the name alone.
	 */
	public static final PairedTag Table = new PairedTag("TABLE", "BORDER", "");
	/**
	 * The true flag enables attributes with none set, so TableCaption, TableHeader and TableData
	 * start plain, while their Left, Center and Right variants preset ALIGN.
	 */
	public static final PairedTag TableCaption = new PairedTag("CAPTION", true);
	public static final PairedTag TableCaptionLeft = new PairedTag("CAPTION", "ALIGN", "LEFT");
	public static final PairedTag TableCaptionCenter = new PairedTag("CAPTION", "ALIGN", "CENTER");
	public static final PairedTag TableCaptionRight = new PairedTag("CAPTION", "ALIGN", "RIGHT");
	public static final PairedTag TableHeader = new PairedTag("TH", true);
	public static final PairedTag TableHeaderLeft = new PairedTag("TH", "ALIGN", "LEFT");
	public static final PairedTag TableHeaderCenter = new PairedTag("TH", "ALIGN", "CENTER");
	public static final PairedTag TableHeaderRight = new PairedTag("TH", "ALIGN", "RIGHT");
	public static final PairedTag TableRow = new PairedTag("TR");
	public static final PairedTag TableData = new PairedTag("TD", true);
	public static final PairedTag TableDataLeft = new PairedTag("TD", "ALIGN", "LEFT");
	public static final PairedTag TableDataCenter = new PairedTag("TD", "ALIGN", "CENTER");
	public static final PairedTag TableDataRight = new PairedTag("TD", "ALIGN", "RIGHT");
		
	// pre-configured tag generators
	public static PairedTag makeLink(String ref)
			{
				PairedTag anchor;
		
				anchor = new PairedTag("A", true);
				// ref is stored as given, and Hashtable rejects null values, so ref must be
				// non-null; the same holds for every argument in this class that is set through
				// setAttribute rather than optionalAttribute.
				anchor.setAttribute("HREF", ref);
				return anchor;
			}
	
	/**
	 * Same as makeLink(ref), with TARGET added for the window name.
	 */
	public static PairedTag makeLink(String ref, String window)
			{
				PairedTag anchor;
		
				anchor = new PairedTag("A", true);
				anchor.setAttribute("HREF", ref);
				anchor.setAttribute("TARGET", window);
				return anchor;
			}
	
	public static PairedTag makeBookmark(String label)
			{
				PairedTag anchor;
		
				anchor = new PairedTag("A", true);
				anchor.setAttribute("NAME", label);
				return anchor;
			}
	
	/**
	 * SRC is always set; ALT and ALIGN are dropped when null or empty, HEIGHT and WIDTH when 0,
	 * and isMap adds a bare ISMAP. For example, ("a.gif", null, "Logo", false, 0, 40) yields SRC,
	 * ALT="Logo" and WIDTH="40" only.
	 */
	public static HtmlTag makeImageLink(String src, String align, String alt, boolean isMap, int height, int width)
			{
				HtmlTag tag;
	
				tag = new HtmlTag("IMG", true);
				tag.setAttribute("SRC", src);
				optionalAttribute(tag, "ALT", alt);
				optionalAttribute(tag, "ALIGN", align);
				optionalAttribute(tag, "HEIGHT", height);
				optionalAttribute(tag, "WIDTH", width);
				if (isMap)
					tag.setAttribute("ISMAP");
				return tag;
			}
	
	/**
	 * ACTION and METHOD are always set, so both must be non-null.
	 */
	public static PairedTag makeForm(String action, String method)
			{
				PairedTag form;
		
				form = new PairedTag("FORM", true);
				form.setAttribute("ACTION", action);
				form.setAttribute("METHOD", method);
				return form;
			}
	
	/**
	 * Same as the two-argument makeForm, with TARGET added.
	 */
	public static PairedTag makeForm(String action, String method, String window)
			{
				PairedTag form;
		
				form = new PairedTag("FORM", true);
				form.setAttribute("ACTION", action);
				form.setAttribute("METHOD", method);
				form.setAttribute("TARGET", window);
				return form;
			}
	
	/**
	 * Each BASE factory sets only TARGET or only HREF; a page needing both must add the other
	 * attribute to the returned tag.
	 */
	public static HtmlTag makeBaseTarget(String target)
			{
				HtmlTag base;
		
				base = new HtmlTag("BASE", true);
				base.setAttribute("TARGET", target);
				return base;
			}
	
	public static HtmlTag makeBase(String ref)
			{
				HtmlTag base;
		
				base = new HtmlTag("BASE", true);
				base.setAttribute("HREF", ref);
				return base;
			}
	
	/**
	 * Either ROWS or COLS may be null or empty and is then left out.
	 */
	public static PairedTag makeFrameSet(String rows, String cols)
			{
				PairedTag frameset;
		
				frameset = new PairedTag("FRAMESET", true);
				optionalAttribute(frameset, "ROWS", rows);
				optionalAttribute(frameset, "COLS", cols);
				return frameset;
			}
	
	/**
	 * NAME and SRC are always set; SCROLL is optional and a margin of 0 leaves its attribute out.
	 * NORESIZE is added with an empty value, rendered as the bare name, only when allowResize is
	 * false.
	 */
	public static HtmlTag makeFrame(String name, String ref, String scroll, boolean allowResize, int marginWidth, int marginHeight)
			{
				HtmlTag frame;
		
				frame = new HtmlTag("FRAME", true);
				frame.setAttribute("NAME", name);
				frame.setAttribute("SRC", ref);
				optionalAttribute(frame, "SCROLL", scroll);
				optionalAttribute(frame, "MARGINWIDTH", marginWidth);
				optionalAttribute(frame, "MARGINHEIGHT", marginHeight);
				if (!allowResize) {
					frame.setAttribute("NORESIZE", "");
				}
				return frame;
			}
	
	public static PairedTag makeTable(boolean border, int borderWidth, int height, boolean heightCurrent, int width, boolean widthCurrent, int cellPadding, int cellSpacing, String bgColor)
			{
				PairedTag table;
		
				table = new PairedTag("TABLE", true);
				// When border is false, BORDER is omitted; with border true, a negative
				// borderWidth gives the bare BORDER and zero or more gives BORDER="n", so 0 writes
				// BORDER="0".
				if (border) {
					if (borderWidth >= 0) {
						table.setAttribute("BORDER", borderWidth);
					} else {
						table.setAttribute("BORDER");
					}
				}
				// Height and width are written only when positive, as a percentage when the
				// matching Current flag is set: height 50 with heightCurrent gives HEIGHT="50%",
				// otherwise HEIGHT="50".
				if (height > 0) {
					if (heightCurrent) {
						table.setAttribute("HEIGHT", height + "%");
					} else {
						table.setAttribute("HEIGHT", height);
					}
				}
				if (width > 0) {
					if (widthCurrent) {
						table.setAttribute("WIDTH", width + "%");
					} else {
						table.setAttribute("WIDTH", width);
					}
				}
				// Padding and spacing of 0 are left out, so an explicit zero cannot be produced
				// through this method.
				optionalAttribute(table, "CELLPADDING", cellPadding);
				optionalAttribute(table, "CELLSPACING", cellSpacing);
				optionalAttribute(table, "BGCOLOR", bgColor);
				return table;
			}
	
	/**
	 * Spans of 0 omit ROWSPAN and COLSPAN; header and data cells are built the same way and differ
	 * only in the tag name.
	 */
	public static PairedTag makeTableHeader(String align, int colSpan, int rowSpan, String bgColor)
			{
				PairedTag header;
		
				header = new PairedTag("TH", true);
				optionalAttribute(header, "ROWSPAN", rowSpan);
				optionalAttribute(header, "COLSPAN", colSpan);
				optionalAttribute(header, "ALIGN", align);
				optionalAttribute(header, "BGCOLOR", bgColor);
				return header;
			}
	
	public static PairedTag makeTableData(String align, int colSpan, int rowSpan, String bgColor)
			{
				PairedTag data;
		
				data = new PairedTag("TD", true);
				optionalAttribute(data, "ROWSPAN", rowSpan);
				optionalAttribute(data, "COLSPAN", colSpan);
				optionalAttribute(data, "ALIGN", align);
				optionalAttribute(data, "BGCOLOR", bgColor);
				return data;
			}
	
	/**
	 * Pairs NAME with CONTENT; makeMetaHttpEquiv below pairs HTTP-EQUIV with CONTENT instead.
	 */
	public static HtmlTag makeMetaName(String key, String data)
			{
				HtmlTag meta;
		
				meta = new HtmlTag("META", true);
				meta.setAttribute("NAME", key);
				meta.setAttribute("CONTENT", data);
				return meta;
			}
	
	public static HtmlTag makeMetaHttpEquiv(String key, String data)
			{
				HtmlTag meta;
	
				meta = new HtmlTag("META", true);
				meta.setAttribute("HTTP-EQUIV", key);
				meta.setAttribute("CONTENT", data);
				return meta;
			}
	
	// helpers that set an attribute only when a value is given
	protected static void
	optionalAttribute(HtmlTag tag, String attribute, String data)
			{
				// Both null and "" count as absent, so a bare attribute cannot be added through
				// this helper; setAttribute(name) does that.
				if ((data != null) && !data.equals("")) {
					tag.setAttribute(attribute, data);
				}
			}
		
	protected static void
	optionalAttribute(HtmlTag tag, String attribute, int data)
			{
				// Only 0 counts as absent; negative numbers are still written, so -1 gives "-1".
				if (data != 0) {
					tag.setAttribute(attribute, String.valueOf(data));
				}
			}
}
