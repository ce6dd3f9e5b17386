package com.lorravel.ado;

/**
 * The HashField class associates a field name with the Field object
 * that manages the underlying database field.
 *
 **/

public class HashField {

    /**
     * Pairs a field name and Field with a hash value. The hash is stored as given and is not
     * computed from the name here.
     */
    public static final String COPYRIGHT = "(c) 2000 Sample Software Ltd.";

    /** Value of the key in the set. */
    protected int mHashValue;

    /** Name of the field. */
    String mName;

    /** Holds Field object. */
    com.lorravel.ado.Abstract.Field mField;


    public HashField(int hash, String name, com.lorravel.ado.Abstract.Field field) {
        mHashValue   = hash;
        mName = name;
        mField = field;
    }

}
