/*
 * Keeps a set of parameters reachable by index or by name, delegating every operation to a
 * Collection built around the Parameter class object.
 */
package com.lorravel.userdata;

	public class Parameters extends com.lorravel.ado.Abstract.Parameters
	{
		public final static String	COPYRIGHT =
			"(c) 1998 Example Corp.";
		protected Collection mCollection;

		public Parameters()
		{
			super();
			// The class object is loaded on the first construction and cached in the static field,
			// so later instances skip the lookup.
			mCollection = new Collection(parameterClass == null ? (parameterClass = loadClass("com.lorravel.userdata.Parameter")) : parameterClass);
		}

		public void append(com.lorravel.ado.Abstract.Parameter param)
		{
			mCollection.append(param);
		}

		public void delete(int index)
		{
			mCollection.delete(index);
		}

		public void delete(String key)
		{
			mCollection.delete(key);
		}

		public void refresh()
		{
		}

		public com.lorravel.ado.Abstract.Parameter getItem(int index) {
			return (com.lorravel.ado.Abstract.Parameter)mCollection.getItem(index);
		}
		public com.lorravel.ado.Abstract.Parameter getItem(String name) {
			return (com.lorravel.ado.Abstract.Parameter)mCollection.getItem(name);
		}

		public int getCount() {
			return mCollection.getCount();
		}

		static Class parameterClass;

		/**
		 * A missing class surfaces as NoClassDefFoundError, an unchecked error, so the constructor
		 * need not declare an exception.
		 */
		static Class loadClass(String s) {
			try {
				return Class.forName(s);
			} catch(ClassNotFoundException classnotfoundexception) {
				throw new NoClassDefFoundError(classnotfoundexception.getMessage());
			}   
		}   
	}
