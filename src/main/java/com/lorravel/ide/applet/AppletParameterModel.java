package com.lorravel.ide.applet;

/**
 * Name and descriptions of one applet parameter. They come from the applet's getParameterInfo, or
 * are a name with empty descriptions when the applet gives none.
 */
public class AppletParameterModel {

    /**
     * Constructor for a named and described parameter.
     * @param aName String Name of the parameter.
     * @param aDesc String Short description of the parameter.
     * @param aValueDesc String Description of allowed values.
     */
    public AppletParameterModel(String aName, String aDesc, String aValueDesc) {
        m_name = aName;
        m_desc = aDesc;
        m_valueDesc = aValueDesc;
    }

    /**
     * @return String Name of parameter.
     */
    public String getName() {
        return m_name;
    }

    /**
     * @return String Description of parameter.
     */
    public String getDesc() {
        return m_desc;
    }

    /**
     * @return String ValueDesc of parameter.
     */
    public String getValueDesc() {
        return m_valueDesc;
    }

    String m_name;                  // member variable name.
    String m_desc;                  // description of the parameter.
    String m_valueDesc;             // description of allowed values. (eg. 1 thru 5)
}
