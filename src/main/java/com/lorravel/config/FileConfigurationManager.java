package com.lorravel.config;

import com.lorravel.HahtException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

public class FileConfigurationManager extends ConfigurationManagerBase
{
	/**
	 * Constructor
	 */
	public FileConfigurationManager( String configPath )
	{
		// Set the instance variable
		mConfigPath = configPath;
		mWriteable = true;
	}

	/**
	 * Constructor - uses the default config path
	 */
	public FileConfigurationManager()
	{
		// Set the attributes
		mConfigPath = "config";
		mWriteable = true;
	}

  	/**
  	 * This class is used as a FilenameFilter to capture the definition files
  	 * (optionally only those of a particular definition).
  	 */
  	public class xmlFilter implements FilenameFilter
  	{

    	/**
    	 * Constructor.
    	 */
    	public xmlFilter( String name )
    	{
    		mName = name;
    	}

    	/**
    	 * Implementation of java.io.FilenameFilter method.
    	 *
    	 * @return true if the file should be accepted.
    	 */
    	public boolean accept( File directory, String name )
    	{

      		// Get the endings right!
      		boolean status = name.endsWith( ".xml" );

			// We must be looking at just this one definition
			if ( status && mName != null )
			{
				try
				{
					String substr = name.substring( 0, name.length()-4 );
					int index = substr.lastIndexOf( '.' );
					if ( index > 0 ) substr = substr.substring( 0, index );
					status = substr.equals( mName );
				}
				catch ( Exception e )
				{
					status = false;
				}
			}

      		// Return the status
      		return status;

    	}

    	private String mName;

  	}

 	/**
	 * Method for getting a list of available (i.e. already loaded) configuration
	 * definitions in this environment.
	 *
	 * @return a Vector of names (just available configuration definitions !)
	 * @throws HahtException if an error occured.
	 */
 	public Vector getConfigurationDefinitions() throws HahtException
 	{

  		// Open the directory where all configurations are stored
  		File targetDir = new File( getConfigPath() );

  		// If the directory doesn't exist it is ok. It just means that there
  		// are NO defined configuration definitions
  		if ( !targetDir.exists() )
    		return new Vector();

  		// Get a list of all definition files in the directory based on a special
  		// filter. If there are no keys matches an empty array is returned
  		xmlFilter filter = new xmlFilter( null );
  		String[] configuration = targetDir.list( filter );
  		Vector returns = new Vector( configuration.length );

  		// Get all the names of the available definitions
  		for ( int i = 0; i < configuration.length; i++ )
  		{
    		String name = configuration[i].substring( 0, configuration[i].length() - 4 );
    		String nopart = null;
    		int loc = name.lastIndexOf( '.' );
    		if ( loc > 0 )
    		{
      			nopart = name.substring( 0, loc );
      			if ( !returns.contains( nopart ) )
      				returns.addElement( nopart );
    		}
    		else
      			if ( !returns.contains( name ) )
        			returns.addElement( name );
  		}

  		// Return the result
  		return returns;

 	}

	/**
	 * Method for getting a list of available definition locales
	 *
	 * @param definitionName		the configuration definition name
	 * @return a Vector of locales (which could be null if the default was retrieved)
	 */
 	public Vector getConfigurationDefinitionLocales( String definitionName ) throws HahtException
 	{

  		// Open the directory where all configurations are stored
  		File targetDir = new File( getConfigPath() );

  		// If the directory doesn't exist it is ok. It just means that there
  		// are NO defined configuration definitions
  		if ( !targetDir.exists() )
    		return new Vector();

  		// Get a list of all definition files in the directory based on a special
  		// filter. If there are no keys matches an empty array is returned
  		xmlFilter filter = new xmlFilter( definitionName );
  		String[] configuration = targetDir.list( filter );
  		Vector returns = new Vector();

  		// Get all the names of the available definitions
  		for ( int i = 0; i < configuration.length; i++ )
  		{
    		String name = configuration[i].substring( 0, configuration[i].length() - 4 );
    		String locstr = "";
    		int loc = name.lastIndexOf( '.' );
    		if ( loc > 0 )
    			locstr = name.substring( loc+1 );
    		Locale loc2 = null;
    		if ( locstr.length() == 0 ||  locstr.compareToIgnoreCase( "default" ) == 0 )
    			loc2 = null;
    		else
    		{
    			int x = locstr.indexOf( "_" );
    			if ( x <= 0 )
    				loc2 = new Locale( locstr, "" );
    			else
    			{
    				String stra = locstr.substring( 0, x );
    				String strb = locstr.substring( x+1 );
    				int y = strb.indexOf( "_" );
    				if ( y >= 0 )
    					loc2 = new Locale( stra, strb.substring( 0, y ), strb.substring( y+1 ) );
    				else
    					loc2 = new Locale( stra, strb );
    			}
    		}
    		returns.addElement( loc2 );
  		}

  		// Return the result
  		return returns;

 	}

	/**
	 * Main method for finding and calculating the list of configurations available
	 * within this sub-system.
	 *
	 * @param configDefinition	the configuration definition name to filter with, or null to not filter on this
	 * @param configName		the configuration name to filter with, or null to not filter on this
	 * @param useFullName		defines true to return full names, or false to just return the end part
	 * @return a Vector of String objects describing the available configurations
	 * @exception HahtException if an error occured
	 */
  	protected Vector getConfigurations( String configDefinition, String configName, boolean useFullName ) throws HahtException
  	{

    	// Open the directory where all configurations are stored
    	File targetDir = new File( getConfigPath() );

    	// If the directory doesn't exist it is ok. It just means that there
    	// are NO defined configuration definitions
    	if ( !targetDir.exists() )
      		return new Vector();

    	// Get a list of all definition files in the directory based on a special
    	// filter. If there are no keys matches an empty array is returned
    	propertyFilter filter = new propertyFilter( configDefinition, configName );
    	String[] configuration = targetDir.list( filter );
    	Vector returns = new Vector( configuration.length );

    	// Get all the names of the available definitions
    	for ( int i = 0; i < configuration.length; i++ )
    	{

    		// Build the name. If we have a configName then
    		// we have to chop off the prefix instead of the
    		// suffix
    		String name;
    		if ( useFullName )
    		{

    			name = configuration[i].substring( 0, configuration[i].lastIndexOf( '.' ) );

      			if ( name.indexOf('.') > 0 )
        			returns.addElement( name );

    		}
    		else if ( configName == null )
    		{
    			name = configuration[i].substring( 0, configuration[i].indexOf( '.' ) );
    			if ( !returns.contains( name ) )
    				returns.addElement( name );
    		}
    		else
    		{

    			String nopart = null;
    			name = configuration[i].substring( configuration[i].indexOf( '.' )+1 );
    			int loc = name.indexOf( '.' );
    			if ( loc > 0 )
    			{
      				nopart = name.substring( 0, loc );
      				if ( !returns.contains( nopart ) )
      					returns.addElement( nopart );
    			}

		    }

    	}

    	// Return the result
    	return returns;

  	}

 	/**
	 * This class is used as a FilenameFilter to capture all properties
	 * for a particular Configuration.
	 */
  	public class propertyFilter implements FilenameFilter
  	{

    	/**
    	 * Constructor.
    	 */
    	public propertyFilter( String configDefinition, String configName )
    	{
    		mConfigDefinition = configDefinition;
    		mConfigName = configName;
    	}

    	/**
    	 * Implementation of java.io.FilenameFilter method.
    	 *
    	 * @return true if the file should be accepted.
    	 */
    	public boolean accept( File directory, String name )
    	{

      		// Get the endings right!
      		boolean status = name.endsWith( ".properties" );

			// Match the configuration name prefix
			if ( status && mConfigName != null )
			{
				String n = name.substring( 0, name.indexOf( '.' ) );
				if ( !mConfigName.equals( n ) )
					status = false;
			}

			// Check the definition name stored inside the properties file
			if ( status && mConfigDefinition != null )
			{

				// Get the full path
				String n = new StringBuffer( directory.getPath() ).append( File.separatorChar ).
					append( name ).toString();

				// Open it
				try
				{
					FileInputStream fis = new FileInputStream( n );
					Properties properties = new Properties();
					try
					{
						properties.load( fis );
					}
					finally
					{
						fis.close();
					}
					fis = null;
					String configDefinition = properties.getProperty( "com.lorravel.config.ConfigDefinition" );
					if ( configDefinition != null && configDefinition.equals( mConfigDefinition ) )
						status = true;
					else
						status = false;
				}
				catch ( FileNotFoundException e )
				{
					status = false;
				}
				catch ( IOException e )
				{
					status = false;
				}

			}

      		// Return the status
      		return status;

    	}

    	private String mConfigDefinition;
    	private String mConfigName;

  	}

  	/**
  	 * Method for retrieving a properties file. The property prefix is not filtered
  	 * off this object !
  	 *
  	 * @param configName  String value containing the name of the configuration being
  	 *                    retrieved
  	 * @param configLocale  locale suffix desired or null for default
  	 * @return a properties object
  	 * @exception HahtException if an error occured
  	 */
  	protected Properties getProperties( String configName, String configLocale ) throws HahtException
  	{

    	String filename;
    	if ( configLocale == null )
    		filename = new StringBuffer().append( configName ).append( ".properties" ).toString();
    	else
    		filename = new StringBuffer().append( configName ).append( "." ).
    			append( configLocale ).append( ".properties" ).toString();
    	String fullname = new StringBuffer().append( getConfigPath() ).append( File.separatorChar ).
      		append( filename ).toString();

    	// Open the stream
    	FileInputStream fis = null;
    	try
    	{
      		fis = new FileInputStream( fullname );
    	}
    	catch ( FileNotFoundException e )
    	{
      		throw new HahtException( getErrorMessage( "ConfigurationNotFoundException",
      			configName ), e );
    	}

    	// Load the properties file
    	Properties properties = new Properties();
    	try
    	{
      		properties.load( fis );
      		fis.close();
      		fis = null;
    	}
    	catch ( IOException e )
    	{
      		try
      		{
        		fis.close();
        		fis = null;
      		}
      		catch ( IOException f )
      		{
      			// MUST be here
      		}
      		throw new HahtException( getErrorMessage( "ConfigurationNotFoundException",
      			configName ), e );
    	}

    	// Return the result
    	return properties;

  	}

  	/**
  	 * Method for writing a properties file.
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
    	}
    	catch ( IOException e )
    	{
      		try
      		{
        		if ( fos != null )
        			fos.close();
      		}
      		catch ( IOException f )
      		{
      			// MUST be here
      		}
      		throw new HahtException( getErrorMessage( "AccessDeniedException",
      			configName ), e );
    	}

  	}

  	/**
  	 * Method for deleting a properties file. This does not affect the confiuration
  	 * definition or anything else !
  	 *
  	 * @param configName  String value containing the name of the configuration being
  	 *                    deleted
  	 * @param configLocale  locale suffix to delete, or null to delete all of this configuration
  	 * @exception HahtException if an error occured
  	 */
  	protected void deleteProperties( String configName, String configLocale ) throws HahtException
  	{

  		if ( configLocale != null )
  		{
  			String fullname = new StringBuffer().append( getConfigPath() ).append( File.separatorChar ).
      			append( configName ).append( "." ).append( configLocale ).
      			append( ".properties" ).toString();
			File targetFile = new File( fullname );
			targetFile.delete();
  		}
  		else
  		{

    		// Open the directory where all configurations are stored
    		File targetDir = new File( getConfigPath() );

    		// If the directory doesn't exist it is ok. It just means that there
    		// are NO defined configuration definitions
    		if ( !targetDir.exists() )
      			return;

    		// Get a list of all definition files in the directory based on a special
    		// filter. If there are no keys matches an empty array is returned
    		propertyFilter filter = new propertyFilter( null, configName );
    		String[] configuration = targetDir.list( filter );

    		// Delete them all
    		for ( int i = 0; i < configuration.length; i++ )
    		{
    			String fullname = new StringBuffer().append( getConfigPath() ).
    				append( File.separatorChar ).append( configuration[i] ).toString();
				File targetFile = new File( fullname );
				targetFile.delete();
    		}

    	}

  	}

  	/**
  	 * Method for retrieving the configuration definition stored in a file.
  	 *
  	 * @param configDefinition  String value containing the name of the definition
  	 * @param configLocale  Locale desired or null for default
  	 * @return the loaded ConfigDefinition
  	 * @exception HahtException if an error occured
  	 */
  	protected ConfigDefinition getConfigDefinition( String configDefinition, Locale configLocale ) throws HahtException
  	{

  		// Establish what filename to open
  		if ( configLocale == null )
  			configLocale = Locale.getDefault();
  		String language = configLocale.getLanguage();
  		String country = configLocale.getCountry();
  		String variant = configLocale.getVariant();
    	String filename = new StringBuffer().append( getConfigPath() ).append( File.separatorChar ).
      		append( configDefinition ).append( "." ).append( language ).
      		append( "_" ).append( country ).append( "_" ).append( variant ).
      		append( ".xml" ).toString();

      	// If the file doesn't exist then try 2 letter
      	File target;
      	target = new File( filename );
      	if ( !target.exists() )
      	{
    		filename = new StringBuffer().append( getConfigPath() ).append( File.separatorChar ).
      			append( configDefinition ).append( "." ).append( language ).
      			append( "_" ).append( country ).
      			append( ".xml" ).toString();
      		target = new File( filename );
      	}

      	// And 1 letter
      	if ( !target.exists() )
      	{
    		filename = new StringBuffer().append( getConfigPath() ).append( File.separatorChar ).
      			append( configDefinition ).append( "." ).append( language ).
      			append( ".xml" ).toString();
      		target = new File( filename );
      	}

      	// And finally default
      	if ( !target.exists() )
    		filename = new StringBuffer().append( getConfigPath() ).append( File.separatorChar ).
      			append( configDefinition ).append( ".default" ).
      			append( ".xml" ).toString();

    	// Open the stream
    	FileInputStream fis = null;
    	try
    	{
      		fis = new FileInputStream( filename );
    	}
    	catch ( FileNotFoundException e )
    	{
      		throw new HahtException( getErrorMessage( "ConfigurationDefinitionNotFoundException",
      			configDefinition ), e );
    	}

    	// Load the ConfigDefinition
    	ConfigDefinition configdef;
    	try
    	{
      		configdef = new ConfigDefinition( fis );
      		fis.close();
      		fis = null;
    	}
    	catch ( Exception f )
    	{
      		try
      		{
        		fis.close();
        		fis = null;
      		}
      		catch ( IOException f2 )
      		{
      			// MUST be here
      		}
      		throw new HahtException( getErrorMessage( "ConfigurationDefinitionNotFoundException",
      			configDefinition ), f );
    	}

    	// Return the result
    	return configdef;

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
    	}
    	catch ( Exception e )
    	{
      		if ( outputWriter != null )
      		{
      			try
      			{
        			outputWriter.close();
      			}
      			catch ( IOException f )
      			{
      				// MUST be here
      			}
      			new File( fullname ).delete();
      		}
      		throw new HahtException( getErrorMessage( "AccessDeniedException",
      			configDefinition ), e );
    	}

  	}

  	/**
  	 * The encoding named by the XML declaration at the start of the text, or UTF-8 (XML's default)
  	 * when it names none.
  	 */
  	protected static String declaredEncoding( String head )
  	{
  		int end = head.indexOf( "?>" );
  		int at = head.indexOf( "encoding" );
  		if ( !head.startsWith( "<?xml" ) || at < 0 || at > end )
  			return "UTF-8";
  		String value = head.substring( at + 8, end ).trim();
  		if ( !value.startsWith( "=" ) )
  			return "UTF-8";
  		value = value.substring( 1 ).trim();
  		int close = value.length() > 0 ? value.indexOf( value.charAt( 0 ), 1 ) : -1;
  		return close < 0 ? "UTF-8" : value.substring( 1, close );
  	}

  	/**
  	 * Method for deleting a specific locale variant of a single configuration definition. This does
  	 * not affect the existing configurations that are derived from this definition.
  	 *
  	 * @param configDefinition  String value containing the name of the definition
  	 * @param configLocale  Locale desired or null for default, to select which one to delete
  	 * @exception HahtException if an error occured
  	 */
  	protected void deleteSingleConfigDefinition( String configDefinition, Locale configLocale ) throws HahtException
  	{

  		// Get the filename
  		File targetFile;
  		if ( configLocale == null )
  		{
   			targetFile = new
   				File(
      				new StringBuffer().append( getConfigPath() ).
      				append( File.separatorChar ).
      				append( configDefinition ).append( ".default" ).
      				append( ".xml" ).toString() );
   			targetFile.delete();
  		}
  		else
  		{

  	    	// Build the filename
    		String language = configLocale.getLanguage();
    		String country = configLocale.getCountry();
    		String variant = configLocale.getVariant();

      		String fullname = new StringBuffer().append( getConfigPath() ).append( File.separatorChar ).
      			append( configDefinition ).append( "." ).
      			append( language ).append( "_" ).append( country ).append( "_" ).append( variant ).
      			append( ".xml" ).toString();
      		targetFile = new File( fullname );
        	if ( targetFile.exists() )
        	{
	 			targetFile.delete();
	 			targetFile = null;
    	    }
    	    else
    	    {
      			fullname = new StringBuffer().append( getConfigPath() ).append( File.separatorChar ).
      				append( configDefinition ).append( "." ).
      				append( language ).append( "_" ).append( country ).
      				append( ".xml" ).toString();
      			targetFile = new File( fullname );
        		if ( targetFile.exists() )
        		{
	 				targetFile.delete();
	 				targetFile = null;
    	    	}
    	    	else
    	    	{
      				fullname = new StringBuffer().append( getConfigPath() ).append( File.separatorChar ).
      					append( configDefinition ).append( "." ).
      					append( language ).
      					append( ".xml" ).toString();
      				targetFile = new File( fullname );
        			if ( targetFile.exists() )
        			{
	 					targetFile.delete();
	 					targetFile = null;
    	    		}
    	    	}
        	}
  		}

  	}

  	/**
  	 * Method for deleting a single configuration definition. This does not affect the existing
  	 * configurations that are derived from this definition.
  	 *
  	 * @param configDefinition  String value containing the name of the definition
  	 * @param allLocales		true to delete all variants of this definition, or flase just this one
  	 * @param configLocale  Locale desired or null for default - ignored if allLocales is true
  	 * @exception HahtException if an error occured
  	 */
  	protected void deleteConfigDefinition( String configDefinition, boolean allLocales, Locale configLocale ) throws HahtException
  	{

    	// Open the directory where all configurations are stored
    	File targetDir = new File( getConfigPath() );

    	// If the directory doesn't exist it is ok. It just means that there
    	// are NO defined configuration definitions
    	if ( !targetDir.exists() )
      		return;

      	// Short-circuit for single locale filter
      	if ( allLocales == false )
      	{
      		deleteSingleConfigDefinition( configDefinition, configLocale );
      		return;
      	}

    	// Get a list of all definition files in the directory based on a special
    	// filter. If there are no keys matches an empty array is returned
    	xmlFilter filter = new xmlFilter( configDefinition );
    	String[] configuration = targetDir.list( filter );

    	// Delete them all
    	for ( int i = 0; i < configuration.length; i++ )
    	{
    		String fullname = new StringBuffer().append( getConfigPath() ).
    			append( File.separatorChar ).append( configuration[i] ).toString();
			File targetFile = new File( fullname );
			targetFile.delete();
    	}

  	}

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

  		// This implementation totally fails to make any attempt at authorization.
  		// We leave it up to the implementation of the sub-class to decide whether
  		// or not to let this function detect anything
  		return( true );

  	}

  	/**
  	 * Method for getting the config path
  	 */
  	protected String getConfigPath()
  	{
  		return( mConfigPath );
  	}

	// Internal
	protected String mConfigPath;

}
