/*
 * Holds the fields of a record set in a Collection limited to Field instances, with access by
 * position or by name. The four-argument append builds a Field tied to the recordset given at
 * construction, sets its name, type and size, and adds it to the collection. The delete and lookup
 * methods pass straight through to the Collection.
 */
package com.lorravel.userdata;

public class Fields extends com.lorravel.ado.Abstract.Fields {
	public static final String COPYRIGHT = "(c) 1998 Example Software Corp.";

    /**
     * The element class is looked up once and cached in the static field. The Collection accepts
     * only com.lorravel.userdata.Field instances.
     */
    protected Collection mCollection = new Collection(
		fieldClass == null ?
            (fieldClass = loadClass("com.lorravel.userdata.Field"))
        : fieldClass);
    protected Recordset mRecordset;

    public Fields() {
        super();
    }

    public Fields(Recordset rs) {
        this();
        mRecordset = rs;
    }

    public void append(String Name, 
                        int Type, 
                        int DefinedSize, 
                        int Attrib) {
        Field f;

        // mRecordset is null when the no-argument constructor was used, so fields appended then
        // have no owning recordset. The Attrib argument is not applied.
        f = new Field(mRecordset);
        f.setName(Name);
        f.setType(Type);
        f.setSize(DefinedSize);
        mCollection.append(f);
    }

    public void append(String Name, 
                        int Type, 
                        int DefinedSize) {
    }

    public void append(String Name, int Type) {
    }

    public void delete(int ndx) {
        mCollection.delete(ndx);
    }

    public void delete(String Name) {
        mCollection.delete(Name);
    }

    public void refresh() {
    }

    public com.lorravel.ado.Abstract.Field getItem(int ndx) {
        return ((com.lorravel.ado.Abstract.Field)mCollection.getItem(ndx));
    }

    public com.lorravel.ado.Abstract.Field getItem(String name) {
        // A missing name makes Collection.getItem return null, and the cast passes that null
        // through.
        return ((Field) mCollection.getItem(name));
    }

    public int getCount() {
        return (mCollection.getCount());
    }
    static Class fieldClass;

    static Class loadClass(String name) {
        try {
            return (Class.forName(name));
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
