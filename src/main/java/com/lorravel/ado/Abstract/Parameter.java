/*
 * Declares the contract for one named, typed parameter value. It pairs a get and set method for
 * each primitive kind, for strings and for a generic Variant, and adds size, precision, scale,
 * direction and attribute settings and a null flag. The appendChunk overloads build long data up
 * piece by piece instead of through one setter call. Every method is abstract, so a concrete
 * subclass decides how the typed setters, the chunks and the null state share storage.
 */
package com.lorravel.ado.Abstract;

import com.lorravel.com.Variant;

abstract public class Parameter extends NamedObject
{
	public	final static	String	COPYRIGHT	= "(c) 1998 Example Software Corp.";

	/**
	 * Protected codes numbered 1 to 11, one per value kind the typed accessors cover, in
	 * alphabetical order of kind; only this package and subclasses can see them.
	 */
	protected static final int BooleanValue = 1;
	protected static final int ByteValue = 2;
	protected static final int BytesValue = 3;
	protected static final int CharsValue = 4;
	protected static final int DoubleValue = 5;
	protected static final int FloatValue = 6;
	protected static final int IntValue = 7;
	protected static final int LongValue = 8;
	protected static final int ObjectValue = 9;
	protected static final int ShortValue = 10;
	protected static final int StringValue = 11;

	/**
	 * Five chunk overloads take bytes, chars or a String; the array forms also come with an extra
	 * offset argument.
	 */
	abstract public void			appendChunk( byte [] chunk );
	abstract public void			appendChunk( byte [] chunk, int offset );
	abstract public void			appendChunk( char [] chunk );
	abstract public void			appendChunk( char [] chunk, int offset );
	abstract public void			appendChunk( String chunk );
	abstract public int				getAttributes();
	abstract public void			setAttributes( int mode );
	abstract public boolean			getBoolean();
	abstract public void			setBoolean( boolean value );
	abstract public byte			getByte();
	abstract public void			setByte( byte value );
	abstract public int				getDirection();
	abstract public void			setDirection( int mode );
	abstract public double			getDouble();
	abstract public void			setDouble( double value );
	abstract public float			getFloat();
	abstract public void			setFloat( float value );
	abstract public int				getInt();
	abstract public void			setInt( int value );
	abstract public long			getLong();
	abstract public void			setLong( long value );
	/**
	 * Declared abstract again although the class extends NamedObject, so every concrete subclass
	 * must provide its own name accessors.
	 */
	abstract public String			getName();
	abstract public void			setName( String name );
	abstract public int				getNumericScale();
	abstract public void			setNumericScale( int precision );
	abstract public int				getPrecision();
	abstract public void			setPrecision( int precision );
	abstract public short			getShort();
	abstract public void			setShort( short value );
	abstract public int				getSize();
	abstract public void			setSize( int bytesize );
	abstract public String			getString();
	abstract public void			setString( String string );
	abstract public int				getType();
	abstract public void			setType( int type );
	/**
	 * setValue accepts any Object, while getValue always hands back a Variant.
	 */
	abstract public Variant			getValue();
	abstract public void			setValue( Object variant );
	abstract public boolean			isNull();
	abstract public void			setNull();
	abstract public AdoProperties	getProperties();
}
