/*
 * Growable list of Object[] entries that tracks its element count apart from the allocated
 * capacity. addElement allocates 16 slots when the array is missing or empty, and otherwise grows
 * a full array by its own length, capped at 4096. removeElementAt shifts later entries down.
 * getObjects hands out the backing array itself, which can hold more slots than size().
 */
package com.lorravel.ado;

class ObjectsVector
{
    //
    // Static Constants
    public static final String COPYRIGHT =
        "(c) 2000 HAHT Commerce, Inc.";
    
    ObjectsVector()
    {
    	this.mCapacity = 0;
    }
    
    ObjectsVector(int capacity)
    { 
    	this.mCapacity = capacity;
    	this.mObjects = new Object[mCapacity][];
    }
 	
 	public void addElement(Object [] obj) 
 	{ 
 	 	if ( mNumElements >= mCapacity ) 
 	 	{
 	 		if ( mObjects != null && mObjects.length > 0 )
 	 		{ 
 	 			// Grows by the current length up to 4096: 16 becomes 32, while 5000 becomes 9096.
 	 			int growth = ((mObjects.length > MAX_GROWTH_SIZE) 
 	 					? MAX_GROWTH_SIZE : mObjects.length);
 	 			Object [][] tmpObj = new Object[ mObjects.length
 	 			+ growth ][];
 	 		    for (int i=0;i< mNumElements; i++)
 	 		    {
 	 			   tmpObj[i] = mObjects[i];
 	 		    }
 	 		    mObjects = tmpObj;
 	 		    mCapacity = mCapacity + growth;
 	 		}
 	 		else
 	 		{ 
 	 			mObjects = new Object[DEFAULT_VECTOR_SIZE][];
 	 			mCapacity = DEFAULT_VECTOR_SIZE;
 	 		} 
 	 	} 
 	 	mObjects[mNumElements++] = obj;
 	} 
 	
 	public int capacity() 
 	{ 
 		return mCapacity;
 	} 
 	
 	public Object elementAt(int index)
 	{ 
 		return mObjects[index];
 	} 
 	
 	public void removeElementAt(int index)
 	{ 
 		mNumElements--;
 		for (int i=index; i<mNumElements; i++)
 		{
 			mObjects[i] = mObjects[i+1];
 		}
 	} 
 	
 	public int size() 
 	{ 
 		return mNumElements;
 	} 
 	
 	public Object[][] getObjects()
 	{
 		return mObjects;
 	}
 	
	private int mCapacity;
	private int mNumElements = 0; 
	private Object [][] mObjects;

	// Private constants
	private static final int DEFAULT_VECTOR_SIZE = 16;
	private static final int MAX_GROWTH_SIZE = 4096; 

}
