/*
 * Holds a PDF string value and renders it as a literal token in parentheses or a hexadecimal token
 * in angle brackets. Nothing is emitted until a value has been set.
 */
package com.lorravel.pdf.baseobject;

public class pdfString extends pdfBaseObject {
	protected String mValue;
	protected int mKind;
	
	public pdfString() {
		super();
		this.mValue = "";
		this.mKind = 0;
		this.mType = "pdfString";
	}

	public pdfString(String value,int kind) {
                super();
                this.mValue = value;
		this.mKind = kind;
		this.mType = "pdfString";
		this.mSet = true;
	}

	// properties
	public void setValue(String value) {
		this.mValue = value;
		mSet = true;
	}

	public String getValue() {
		return mValue;
	}
	
	public void setKind(int kind) {
		this.mKind = kind;
	}

	public int getKind() {
		return mKind;
	}

	public StringBuffer toOut(int level) {
		StringBuffer sb = new StringBuffer();
		String value="";

		// When mSet is false an empty buffer is returned; setValue and the two-argument
		// constructor both set it true.
		if (!mSet) {
			return sb;
		}

		// kind 0 is a literal string, kind 1 a hexadecimal string
		if (mKind == 0) {
			value = new StringBuffer().append("(").append(mValue).append(")").toString();
		} else {			
			// Any kind other than 0 or 1 leaves value empty, so nothing is written. mValue goes in
			// as given, e.g. "AB" with kind 1 gives "<AB>".
			if (mKind == 1) {
				value = new StringBuffer().append("<").append(mValue).append(">").toString();
			}
		}

		sb.append(value);
		return sb;
	}
}
