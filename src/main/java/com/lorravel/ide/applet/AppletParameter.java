package com.lorravel.ide.applet;

/**
 * <p>A named applet parameter value.</p>
*/
public class AppletParameter {

    /**
     * Constructor for Applet Parameter, sets name and value.
     * @param aName String Name of parameter.
     * @param aValue String Value of parameter.
     */
    public AppletParameter(String aName, String aValue) {
        m_name = aName;
        m_value = aValue;
    }

    /**
     * Constructor for Applet Parameter, sets model and value.
     * @param aModel AppletParameterModel Model of parameter.
     * @param aValue String Value of parameter.
     */
    public AppletParameter(AppletParameterModel aModel, String aValue) {
        // m_name is left null here; getName reads the name from the model.
        m_model = aModel;
        m_value = aValue;
    }

    /**
     * @return String Name of parameter.
     */
    public String getName() {
        // The model constructor leaves m_name null, so the name comes from the model when one is
        // set.
        if (null == m_model) {
            return m_name;
        }
        return m_model.getName();
    }

    /**
     * @return String Value of parameter.
     */
    public String getValue() {
        return m_value;
    }

    /**
     * Set the value of the parameter.
     * @param aValue String new value of parameter.
     */
    public void setValue(String aValue) {
        m_value = aValue;
    }

    AppletParameterModel m_model;
    String m_name;                  // member variable name.
    String m_value;                 // member variable value.
}
