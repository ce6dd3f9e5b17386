package com.lorravel.xml.transform;

import com.lorravel.project.LogDestination;

import java.lang.reflect.Method;

/**
 * Condition method, linked per your description in the mapping file, that
 * decides whether a value is mapped.
 */

public class ConditionProcess {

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

   public ConditionProcess(Class c, String sMethod, String in, String out) {
	super();

	m_sMethod = sMethod;
	m_sClass = c.getName();

	try {
		Class[] classes = new Class[2];
	    classes[0] = Class.forName(in);
	    classes[1] = Class.forName(out);
	    m_Method = c.getMethod(sMethod, classes);
	}
	catch (Exception e) {
		m_Method = null;
	}
   }

   /**
    * @param objParent - object the method is invoked on
    * @param objIn - first argument
    * @param objOut - second argument
    * @return boolean - false drops the value
    * @throws Exception - problems exposed
	*/

  public boolean apply(Object objParent, Object objIn, Object objOut)
        throws Exception {
    if (m_Method == null)
      throw new Exception("Method '" + m_sMethod + "' does not " +
                          "exist in class " + m_sClass);

    Object objReturn = null;
    try {
      objReturn = m_Method.invoke(objParent, new Object[] {objIn, objOut});
    }
    catch (Exception e) {
	  LogDestination log = Logger.getLogger();
	  if (log != null) {
     	log.writeLog("Mapper process: Caught exception " + e.toString(), LogDestination.LOG_LEVEL_DEBUG);
		log.writeLog("Mapper process: Method: " + m_sMethod + " Class: " + m_sClass, LogDestination.LOG_LEVEL_DEBUG);
	  }
      throw e;
    }

    if (objReturn instanceof Boolean)
      return ((Boolean)objReturn).booleanValue();
    throw new Exception("Method '" + m_sMethod + "' does not " +
                        "return correct type.");
  }

}
