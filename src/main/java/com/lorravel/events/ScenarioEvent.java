package com.lorravel.events;

import java.util.Vector;

/**
 * This class describes an event that will be logged to
 * the database.
 */
public class ScenarioEvent {

    public static final String COPYRIGHT = "(c) 2000 HAHT Commerce, Inc.";
    
    /** An event holds the application name, the event name, the time it was
     * instantiated, and a list of parameters.
     * The event time is set to the current time; it cannot be set otherwise.
     */
    public ScenarioEvent(String application, String name) {
        if (application == null) 
            throw new RuntimeException("Null Application name passed to ScenarioEvent constructor");
        mApplicationName = application;
        if (name == null) 
            throw new RuntimeException("Null event name passed to ScenarioEvent constructor");
        mEventName = name;
        mParameters = new Vector();
        mEventTime = System.currentTimeMillis();
    }

    /** This method adds a parameter, of name and type double, to the event in the form of a Vector.
     * The name cannot be null.
     */
    public void addParameter(String name, double value) {
        // Check if this event is already logged
        if (mLogged) 
            throw new RuntimeException("Cannot change ScenarioEvent -- already logged.");
        Vector paramVector = new Vector();
        if (name == null) 
            throw new RuntimeException("Null parameter name passed to ScenarioEvent.addParameter()");
        paramVector.addElement(name);
        paramVector.addElement(new Double(value));
        mParameters.addElement(paramVector);
    }

    /** This method adds a parameter, of name and type String, to the event in the form of a Vector.
     * The name cannot be null; however, if the value is null it defaults to an empty string.
     */
    public void addParameter(String name, String value) {
        // Check if this event is already logged
        if (mLogged) 
            throw new RuntimeException("Cannot change ScenarioEvent -- already logged.");
        Vector paramVector = new Vector();
        if (name == null) 
            throw new RuntimeException("Null parameter name passed to ScenarioEvent.addParameter()");
        if (value == null) {
            ScenarioEventRepositoryManager.writeLog("ScenarioEvent", "Null value passed to ScenarioEvent.addParameter() for event '"+ name + "'; an empty string will be stored.",
                               7);
            value = "";
        }
        paramVector.addElement(name);
        paramVector.addElement(value);
        mParameters.addElement(paramVector);
    }


    /** returns Vector of parameters */
    public Vector getParameters() {
        return mParameters;
    }


    /** returns the Application name associated with this event */
    public String getApplicationName() {
        return mApplicationName;
    }

    /** 
     * returns the time stored with the event, in milliseconds
     * Use the DateFormat class and Date class to convert to 
     * readable date and time 
     */ 
    public long getEventTime() { 
        return mEventTime; 
    }

    /** returns the name of this event. */
    public String getEventName() {
        return mEventName;
    }

    /** Check if the event has been logged. */
    public boolean getLogged() { return mLogged; }


    /** Record that the event has been logged.  Returns the previous
     * logged status of this event. */
    synchronized public boolean setLogged() { 
        boolean preLogged = mLogged;
        mLogged = true;
        return preLogged; 
    }

    private String mApplicationName;
    private String mEventName;
    private Vector mParameters;
    private long mEventTime;
    private boolean mLogged = false;
}
