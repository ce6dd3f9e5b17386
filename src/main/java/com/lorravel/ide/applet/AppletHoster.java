package com.lorravel.ide.applet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * <p>This class is used to instantiate and host an Applet in a frame (Container class).
 * It implements the AppletStub interface so applet parameter values may be passed to
 * the applet.  It also implements AppletContext for showStatus() calls from the applet.
 * </p>
 *
*/
public class AppletHoster implements AppletContext, AppletStub {
    /**
     * Constructor creates the applet and adds it to the frame.
     * @param frame Container Container to host the applet.
     * @param className String Class name of applet.
     * @param codeBase String Code base for applet.
     * @param classPath String Java class path
     * @param docBase String - Document base for applet.
     * @exception ClassNotFoundException
     * @exception InstantiationException
     * @exception IllegalAccessException
     * @exception Exception
     * @exception IOException
     */
    public AppletHoster(Container frame, String className, String codeBase, String classPath, String docBase) throws ClassNotFoundException, InstantiationException, IllegalAccessException, IOException, Exception {
        // setStub runs before loadParameterModels and before the applet is added to the frame, so
        // the stub is in place before any later call into the applet. Failures propagate
        // unchanged.
        try {
            m_frame = frame;
            m_codeBase = codeBase;
            m_docBase = docBase;
            m_className = className;
            m_classLoader = new  AppletLoader(classPath);
            m_applet = (Applet)m_classLoader.loadClass(className).newInstance();
            m_applet.setStub(this);
            loadParameterModels();
            m_frame.add("Center", m_applet);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Start the applet executing, first stopping it
     * if necessary.
     */
    public void startApplet() throws Exception {
        if (m_bAppletRunning) {
            stopApplet();
        }
        try {
            m_frame.validate();
            // Set before init, so if init or start throws, the flag stays true and a later
            // stopApplet still calls stop and destroy.
            m_bAppletRunning = true; // assume success
            m_applet.init();
            m_applet.start();
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Stop the applet if it is currently running.
     */
    public void stopApplet() {
        if (m_bAppletRunning) {
            m_applet.stop();
            m_applet.destroy();
            m_bAppletRunning = false;
        }
    }

    /**
     * @return boolean true if the applet is currently running.
     **/
    public boolean isAppletRunning() {
        return m_bAppletRunning;
    }

    /**
     * Shut down and release resources acquired by the hosted applet
     **/
    public void shutDown() {
        stopApplet();
        // Stops and destroys the applet before removing it from the frame.
        m_frame.remove(m_applet);
    }

    /**
     * Force a repaint of the applet.
     **/
    public void forceRepaint() {
        // Component.getGraphics returns null while the applet is not displayable.
        Graphics g = m_applet.getGraphics();
        try {
            m_applet.update(g);
            m_applet.paintComponents(g);
        } finally {
            if (null != g) {
                g.dispose();
            }
        }
    }

    /**
     * Helper function loads named and described
     * applet parameters (supported by applet getParameterInfo method).
     */
    void loadParameterModels() {
        m_paramModels = new Hashtable();

        m_parameterInfoSpecified = false;
        // Each row is {name, type, description}. Row[2] becomes the model description and row[1]
        // the value description. The flag becomes true only when at least one row exists.
        String[][] parameterInfo = m_applet.getParameterInfo();

        if (null != parameterInfo) {
            for (int i = 0; i < parameterInfo.length; ++i) {
                m_parameterInfoSpecified = true;
                m_paramModels.put(parameterInfo[i][0].toLowerCase(), new AppletParameterModel(parameterInfo[i][0], parameterInfo[i][2], parameterInfo[i][1]));
            }
        }
    }

    /**
     * Gets all the parameter models allowed by this Applet.(Not supported by all Applets)
     * @return Enumeration an enumeation AppletParamModel objects.
     */
    public Enumeration getParameterModels() { return m_paramModels.elements(); }

    /**
     * Sets the value of the named parameter.
     * @param name String name of the parameter that this Applet is looking for.
     * @param value String value for the parameter.
     */
    public void setParameter(String name, String value) {
        // Parameter names are case-insensitive; a repeated name replaces the earlier value. A name
        // with no model is stored by name alone.
        String lowerCaseName = name.toLowerCase();
        AppletParameterModel paramModel = (AppletParameterModel)m_paramModels.get(lowerCaseName);
        AppletParameter param;

        if (null != paramModel) {
            param = new AppletParameter(paramModel, value);
        } else {
            param = new AppletParameter(lowerCaseName, value);
        }

        m_params.put(lowerCaseName, param);
    }

    /**
     * Clear all the parameters from this hoster
     */
    public void clearParameters() {
        // Only values are cleared; the parameter models stay.
        m_params = new Hashtable();
    }

    /**
     * @return boolean return true if this Applet is active.
     */
    public boolean isActive() {
        return true;
    }


    /**
     * Get the Document base for an Applet to be used with a resource.
     * @return URL returns the document Base.
     */
    public URL getDocumentBase() {
        try {
            // A malformed base yields null, not an exception.
            return new URL(m_docBase);
        } catch(MalformedURLException e) {
            return null;
        }
    }

    /**
     * Get the Code base for an Applet.
     * @return URL returns the code base as a URL.
     */
    public URL getCodeBase() {
        try {
            return new URL(m_codeBase);
        } catch(MalformedURLException e) {
            return null;
        }
    }

    /**
     * Get the value of a named parameter.  AppletStub interface method.
     * @param name String name of parameter to get value for.
     * @return String value of parameter
     */
    public String getParameter(String name) {
        String lowerCaseName = name.toLowerCase();
        String val = null;
        AppletParameter param = (AppletParameter)m_params.get(lowerCaseName);
        if (null != param) {
            val = param.getValue();
        }
        // When the applet gave no parameter info, every name it asks for is recorded with empty
        // descriptions. getParameterModels then lists the parameters requested so far.
        if (false == m_parameterInfoSpecified) {
            m_paramModels.put(lowerCaseName, new AppletParameterModel(lowerCaseName, "", ""));
        }

        return val;
    }

    /**
     * Gets the applet context for this applet.
     * @return AppletContext Since, 'This' implements AppletContext, we return this.
     */
    public AppletContext getAppletContext() {
        return this;
    }

     /**
      * Set/change the applet size.  Does nothing.
      * @param width int new width
      * @param height int new height
      */
    public void appletResize(int width, int height) {
    }

     /**
      * Get an audio clip.  Does nothing.
      * @param theUrl URL
      * @return AudioClip returns silence.
      */
    public AudioClip getAudioClip(URL theUrl) {
        return new SilentAudioClip();
    }

     /**
      * Get an image.
      * @param theUrl URL
      * @return Image
      */
    public synchronized Image getImage(URL theUrl) {
        return m_applet.getToolkit().getImage(theUrl);
    }

    /**
     * Only one Applet is created so this method returns
     * the applet hosted by this host, whatever the name.
     */
    public java.applet.Applet getApplet(String name)  {
        return m_applet;
    }


    /**
     * This method returns null.
     */
    public java.util.Enumeration getApplets()  {
        return null;
    }

    /**
     * Not displaying the document so this method does nothing.
     * @param args
     */
    public void showDocument(URL args)  {
    }
    /**
     * Not displaying the document so this method does nothing.
     * @param args1
     * @param args2
     */
    public void showDocument(URL args1, String args2)  {
    }

     /**
      * Display a string.
      * This is a NOOP operation.
      * @param status String
      */
    public void showStatus(String status) {
    }


    /**
     * Streams are not supported; this method does nothing.
     */
    public void setStream(String key, InputStream value) {
    }

    /**
     * Streams are never stored, so lookups return null.
     */
    public InputStream getStream(String key) {
        return null;
    }

    public Iterator getStreamKeys() {
        return null;
    }

    Container m_frame;              // Host frame for the applet.
    Applet m_applet;                // Hosted applet.
    String m_codeBase;              // Applet code base.
    String m_docBase;               // Applet document base.
    String m_className;             // Applet class name.
    boolean m_bAppletRunning = false; // Is applet active / running?

    // Class loader used to load the applet classes from the given
    // class path.
    ClassLoader m_classLoader;

    // AppletStub Hashtable of parameters used to instantiate applet.
    Hashtable m_params = new Hashtable();

    // Hashtable of named and described applet parameters (supported
    // by applet getParameterInfo method.
    Hashtable m_paramModels = new Hashtable();
    boolean m_parameterInfoSpecified = false;   // Does applet support getParameterInfo?
}
