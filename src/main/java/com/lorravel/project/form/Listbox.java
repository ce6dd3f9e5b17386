package com.lorravel.project.form;

import com.lorravel.project.Response;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * An instance of Listbox is not just a listbox.  More than that, it behaves
 * like a vector of ListElements.  Below is a summary of the features in this
 * class.  All of these methods operate on the vector of ListElements kept
 * internally:
 *
 *  1. The user can specify the display order of ListElements that occur in
 *     one of the following categories:  design-generated, page-run, or
 *     populator class. Essentially 6 different rules may be set, and those
 *     rules are applied when elements are added through addElement.
 *     When elements are taken out of the Listbox, through the
 *     removeAllElements or removeElements methods, any rules in place for
 *     their addition to the listbox are ignored.
 *
 *  2. ListElements can be individually selected and de-selected.
 *
 */
public class Listbox extends FormField
{
    public static final String COPYRIGHT = "(c) 1998 HAHT Commerce, Inc.";

    /**
     * Constants used to define the legal values for setDisplayOrder.
     * The words in each name give the order in which design, page-run and
     * populater elements are listed.
     */
    public static final int DISPLAY_ORDER_DES_RUN_POP = 0;
    public static final int DISPLAY_ORDER_DES_POP_RUN = 1;
    public static final int DISPLAY_ORDER_RUN_DES_POP = 2;
    public static final int DISPLAY_ORDER_RUN_POP_DES = 3;
    public static final int DISPLAY_ORDER_POP_DES_RUN = 4;
    public static final int DISPLAY_ORDER_POP_RUN_DES = 5;

    /**
     * The default "Size" (number of visible rows) of a listbox.
     */
    public static final int DEFAULT_SIZE = 3;


    public Listbox()
    {
    }

    public Listbox(String name)
    {
        super(name);
    }

    /**
     * Displays the Listbox object to the HTTP client
     * 
     * @param response
     *            The response object that the listbox is to be displayed on.
     */
    public void displayHtml(Response response)
    {
        toWriter(response.getWriter());
    }

    public String toString()
    {
        CharArrayWriter charArrayOut = new CharArrayWriter();
        PrintWriter writer = new PrintWriter(charArrayOut);

        toWriter(writer);
        writer.flush();
        return charArrayOut.toString();
    }

    /**
     * Sends output to the given PrintWriter
     * 
     * @param writer
     *            The writer to send the output to
     */
    public void toWriter(PrintWriter writer)
    {
        int i;

        // An empty List skips merging. Parsed entries are inserted directly, bypassing
        // addElement's ordering rules. They go at the front only for RUN_DES_POP and at the end
        // otherwise. List is merged once; it is emptied so a second render adds no copies.
        if (List.length() > 0)
        {
            Vector elements = new Vector();

            mergeStringsIntoList(elements, List, ItemData, Delimiter);
            List = "";
            if (DisplayOrder == DISPLAY_ORDER_RUN_DES_POP)
            {
                insertListAt(elements,0);
            }else{
                insertListAt(elements,getElementCount());
            }
        }

        if (SetTrace == true)
        {
            writer.write("<BR>----------------------------------------<BR>Listbox Field Trace<BR>");
            writer.write(this.getTraceHTML());
            writer.write("----------------------------------------<BR>");
        }
        if (Visible == false)
            return;

        writer.write(this.displayPrefixLabel());
        writer.write("<SELECT");
        // Name and mID must not be null here. Empty values omit the attribute.
        if (this.Name.length() != 0)
            writer.write(" name=\"" + this.Name + "\"");
        if (this.mID.length() != 0)
            writer.write(" id=\"" + this.mID + "\"");
        // A size of 0 omits the attribute. The value is written unquoted.
        if (getSize() != 0)
            writer.write(" size=" + this.Size);
        if (isMultiple())
            writer.write(" multiple");
        writer.write(displayExtAttrs());
        writer.write(">");
        for (i = 0; i < getElementCount(); i++)
        {
            // Null slots are skipped and produce no OPTION.
            if (getElementAt(i) != null)
                writer.write(getElementAt(i).toString());
        }
        writer.write("</SELECT>");
        writer.write(this.displayPostfixLabel());
        return;
    }

    /**
     * Returns a String with HTML containing a description of the Vector's
     * contents.  This is helpful when debugging to see what a particular object
     * looks like at some point in time.
     */
    protected String getTraceHTML()
    {
        int i;
        String mTraceHTML = new String(super.getTraceHTML());
        mTraceHTML = mTraceHTML + "Multiple=" + this.Multiple + "<BR>";
        mTraceHTML = mTraceHTML + "Size=" + this.Size + "<BR>";
        mTraceHTML = mTraceHTML + "DisplayOrder=" + this.DisplayOrder + "<BR>";
        mTraceHTML = mTraceHTML + "mListElements:<BR>";
        for (i = 0; i < mListElements.size(); i++)
        {
            ListElement listEle = null;
            listEle = (ListElement) mListElements.elementAt(i);
            if (listEle != null)
                mTraceHTML = mTraceHTML + listEle.getTraceHTML("--" + i + ": ");
        }
        return mTraceHTML;
    }

    // Packs the element types in display order: first type in bits 4-5,
    // second in bits 2-3, last in bits 0-1.
    private int getDisplayOrderBitMask()
    {
        // Type values 1 to 3 each fit in two bits, and 0 never names a type. DES_RUN_POP gives
        // (1<<4)|(2<<2)|3 = 16+8+3 = 27.
        int displayBitMask = 0;
        switch(getDisplayOrder())
        {
            case DISPLAY_ORDER_DES_RUN_POP :
                displayBitMask =
                displayBitMask
                        | (ListElement.STATIC_ELEMENT << 4)
                        | (ListElement.PAGE_RUN_ELEMENT << 2)
                        | (ListElement.POPULATER_ELEMENT << 0);
                break;
            case DISPLAY_ORDER_DES_POP_RUN :
                displayBitMask =
                displayBitMask
                        | (ListElement.STATIC_ELEMENT << 4)
                        | (ListElement.POPULATER_ELEMENT << 2)
                        | (ListElement.PAGE_RUN_ELEMENT << 0);
                break;
            case DISPLAY_ORDER_RUN_DES_POP :
                displayBitMask =
                displayBitMask
                        | (ListElement.PAGE_RUN_ELEMENT << 4)
                        | (ListElement.STATIC_ELEMENT << 2)
                        | (ListElement.POPULATER_ELEMENT << 0);
                break;
            case DISPLAY_ORDER_RUN_POP_DES :
                displayBitMask =
                displayBitMask
                        | (ListElement.PAGE_RUN_ELEMENT << 4)
                        | (ListElement.POPULATER_ELEMENT << 2)
                        | (ListElement.STATIC_ELEMENT << 0);
                break;
            case DISPLAY_ORDER_POP_DES_RUN :
                displayBitMask =
                displayBitMask
                        | (ListElement.POPULATER_ELEMENT << 4)
                        | (ListElement.STATIC_ELEMENT << 2)
                        | (ListElement.PAGE_RUN_ELEMENT << 0);
                break;
            case DISPLAY_ORDER_POP_RUN_DES :
                displayBitMask =
                displayBitMask
                        | (ListElement.POPULATER_ELEMENT << 4)
                        | (ListElement.PAGE_RUN_ELEMENT << 2)
                        | (ListElement.STATIC_ELEMENT << 0);
                break;
            // DisplayOrder is public and can bypass setDisplayOrder's clamping. Unknown values
            // fall back to the DES_RUN_POP layout.
            default :
                displayBitMask =
                displayBitMask
                        | (ListElement.STATIC_ELEMENT << 4)
                        | (ListElement.PAGE_RUN_ELEMENT << 2)
                        | (ListElement.POPULATER_ELEMENT << 0);
                break;
        }
        return displayBitMask;
    }

    /**
     * Returns the rank of a type: 0 first, 1 middle, 2 last. With mask 27, POPULATER_ELEMENT (3)
     * matches the low bits and ranks 2. A type matching no slot ranks 0.
     */
    private int getDisplayOrder(int element)
    {
        int displayBitMask = getDisplayOrderBitMask();

        if ((displayBitMask & 3) == element)
        {
            return 2;
        }else if ((displayBitMask & (3 << 2)) == (element << 2))
        {
            return 1;
        }else if ((displayBitMask & ((3 << 4))) == (element << 4))
        {
            return 0;
        }else
            return 0;
    }

    /**
     * The inverse of getDisplayOrder: returns the type at rank 0, 1 or 2. With mask 27, rank 1
     * gives (27 & 12) >> 2 = 2, PAGE_RUN_ELEMENT. Any index other than 0 or 1 reads the last slot.
     */
    private int getTypeAt(int index)
    {
        int elementType = ListElement.STATIC_ELEMENT;
        int displayBitMask = getDisplayOrderBitMask();
        int retVal = 0;
        int bitmaskArgs = 0;

        if (index == 1)
            bitmaskArgs = (3 << 2);
        else if (index == 0)
            bitmaskArgs = (3 << 4);
        else
            bitmaskArgs = 3;
        retVal = displayBitMask & bitmaskArgs;
        if (index == 2)
            elementType = retVal;
        else if (index == 1)
            elementType = retVal >> 2;
        else if (index == 0)
            elementType = retVal >> 4;
        return elementType;
    }

    /**
     * Adds an element to this listbox.  If this listbox contains setting
     * that specify that certain types of elements should be listed before or
     * after other element types, then the element will be inserted according
     * to those preferences.  If not, it gets tacked on the end.
     * @param addedElement  The element to add to this listbox.
     * @return The index in this listbox that the element was added at.
     */
    public int addElement(ListElement addedElement)
    {
        int i;
        int listIndex = -1;

        // First-ranked type: insert after the leading run of the same type. The scan stops at the
        // first null or other type, so an empty list inserts at 0.
        if (getDisplayOrder(addedElement.getCreateFlag()) == 0)
        {
            listIndex = -1;
            for (i = 0; i < getElementCount(); i++)
            {
                if (getElementAt(i) != null
                        && getElementAt(i).getCreateFlag()
                                == addedElement.getCreateFlag())
                {
                    listIndex = i;
                }else
                {
                    break;
                }
            }
            insertElementAt(addedElement, listIndex + 1);
            return listIndex + 1;
        }else if (getDisplayOrder(addedElement.getCreateFlag()) == 2)
        {
            // Last-ranked type always goes to the end. The count after the insert minus one is its
            // index.
            insertElementAt(addedElement, getElementCount());
            return (getElementCount() - 1);
        }else
        {
            // Middle-ranked type: skip the leading run of first-ranked and same-type elements.
            // With DES_RUN_POP and [S,S,R,P], a new R lands at index 3, before P.
            int firstElementType = getTypeAt(0);
            listIndex = -1;
            for (i = 0; i < getElementCount(); i++)
            {
                if (getElementAt(i) != null
                        && (getElementAt(i).getCreateFlag()
                                == firstElementType
                                || getElementAt(i).getCreateFlag()
                                        == addedElement.getCreateFlag()))
                {
                    listIndex = i;
                }else
                {
                    break;
                }
            }
            insertElementAt(addedElement, listIndex + 1);
            return listIndex + 1;
        }
    }

    public void addDesignOption(String dispVal,
                                String intVal,
                                boolean selected)
    {
        ListElement addedElement = new ListElement(dispVal, intVal, selected,
                ListElement.STATIC_ELEMENT);
        addElement(addedElement);
    }

    public void addRunOption(String dispVal, String intVal, boolean selected)
    {
        ListElement addedElement = new ListElement(dispVal, intVal, selected,
                ListElement.PAGE_RUN_ELEMENT);
        addElement(addedElement);
    }

    public void addPopulaterOption(String dispVal,
                                   String intVal,
                                   boolean selected)
    {
        ListElement addedElement = new ListElement(dispVal, intVal, selected,
                ListElement.POPULATER_ELEMENT);
        addElement(addedElement);
    }

    /**
     * Searches strictly after curListIndex, so pass -1 to start at the first element. Returns -1
     * when nothing further is selected.
     */
    public int getSelected(int curListIndex)
    {
        int retListIndex = -1;
        int i;
        for (i = curListIndex + 1; i < mListElements.size(); i++)
        {
            if (getElementAt(i) != null && getElementAt(i).isSelected())
            {
                retListIndex = i;
                break;
            }
        }
        return retListIndex;
    }

    /**
     * Deselects all of the ListElements in the internal vector.
     * Same as deSelectAll.
     */
    public void deselectAll()
    {
        deSelectAll();
    }

    /**
     * Deselects all of the ListElements in the internal vector.
     * 
     */
    public void deSelectAll()
    {
        int i;

        for (i = 0; i < mListElements.size(); i++)
        {
            if (getElementAt(i) != null)
                getElementAt(i).setSelected(false);
        }
    }

    /**
     * Selects and deselects elements according to the specified propertyValue.
     * All elements are first deselected and then those whose display value
     * matches (ignoring case) are selected.
     * If multiple selections in the Listbox are disabled, then only the first
     * element that matches propertyValue is selected.
     * 
     * @param propertyValue
     *            The value that an element must have for its getDisplayValue
     *            to be selected.  All other elements are deselected.
     */
    public void selectIfDisplayValueIs(String propertyValue)
    {
        int selectIndex;
        boolean continueSearching = true;

        deSelectAll();
        selectIndex = -1;
        // Each find starts after the last match. Without multiple selection the loop stops after
        // the first match.
        while (continueSearching && (selectIndex
                = findDisplayValue(propertyValue, selectIndex)) != -1)
        {
            selectItem(selectIndex);
            continueSearching = isMultiple();
        }
    }

    /**
     * Selects and deselects elements according to the specified propertyValue.
     * All elements are first deselected and then those whose internal value
     * matches (ignoring case) are selected.
     * If multiple selections in the Listbox are disabled, then only the first
     * element that matches propertyValue is selected.
     * 
     * @param propertyValue
     *            The value that an element must have for its getInternalValue
     *            to be selected.  All other elements are deselected.
     */
    public void selectIfInternalValueIs(String propertyValue)
    {
        int selectIndex;
        boolean continueSearching = true;

        deSelectAll();
        selectIndex = -1;
        while (continueSearching && (selectIndex
                = findInternalValue(propertyValue, selectIndex)) != -1)
        {
            selectItem(selectIndex);
            continueSearching = isMultiple();
        }
    }

    public void selectItem(int listIndex)
    {
        // In single-select mode, selecting one element first clears all others.
        if (!isMultiple())
            deSelectAll();

        // Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside the list, so
        // the null check covers only null slots.
        if (getElementAt(listIndex) != null)
            getElementAt(listIndex).setSelected(true);
    }

    public void deSelectItem(int listIndex)
    {
        if (getElementAt(listIndex) != null)
            getElementAt(listIndex).setSelected(false);
    }

    public boolean isSelected(int listIndex)
    {
        if (getElementAt(listIndex) != null)
            return getElementAt(listIndex).isSelected();
        else
            return false;
    }

    public String getDisplayValue(int listIndex)
    {
        // A null slot yields "" so callers can compare without a null check.
        if (getElementAt(listIndex) != null)
            return getElementAt(listIndex).getDisplayValue();
        else
            return "";
    }

    public String getInternalValue(int listIndex)
    {
        if (getElementAt(listIndex) != null)
            return getElementAt(listIndex).getInternalValue();
        else
            return "";
    }

    public int getCount()
    {
        return mListElements.size();
    }

    public int getElementCount()
    {
        return mListElements.size();
    }

    public ListElement getElementAt(int index)
    {
        return (ListElement) mListElements.elementAt(index);
    }

    public void setElementAt(ListElement addedElement, int index)
    {
        mListElements.setElementAt(addedElement, index);
    }

    public int insertElementAt(ListElement addedElement, int index)
    {
        int retIndex = index;

        // An index that is negative or past the end appends. The returned index is where the
        // element actually went.
        if (index < 0)
            retIndex = getElementCount();
        else if (index > getElementCount())
            retIndex = getElementCount();
        mListElements.insertElementAt(addedElement, retIndex);
        return retIndex;
    }

    public int insertElementAt(String dispVal,
                                String intVal,
                                boolean selected,
                                int elementType,
                                int index)
    {
        int retIndex = index;
        // If the index to insert at is < 0, then this element gets added to
        // the end of the vector.
        if (index < 0)
            retIndex = getElementCount();
        ListElement insertedElement = new ListElement(dispVal, intVal,
                selected, elementType);
        insertElementAt(insertedElement, retIndex);
        return retIndex;
    }

    public void insertListAt(Vector addedElements, int index)
    {
        int retIndex = index;
        // If the index to insert at is < 0, then this element gets added to
        // the end of the vector.
        if (index < 0)
            retIndex = getElementCount();
        int j;
        // Each element goes after the previous one, so the vector's order is kept.
        for (j = 0; j < addedElements.size(); j++)
        {
            insertElementAt((ListElement) addedElements.elementAt(j), retIndex);
            retIndex++;
        }
    }

    public void removeElementAt(int index)
    {
        mListElements.removeElementAt(index);
    }

    public void removeAllElements()
    {
        mListElements.removeAllElements();
    }

    public void removeElements(int elementType)
    {
        int i;
        // Walks backwards so removing an element never shifts one not yet visited.
        for (i = mListElements.size() - 1; i >= 0; i--)
        {
            if (getElementAt(i) != null
                    && getElementAt(i).getCreateFlag() == elementType)
            {
                mListElements.removeElementAt(i);
            }
        }
    }

    public int findDisplayValue(String propertyValue, int startIndex)
    {
        int theIndex = -1;
        // Matching is case-insensitive and starts after startIndex; -1 starts at the first
        // element. Returns -1 when no match is found.
        int index = startIndex + 1;
        while (index < mListElements.size())
        {
            if (getDisplayValue(index).equalsIgnoreCase(propertyValue))
            {
                theIndex = index;
                break;
            }
            index++;
        }
        return theIndex;
    }

    public int findInternalValue(String propertyValue, int startIndex)
    {
        int theIndex = -1;
        int index = startIndex + 1;
        while (index < mListElements.size())
        {
            if (getInternalValue(index).equalsIgnoreCase(propertyValue))
            {
                theIndex = index;
                break;
            }
            index++;
        }
        return theIndex;
    }

    /**
     * Splits input1 (display values) and input2 (internal values) in step on the first character
     * of delimiterStr, or ',' if it is empty. "Red,Green" with "r,g" gives (Red,r) and (Green,g).
     * An empty input2 gives each display value as its internal value.
     */
    protected void mergeStringsIntoList(Vector vector,
                                        String input1,
                                        String input2,
                                        String delimiterStr)
    {
        int startIndex, separatorIndex;
        int startIndex2, closeQuoteIndex2;

        String firstName; // The name of the first entry
        String secondName; // The name of the second entry.
        char delimiter = ',';

        try
        {
            if (delimiterStr.length() > 0)
                delimiter = delimiterStr.charAt(0);
            startIndex = 0;
            startIndex2 = 0;
            closeQuoteIndex2 = 0;
            secondName = "";
            while (startIndex < input1.length())
            {
                // Find the next delimiter
                separatorIndex = input1.indexOf(delimiter, startIndex);
                // The last entry runs to the end of the string. A trailing delimiter ends the loop
                // without adding an empty entry. Doubled delimiters do add one.
                if (separatorIndex == -1)
                    separatorIndex = input1.length();
                firstName = input1.substring(startIndex, separatorIndex);
                if (input2.length() > 0)
                {
                    // When input2 has fewer entries, the next substring throws. The catch ends
                    // parsing and keeps the entries already added: "a,b" with "r" yields only
                    // (a,r). Extra input2 entries are ignored.
                    closeQuoteIndex2 = input2.indexOf(delimiter, startIndex2);
                    if (closeQuoteIndex2 == -1)
                        closeQuoteIndex2 = input2.length();
                    secondName = input2.substring(startIndex2, closeQuoteIndex2);
                }
                else
                    secondName = firstName;
                // Merged entries are always unselected page-run elements.
                vector.addElement(new ListElement(firstName, secondName, false,
                        ListElement.PAGE_RUN_ELEMENT));
                startIndex = separatorIndex + 1;
                startIndex2 = closeQuoteIndex2 + 1;
            }
        } catch(StringIndexOutOfBoundsException sie)
        {
        }
    }

    public boolean isMultiple()
    {
        return Multiple;
    }

    public void setMultiple(boolean multiple)
    {
        this.Multiple = multiple;
    }

    public int getSize()
    {
        return this.Size;
    }

    public void setSize(int size)
    {
        this.Size = size;
    }

    public int getDisplayOrder()
    {
        return DisplayOrder;
    }

    public void setDisplayOrder(int displayOrder)
    {
        // Out-of-range values clamp to the nearest end: -2 becomes 0 and 9 becomes 5.
        if (displayOrder < DISPLAY_ORDER_DES_RUN_POP)
            displayOrder = DISPLAY_ORDER_DES_RUN_POP;
        if (displayOrder > DISPLAY_ORDER_POP_RUN_DES)
            displayOrder = DISPLAY_ORDER_POP_RUN_DES;
        this.DisplayOrder = displayOrder;
    }

    public boolean getInsertPopulaterElementsFirst()
    {
        return mInsertPopulaterElementsFirst;
    }

    public void setInsertPopulaterElementsFirst(boolean insertPopulaterElementsFirst) 
    {
        mInsertPopulaterElementsFirst = insertPopulaterElementsFirst;
    }

    // The Multiple attribute, if set to true, indicates that users can select
    // multiple items of a Listbox.
    public boolean Multiple = false;
    // The number of rows that are visible at a time
    // (to see other selections, the user can scroll the listbox)
    protected int Size = DEFAULT_SIZE;
    // The ListElements shown in the listbox.
    protected Vector mListElements = new Vector();
    // Whether populater elements should be inserted first
    protected boolean mInsertPopulaterElementsFirst = false;
    // The Listbox tag attribute that defines the display order so that a
    // different order can be specified for different ListElement types at
    // runtime.
    public int DisplayOrder = DISPLAY_ORDER_DES_RUN_POP;
    // List attribute is the delimited list of display values used in the Listbox
    public String List = "";
    // ItemData attribute is the delimited list of internal values for each
    // list item in the Listbox
    public String ItemData = "";
    // Delimiter attribute is the delimiter used in between the list and names
    public String Delimiter = ",";
}
