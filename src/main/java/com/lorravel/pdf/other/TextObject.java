/*
 * Builds the content of a PDF text object as a string of text operators, one per line, and keeps
 * copies of the spacing, font, leading and pen position those operators set. Relative moves add up
 * into mCurrentX and mCurrentY, so the absolute placement methods can turn a target point into a
 * Td delta. Width measurement reads the current font's width array from the document body, so a
 * document and a font set through setFontNameAndSize are needed before any alignment except left.
 * The boxed methods combine measuring, moving and temporary word-space changes to align or wrap
 * text, and toString returns everything appended so far.
 */
package com.lorravel.pdf.other;

import com.lorravel.pdf.structureobject.pdfDocument;
import com.lorravel.pdf.structureobject.pdfFontType1;

import java.util.Vector;

public class TextObject 
{
	protected StringBuffer mContent;
	/**
	 * Holds a single line feed (char 10), which ends every operator written to mContent.
	 */
	protected String mCRLF;

	/**
	 * Font names selected through setFontNameAndSize, each stored once in first-use order.
	 */
	protected Vector mFontUsed;
	protected double mCurrentWordSpace;			
	protected double mCurrentCharSpace;
	protected double mCurrentScale;				
	protected double mFontSize;
	protected String mCurrentFontName;
	/**
	 * Running sum of every Td and TD offset; addNextLineAbs subtracts it from a target to get a
	 * relative move.
	 */
	protected double mCurrentX;
	protected double mCurrentY;
	/**
	 * Not set by either constructor, so it starts at Java's default of 0 until TL, TD or the
	 * quote-operator call sets it.
	 */
	protected double mCurrentLeading;
	protected pdfDocument mDocument;

	public TextObject()
	{
		char temp[] = {(char)10};
		mCRLF=new String(temp);
		mContent=new StringBuffer();
		mFontUsed=new Vector();
		mCurrentWordSpace=0;
		mCurrentCharSpace=0;
		mCurrentScale=0;
		mFontSize=0;
		mCurrentFontName="";
		mCurrentX=0;
		mCurrentY=0;
	}

	public TextObject(pdfDocument doc)
	{
		char temp[] = {(char)10};
		mCRLF=new String(temp);
		mContent=new StringBuffer();
		mFontUsed=new Vector();
		mCurrentWordSpace=0;
		mCurrentCharSpace=0;
		mCurrentScale=0;
		mFontSize=0;
		mDocument=doc;
		mCurrentFontName="";
		mCurrentX=0;
		mCurrentY=0;
	}

	public void setDocument(pdfDocument doc)
	{
		mDocument=doc;
	}

	public pdfDocument getDocument()
	{
		return mDocument;
	}
	
	public Vector getFontUsed()
	{
		return mFontUsed;
	}

	public void setCharSpace(int charSpace)
	{
		// The Tc operand is written as an integer; mCurrentCharSpace keeps the same value for
		// getStringWidth.
		mContent.append(new StringBuffer().append(new Integer(charSpace).toString()).append(" Tc").append(mCRLF).toString());
		mCurrentCharSpace=charSpace;
	}

	public void setWordSpace(double wordSpace)
	{
		mContent.append(new StringBuffer().append(new Double(wordSpace).toString()).append(" Tw").append(mCRLF).toString());
		mCurrentWordSpace=wordSpace;
	}

	public void setHorizontalScale(int percentage)
	{
		mContent.append(new StringBuffer().append(new Integer(percentage).toString()).append(" Tz").append(mCRLF).toString());
		mCurrentScale=percentage;
	}

	public void setTextLeading(int leading)
	{
		mContent.append(new StringBuffer().append(new Integer(leading).toString()).append(" TL").append(mCRLF).toString());
		mCurrentLeading=leading;
	}

	public void setFontNameAndSize(String fontname,int fontsize)
	{
		mContent.append(new StringBuffer().append("/").append(fontname).append(" ").append(new Integer(fontsize).toString()).append(" Tf").append(mCRLF).toString());
		mFontSize=fontsize;
		mCurrentFontName=fontname;
		// Records the font so the caller can list every font the text object refers to.
		addFont(fontname);
	}

	public void setTextRenderingMode(int mode)
	{
		mContent.append(new StringBuffer().append(new Integer(mode).toString()).append(" Tr").append(mCRLF).toString());
	}

	public void setTextRise(int rise)
	{
		mContent.append(new StringBuffer().append(new Integer(rise).toString()).append(" Ts").append(mCRLF).toString());
	}

	public void addNextLine(double tx,double ty)
	{
		mContent.append(new StringBuffer().append(new Double(tx).toString()).append(" ").append(new Double(ty).toString()).append(" Td").append(mCRLF).toString());
		mCurrentX+=tx;
		mCurrentY+=ty;
	}

	public void addNextLineAbs(double x,double y)
	{
		// Example: at (50,700), a target of (72,680) emits "22.0 -20.0 Td".
		addNextLine(x-mCurrentX,y-mCurrentY);
	}

	public void showTextInlineBoxedAbsPadded(double objx,double objy,double objwidth,String text,int align,int padding)
	{
		// Padding shrinks the box on both sides: objx 10, width 200, padding 5 gives x 15 and
		// width 190.
		showTextInlineBoxedAbs(objx+padding,objy,objwidth-2*padding,text,align);
	}

	// align: 0 left, 1 right, 2 center, 3 justify
	public void showTextInlineBoxedAbs(double objx,double objy,double objwidth,String text,int align)
	{
		if(align==0)
		{
			addNextLineAbs(objx,objy);
			showText(text);
		}
		else if(align==1)
		{
			int x=getStringWidth(text);
			// Right alignment ends the text at the box edge: a width of 60 in a box at x 100 with
			// width 200 starts at 240.
			addNextLineAbs(objx+objwidth-x,objy);
			showText(text);
		}
		else if(align==2)
		{
			int x=getStringWidth(text);
			addNextLineAbs(objx+(objwidth/2-(double)x/2),objy);
			showText(text);
		}
		else if(align==3)
		{
			double spaces=nbBlank(text);
			double wordspace=mCurrentWordSpace;
			// getStringWidth already counts the current word spacing once per space, so that
			// amount is removed to get the bare text length.
			double textlen=getStringWidth(text)-spaces*wordspace;
			if(spaces==0)
				spaces=1;
			// Example: box 200, bare length 170, 3 spaces gives 10 units per space. With no spaces
			// the divisor is forced to 1 to avoid dividing by zero.
			setWordSpace(((objwidth)-textlen)/spaces);
			addNextLineAbs(objx,objy);
			showText(text);
			// Restores the caller's word spacing so it applies only to this line.
			setWordSpace(wordspace);
		}
	}

	/**
	 * Counts only the ASCII space (code 32), the only character that word spacing affects.
	 */
	private int nbBlank(String mesg)
	{
		int L;
		int i, compt = 0, lg=0;
		L = mesg.length();
		for (i = 0; i < L; i++)
			if (mesg.charAt(i) == 32)
				compt++;
		return compt;
	}
	
	// align: 0 left, 1 right, 2 center, 3 justify
	public void showTextInlineBoxed(double objx,double objy,double objwidth,String text,int align)
	{
		// Offsets are relative to the current line start. Right and center add a second Td that
		// undoes the horizontal alignment shift, so every branch ends with a net move of (objx,
		// objy).
		if(align==0)
		{
			addNextLine(objx,objy);
			showText(text);
		}
		else if(align==1)
		{
			int x=getStringWidth(text);
			addNextLine(objx+objwidth-x,objy);
			showText(text);
			addNextLine(x-objwidth,0);
		}
		else if(align==2)
		{
			double x=objwidth/2-(double)getStringWidth(text)/2;
			addNextLine(objx+x,objy);
			showText(text);
			addNextLine(-1*x,0);
		}
		else if(align==3)
		{
			double spaces=nbBlank(text);
			double wordspace=mCurrentWordSpace;
			double textlen=getStringWidth(text)-spaces*wordspace;
			if(spaces==0)
				spaces=1;
			setWordSpace(((objwidth)-textlen)/spaces);
			addNextLine(objx,objy);
			showText(text);
			setWordSpace(wordspace);
		}
	}
	
	public void addNextLineLeading(double tx,double ty)
	{
		mContent.append(new StringBuffer().append(new Double(tx).toString()).append(" ").append(new Double(ty).toString()).append(" TD").append(mCRLF).toString());
		// TD also sets the leading to the negated vertical offset, so later T* and quote operators
		// step by the same amount.
		mCurrentLeading=-ty;
		mCurrentX+=tx;
		mCurrentY+=ty;
	}

	public void setTextMatrix(int a,int b,int c,int d,int e,int f)
	{
		mContent.append(new StringBuffer().append(new Integer(a).toString()).append(" ").append(new Integer(b).toString()).append(" ").append(new Integer(c).toString()).append(" ").append(new Integer(d).toString()).append(" ").append(new Integer(e).toString()).append(" ").append(new Integer(f).toString()).append(" Tm").append(mCRLF).toString());
	}

	public void addNextLine()
	{
		mContent.append(new StringBuffer().append("T*").append(mCRLF).toString());
		// T* moves down one leading, so the tracked y drops by mCurrentLeading.
		mCurrentY-=mCurrentLeading;
	}

	public void showText(String text)
	{
		// The text is escaped first because an unescaped parenthesis or backslash would end or
		// corrupt the PDF literal string.
		mContent.append(new StringBuffer().append("(").append(PDFEncode(text)).append(") Tj").append(mCRLF).toString());
	}

	public void showTextOnNextLine(String text)
	{
		mContent.append(new StringBuffer().append("(").append(PDFEncode(text)).append(") '").append(mCRLF).toString());
		mCurrentY-=mCurrentLeading;
	}

	public void showTextOnNextLineWithCharSpaceWordSpace(int charspace,int wordspace,String text)
	{
		mContent.append(new StringBuffer().append(new Integer(charspace).toString()).append(" ").append(new Integer(wordspace).toString()).append(" ").append("(").append(PDFEncode(text)).append(") \"").append(mCRLF).toString());
		mCurrentY-=mCurrentLeading;
		mCurrentCharSpace=charspace;
		mCurrentWordSpace=wordspace;
	}

	public String toString()
	{
		return mContent.toString();
	}

	private void addFont(String pFont)
	{
		// A linear scan that skips names already present; the order of first use is kept.
		int size=mFontUsed.size();
		boolean find=false;
		for(int i=0;i<size;i++)
			if(((String)mFontUsed.get(i)).equals(pFont))
				find=true;
		if(find==false)
			mFontUsed.add(pFont);
	}
	
	private pdfFontType1 getFont(String pFont)
	{
		return (pdfFontType1)mDocument.getBody().getKeyValue(pFont);
	}
	
	private int[] getFontWidthArray(String pFont)
	{
		return ((pdfFontType1)mDocument.getBody().getKeyValue(pFont)).getWidthArray();
	}
	
	/**
	 * Each glyph width is in thousandths of the font size. Each character adds the char spacing,
	 * and spaces also add the word spacing. The final char spacing is subtracted, then the total
	 * is truncated. Example: size 10, Tc 1, Tw 2, "a b" with widths 500, 250, 500 gives
	 * 6+5.5+6-1=16.5, so 16. It returns -1 when no font is set.
	 */
	public int getStringWidth(String instring)
	{
		int result=0;
		int i,taille;
		double taille2=0;
		double tabSize=0;
		char c;
		if(mCurrentFontName.equals(""))
			return -1;
		// Characters index this array by their code, so every code must be within the array's
		// length.
		int[] widtharray=getFontWidthArray(mCurrentFontName);

		for(i=0;i<instring.length();i++)
		{
			c=instring.charAt(i);
			if (c == 32)
				taille2+=mCurrentCharSpace+mCurrentWordSpace+(double)(widtharray[c])/1000*mFontSize;
			else
				taille2+=mCurrentCharSpace+(double)(widtharray[c])/1000*mFontSize;
		}
		result=(int)(taille2-mCurrentCharSpace);
		return result;
	}
	
	/**
	 * objwidth is used as a right-edge x and objheight as a lowest baseline. Text that fits is
	 * drawn on one line, and any text that could not be placed is returned.
	 */
	public String showTextBoxedAbs(double objx,double objy,double objwidth,double objheight,String text,int align,double padding)
	{
		int c=0;
		double maxwidth=objwidth-objx-2*padding;
		double totalwidth=getStringWidth(text);
		String restin=text;
		String restout="";
		String currentstring="";
		String restinduringmodif="";
		String currentoutputstring="";
		// Baseline of the first wrapped line, one font size below objy; each drawn line steps down
		// by mFontSize.
		double x=objy-mFontSize;
		boolean bquit=false;
		boolean binvalcarre=false;
		boolean bhyphen=false;

		if(totalwidth<=maxwidth)
		{
			// Text that fits stays on a single line at objy itself.
			showTextInlineBoxedAbs(objx+padding,objy,objwidth-objx-2*padding,text,align);
			restout="";
		}
		else
		{
			double currentwidth=0;
			// Breaks after a space, which is dropped, or after a hyphen, which is kept. A word
			// that pushes the line past maxwidth is undone and kept for the next line, unless it
			// is alone on the line: a word wider than the line is drawn alone, past the edge.
			while(!bquit)
			{
				restinduringmodif=restin;
				currentoutputstring=currentstring;
				int c1=restin.indexOf(" ");
				int c2=restin.indexOf("-");

				if((c1!=-1)&&(c2!=-1))
				{
					if(c1<c2) {
						// A joining space is added unless the line is empty or the previous piece
						// ended with a kept hyphen.
						currentstring=currentstring+((currentstring.equals("")||bhyphen)?"":" ")+restin.substring(0,c1);
						restin=restin.substring(c1+1,restin.length());
						bhyphen=false;
					}
					else {
						currentstring=currentstring+((currentstring.equals("")||bhyphen)?"":" ")+restin.substring(0,c2+1);
						restin=restin.substring(c2+1,restin.length());
						bhyphen=true;
					}
				}
				else if(c1!=-1) {
					currentstring=currentstring+((currentstring.equals("")||bhyphen)?"":" ")+restin.substring(0,c1);
					restin=restin.substring(c1+1,restin.length());
					bhyphen=false;
				}
				else if(c2!=-1) {
					currentstring=currentstring+((currentstring.equals("")||bhyphen)?"":" ")+restin.substring(0,c2+1);
					restin=restin.substring(c2+1,restin.length());
					bhyphen=true;
				}
				else {
					currentstring=currentstring+((currentstring.equals("")||bhyphen)?"":" ")+restin;
					restin="";
				}

				currentwidth=getStringWidth(currentstring);
				if(currentwidth>maxwidth&&!currentoutputstring.equals(""))
				{
					restin=restinduringmodif;
					currentstring=currentoutputstring;
					showTextInlineBoxedAbs(objx+padding,x,objwidth-objx-2*padding,currentstring,align);
					x=x-mFontSize;
					currentstring="";
					currentwidth=0;
					// Stops once the next line would fall below objheight, leaving restin to be
					// returned.
					if(x-mFontSize<objheight)
						bquit=true;
				}
				// trim stops trailing spaces from forcing another pass; the remaining line is
				// drawn and the loop ends.
				if(restin.trim().equals("")) {
					showTextInlineBoxedAbs(objx+padding,x,objwidth-objx-2*padding,currentstring,align);
					bquit=true;
				}
			}
			restout=restin;
		}
		return restout;
	}
	
	public String PDFEncode(String instring)
	{
		// Escapes backslash and both parentheses and copies every other character unchanged, so
		// "a(b)" becomes "a\(b\)".
		int l=instring.length();
		String out="";
		for(int i=0;i<l;i++)
		{
			if(instring.charAt(i)=='\\')
				out=out+"\\\\";
			else
			{
				if(instring.charAt(i)=='(') 
					out=out+"\\(";
				else 
				{
					if(instring.charAt(i)==')') 
						out=out+"\\)";
					else
						out=out+instring.charAt(i);
				}
			}
		}
		return out;
	}	
}
