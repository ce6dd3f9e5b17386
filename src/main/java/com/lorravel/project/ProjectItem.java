package com.lorravel.project;

/**
* Project Map entry
*/
public class ProjectItem {
        private int mSubSiteIndex;
        private int mItemType, mURLFlag;
        private String mPath, mNativePath, mUidStr;

        /**
         * Constructor
         */
        ProjectItem() {
                // The default item uses 0 and empty strings rather than nulls, so the getters
                // never return null for it.
                initialize(0, 0, "", "", "", 0);
        }

        /**
         * Constructor - the Uid string of the project item is left empty
         *
         * @param item_type Type of item
         * @param flag URLFlag
         * @param inPath input path of this resource
         * @param outPath output path of this resource
         * @param subSiteIndex subsite index this resource
         */
        ProjectItem(int item_type, int flag, String inPath, String outPath, int subSiteIndex) {
                // An empty Uid makes getPageProjIDByName return "" for this item, the same result
                // as for a missing one.
                initialize(item_type, flag, inPath, outPath, "", subSiteIndex);
        }

        /**
         * Constructor
         *
         * @param item_type Type of item
         * @param flag URLFlag
         * @param inPath input path of this resource
         * @param outPath output path of this resource
         * @param uidStr UidStr
         * @param subSiteIndex subsite index this resource
         */
        ProjectItem(int item_type, int flag, String inPath, String outPath, String uidStr, int subSiteIndex) {
                initialize(item_type, flag, inPath, outPath, uidStr, subSiteIndex);
        }


        /**
         * All constructors go through here, and nothing changes the fields afterwards, so an
         * item's values are fixed once built.
         */
        private void initialize(int item_type, int flag, String inPath, String outPath, String uidStr, int subSiteIndex) {
                // Set members
                mItemType        = item_type;
                mURLFlag         = flag;
                mPath            = inPath;
                mNativePath      = outPath;
                mUidStr          = uidStr;
                mSubSiteIndex    = subSiteIndex;
        }

        /**
         * Get the type of the project item
         */
        public int getItemType() {
                return mItemType;
        }

        /**
         * Return the 'url' flag
         */
        public int getURLFlag() {
                return mURLFlag;
        }

        /**
         * Get the path of the project item
         */
        public String getPath() {
                return mPath;
        }

        /**
         * Get the native path
         */
        public String getNativePath() {
                return mNativePath;
        }

        /**
         * Get the uid string of the item
         */
        public String getUidStr() {
                return mUidStr;
        }


        /**
         * Get the subSiteIndex
         */
        public int getSubSiteIndex() {
                return mSubSiteIndex;
        }
}
