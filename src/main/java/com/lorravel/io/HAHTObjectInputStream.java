/*
 * Deserializes objects as ObjectInputStream does, but resolves each class named in the stream
 * through Haht.forName instead of the default class lookup.
 */
package com.lorravel.io;

import com.lorravel.Haht;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;

public class HAHTObjectInputStream extends ObjectInputStream 
{ 
  public HAHTObjectInputStream(InputStream in) throws IOException, StreamCorruptedException 
  { 
    super(in);
  } 
  
  protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
	    {
	        return Haht.forName(desc.getName());
	    }
}
