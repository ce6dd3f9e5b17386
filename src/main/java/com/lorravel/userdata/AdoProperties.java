package com.lorravel.userdata;

/**
 * Property list for this package; holds no properties until something appends to mCollection.
 */
public class AdoProperties extends com.lorravel.ado.Abstract.AdoProperties {
	public static final String COPYRIGHT = "(c) 1998 Example Software Corp.";

	/**
	 * The element class is looked up once and cached in the static field, so later instances reuse
	 * it. The Collection accepts only com.lorravel.userdata.AdoProperty objects.
	 */
	protected Collection mCollection = new Collection(
		adoPropertyClass == null ?
            (adoPropertyClass = loadClass("com.lorravel.userdata.AdoProperty"))
        : adoPropertyClass);

    public AdoProperties() {
		super();	
	}

    public void refresh() {
    }

    public com.lorravel.ado.Abstract.AdoProperty getItem(int ndx) {
        return (com.lorravel.ado.Abstract.AdoProperty) mCollection.getItem(ndx);
    }

    public com.lorravel.ado.Abstract.AdoProperty getItem(String name) {
        return (com.lorravel.ado.Abstract.AdoProperty) mCollection.getItem(name);
    }

    public int getCount() {
        return mCollection.getCount();
    }
    static Class adoPropertyClass;

    /**
     * Turns the checked ClassNotFoundException into an Error so it can be thrown from a field
     * initializer.
     */
    static Class loadClass(String name) {
        try {
            return (Class.forName(name));
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
