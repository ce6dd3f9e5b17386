package com.lorravel.project.datamanager;

import com.lorravel.HahtException;

import java.util.Vector;

/**
 * Connection opened by name; open may throw HahtException.
 */
public interface IConnection
{
	boolean open(String name) throws HahtException;

	boolean close();

	boolean hardClose();

	Vector getErrors();

	Object getObject();

	int getConnectionType();

	// Checks whether the connection is still usable
	boolean ping();

	int getState();
}
