package com.lorravel.server.javadebugger;

import com.sun.jdi.ObjectReference;
import com.sun.jdi.Value;

/**
 * <p>A DebugVariable for java 2 vms. Besides the description
 * <p>it keeps the real JDI value and, if given, the object
 * <p>that contains the variable.
 *
 */
public class Java2DebugVariable implements DebugVariable
{
   /**
    * Use this for a value with no owning object; getContainer then returns null.
    */
   public Java2DebugVariable(String name, String strValue, 
                              String type, int fieldKind, int superLevel, Value value)
   {
      mName           = name;
      mStrValue       = strValue;
      mTypeName       = type;
      mFieldKind      = fieldKind;
      mSuperclassLevel = superLevel;
      mValue          = value;
      mContainer      = null;
   }
   
   /**
    * Also keeps the object that holds the variable, next to its value.
    */
   public Java2DebugVariable(String name, String strValue, 
                              String type, int fieldKind, int superLevel, Value value, ObjectReference container)
   {
      mName           = name;
      mStrValue       = strValue;
      mTypeName       = type;
      mFieldKind      = fieldKind;
      mSuperclassLevel = superLevel;
      mValue          = value;
      mContainer      = container;
   }
	
   public String getName() { return mName; }
	/**
	 * The value as a printable string, for local variables it can be an object
	 * descriptor. For variables belonging to classes objects the content will be
	 * the class name, you have to chase that class to get its separate content.
	 */
    public String getValue() { return mStrValue; }

	/**
	 * The type (e.g. int, float etc. or class name).
	 */
    public String getType()  { return mTypeName; }
	
	/**
	 * if it is a member variable the var is private, protected or public. 1 indicates
	 * that the class variable is a static variable (class variable) while 2 means
	 * it is a member variable.
	 */
    public int getFieldKind(){ return mFieldKind; }

   /**
	 * If the variable is in the current class, or if base classes (super classes)
	 * have produced this variable, e.g. level 0 means class we are standing in,
	 * 1 means class one step superclass from the current, 2 means two steps up
	 * and so on.
	 */
   public int getSuperclassLevel() { return mSuperclassLevel; }
   
   /**
    * The JDI value itself, kept apart from the printable string in mStrValue. No setter changes
    * it.
    */
   public Value getRealValue() { return mValue; }
   /**
    * Null when the first constructor was used.
    */
   public ObjectReference getContainer() { return mContainer; }
   
   public void setName(String name)    { mName = name; }
   /**
    * Changes only the printable string. The JDI value in mValue stays as it was, so after this
    * call the two can disagree.
    */
   public void setValue(String strval) { mStrValue = strval; }
   public void setType(String type)    { mTypeName = type; }
   public void setFieldKind(int kind)  { mFieldKind = kind; }
   public void setSuperclassLevel(int level) { mSuperclassLevel = level; }
   
    protected String mName;
	 protected String mStrValue;
    protected String mTypeName;
    
	 protected int mFieldKind;
    protected int mSuperclassLevel;
      
    protected Value mValue;
    protected ObjectReference mContainer;
}
