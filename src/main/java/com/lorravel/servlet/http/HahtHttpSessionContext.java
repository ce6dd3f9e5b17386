/*
 * Supplies an empty session context: looking up any id returns null and getIds enumerates an empty
 * Hashtable, so no session is reachable through it.
 */
package com.lorravel.servlet.http;

import com.lorravel.HahtObject;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionContext;

public class HahtHttpSessionContext extends HahtObject
	implements HttpSessionContext {
	public HahtHttpSessionContext() {
	}

	public HttpSession getSession(String sessionId) {
		return null;
	}

	public Enumeration getIds() {
		Hashtable nullSet = new Hashtable();
		return nullSet.keys();
	}
}
