package com.lorravel.project.form;

import com.lorravel.project.Response;

/**
 * One OPTION of a Listbox. The create flag records how it was added, and Listbox uses it for
 * ordering and for removeElements.
 */
public class ListElement extends FormField
{
    public static final String COPYRIGHT = "(c) 1998 HAHT Commerce, Inc.";

    /**
     * Constants used to set the CreateFlag, which identifies the way a given
     * ListElement was added to a Listbox.
     * STATIC_ELEMENT - The ListElement was included in the Listbox.
     * PAGE_RUN_ELEMENT - The ListElement was added to a Listbox at runtime.
     * POPULATER_ELEMENT - The ListElement was added by a populater.
     */
    public static final int STATIC_ELEMENT = 1;
    public static final int PAGE_RUN_ELEMENT = 2;
    public static final int POPULATER_ELEMENT = 3;

    /**
     * PUBLIC METHODS
     */
    public ListElement(String value)
    {
        // The internal value is the option text, so the text is written and submitted as value.
        Value = value;
        mInternalValue = value;
        mSelected = false;
        mCreateFlag = STATIC_ELEMENT;
    }

    /**
     * ListElement constructor
     * @param value - The string that appears in the listbox displayed to the
     * user.
     * @param internalValue - The value written as the option's value
     * attribute.
     * @param selected - Whether or not the element should be displayed
     * initially as selected.
     * @param createFlag - The way that this element was added to the listbox.
     * This parameter can take on the values of constants defined in this class.
     */
    public ListElement(String value,
                       String internalValue,
                       boolean selected,
                       int createFlag)
    {
        Value = value;
        mInternalValue = internalValue;
        mSelected = selected;
        mCreateFlag = createFlag;
    }

    //
    // Purpose: Displays the list element to the HTTP client
    //
    public void displayHtml(Response res)
    {
        res.write(toString());
    }

    public String toString()
    {
        String optionText = new String("");
        optionText = optionText + "<OPTION";

        // A null internal value omits the value attribute. HTML then submits the option text
        // instead.
        if (mInternalValue != null)
        {
            optionText = optionText + " value=\"";
            // The value is escaped for use inside the quoted attribute.
            optionText = optionText + convertHTMLAttrSpecialChars(mInternalValue);
            optionText = optionText + "\"";
        }
        if (mID != null && mID.length() != 0){
        	optionText = optionText + " id=\"";
            optionText = optionText + mID;
            optionText = optionText + "\"";
        }
        if (mSelected)
            optionText = optionText + " selected";
        
        optionText = optionText + displayExtAttrs();
        
        optionText = optionText + ">";
        // The display text goes through the same escaping as the value.
        optionText = optionText + convertHTMLAttrSpecialChars(Value) + "</OPTION>";
        return optionText;
    }

    //
    // Purpose: Returns the TraceHTML
    //
    protected String getTraceHTML(String prefixForLines)
    {
        String mListElementTrace = new String("");
        // Every trace line starts with the caller's prefix, which Listbox uses to tag the
        // element's index.
        mListElementTrace = mListElementTrace + prefixForLines + "mID=" + mID
                + "<BR>";
        mListElementTrace = mListElementTrace + prefixForLines + "Value="
                + Value + "<BR>";
        mListElementTrace = mListElementTrace + prefixForLines
                + "mInternalValue=" + mInternalValue + "<BR>";
        mListElementTrace = mListElementTrace + prefixForLines + "mSelected="
                + mSelected + "<BR>";
        return mListElementTrace;
    }

    public String getInternalValue()
    {
        return mInternalValue;
    }


    public void setInternalValue(String internalValue)
    {
        mInternalValue = internalValue;
    }

    public String getDisplayValue()
    {
        return Value;
    }

    public void setDisplayValue(String displayValue)
    {
        Value = displayValue;
    }

    public boolean isSelected()
    {
        return mSelected;
    }

    public void setSelected(boolean selected)
    {
        mSelected = selected;
    }

    public int getCreateFlag()  
    {
        return mCreateFlag;
    }

    public void setCreateFlag(int createFlag)  
    {
        mCreateFlag = createFlag;
    }


    // private members
    private String mDisplayValue = null;
    private String mInternalValue = null; // Value written as the option's value
    private boolean mSelected = false;    // Identifies whether the option was selected
    /**
     * Elements default to the design-time category.
     */
    private int mCreateFlag = STATIC_ELEMENT;
}
