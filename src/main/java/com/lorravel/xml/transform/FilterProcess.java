package com.lorravel.xml.transform;

import com.lorravel.project.LogDestination;

import java.lang.reflect.Method;

/**
 * Method that is linked per your description in the mapping file.
 */

public class FilterProcess  {

  /**
   * Stays null when the lookup in the constructor fails, so apply reports a missing method rather
   * than the constructor throwing.
   */
  protected Method m_Method = null;
  protected String m_sMethod;
  protected String m_sClass;

   /**
    * Constructor
    * @param c - class object
    * @param sMethod - name of method
    * @param in - class name of the method's first parameter
    * @param out - class name of the method's second parameter
    */

   public FilterProcess(Class c, String sMethod, String in, String out) {
	super();

	m_sMethod = sMethod;
	m_sClass = c.getName();
	
	// Any failure here, such as an unknown class name for in or out or no matching method, leaves
	// m_Method null.
	try {
		Class[] classes = new Class[2];
	    classes[0] = Class.forName(in);
	    classes[1] = Class.forName(out);
	
	    // getMethod finds only public methods, inherited ones included, whose parameter types
	    // match these two classes exactly.
	    m_Method = c.getMethod(sMethod, classes);
	}
	catch (Exception e) {
		// Okay to catch Exception here
		m_Method = null;
	}
   }
   
   /**
    * 
    * @param objParent - object the method is invoked on
    * @param objIn - first argument, also the expected type of the result
    * @param objOut - second argument
    * @return Object - the result of the method
    * @throws Exception - problems exposed 
	*/

  public Object apply(Object objParent, Object objIn, Object objOut)
        throws Exception {
    Object objReturn = null;
    if (m_Method != null) {
	    Object[] oa = new Object[2];
	    oa[0] = objIn;
	    oa[1] = objOut;

	    try {
	      // Exceptions thrown inside the target method arrive wrapped in
	      // InvocationTargetException; they are logged and rethrown unchanged.
	      objReturn = m_Method.invoke(objParent, oa);
	    }
	    catch (Exception e) {
		  LogDestination log = Logger.getLogger();
		  if (log != null) {
	     	log.writeLog("Mapper process: Caught exception " + e.toString(), LogDestination.LOG_LEVEL_DEBUG);
			log.writeLog("Mapper process: Method: " + m_sMethod + " Class: " + m_sClass, LogDestination.LOG_LEVEL_DEBUG);
		  }
	      throw e;
	    }

	    // return null if they returned null
	    if (objReturn == null) {
	      return null;
	    }

	    // The result must be an instance of objIn's runtime class. A subclass passes; a supertype
	    // fails.
	    if (objIn.getClass().isInstance(objReturn)) {
	      return objReturn;
	    }
	    else {
	      // Catch this here so the error message will be right
	      throw new Exception("Method '" + m_sMethod + "' does not " +
	                          "return correct type.");
	    }
	}
	else {
      // Catch this here so the error message will be right
      throw new Exception("Method '" + m_sMethod + "' does not " +
                          "exist in class " + m_sClass);
	}
  }

}
