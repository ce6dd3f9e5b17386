package com.lorravel.config;

import com.lorravel.Haht;
import com.lorravel.HahtException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Locale;
import java.util.Properties;

public class HahtConfigurationManager extends FileConfigurationManager
{

	/**
	 * Constructor
	 */
	public HahtConfigurationManager( String serverGroup, boolean writeable )
	{
		super( new StringBuffer().append( Haht.getServer().getInstallPath() ).append( "config" ).
			append( File.separatorChar ).append( serverGroup ).toString() );
		mServerGroup = serverGroup;
		mWriteable = writeable;
	}

    // Class initializer.
    static
    {
        Haht.loadLibraries();
    }

  	/**
	 * Method for adding a file to the distribution queue.
	 *
	 * @param serverGroupName  the name of the server group to propagate to
	 * @param fileName			the name of the file to propagate
	 */
	protected native void nativePropagateFile( String serverGroupName, String fileName );

  	/**
  	 * Method for writing a properties file and propagating it to the server group.
  	 *
  	 * @param properties		the properties to write out
  	 * @param configName		String value containing the name of the configuration being
  	 *                    		stored
  	 * @param configLocale		locale suffix desired or null for default
  	 * @param allowOverwrite	true if the system will overwrite a properties file if it exists
  	 * @exception HahtException if an error occured
  	 */
  	protected void putProperties( Properties properties, String configName, String configLocale, boolean allowOverwrite ) throws HahtException
  	{

  		// Ensure that the directory exists
    	File dirFile = new File( getConfigPath() );
    	if ( !dirFile.exists() )
      		dirFile.mkdirs();

    	// Build the filename
    	String filename;
    	if ( configLocale == null )
    		filename = new StringBuffer().append( configName ).append( ".properties" ).toString();
    	else
    		filename = new StringBuffer().append( configName ).append( "." ).
    			append( configLocale ).append( ".properties" ).toString();
    	String fullname = new StringBuffer().append( getConfigPath() ).append( File.separatorChar ).
      		append( filename ).toString();

      	// If we do not allow overwrites then generate an exception if the file already exists
      	if ( !allowOverwrite )
      	{
      		File target = new File( fullname );
      		if ( target.exists() )
      			throw new HahtException( getErrorMessage( "PropertiesExistsException",
      				fullname ), null );
      	}

    	// Open the stream
    	FileOutputStream fos = null;
    	try
    	{
      		fos = new FileOutputStream( fullname );
    	}
    	catch ( FileNotFoundException e )
    	{
      		throw new HahtException( getErrorMessage( "AccessDeniedException",
      			configName ), e );
    	}

    	// Store the properties file
    	try
    	{
      		properties.store( fos, "This properties file is machine generated as part of a HAHTsite configuration object, do not edit manually" );
      		fos.close();
      		fos = null;
      		nativePropagateFile( mServerGroup, filename );
    	}
    	catch ( IOException e )
    	{
      		throw new HahtException( getErrorMessage( "AccessDeniedException",
      			configName ), e );
    	}
    	finally
    	{
    		if ( fos != null )
    			try { fos.close(); } catch ( IOException e ) {}
    	}

  	}


  	/**
  	 * Method for writing a configuration definition from a Reader.
  	 *
  	 * @param inputReader		contains the reader from which to read the definition
  	 * @param configLocale		Locale of definition being stored
  	 * @param configDefinition	String value containing the name of the definition
  	 * @param allowOverwrite	true if the system will overwrite a definition if it exists
  	 * @exception HahtException if an error occured
  	 */
  	protected void putConfigDefinition( Reader inputReader, Locale configLocale, String configDefinition, boolean allowOverwrite ) throws HahtException
  	{

  		// Ensure that the directory exists
    	File dirFile = new File( getConfigPath() );
    	if ( !dirFile.exists() )
    		dirFile.mkdirs();

    	// Build the filename
    	String filename;
    	if ( configLocale != null )
    	{
    		String language = configLocale.getLanguage();
    		String country = configLocale.getCountry();
    		String variant = configLocale.getVariant();
    		if ( variant.length() > 0 )
    			filename = new StringBuffer().append( "." ).append( language ).
      				append( "_" ).append( country ).append( "_" ).append( variant ).
      				toString();
      		else if ( country.length() > 0 )
      			filename = new StringBuffer().append( "." ).append( language ).
    				append( "_" ).append( country ).toString();
    		else
    			filename = new StringBuffer().append( "." ).append( language ).toString();
    	}
    	else
  			filename = ".default";
    	filename = new StringBuffer().append( configDefinition ).append( filename ).
    			append( ".xml" ).toString();
    	String fullname = new StringBuffer().append( getConfigPath() ).append( File.separatorChar ).
      		append( filename ).toString();

      	// If we do not allow overwrites then generate an exception if the file already exists
      	if ( !allowOverwrite )
      	{
      		File target = new File( fullname );
      		if ( target.exists() )
      			throw new HahtException( getErrorMessage( "DefinitionExistsException",
      				fullname ), null );
      	}

    	// Open the input/output streams and write the XML data
    	Writer outputWriter = null;
    	try
    	{
	    	char[] buf = new char[4096];
	    	int read = inputReader.read( buf, 0, 4096 );
	    	// Written in the encoding that the XML declares, as ConfigDefinition reads it back
    		outputWriter = new OutputStreamWriter( new FileOutputStream( fullname ),
    			declaredEncoding( new String( buf, 0, Math.max( read, 0 ) ) ) );
	    	while ( read > 0 )
	    	{
	    		outputWriter.write( buf, 0, read );
	    		read = inputReader.read( buf, 0, 4096 );
	    	}
  			outputWriter.flush();
  			outputWriter.close();
      		outputWriter = null;
      		nativePropagateFile( mServerGroup, filename );
    	}
    	catch ( Exception e )
    	{
      		throw new HahtException( getErrorMessage( "AccessDeniedException",
      		configDefinition ), e );
    	}
    	finally
    	{
    		if ( outputWriter != null )
    		{
    			try { outputWriter.close(); } catch ( IOException e ) {}
    			new File( fullname ).delete();
    		}
    	}

  	}

	/**
	 * Native check of the authorization of the current user for managing a specific object.
	 *
	 * @param configName		the name of the configuration being authorized for
	 * @param authorizeType  one of the following: "R", "W", "X" is returned from the check
	 *                       ('R'ead, 'W'rite, e'X'ecute)
	 * @return true for authorized or fales for failed
	 */
	protected native boolean nativeCheckAuthorization( String configName, String authorizeType );

	/**
	 * Method for checking a authorization of a user for managing a specific object.
	 *
	 * @param configName  String value containing the name of the configuration being authorized for
	 * @param authorizeType  one of the following: "R", "W", "X" is returned from the check
	 *                       ('R'ead, 'W'rite, e'X'ecute)
	 * @return true for authorized or fales for failed
	 */
	protected boolean checkAuthorization( String configName, String authorizeType )
	{
		return( nativeCheckAuthorization( configName, authorizeType ) );
	}

	// Internal
	protected String mServerGroup;

}
