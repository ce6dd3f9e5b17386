package com.lorravel.server.javadebugger;

/**
 * <p>The interface provided by an object that describes
 * <p>a variable.  Each description contains the information
 * <p>a debugger needs to show the variable to the user.
 *
 */
public interface DebugVariable
{
	/**
	 * The name of the variable..
	 */
	String getName();

	/**
	 * The value as a printable string, for local variables it can be an object
	 * descriptor. For variables belonging to classes objects the content will be
	 * the class name, you have to chase that class to get its separate content.
	 */
	String getValue();

	/**
	 * The type (e.g. int, float etc. or class name).
	 */
        String getType();

	/**
	 * If the variable is in the current class, or if base classes (super classes)
	 * have produced this variable, e.g. level 0 means class we are standing in,
	 * 1 means class one step superclass from the current, 2 means two steps up
	 * and so on.
	 */
	int getSuperclassLevel();

	/**
	 * if it is a member variable the var is private, protected or public. 1 indicates
	 * that the class variable is a static variable (class variable) while 2 means
	 * it is a member variable.
	 */
        int getFieldKind();

        /**
         * The setters mirror the getters, so a description can be filled in after it is built.
         */
        void setName(String name);
        /**
         * Sets the printable string returned by getValue, whatever the parameter is called.
         */
        void setValue(String name);
        void setType(String name);
        /**
         * Takes the same codes as getFieldKind: 1 for static, 2 for member.
         */
        void setFieldKind(int kind);
        void setSuperclassLevel(int level);

}
