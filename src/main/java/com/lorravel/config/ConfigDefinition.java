/*
 * Maps a validated XML configuration-definition document onto typed wrapper objects built on the
 * Doc framework. Each nested wrapper class reports an ID that indexes both rModels, which pairs an
 * element name with its wrapper Class, and rModelItems, which lists the child models that the
 * getters reach by slot position. createDoc parses the input with a validating DOM parser. Its
 * external entities are resolved by DTDResolver from jar files under the server's lib directory or
 * from the class path. Each constructor then takes the root wrapper as a Configuration.
 */
package com.lorravel.config;

import com.lorravel.Haht;
import com.lorravel.xml.FirstErrorHandler;
import com.lorravel.xml.HahtXMLException;
import com.lorravel.xml.wrapper.ContentModel;
import com.lorravel.xml.wrapper.Doc;
import com.lorravel.xml.wrapper.Group;
import com.lorravel.xml.wrapper.ModelItem;
import com.lorravel.xml.wrapper.PcdataElement;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class ConfigDefinition extends Doc
{

    // Inner class definitions
    public class Description extends com.lorravel.xml.wrapper.Element
    {
        /**
         * ID_DESCRIPTION is 2, which matches this class's position in rModels and rModelItems.
         */
        public int getID()
        {
            return ID_DESCRIPTION;
        }

        public Description(Doc doc, Element element)
        {
            super(doc, element);
        }

        /**
         * Slots 0, 1 and 2 of rModelItems[ID_DESCRIPTION] name models 4, 5 and 6, so these three
         * getters ask for Title, HelpText and HelpLink in that order. Reordering that row would
         * break the match with these casts.
         */
        public Title getTitle()
        {
            return (Title)getAtom(0, 0);
        }

        public HelpText getHelpText()
        {
            return (HelpText)getAtom(0, 1);
        }

        public HelpLink getHelpLink()
        {
            return (HelpLink)getAtom(0, 2);
        }
    }

    /**
     * Wraps a DisplayGrouping element, whose row in rModelItems lists a Description (model 2) at
     * slot 0 and the group wrapper (model 3) at slot 1.
     */
    public class DisplayGrouping extends com.lorravel.xml.wrapper.Element
    {
        public int getID()
        {
            return ID_DISPLAYGROUPING;
        }

        public DisplayGrouping(Doc doc, Element element)
        {
            super(doc, element);
        }

        public Description getDescription()
        {
            return (Description)getAtom(0, 0);
        }

        /**
         * Enumerates the group wrappers from slot 1; the group's own row in rModelItems lists
         * Property (model 7) and MultiProperty (model 8).
         */
        public Enumeration getDisplayGroupingGroup0List()
        {
            return getAtomList(0, 1).getAtoms();
        }
    }

    /**
     * Root wrapper: each constructor casts getRoot(0) to this type. Inside ConfigDefinition this
     * name refers to the nested class, not to the Configuration interface of the same package.
     */
    public class Configuration extends com.lorravel.xml.wrapper.Element
    {
        public int getID()
        {
            return ID_CONFIGURATION;
        }

        public Configuration(Doc doc, Element element)
        {
            super(doc, element);
        }

        /**
         * Slot 0 of rModelItems[ID_CONFIGURATION] is model 1, so the enumeration yields
         * DisplayGrouping wrappers.
         */
        public Enumeration getDisplayGroupingList()
        {
            return getAtomList(0, 0).getAtoms();
        }
    }

    /**
     * Its rModels entry is the only one with a null element name, and it extends Group rather than
     * the Element wrapper.
     */
    public class DisplayGroupingGroup0 extends Group
    {
        public int getID()
        {
            return ID_DISPLAYGROUPINGGROUP0;
        }

        public Object getObject()
        {
            return getAtom(0, 0);
        }

        public DisplayGroupingGroup0(Doc doc, Element element)
        {
            super(doc, element);
        }

        /**
         * Both getters read slot 0 and pass the Class of the wanted wrapper to getAtomOfType. The
         * shared static Class field is already set while rModels is initialised, before any
         * instance can exist, so the null test only loads the class if that has not happened.
         */
        public Property getProperty()
        {
            return (Property)getAtomOfType(0, 0, propertyClass == null ? (propertyClass = classForName("com.lorravel.config.ConfigDefinition$Property")) : propertyClass);
        }

        public MultiProperty getMultiProperty()
        {
            return (MultiProperty)getAtomOfType(0, 0, multiPropertyClass == null ? (multiPropertyClass = classForName("com.lorravel.config.ConfigDefinition$MultiProperty")) : multiPropertyClass);
        }
    }

    /**
     * Text-only wrappers such as this one have a {null} row in rModelItems and declare no child
     * getters.
     */
    public class Title extends PcdataElement
    {
        public int getID()
        {
            return ID_TITLE;
        }

        public Title(Doc doc, Element element)
        {
            super(doc, element);
        }
    }

    public class HelpText extends PcdataElement
    {
        public int getID()
        {
            return ID_HELPTEXT;
        }

        public HelpText(Doc doc, Element element)
        {
            super(doc, element);
        }
    }

    public class HelpLink extends PcdataElement
    {
        public int getID()
        {
            return ID_HELPLINK;
        }

        public HelpLink(Doc doc, Element element)
        {
            super(doc, element);
        }
    }

    /**
     * Slots 0 to 3 match rModelItems[ID_PROPERTY]: Description (2), Attrib (9), LegalValue (10)
     * and DefaultValue (11). MultiProperty's row differs only in slot 3, which names
     * MultiDefaultValue (12).
     */
    public class Property extends com.lorravel.xml.wrapper.Element
    {
        public int getID()
        {
            return ID_PROPERTY;
        }

        public Property(Doc doc, Element element)
        {
            super(doc, element);
        }

        public Description getDescription()
        {
            return (Description)getAtom(0, 0);
        }

        /**
         * Slots 1 and 2 are read as enumerations through getAtomList, while slots 0 and 3 are read
         * singly with getAtom.
         */
        public Enumeration getAttribList()
        {
            return getAtomList(0, 1).getAtoms();
        }

        public Enumeration getLegalValueList()
        {
            return getAtomList(0, 2).getAtoms();
        }

        public DefaultValue getDefaultValue()
        {
            return (DefaultValue)getAtom(0, 3);
        }
    }

    public class MultiProperty extends com.lorravel.xml.wrapper.Element
    {
        public int getID()
        {
            return ID_MULTIPROPERTY;
        }

        public MultiProperty(Doc doc, Element element)
        {
            super(doc, element);
        }

        public Description getDescription()
        {
            return (Description)getAtom(0, 0);
        }

        public Enumeration getAttribList()
        {
            return getAtomList(0, 1).getAtoms();
        }

        public Enumeration getLegalValueList()
        {
            return getAtomList(0, 2).getAtoms();
        }

        /**
         * The cast relies on slot 3 of rModelItems[ID_MULTIPROPERTY] naming model 12.
         */
        public MultiDefaultValue getMultiDefaultValue()
        {
            return (MultiDefaultValue)getAtom(0, 3);
        }
    }

    public class Attrib extends PcdataElement
    {
        public int getID()
        {
            return ID_ATTRIB;
        }

        public Attrib(Doc doc, Element element)
        {
            super(doc, element);
        }
    }

    public class LegalValue extends PcdataElement
    {
        public int getID()
        {
            return ID_LEGALVALUE;
        }

        public LegalValue(Doc doc, Element element)
        {
            super(doc, element);
        }
    }

    public class DefaultValue extends PcdataElement
    {
        public int getID()
        {
            return ID_DEFAULTVALUE;
        }

        public DefaultValue(Doc doc, Element element)
        {
            super(doc, element);
        }
    }

    /**
     * Its single slot names model 13, so getValueList enumerates Value wrappers.
     */
    public class MultiDefaultValue extends com.lorravel.xml.wrapper.Element
    {
        public int getID()
        {
            return ID_MULTIDEFAULTVALUE;
        }

        public MultiDefaultValue(Doc doc, Element element)
        {
            super(doc, element);
        }

        public Enumeration getValueList()
        {
            return getAtomList(0, 0).getAtoms();
        }
    }

    public class Value extends PcdataElement
    {
        public int getID()
        {
            return ID_VALUE;
        }

        public Value(Doc doc, Element element)
        {
            super(doc, element);
        }
    }

    public class DTDResolver
        implements EntityResolver
    {
    
        public DTDResolver()
        {
        }

        /**
         * After the prefix, the rest of the ID is split at its first slash. For
         * tools/dtd/config.dtd the jar name is tools and the entry is dtd/config.dtd. The method
         * then tries the install path + lib + separator + tools, and if that file is absent, the
         * same path with .jar added.
         */
        protected InputSource resolveJarEntity(String systemId)
        {
            try
            {
                if(systemId == null)
                    return null;
                if(!systemId.startsWith("jar://"))
                    return null;
                systemId = systemId.substring(6);
                int slash = systemId.indexOf('/');
                if(slash < 0)
                    return null;
                String entryName = systemId.substring(slash + 1);
                String jarName = systemId.substring(0, slash);
                // Nothing is inserted between the install path and lib, so the value returned by
                // getInstallPath is used verbatim as a prefix.
                String jarPath = (new StringBuffer()).append(Haht.getServer().getInstallPath()).append("lib").append(File.separatorChar).append(jarName).toString();
                File file = new File(jarPath);
                if(!file.exists())
                {
                    jarPath = (new StringBuffer()).append(jarPath).append(".jar").toString();
                    file = new File(jarPath);
                }
                if(!file.exists())
                    return null;
                JarFile jarfile = new JarFile(jarPath);
                if(jarfile == null)
                    return null;
                try
                {
                JarEntry jarentry = jarfile.getJarEntry(entryName);
                if(jarentry == null)
                {
                    return null;
                } else
                {
                    // The entry is read fully into memory because the finally block closes the
                    // jar, and after that the entry stream could no longer be read by the parser.
                    InputStream entrystream = jarfile.getInputStream(jarentry);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for(int n; (n = entrystream.read(buffer)) != -1;)
                        bytes.write(buffer, 0, n);
                    return new InputSource(new ByteArrayInputStream(bytes.toByteArray()));
                }
                }
                finally
                {
                    jarfile.close();
                }
            }
            catch(Exception exception)
            {
                // Any exception, such as an I/O error while opening or reading the jar, is printed
                // to standard error and turned into a null result.
                System.err.println("An Error occured");
                System.err.println((new StringBuffer()).append("e.getMessage() returns:").append(exception.getMessage()).toString());
                exception.printStackTrace();
                return null;
            }
        }

        protected InputSource resolveClasspathEntity(String systemId)
        {
            InputSource inputsource = null;
            if(null == systemId)
            {
                return null;
            }
            if(systemId.startsWith("classpath://"))
            {
                try
                {
                    String resourceName = systemId.substring(12);
                    ClassLoader classloader = getClass().getClassLoader();
                    InputStream inputstream = classloader.getResourceAsStream(resourceName);
                    // A missing resource gives a null stream and leaves the result null, so the
                    // parser falls back to its default handling.
                    if(null != inputstream)
                        inputsource = new InputSource(inputstream);
                }
                catch(Exception exception)
                {
                    System.err.println("An Error occured");
                    System.err.println((new StringBuffer()).append("e.getMessage() returns:").append(exception.getMessage()).toString());
                    exception.printStackTrace();
                    inputsource = null;
                }
                return inputsource;
            } else
            {
                return null;
            }
        }

        /**
         * publicId is ignored, and only the prefix of the system ID chooses the helper. Both
         * helpers repeat the null and prefix checks, so they also behave correctly when called
         * directly.
         */
        public InputSource resolveEntity(String publicId, String systemId)
        {
            InputSource inputsource = null;
            if(systemId == null)
                return null;
            if(systemId.startsWith("jar://"))
                inputsource = resolveJarEntity(systemId);
            else
            if(systemId.startsWith("classpath://"))
                inputsource = resolveClasspathEntity(systemId);
            return inputsource;
        }
    }

    
    /**
     * rModels is indexed by element ID, so the order of its entries must follow the ID_ constants.
     */
    protected ContentModel getContentModel(int id)
    {

        return rModels[id];
    }

    /**
     * Returns the child model list for an ID; IDs of PcdataElement wrappers map to a one-element
     * array holding null.
     */
    protected ModelItem[] getModelItems(int id)
    {
        return rModelItems[id];
    }

    /**
     * Loads the Class of com.lorravel.xml.XercesDoc on first call and caches it for Doc. If that
     * class cannot be found, classForName throws NoClassDefFoundError.
     */
    protected Class getDocumentClass()
    {
        return xercesDocClass != null ? xercesDocClass : (xercesDocClass = classForName("com.lorravel.xml.XercesDoc"));
    }

    /**
     * Each constructor lets Doc read the input and then stores the root wrapper; if getRoot(0) is
     * not the nested Configuration wrapper, the cast throws ClassCastException.
     */
    public ConfigDefinition(String name)
        throws Exception
    {
        super(name);

        m_Root = (Configuration)getRoot(0);
    }

    public ConfigDefinition(InputStream inputstream)
        throws Exception
    {
        super(inputstream);

        m_Root = (Configuration)getRoot(0);
    }

    public ConfigDefinition(Reader reader)
        throws Exception
    {
        super(reader);

        m_Root = (Configuration)getRoot(0);
    }

    public Configuration getConfiguration()
    {
        return m_Root;
    }

    /**
     * Builds a validating DOM parser, installs DTDResolver and a FirstErrorHandler on it, and
     * stores the parsed tree in m_DOM.
     */
    protected void createDoc(InputStream inputstream)
        throws Exception
    {
        try
        {
            DocumentBuilderFactory documentbuilderfactory = DocumentBuilderFactory.newInstance();

            documentbuilderfactory.setValidating(true);
            DocumentBuilder documentbuilder = documentbuilderfactory.newDocumentBuilder();

            documentbuilder.setEntityResolver(new DTDResolver());
            FirstErrorHandler firsterrorhandler = new FirstErrorHandler();

            documentbuilder.setErrorHandler(firsterrorhandler);
            // The bytes are passed to the parser, which decodes them using the encoding declared
            // in the XML.
            m_DOM = documentbuilder.parse(new InputSource(inputstream));
            // A recoverable validation error goes to the error handler instead of being thrown by
            // parse, so the exception the handler recorded is checked and thrown after parsing.
            if(firsterrorhandler.getException() != null)
                throw firsterrorhandler.getException();
        }
        catch(Exception exception)
        {
            // Every failure, including the exception rethrown from the handler and parser
            // configuration errors, is wrapped in a HahtXMLException built from the original
            // exception.
            throw new HahtXMLException("Exeption while parsing", exception);
        }
    }

    // Class methods
    static Class classForName(String className)
    {
        // Turns ClassNotFoundException into the unchecked NoClassDefFoundError, so this can be
        // called from static initializers and from getters that declare no exceptions. The names
        // use the binary Outer$Inner form, so renaming a nested class means updating these
        // strings, or class initialization fails.
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

      /**
       * These Class caches sit above rModels because its initializer reads them by simple name,
       * which Java forbids for static fields declared later in the class.
       */
      static Class configurationClass;
      static Class displayGroupingClass;
      static Class descriptionClass;
      static Class displayGroupingGroup0Class;
      static Class titleClass;
      static Class helpTextClass;
      static Class helpLinkClass;
      static Class propertyClass;
      static Class multiPropertyClass;
      static Class attribClass;
      static Class legalValueClass;
      static Class defaultValueClass;
      static Class multiDefaultValueClass;
      static Class valueClass;
      /**
       * Entry i gives the XML name and wrapper Class for the element whose ID is i, for example
       * entry 7 is Property and ID_PROPERTY is 7.
       */
      protected static ContentModel rModels[] = {
          new ContentModel("Configuration", configurationClass == null ? (configurationClass = classForName("com.lorravel.config.ConfigDefinition$Configuration")) : configurationClass, 2, 0), 
          new ContentModel("DisplayGrouping", displayGroupingClass == null ? (displayGroupingClass = classForName("com.lorravel.config.ConfigDefinition$DisplayGrouping")) : displayGroupingClass, 2, 0), 
          new ContentModel("Description", descriptionClass == null ? (descriptionClass = classForName("com.lorravel.config.ConfigDefinition$Description")) : descriptionClass, 2, 0), 
          new ContentModel(null, displayGroupingGroup0Class == null ? (displayGroupingGroup0Class = classForName("com.lorravel.config.ConfigDefinition$DisplayGroupingGroup0")) : displayGroupingGroup0Class, 1, 1), 
          new ContentModel("Title", titleClass == null ? (titleClass = classForName("com.lorravel.config.ConfigDefinition$Title")) : titleClass, 4, 0), 
          new ContentModel("HelpText", helpTextClass == null ? (helpTextClass = classForName("com.lorravel.config.ConfigDefinition$HelpText")) : helpTextClass, 4, 0), 
          new ContentModel("HelpLink", helpLinkClass == null ? (helpLinkClass = classForName("com.lorravel.config.ConfigDefinition$HelpLink")) : helpLinkClass, 4, 0), 
          new ContentModel("Property", propertyClass == null ? (propertyClass = classForName("com.lorravel.config.ConfigDefinition$Property")) : propertyClass, 2, 0), 
          new ContentModel("MultiProperty", multiPropertyClass == null ? (multiPropertyClass = classForName("com.lorravel.config.ConfigDefinition$MultiProperty")) : multiPropertyClass, 2, 0), 
          new ContentModel("Attrib", attribClass == null ? (attribClass = classForName("com.lorravel.config.ConfigDefinition$Attrib")) : attribClass, 4, 0), 
          new ContentModel("LegalValue", legalValueClass == null ? (legalValueClass = classForName("com.lorravel.config.ConfigDefinition$LegalValue")) : legalValueClass, 4, 0), 
          new ContentModel("DefaultValue", defaultValueClass == null ? (defaultValueClass = classForName("com.lorravel.config.ConfigDefinition$DefaultValue")) : defaultValueClass, 4, 0), 
          new ContentModel("MultiDefaultValue", multiDefaultValueClass == null ? (multiDefaultValueClass = classForName("com.lorravel.config.ConfigDefinition$MultiDefaultValue")) : multiDefaultValueClass, 2, 0), 
          new ContentModel("Value", valueClass == null ? (valueClass = classForName("com.lorravel.config.ConfigDefinition$Value")) : valueClass, 4, 0)
      };
      /**
       * Row i lists the child models of element ID i in the slot order its getters use. The first
       * ModelItem argument matches the ID_ of the child: in row 2 the values 4, 5 and 6 are Title,
       * HelpText and HelpLink.
       */
      protected static ModelItem rModelItems[][] = {
          {new ModelItem(1, 1)},
          {new ModelItem(2, 3), new ModelItem(3, 1)}, 
          {new ModelItem(4, 0), new ModelItem(5, 3), new ModelItem(6, 3)}, 
          {new ModelItem(7, 0), new ModelItem(8, 0)}, {null}, {null}, {null}, {new ModelItem(2, 3), new ModelItem(9, 1), new ModelItem(10, 1), new ModelItem(11, 3)}, 
          {new ModelItem(2, 3), new ModelItem(9, 1), new ModelItem(10, 1), new ModelItem(12, 3)}, 
          {null}, {null}, {null}, {new ModelItem(13, 1)}, {null}
      };
      /**
       * Set once by each constructor and returned by getConfiguration.
       */
      Configuration m_Root;

    


      /**
       * Each value equals the wrapper's position in rModels and rModelItems and is returned by
       * that wrapper's getID.
       */
      protected static final int ID_CONFIGURATION = 0;
      protected static final int ID_DISPLAYGROUPING = 1;
      protected static final int ID_DESCRIPTION = 2;
      protected static final int ID_DISPLAYGROUPINGGROUP0 = 3;
      protected static final int ID_TITLE = 4;
      protected static final int ID_HELPTEXT = 5;
      protected static final int ID_HELPLINK = 6;
      protected static final int ID_PROPERTY = 7;
      protected static final int ID_MULTIPROPERTY = 8;
      protected static final int ID_ATTRIB = 9;
      protected static final int ID_LEGALVALUE = 10;
      protected static final int ID_DEFAULTVALUE = 11;
      protected static final int ID_MULTIDEFAULTVALUE = 12;
      protected static final int ID_VALUE = 13;
      /**
       * Set lazily by getDocumentClass; it may sit below rModels because no static initializer
       * reads it.
       */
      static Class xercesDocClass;
}
