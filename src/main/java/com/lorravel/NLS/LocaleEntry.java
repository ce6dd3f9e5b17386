package com.lorravel.NLS;

/**
 *  This class is for internal usage ONLY.
**/

class LocaleEntry
{
    /**
     * Pairs a locale name with its numeric ID.
     */
    String mName;
    int mID;
    
    LocaleEntry(String name, int id)
    {
        mName = name;
        mID = id;
    }
}
