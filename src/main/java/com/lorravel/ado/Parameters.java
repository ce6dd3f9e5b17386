/*
 * Holds an ADO-style parameter collection backed by one of three stores, chosen by the
 * constructor: a local Vector, a wrapped com.ms.wfc.data.Parameters, or a BaseParameters. Each
 * constructor sets one store, and every method routes by testing which field is set. A
 * default-constructed collection keeps Parameter objects in mParams. Appending to the
 * BaseParameters store copies a Parameter's attributes into a new HSParameter when the Parameter
 * has no backing object. Lookups on the wrapped stores return a fresh Parameter wrapper on each
 * call, while the Vector store returns the appended objects themselves.
 */
package com.lorravel.ado;

import com.lorravel.ado.Abstract.BaseParameter;
import com.lorravel.ado.Abstract.BaseParameters;
import com.lorravel.com.Variant;

import java.util.Vector;

public class Parameters extends com.lorravel.ado.Abstract.Parameters {
	public static final String COPYRIGHT = "(c) 2000 Sample Vendor Ltd.";
	
	static final int ILLEGAL_PROVIDER   = 0;
	static final int OLE_DB_PROVIDER    = 1;
	static final int HS_ODBC_PROVIDER   = 2;
	static final int HS_NATIVE_PROVIDER = 3;

	static final int ILLEGAL_ADO = 0;
	static final int MS_ADO      = 1;
	static final int HS_ADO      = 2;

	private String			mObjectName;
	protected int			mTracing;

	/**
	 * Non-null only after the default constructor; when it is null, append and delete go to the
	 * wrapped stores instead.
	 */
	private Vector					mParams;
	private com.ms.wfc.data.Parameters		mParameters;
	private BaseParameters					hsParameters;

	Parameters() {
		mParams = new Vector();
		mTracing = Constants.getTracing ();
	}

	Parameters(com.ms.wfc.data.Parameters parameters) {
		mParameters = parameters;
		mTracing = Constants.getTracing ();
	}
	Parameters(BaseParameters hsParameters) {
		this.hsParameters = hsParameters;
		mTracing = Constants.getTracing ();
	}

	/**
	 * Releases the BaseParameters collection when this object is garbage collected; clearing the
	 * field keeps a second call from destroying it twice.
	 */
	protected void finalize() {
		if (hsParameters != null) {
			hsParameters.destroy();
			hsParameters = null;
		}
	}

	public void append(com.lorravel.ado.Abstract.Parameter parameter) {
		if ((mTracing & 1) != 0) {
			com.lorravel.ado.Constants.trace (this.toString() 
												+ ".append (" + parameter + ")");
		}

		// Rejects any Abstract.Parameter that is not this package's Parameter, because the cast
		// below and the backing-object getters need that class.
		if ( !(parameter instanceof Parameter) ) {
			com.lorravel.ado.Constants.throwException ("ADO_APPEND_WRONG_TYPE");
		}
		
		Parameter p = (Parameter)parameter;
		if (mParams == null) {
			if (mParameters != null) {
				com.ms.wfc.data.Parameter param = p.getBaseParameter();
				// A Parameter with no wfc object gets a blank one appended, so its name, type and
				// value are not carried over in this mode.
				if (param == null) {
					param = new com.ms.wfc.data.Parameter();
				}
				
				mParameters.append (param);
				return;
			}
			BaseParameter param = p.getHSBaseParameter();
			// Only a Parameter without its own BaseParameter is copied; one that has a
			// BaseParameter is appended as it is and stays shared with that Parameter.
			if (param == null) {
				param = new HSParameter();
				
				String name = p.getName();
				if (name != null) {
					param.setName (name);
				}
				int type = p.getType();
				param.setType(type);
				
				param.setDirection (p.getDirection());
				// The type code decides which extra attributes are copied; any other type copies
				// only name, type, direction and value. Each getter is wrapped so that an
				// attribute the source cannot supply is left unset rather than failing the append.
				switch (type) {
					// types that carry precision and scale
					case 6:
					case 14:
					case 131:
					case 139:
						try {
							param.setPrecision (parameter.getPrecision());
						} catch (Exception e) {}
						try {
							param.setNumericScale (parameter.getNumericScale());
						} catch (Exception e) {}
						break;

					case 7:
					case 132:
					case 133:
					case 134:
					case 135:
						try {
							param.setSize (parameter.getSize());
						} catch (Exception e) {}
						break;

					case 128:
					case 129:
					case 130:
					case 200:
					case 201:
					case 202:
					case 203:
					case 204:
					case 205:
						try {
							param.setSize (parameter.getSize());
						} catch (Exception e) {}
						break;
				}
				
				// A null value is not passed on, so the new parameter keeps its default value.
				Variant value;
				try {
					value = parameter.getValue();
					if (value != null) {
						param.setValue (value);
					}
				} catch (Exception e) {}
			}
			hsParameters.append(param);
			return;
		}
		mParams.addElement (parameter);
	}

	public void delete(int index) {
		if ((mTracing & 1) != 0) {
			com.lorravel.ado.Constants.trace (this.toString() + ".delete (" + index + ")");
		}

		if (mParams == null) {
			if (mParameters != null) {
				mParameters.delete (index);
			} else {
				hsParameters.delete (index);
			}
			return;
		}

		// Only the upper bound is checked here; a negative index reaches Vector.removeElementAt,
		// which throws ArrayIndexOutOfBoundsException.
		if (index >= mParams.size()) {
			com.lorravel.ado.Constants.throwException("ADO_DELETE_PARAM_INT", 
												  index, mParams.size());
		}
		mParams.removeElementAt (index);
	}

	public void delete(String name) {
		if ((mTracing & 1) != 0) {
			com.lorravel.ado.Constants.trace (this.toString() + ".delete (\"" + name + "\")");
		}

		if (mParams == null) {
			if (mParameters != null) {
				mParameters.delete (name);
			} else {
				hsParameters.delete (name);
			}
			return;
		}

		// Scans from the front, so with duplicate names the first appended match is removed; a
		// null name matches a parameter whose name is null.
		for (int i=0; i < mParams.size(); i++) {
			String paramName = ((Parameter)mParams.elementAt(i)).getName();
			if (name == null ? paramName == null : name.equals(paramName)) {
				mParams.removeElementAt (i);
				return;
			}
		}
		com.lorravel.ado.Constants.throwException("ADO_DELETE_PARAM_STRING", name);
	}

	public void refresh() {
		if ((mTracing & 1) != 0) {
			com.lorravel.ado.Constants.trace (this.toString() + ".refresh ()");
		}
		// A Vector-backed collection has nothing to refresh, so the call does nothing.
		if (mParameters != null) {
			mParameters.refresh();
		} else if (hsParameters != null) {
			hsParameters.refresh();
		}
	}

	public com.lorravel.ado.Abstract.Parameter getItem(int index) {
		Parameter result;
		com.lorravel.ado.Parameter p;

		if ((mTracing & 1) != 0) {
			com.lorravel.ado.Constants.trace (this.toString() 
												+ ".getItem (" + index + ")");
		}

		if (mParameters != null) {
			com.ms.wfc.data.Parameter param = mParameters.getItem (index);
			p = new Parameter (param);
		} else if (hsParameters != null) {
			BaseParameter param = hsParameters.getItem(index);
			p = new Parameter(param);
		} else {
			if (index >= mParams.size()) {
				com.lorravel.ado.Constants.throwException("ADO_PARAM_GET_ITEM", index);
			}
	
			p = (Parameter)(mParams.elementAt (index));
		}
		result = p;

		if ((mTracing & 1) != 0) {
			com.lorravel.ado.Constants.trace (this.toString() 
												+ ".getItem () returns " + result);
		}
		return result;
	}

	public com.lorravel.ado.Abstract.Parameter getItem (String name) {
		Parameter result;
		Parameter p;

		if ((mTracing & 1) != 0) {
			com.lorravel.ado.Constants.trace (this.toString() 
												+ ".getItem (\"" + name + "\")");
		}

		if (mParameters != null) {
			com.ms.wfc.data.Parameter param = mParameters.getItem (name);
			p = new Parameter (param);
		} else if (hsParameters == null) {
			// Scans from the end, so with duplicate names the last appended match is returned,
			// unlike delete(String), which removes the first. If nothing matches, i ends at -1 and
			// the exception is thrown.
			int i = mParams.size() - 1;
			p = null;
			while (i >= 0) {
				p = (Parameter)mParams.elementAt (i);
				String paramName = p.getName();
				if (name == null ? paramName == null : name.equals(paramName)) {
					break;
				}
				i--;
			}
			if (i < 0) {
				com.lorravel.ado.Constants.throwException("ADO_PARAM_GET_ITEM", name);
			}
		} else {
			BaseParameter param = hsParameters.getItem(name);
			p = new Parameter(param);
		}
		result = p;

		if ((mTracing & 1) != 0) {
			com.lorravel.ado.Constants.trace (this.toString() 
												+ ".getItem () returns " + result);
		}
		return result;
	}

	public int getCount() {
		if (mParameters != null) {
			return mParameters.getCount();
		}
		if (hsParameters != null) {
			return hsParameters.getCount();
		}
		return mParams.size();
	}

	public String toString() {
		// The name is built once from a running object number, so every trace line for one
		// collection shares it, for example "params7".
		if (mObjectName == null) {
			mObjectName = "params" + com.lorravel.ado.Constants.getObjectNum();
		}
		if (mObjectName != null) {
			return mObjectName;
		}
		
		return super.toString();
	}
}
