/*
 * Lets a listener receive RequestEvents when a request starts and ends.
 */
package com.lorravel.project;

import java.util.EventListener;

public interface RequestListener extends EventListener
{
	public void onStart(RequestEvent e);
	public void onEnd(RequestEvent e);
}
