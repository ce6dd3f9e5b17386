/*
 * Adapts the servlet HttpSession API to the HAHT session that is current when the object is built,
 * keeping it in mSession for every later call. Attribute methods forward to the value methods,
 * which forward to the session's get, put, remove and getVarNames; invalidate abandons the
 * session.
 */
package com.lorravel.servlet.http;

import com.lorravel.Haht;
import com.lorravel.HahtObject;
import com.lorravel.project.Session;

import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionContext;

/**
 * HahtHttpSession is an adapter class for implementing the HttpSession interface
 * using HAHT's own session class.
 */
public class HahtHttpSession extends HahtObject implements HttpSession {
	/**
	 * Captured once at construction, so a later change of the current session is not seen here.
	 */
	Session mSession = Haht.getSession();

	HttpSessionContext mContext = new HahtHttpSessionContext();

	private Session getSession() {
		return mSession;
	}

	public long getCreationTime() {
		return mSession.getCreationTime();
	}

	/**
	 * The servlet session id is the HAHT session's state id.
	 */
	public String getId() {
		return this.getSession().getStateId();
	}

	public long getLastAccessedTime() {
		return this.getSession().getLastAccessedTime();
	}

	public int getMaxInactiveInterval() {
		return this.getSession().getTimeout();
	}

	public HttpSessionContext getSessionContext() {
		return mContext;
	}

	public Object getValue(String name) {
		return getSession().get(name);
	}

	public String[] getValueNames() {
		return getSession().getVarNames();
	}

	public Object getAttribute(String name) {
		return getValue(name);
	}

	/**
	 * Copies the name array into a Vector only to offer it as an Enumeration.
	 */
	public Enumeration getAttributeNames() {
		String[] names = getValueNames();
		Vector v = new Vector(names.length);
		for (int i = 0; i < names.length; i++) {
			v.addElement(names[i]);
		}
		return v.elements();
	}

	public void setAttribute(String name, Object value) {
		putValue(name, value);
	}

	public void removeAttribute(String name) {
		removeValue(name);
	}

	public void invalidate() {
		getSession().abandon();
	}

	public boolean isNew() {
		return getSession().isNewApp();
	}

	public void putValue(String name, Object value) {
		this.getSession().put(name, value);
	}

	public void removeValue(String name) {
		this.getSession().remove(name);
	}

	public void setMaxInactiveInterval(int seconds) {
		this.getSession().setTimeout(seconds);
	}

}
