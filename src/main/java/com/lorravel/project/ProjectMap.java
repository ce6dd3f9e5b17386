package com.lorravel.project;

import com.lorravel.HahtObject;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A container object for the Project Map, which is a list of all the
 * files - html, jhtml, s, etc. in the project
 */
public class ProjectMap extends HahtObject {

    /**
     * Constructor
     */
    public ProjectMap(String projectMapFile) {
        // The map is loaded once by native code and never reloaded; every lookup sees only this
        // load.
        mProjectMap = getMapVector(projectMapFile);

        mSubMapTable = new Hashtable();
    }

    /**
     * Get the contents of the map by the specified type
     *
     * @param type The Type
     * @return A Vector of ProjectItems
     */
    public Vector getMapByType(int type) {
        Vector vec = new Vector(0, 1);

        // Items are scanned in map order, and an empty Vector is returned when none match.
        for (int ii = 0; ii < mProjectMap.size(); ii++) {
            ProjectItem mi = (ProjectItem)mProjectMap.elementAt(ii);

            if (mi.getItemType() == type)
                vec.addElement(mi);
        }

        return vec;
    }

    /**
     * Get the contents of the map by the specified URL flag
     *
     * @param type The URL flag
     * @return A Vector of ProjectItems
     */
    public Vector getMapByURLFlag(int type) {
        Vector vec = new Vector(0, 1);

        for (int ii = 0; ii < mProjectMap.size(); ii++) {
            ProjectItem mi = (ProjectItem)mProjectMap.elementAt(ii);

            if (mi.getURLFlag() == type)
                vec.addElement(mi);
        }

        return vec;
    }

    /**
     * Get the contents of the map
     *
     * @return The Vector of ProjectItems
     */
    public Vector getMap() {
        // The internal Vector itself is returned, so changes made by a caller affect every later
        // lookup.
        return (mProjectMap);
    }

    /**
     * Builds the path index for one flag and caches it; when two items share a path, the later one
     * wins.
     */
    private Hashtable addSubMapForUrlFlag(int flag) {
        ProjectItem mi;
        int sz = mProjectMap.size();
        Hashtable subTable = new Hashtable();

        for (int ii = 0; ii < sz; ii++) {
            mi = (ProjectItem)mProjectMap.elementAt(ii);

            if (mi.getURLFlag() == flag)
                subTable.put(mi.getPath(), mi);
        }

        mSubMapTable.put(new Integer(flag), subTable);

        return subTable;
    }

    /**
     * Get the projectId by name; the URL-encoded name is tried when the plain
     * name is not found
     *
     * @param name The name of the project item
     * @param url_flag The URL flag of the project item
     * @return The Uid String, or the empty string if no item is found
     */
    public synchronized String getPageProjIDByName(String name, int url_flag) {
        ProjectItem productionProjectItem;
        // The cache is filled on first use, which is why this method is synchronized: two first
        // lookups for one flag would otherwise both build and store a table.
        Hashtable subMap = (Hashtable)mSubMapTable.get(new Integer(url_flag));

        if (subMap == null)
            subMap = addSubMapForUrlFlag(url_flag);

        productionProjectItem = (ProjectItem)subMap.get(name);

        if (productionProjectItem == null) {
            // The encoded form is tried only after the plain name misses, so an item stored under
            // its plain path wins.
            productionProjectItem = (ProjectItem)subMap.get(Response.URLEncode(name));
        }

        if (productionProjectItem != null)
            return productionProjectItem.getUidStr();
        else
            return "";
    }

    /**
     * Build the project map from the given source
     *
     * @param inMapSource The map source
     * @return A Vector of ProjectItems
     */
    private native Vector getMapVector(String inMapSource);

    private Vector        mProjectMap;
    private Hashtable mSubMapTable;
}
