/*
 * Represents one HTML start tag with optional attributes and renders it as text. Attributes live
 * in a Hashtable that exists only when the tag was constructed with attributes enabled. Every
 * setAttribute variant stores its value as a string, with an empty string meaning a bare
 * attribute. toString builds the markup, and displayHtml sends it either to the response returned
 * by Haht.getResponse() or to a given Response.
 */
package com.lorravel.project;

import com.lorravel.Assert;
import com.lorravel.Haht;

import java.util.Enumeration;
import java.util.Hashtable;

public class HtmlTag implements Cloneable
{
    public static final String COPYRIGHT = "(c) 1998 Example Software, Inc.";
    
    /**
     * With hasAttributes false the table is never created, and any later setAttribute call fails
     * the precondition check.
     */
    public HtmlTag(String name, boolean hasAttributes)
            {
                mTagName = name;
                if (hasAttributes) {
                    mAttributeList = new Hashtable();
                }
                mHasAttributes = hasAttributes;
            }
    
    public HtmlTag(String name)
            {
                mTagName = name;
                mHasAttributes = false;
            }
    
    /**
     * attributes and data are parallel arrays read by index, so data needs at least as many
     * elements as attributes; a repeated attribute keeps the last value.
     */
    public HtmlTag(String name, String[] attributes, String[] data)
            {
                mTagName = name;
                mHasAttributes = true;
                mAttributeList = new Hashtable();
                for (int i = 0; i < attributes.length; i++)
                    setAttribute(attributes[i], data[i]);
            }
    
    public HtmlTag(String name, String attribute, String data)
            {
                mTagName = name;
                mHasAttributes = true;
                mAttributeList = new Hashtable();
                setAttribute(attribute, data);
            }
    
    public HtmlTag(String name, String attribute, int data)
            {
                mTagName = name;
                mHasAttributes = true;
                mAttributeList = new Hashtable();
                setAttribute(attribute, data);
            }
    
    // manage attributes
    public void setAttribute(String attribute, String data)
            {
                // Hashtable.put throws NullPointerException for a null attribute or value, so
                // callers must pass non-null strings.
                Assert.precondition(mHasAttributes, mTagName + "Attributes not supported!");
                mAttributeList.put(attribute, data);
            }
    
    public void setAttribute(String attribute, int data)
            {
                Assert.precondition(mHasAttributes, mTagName + "Attributes not supported!");
                mAttributeList.put(attribute, String.valueOf(data));
            }
    
    public void setAttribute(String attribute)
            {
                Assert.precondition(mHasAttributes, mTagName + "Attributes not supported!");
                // The empty string marks a bare attribute, which toString writes as the name
                // alone, such as ISMAP.
                mAttributeList.put(attribute, new String());
            }
    
    // render the tag with its attributes
    public String toString()
            {
                String data;
        
                data = "<" + mTagName;
                if (mHasAttributes) {		
                    // Hashtable enumeration order is not insertion order, so attributes can appear
                    // in the output in a different order from the one in which they were set.
                    Enumeration enumeration = mAttributeList.keys();
                    while (enumeration.hasMoreElements()) {
                        String key = (String) enumeration.nextElement();
                        String attribute = (String) mAttributeList.get(key);
                        data = data + " " + key;
                        // Non-empty values are written in quotes and empty ones as the name alone:
                        // ALIGN=LEFT plus an empty NOWRAP renders as <TD ALIGN="LEFT" NOWRAP>,
                        // with the attributes in either order.
                        if (attribute != null && attribute.length() != 0)
                            data = data + "=\"" +  attribute + "\"";
                    }
                }
                data = data + ">";
                return data;
            }
    
    // produce the element data
    public void displayHtml()
            {
                // Writes to the response returned by Haht.getResponse(); the overload below writes
                // to the given Response instead.
                emit(toString());
            }

    public void displayHtml(Response out)
            {
                emit(toString(), out);
            }
    
    // emit data for the tag
    protected void emit(String data)
            {
                Haht.getResponse().write(data);
            }

    protected void emit(String data, Response out)
            {
                out.write(data);
            }
	
    // support cloning
    public Object clone()
            {
                // Object.clone copies fields shallowly, so the copy shares mAttributeList with the
                // original and setAttribute on either one changes both.
                try {
                    return (HtmlTag)super.clone();
                } catch (CloneNotSupportedException e) {
                    return null;
                }
            }
	
    // internal state
    protected boolean mHasAttributes;
    protected Hashtable mAttributeList;
    protected String mTagName;
}
