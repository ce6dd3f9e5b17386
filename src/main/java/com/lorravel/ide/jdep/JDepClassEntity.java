package com.lorravel.ide.jdep;

import java.util.Vector;

/** Java class/interface entity - part of the API returned by JDep.
	
	@see JDep

*/
public class JDepClassEntity {

	// copyright legal marker string
	static final String COPYRIGHT = "(c) 1998 Example Corp.";
	
	/**
	 * After setParent, name holds the parent name, '$' and the simple name.
	 */
	private String name;
	private String pkgName;
	
	/**
	 * These lists reject duplicates using equals through contains.
	 */
	private Vector myTypes;
	private Vector myClasses;
	private Vector myFields;
	private Vector myVars;
	
	private JDepClassEntity myParent;

	/**
	 * All modifiers start false. JDep.findClassInfo sets only the public flag.
	 */
	private boolean modifierPublic;
	private boolean modifierProtected;
	private boolean modifierPrivate;
	private boolean modifierStatic;
	private boolean modifierAbstract;
	private boolean modifierFinal;
	private boolean modifierNative;
	private boolean modifierSynchronized;
	private boolean modifierTransient;
	private boolean modifierVolatile;

	// Used by the jdep parser for counting nested code blocks
	// Users of the parser should ignore this property
	private int blockNestedClasses = 0;
	
	// Entity types as defined below (entity<?>).
	private int entityType;
	
	/** Java class entity class.
		
		@see JDep

	*/
    public static final int entityClass   = 1;

	/** Java class entity interface.
		
		@see JDep

	*/
    public static final int entityInterface = 2;
    
	/** Entity type; values other than entityClass or entityInterface
		are treated as entityClass.
		
		@see entityClass, entityInterface
	*/
	public JDepClassEntity(int type)
	{
		entityType = type;
		// Out-of-range types fall back to entityClass, so 0 or 3 becomes 1.
		if(entityType < entityClass || entityType > entityInterface)
			entityType = entityClass;
		// Names start as empty strings, so getName and getPackage return "" until set.
		name = new String("");
		pkgName = new String("");
		myClasses = new Vector();
		myTypes = new Vector();
		myFields = new Vector();
		myVars = new Vector();
		myParent = null;
		
		modifierPublic = false;
		modifierProtected = false;
		modifierPrivate = false;
		modifierStatic = false;
		modifierAbstract = false;
		modifierFinal = false;
		modifierNative = false;
		modifierSynchronized = false;
		modifierTransient = false;
		modifierVolatile = false;
	}

	/** Get the name of this entity
	
	@return the entity name
	*/
	public String getName()
	{
		return this.name;
	}

	/** Get the package name of this class/interface.
	
	@return the entity package name
	*/
	
	public String getPackage()
	{
		return this.pkgName;
	}

	/** Get the type of entity this object represents.
	
	@return entity, as defined by entityClass, entityInterface
	
	*/	
	
	public int getEntityType()
	{
		return this.entityType;
	}
	
	/** Get whether this class/interface entity is public.
	
	@return true if this entity is public
	*/
	public boolean getPublic()
	{
		return this.modifierPublic;
	}
	
	/** Get whether this class/interface entity is protected.
	
	@return true if this entity is protected
	*/
	public boolean getProtected()
	{
		return this.modifierProtected;
	}

	/** Get whether this class/interface entity is private.
	
	@return true if this entity is private
	*/
	public boolean getPrivate()
	{
		return this.modifierPrivate;
	}

	/** Get whether this class/interface entity is static.
	
	@return true if this entity is static
	*/	
	public boolean getStatic()
	{
		return this.modifierStatic;
	}

	/** Get whether this class/interface entity is abstract.
	
	@return true if this entity is abstract
	*/	
	
	public boolean getAbstract()
	{
		return this.modifierAbstract;
	}

	/** Get whether this class/interface entity is final.
	
	@return true if this entity is final
	*/	
	
	public boolean getFinal()
	{
		return this.modifierFinal;
	}

	/** Get whether this class/interface entity is native.
	
	@return true if this entity is native
	*/	
	
	public boolean getNative()
	{
		return this.modifierNative;
	}

	/** Get whether this class/interface entity is synchronized.
	
	@return true if this entity is synchronized
	*/	
	
	
	public boolean getSynchronized()
	{
		return this.modifierSynchronized;
	}

	/** Get whether this class/interface entity is transient.
	
	@return true if this entity is transient
	*/	
	public boolean getTransient()
	{
		return this.modifierTransient;
	}

	/** Get whether this class/interface entity is volatile.
	
	@return true if this entity is volatile
	*/		
	public boolean getVolatile()
	{
		return this.modifierVolatile;
	}

	/** Get the vector of classes belonging to this entity.
	
	@return Vector of classes belonging to this entity.  null after clearClasses.
	*/			
	public Vector getClasses()
	{
		// The field's own Vector is returned, so changes made by the caller change this entity.
		return this.myClasses;
	}

	/** Get the vector of types belonging to this entity.
	
	@return Vector of types belonging to this entity.  null after clearTypes.
	*/			
	public Vector getTypes()
	{
		return this.myTypes;
	}

	/** Get the vector of fields belonging to this entity.
	
	@return Vector of fields belonging to this entity.  null after clearFields.
	*/			
	public Vector getFields()
	{
		return this.myFields;
	}

	/** Get the vector of vars belonging to this entity.
	
	@return Vector of vars belonging to this entity.  null after clearVars.
	*/			
	public Vector getVars()
	{
		return this.myVars;
	}


	/** Get the parent of this entity.
	
	@return parent of this entity
	*/	
	public JDepClassEntity getParent()
	{
		return this.myParent;
	}

	/** Set the name of this entity.
	
	@param name
	*/	

	public void setName(String name)
	{
		this.name = name;
		return;
	}
	
	/** Set the package name of this entity.
	
	@param pkg package name
	*/	

	public void setPackage(String pkg)
	{
		this.pkgName = pkg;
		return;
	}

	/** Set whether this entity is public.
	
	@param val public
	*/	

	public void setPublic(boolean val)
	{
		this.modifierPublic = val;
		return;
	}

	/** Set whether this entity is protected.
	
	@param val protected
	*/		
	
	public void setProtected(boolean val)
	{
		this.modifierProtected = val;
		return;
	}

	/** Set whether this entity is private.
	
	@param val private
	*/			
	public void setPrivate(boolean val)
	{
		this.modifierPrivate = val;
		return;
	}

	/** Set whether this entity is static.
	
	@param val static
	*/			
	
	public void setStatic(boolean val)
	{
		this.modifierStatic = val;
		return;
	}

	/** Set whether this entity is abstract.
	
	@param val abstract
	*/			
	
	public void setAbstract(boolean val)
	{
		this.modifierAbstract = val;
		return;
	}

	/** Set whether this entity is final.
	
	@param val final
	*/		
	public void setFinal(boolean val)
	{
		this.modifierFinal = val;
		return;
	}

	/** Set whether this entity is native.
	
	@param val native
	*/			
	
	public void setNative(boolean val)
	{
		this.modifierNative = val;
		return;
	}

	/** Set whether this entity is synchronized.
	
	@param val synchronized
	*/			
	
	public void setSynchronized(boolean val)
	{
		this.modifierSynchronized = val;
		return;
	}


	/** Set whether this entity is transient.
	
	@param val transient
	*/			
	public void setTransient(boolean val)
	{
		this.modifierTransient = val;
		return;
	}

	/** Set whether this entity is volatile.
	
	@param val volatile
	*/		
	
	public void setVolatile(boolean val)
	{
		this.modifierVolatile = val;
		return;
	}

	/** Set the parent of this entity. The name of this entity is
	prefixed with the parent's name and a '$'.
	
	@param p entity representing the parent of this entity
	*/			
	public void setParent(JDepClassEntity p)
	{
		this.myParent = p;
		// The prefix is applied once, at call time. "Outer" and "Inner" give "Outer$Inner". A
		// later setName drops the prefix, a second setParent prefixes again, and null leaves the
		// name unchanged.
		if(this.myParent != null)
			this.name = (this.myParent.getName() + "$" + this.name); //NOI18N
		return;
	}

	/** Get the number of nested classes.  Note the value is only an
	intermediate value during processing and hence is not of use to
	the user.
	
	@return integer value of nested number of blocks
	*/			
	public int getBlockNestedClasses()
	{
		// Counts nested blocks during parsing. The value means nothing once parsing is done.
		return this.blockNestedClasses;
	}

	/** Increment of one the number of nested classes
	*/			
	public void incrementBlockNestedClasses()
	{
		this.blockNestedClasses++;
		return;
	}

	/** Increment of arg value the number nested classes
		@param i numerical value to add
	*/			
	public void incrementBlockNestedClasses(int i)
	{
		// A negative i decreases the count.
		this.blockNestedClasses += i;
		return;
	}

	/** Add a class to this entity if not already present
		Note, subsequent calls to getClasses will include this class.
	@param c the class entity to add
	*/	
	public void addClass(JDepClassEntity c)
	{
		// This class does not override equals, so contains compares identity. Two distinct
		// entities with the same name are both added.
		if (!this.myClasses.contains(c))
			this.myClasses.addElement(c);
		return;
	}

	/** Remove a class from this entity
	Note, subsequent calls to getClasses will not include this class.
	@param c the class entity to remove
	
	@return boolean value representing the success or failure 
	        of the operation
	*/	
	public boolean removeClass(JDepClassEntity c)
	{
		// Returns false when c was not present.
		return this.myClasses.removeElement(c);
	}
	
	/** Add a type reference to this entity if not already present
		Note, subsequent calls to getTypes will include this type value
		
	@param n Can be a simple String, simple name and qualified 
				  name, or a namespace string
	
	*/	
	public void addType(String n)
	{
		// Strings compare by content, so the same text is stored once.
		if (!myTypes.contains(n))
			this.myTypes.addElement(n);
		return;
	}
	
	/** Add a field reference to this entity if not already present
	Note, subsequent calls to getFields will include this field value.	
	
	@param n is the field entity name
*/	
	public void addField(String n)
	{
		if (!myFields.contains(n))
			this.myFields.addElement(n);
		return;
	}
	
	/** Add a variable reference to this entity if not already present
	Note, subsequent calls to getVars will include this variable reference
	
	@param n is the string or name of the reference to create
	
	*/	
	public void addVar(String n)
	{
		if (!myVars.contains(n))
			this.myVars.addElement(n);
		return;
	}		

	/** Clear all classes belonging to this entity
		Note, subsequent calls to getClasses, will not return valid info
	*/		
	public void clearClasses()
	{
		// Clearing sets the list to null rather than emptying it. getClasses then returns null,
		// and addClass or removeClass throw NullPointerException.
		this.myClasses = null;
		return;
	}
	
	/** Clear all types belonging to this entity
		Note, subsequent calls to getTypes, will not return valid info
	*/		
	public void clearTypes()
	{
		// Same as clearClasses: getTypes returns null and addType throws afterwards.
		this.myTypes = null;
		return;
	}	

	/** Clear all fields belonging to this entity
		Note, subsequent calls to getFields, will not return valid info
	*/		
	public void clearFields()
	{
		// getFields returns null afterwards, and addField throws.
		this.myFields = null;
		return;
	}
	
	/** Clear all variables belonging to this entity
		Note, subsequent calls to getVars, will not return valid info
	*/		
	public void clearVars()
	{
		// getVars returns null afterwards, and addVar throws.
		this.myVars = null;
		return;
	}	
}
