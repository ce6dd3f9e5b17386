package com.lorravel.project.form;

import com.lorravel.Assert;

/*
 * Combo - a Listbox that only allows single item selections
 */
public class Combo extends Listbox
{
   public static final String COPYRIGHT = "(c) 1998 Example Widgets Co.";

   /**
    * Matches the size both constructors set.
    */
   public static final int DEFAULT_SIZE = 1;

   /**
    * Combo - Empty Constructor
    */
   public Combo()
   {
      super();
      // Forces single selection and one visible row, whatever Listbox sets by default.
      Multiple = false;
      Size = 1;
   }

   /**
    * Combo - generate with element name
    *
    * @param elementName String
    */
   public Combo(String elementName)
   {
      super(elementName);
      Multiple = false;
      Size = 1;
   }

   /**
    * selectItem - Given the Index into the list, select the item
    *
    * @param index - item to select - can be from 0 -> size
    * Note:  allows only a single item to be selected
    */
   public void selectItem(int index)
   {
      // first deselect all of the items
      deselectAll();
      // then select the new one
      super.selectItem(index);
   }

   /**
    * deSelectItem - deselects all items
    *
    * @param index - ignored
    */
   public void deSelectItem(int index)
   {
      // Any call clears the whole selection, since at most one item can be selected.
      deselectAll();
   }

   /**
    * isMultiple - can you select multiple items?
    * Note:  pass-thru method override
    */
   public boolean isMultiple()
   {
      return(false);
   }

   /**
    * setMultiple - set mutiple selection capability
    * Note:  pass-thru NO method override (only mult=false)
    */
   public void setMultiple(boolean multiple)
   {
      // Always fails the assertion, even for false. The multiple setting is never changed.
      Assert.HahtAssert(false,
                        "Combos cannot select multiple items");
   }

   /**
    * getSize - Get the size of the listbox
    *
    */
   public int getSize()
   {
      return (Size);
   }

   /**
    * setSize - Set the size of the listbox
    *  Note:  cannot set the size of a combo box to anything
    *         except 1!
    *
    * @param size int
    */
   public void setSize(int size)
   {
      // Only 1 is accepted.
      Assert.precondition(size == 1,
                          "Invalid Combo Size");
      Size = size;
   }
}
