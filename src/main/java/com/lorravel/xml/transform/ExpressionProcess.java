package com.lorravel.xml.transform;

import com.lorravel.project.LogDestination;

import java.lang.reflect.Method;

/**
 * Expression method, linked per your description in the mapping file, that
 * computes a value with no input.
 */

public class ExpressionProcess {

  protected Method m_Method = null;
  protected String m_sMethod;
  protected String m_sClass;

   /**
    * Constructor
    * @param c - class object
    * @param sMethod - name of the method, which takes no argument
    */

   public ExpressionProcess(Class c, String sMethod) {
	super();

	m_sMethod = sMethod;
	m_sClass = c.getName();

	try {
	    m_Method = c.getMethod(sMethod, new Class[0]);
	}
	catch (Exception e) {
		m_Method = null;
	}
   }

   /**
    * @param objParent - object the method is invoked on
    * @return Object - the result of the method
    * @throws Exception - problems exposed
	*/

  public Object apply(Object objParent) throws Exception {
    if (m_Method == null)
      throw new Exception("Method '" + m_sMethod + "' does not " +
                          "exist in class " + m_sClass);

    try {
      return m_Method.invoke(objParent, new Object[0]);
    }
    catch (Exception e) {
	  LogDestination log = Logger.getLogger();
	  if (log != null) {
     	log.writeLog("Mapper process: Caught exception " + e.toString(), LogDestination.LOG_LEVEL_DEBUG);
		log.writeLog("Mapper process: Method: " + m_sMethod + " Class: " + m_sClass, LogDestination.LOG_LEVEL_DEBUG);
	  }
      throw e;
    }
  }

}
