package com.lorravel.config;

import com.lorravel.HahtException;

import java.io.Reader;
import java.util.Locale;
import java.util.Vector;

/**
 * Server-side store of configuration definitions and the named configurations made from them.
 * authorize must succeed before any other call. A definition is keyed by name and Locale, so one
 * name can exist in several locales. deleteConfigurationDefinition(name) removes every locale, and
 * the two-argument form removes just one. Overrides are always created under an existing
 * configuration name. The list methods return raw Vectors whose element types are given in each
 * method's comment; for example, getConfigurationDefinitions yields Object[] pairs of String and
 * Locale. ConfigurationImpl passes its own instance to flush and refresh and throws HahtException
 * with the text from getErrorMessage. That call is made with the classes PropertyNotFoundException
 * and DisplayGroupingNotFoundException, so both need a usable message. getErrorMessage and
 * updateConfig declare no HahtException. updateConfig treats a blank name as a request to write
 * every configuration.
 */
public interface ConfigurationManager {

    /************************************************************************
     * This must be invoked before doing any other operations.  It should be
     * invoked immediately following instantiation.
     ************************************************************************/
    public void authorize(String user, String password) throws HahtException;

    /************************************************************************
     *
     * Configuration Definition Operations
     *
     ************************************************************************/
    /************************************************************************
     * Retrieves Definition Name/Locale pairs from the server.
     *
     * @return Vector<Object[]> Object[0] = Definition Name (String)
     *                          Object[1] = Locale (Locale)
     ************************************************************************/
    public Vector getConfigurationDefinitions() throws HahtException;

    /************************************************************************
     * @return Vector<Locale> distinct list
     ************************************************************************/
    public Vector getConfigurationDefinitionLocales(String name) throws HahtException;

    /************************************************************************
     * Creates a new Configuration Definition
     *
     * If the given configurationDefinitionName already exists, or if the loaded
     * XML file has a different name than the given configurationDefinitionName,
     * then an Exception will be raised.
     ************************************************************************/
    public void createConfigurationDefinition(String name, Locale locale, Reader xml) throws HahtException;

    /**
     * Overload of the three-argument form with an extra force flag. The Exception rules above, for
     * an existing name or a name that differs from the one in the XML, are stated for the
     * three-argument form only. Callers should not assume they hold unchanged when force is true.
     */
    public void createConfigurationDefinition(String name, Locale locale, Reader xml, boolean force) throws HahtException;

    /************************************************************************
     * Deletes all Strings for ALL Locales
     ************************************************************************/
    public void deleteConfigurationDefinition(String name) throws HahtException;

    /************************************************************************
     * Deletes ALL Strings by the Given Locale
     ************************************************************************/
    public void deleteConfigurationDefinition(String name, Locale locale) throws HahtException;

    /************************************************************************
     *
     * Configuration Instance Operations
     *
     ************************************************************************/
    /************************************************************************
     * Retrieves a list of distinct Configuration names (i.e. customers) in
     * alphabetical order
     ************************************************************************/
    public Vector getConfigurations() throws HahtException;

    /************************************************************************
     * Retrieves a list of distinct Configuration names (i.e. customers) by the
     * given Configuration Definition name in alphabetical order
     ************************************************************************/
    public Vector getConfigurations(String configDefName) throws HahtException;

    /************************************************************************
     * Retrieves (distinct) Configuration override Names for all Configurations
     ************************************************************************/
    public Vector getConfigurationOverrides() throws HahtException;

    /************************************************************************
     * Retrieves (distinct) Configuration override Names for given Configuration
     ************************************************************************/
    public Vector getConfigurationOverrides(String configName) throws HahtException;

    /************************************************************************
     * Retrieves the Configuration via its name.
     *
     ************************************************************************/
    public Configuration getConfiguration(String name, Locale locale) throws HahtException;

    /************************************************************************
     * Retrieves the Configuration Override via its name and overrideName
     *
     ************************************************************************/
    public Configuration getConfiguration(String name, String overrideName, Locale locale) throws HahtException;

    /************************************************************************
     * Creates an Configuration instance via the Configuration Definition of the
     * given Configuration Definition name (via cloning).
     *
     ************************************************************************/
    public void createConfiguration(String configDefName, String name) throws HahtException;

    /************************************************************************
     * Creates an Override with the given name for the given Configuration.
     *
     ************************************************************************/
    public void createConfigurationOverride(String configName, String name) throws HahtException;

    /************************************************************************
     * Deletes the Configuration of the given name
     *
     ************************************************************************/
    public void deleteConfiguration(String configName) throws HahtException;

    /************************************************************************
     * Deletes an Override of a Configuration
     *
     ************************************************************************/
    public void deleteConfigurationOverride(String configName, String overrideName) throws HahtException;

    /************************************************************************
     * Flushes the Configuration instance by merging the information with that
     * which is already in the database.
     ************************************************************************/
    public void flush(Configuration configuration) throws HahtException;

    /************************************************************************
     * Refreshes the Configuration instance by merging the information with that
     * which is in the database.
     ************************************************************************/
    public void refresh(Configuration configuration) throws HahtException;

    /************************************************************************
     * Flushes the Configuration instance to disk
     *
     * @param name:
     *         The Configuration Name
     *         Blank to indicate updating all Configurations
     ************************************************************************/
    public void updateConfig(String name);

    /************************************************************************
     * Builds the error message for the given message class and parameter.
     ************************************************************************/
    public String getErrorMessage(String msgClass, String param);
}
