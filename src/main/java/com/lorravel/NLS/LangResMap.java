package com.lorravel.NLS;

import com.lorravel.Haht;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * Header layout: four ints (16 bytes), 32 reserved bytes, the default locale ID (4 bytes) and the
 * charset (32 bytes). The table of contents therefore starts at byte 84. Entry k sits at 84 + 72k.
 */
public class LangResMap
{
	public static final String COPYRIGHT = "(c) 2000 HAHT Commerce, Inc.";

  /* Byte array to hold the LangResMap.lrm data */
  private byte [] mapBytes;

  /* Set of data structures for the LangResMap.lrm file header */
  private int version;
  private int fileTimeStamp;
  private int numberOfEntries;
  private int nextFileOffset;
  private int defaultLocaleID;
  private String defaultCharSet;

  /* Data structure to hold the locale info lookup table */
  private LocaleEntry [] NLSLangTOC;

  /* Hashtable to speed up language resources accessing */
  private Hashtable resources;

  /* Locale list */
  private int [] localeList;

  /* Set of data structures for the Table Of Contents */
  class LocaleEntry
  {
    /**
     * One 72-byte table-of-contents record. offsetToResource is the absolute index of the locale's
     * section in mapBytes. Inside LangResMap this nested class hides the package-level
     * LocaleEntry.
     */
    int  localeID;
    String localeStr;
    String charSet;
    int  offsetToResource;
  }

  /** LangResMap constructor.  <br>
   *  Loads the resource map file into a byte array, then reads the header
   *  and table of contents into their specific data structures.
   *  @param fileName resource map filename, relative to the application's user root
   */
  public LangResMap(String fileName) throws IOException
  {
    int i;
    int offset;

    FileInputStream fis = null;

    String fullPathName = Haht.getApplication().getUserRoot() + java.io.File.separator + fileName;

	fis = new FileInputStream(fullPathName);
	// The whole file is kept in mapBytes, and every offset below indexes into it.
	mapBytes = new byte[fis.available()];
	fis.read(mapBytes);
	fis.close();
	fullPathName = null;


    /* Start reading the file from the beginning */
    offset = 0;

    /* Read LangResMap.lrm  header in to their respective data structures */
    version = convertInt(offset);
    offset = offset + 4;

    fileTimeStamp = convertInt(offset);
    offset = offset + 4;

    numberOfEntries = convertInt(offset);
    offset = offset + 4;

    nextFileOffset = convertInt(offset);
    offset = offset + 4;

    /* Skip the reserved field */
    offset = offset + 32;

    /* Set the default locale ID */
    defaultLocaleID = convertInt(offset);
    offset = offset + 4;

    // Null when the field's first byte is zero. getString then decodes with the platform default
    // charset.
    defaultCharSet = convertString(offset, 32);

    offset = offset + 32;

    /* Build up Table Of Contents by reading from file */
    NLSLangTOC = new LocaleEntry[numberOfEntries];

    for (i = 0; i < numberOfEntries; i ++)
    {
      NLSLangTOC[i] = new LocaleEntry();
      NLSLangTOC[i].localeID = convertInt(offset);
      offset = offset + 4;

      NLSLangTOC[i].localeStr = convertString (offset, 32);
      offset = offset + 32;

      NLSLangTOC[i].charSet = convertString(offset, 32);
      offset = offset + 32;

      NLSLangTOC[i].offsetToResource = convertInt(offset);
      offset = offset + 4;
    }
    resources = new Hashtable();
  }

  /** getString method.
   *  Get the language dependent string from the LangResMap.lrm
   *  @param stringID a unique ID for the msg text string
   *  @param localeKey locale to look the string up in; the default locale is used if it is missing
   *  @return msg text string associated with the string ID
   */
  public String getString(int stringID, int localeKey) throws IOException
  {
    int sysMsgLen = 0;
    int i,j;
    int strId = stringID;
    String srcString;
    LocaleEntry localeEntry;
    String tmpString;

    /* Check cache before getting it from resource file */
    tmpString = getStringFromHashTable(stringID, localeKey);
    if (tmpString != null)
    {
      return tmpString;
    }

    // An unknown locale falls back to the default locale. The result is still cached under the
    // requested localeKey.
    localeEntry = findLocaleEntry(localeKey);
    if ( localeEntry == null )
    {
       localeEntry = findLocaleEntry(defaultLocaleID);
    }

    if ( localeEntry == null )
    {
      String messageText;
      messageText = Haht.getServer().getMessage("NLS_NO_SUCH_LOCALE",new Object[] {new Integer(localeKey)});

      throw new RuntimeException(messageText);
    }

    int entryOffset = localeEntry.offsetToResource;

    /* For each locale find the section with specified locale ID */

   /* Get the number of msgIDList belonging to this locale */
    int numberOfmsgIDList = convertInt(entryOffset);
    entryOffset += 4;

    int sysMsgID, endOfMsgId;
    int offsetOfStrtingID;
    int sysMsgOffset;

    /* For each msgIDList within a locale, search for the msgID that
     * specified and position entryOffset at its resource.
     */
    for (i = 0; i < numberOfmsgIDList; i ++)
    {

      /* Get the mgsIDBase */
      sysMsgID = convertInt(entryOffset);
      entryOffset += 4;

      /* Get endOfMsg message */
      endOfMsgId = convertInt(entryOffset);
      entryOffset += 4;

      /* Get offset of StringID */
      offsetOfStrtingID = convertInt(entryOffset);
      entryOffset += 4;

      /* Search for specified message ID */
      if (((sysMsgID <= strId) && (strId <= endOfMsgId)))
      {

        /* Find correct offset for current message ID for current
         * locale
         */
        sysMsgOffset = strId - sysMsgID;

        /*  Make Stringid point to the correct offset within the locale
         *  section that specified
         */
        entryOffset = localeEntry.offsetToResource + offsetOfStrtingID;
        // Each string record is a 4-byte length that counts itself, followed by length - 4 bytes
        // of text. For ID first + 2 the loop skips two records.
        sysMsgLen = convertInt(entryOffset);
        entryOffset +=4;

        /* For each resource strings in this locale section check msg ID */
        for (j = 0;j < sysMsgOffset; j ++)
        {
          entryOffset += (sysMsgLen  - 4);

          sysMsgLen  = convertInt(entryOffset);
          entryOffset += 4;
        }

        /* Found it ... */
        break;

      }
    }

    /* Nope didn't find it ... */
    if (i == numberOfmsgIDList)
    {
       String msgText = Haht.getServer().getMessage("NLS_ERROR_RESOURCENOTDEFINED",new Object[] {new Integer(strId)});
       throw new RuntimeException(msgText);
    }

    /* Convert to a string */
    if ( localeEntry.charSet != null )
         srcString = new String(mapBytes, entryOffset, (sysMsgLen - 4), localeEntry.charSet);
    else
         srcString = new String(mapBytes, entryOffset, (sysMsgLen - 4));

    /* Cache it for re-use */
    addStringToHashTable(stringID, localeKey, srcString);

    /* Return it */
    return srcString;
  }

  /** getDefaultLocale(); */
  public int getDefaultLocaleID()
  {
    return defaultLocaleID;
  }

  /** setDefaultLocale(); */
  public void setDefaultLocaleID(int defaultLocale)
  {
    // Changes only the fallback used by getString. The table of contents and cached strings are
    // unchanged.
    this.defaultLocaleID = defaultLocale;
  }

  /** getCharSet() */
  public String getCharSet(int localeKey)
  {
		LocaleEntry localeEntry = findLocaleEntry(localeKey);
		if( localeEntry == null )
		{
		  // A missing locale yields a server message text in place of a charset name.
		  return Haht.getServer().getMessage("NLS_ERROR_NOLOCALEINRES");
		}
		else
		{
		  return localeEntry.charSet;
	    }
  }

  /** map msg text string to one of the msg ID.
   *  @param msgText String to be mapped to a msg ID number
   *  @param localeKey locale specific
   *  @param mapLower mapping range lower limit, or -1 for none
   *  @param mapUpper mapping range upper limit, or -1 for none
   *  @param bFirst not supported; must be false
   */
  public int mapMsgTextToId(String msgText, int localeKey, int mapLower, int mapUpper, boolean bFirst) throws IOException
  {
    int i;
    LocaleEntry localeEntry;

    localeEntry = findLocaleEntry(localeKey);
    if ( localeEntry == null )
    {
      String messageText;
      messageText = Haht.getServer().getMessage("NLS_NO_SUCH_LOCALE",new Object[] {new Integer(localeKey)});

      throw new RuntimeException(messageText);
    }

		int entryOffset = localeEntry.offsetToResource;
		/* For each locale find the section with specified locale ID */

	   /* Get the number of msgIDList belonging to this locale */
		int numberOfmsgIDList = convertInt(entryOffset);
		entryOffset += 4;

		int sysMsgID;
		int offsetOfStrtingID;
		int endOfMsgId;
		int sysMsgLen,msgID;

		String srcString;

		/* For each msgIDList within a locale, search for the msgID that specified. We then convert the	
		   resource to srcString.
		 */    
		for (i = 0; i < numberOfmsgIDList; i ++)
		{

		  /* Get the mgsIDBase */
		  sysMsgID = convertInt(entryOffset);
		  entryOffset += 4;

		  /* Get endOfMsg message */
		  endOfMsgId = convertInt(entryOffset);
		  entryOffset += 4;

		  /* Get offset of StringID */
		  offsetOfStrtingID = convertInt(entryOffset);
		  entryOffset += 4;
		  int firstMsgID = sysMsgID;
		  int nextEntry = entryOffset;

			/* Search all entries which are fall into user specified range */

			/* Change the search range if necessary */
      if (mapLower != -1)
			  if (mapLower > sysMsgID)
				  sysMsgID = mapLower;
		  
		  if (mapUpper != -1)
			  if (mapUpper < endOfMsgId)
				  endOfMsgId = mapUpper;

      /*  Make Stringid point to the correct offset within the locale
       *  section that specified
       */
		   entryOffset = localeEntry.offsetToResource + offsetOfStrtingID;

       /* For each resource strings in this locale section check
        * msg ID
        */
		   for(msgID = firstMsgID ; msgID <= endOfMsgId; msgID ++)
		   {

		       /* convert the resource to a string */
			   sysMsgLen = convertInt(entryOffset);
			   entryOffset += 4;

 			   if ( localeEntry.charSet == null )
			        srcString = new String(mapBytes, entryOffset, (sysMsgLen - 4));
			   else
				   srcString = new String(mapBytes, entryOffset, (sysMsgLen - 4), localeEntry.charSet);
			    
               /* See if a string in the database matches the one input by the user */
			   entryOffset += (sysMsgLen - 4);

			   // With bFirst true, this throws as soon as the first string in range has been read.
			   if(bFirst)
				   throw new RuntimeException("Not supported.");

			   // Returns the first exact, case-sensitive match in scan order.
			   if(srcString.equals(msgText) && msgID >= sysMsgID)
				   return msgID;
				
		   }
		   entryOffset = nextEntry;
    }
	// Reached only when no string in any range matched.
	throw new RuntimeException(Haht.getServer().getMessage("NLS_ERROR_FIND_MSG"));

  }

  /** Get the defined locale list */
  public int[] getDefinedLocaleIDs()
  {
	int i = 0;
	// Built on first call and cached. Every call returns the same array, so changes a caller makes
	// to it show up in later results.
	if ( localeList == null )
	{
		localeList = new int[numberOfEntries];
		for ( i = 0; i < numberOfEntries ; i++)
		{
			localeList[i] = NLSLangTOC[i].localeID;
		}
	}
	return localeList;
  }

  /** convertInt method. <br>
   *  @param offset byte array offset value where next int is stored
   *  @return int integer value for the four concatenated bytes (little-endian)
   */
  public int convertInt(int offset)
  {
    // Little-endian with each byte masked to avoid sign extension. Bytes 78 56 34 12 give
    // 0x12345678.
    return ((mapBytes[offset + 3] & 0x000000ff) << 24) +
           ((mapBytes[offset + 2] & 0x000000ff) << 16) +
           ((mapBytes[offset + 1] & 0x000000ff) << 8)  +
           (mapBytes[offset] & 0x000000ff);
  }

  /* convertString method.
	*  @param offset offset of the mapBytes input byte array
	*  @param max maximum length of string to read
	*  @return String up to the first zero byte, or null if it is empty
	*/
  public String convertString (int offset, int max)
  {
	 int i = 0;
	 String retString = null;

	 // Stops at the first zero byte or after max bytes. The bytes are decoded with the platform
	 // default charset.
	 while ((i < max) && (mapBytes[offset + i] != 0))
	   ++i;

	 if (i != 0) 
		retString = new String(mapBytes, offset, i );

	 return retString;
  }

  /** findLocaleEntry method.
   *   Finds the LocaleEntry for the corresponding LocaleID
   * @param localeID the locale to find
   * @return LocaleEntry the corresponding LocaleEntry or null if missing
   */

  private LocaleEntry findLocaleEntry( int localeID )
  {
      // If two entries share a locale ID, the first one wins.
      for ( int i = 0; i < numberOfEntries; i++ )
      {
         if ( NLSLangTOC[i].localeID == localeID )
         {
            return (NLSLangTOC[i]);
         }
      }
      return null;
  }


  /** Get key to the resources hash table
   * @param stringID unique string ID assigned by NLS component.
   * @param localeKey unique locale shorthand.
   * @return hashKey to get from the resources hash table.
   */
  private String getHashKey(int stringID, int localeKey)
  {
    StringBuffer sb = new StringBuffer();

    // The dot keeps pairs apart: (1, 11) gives "1.11" and (11, 1) gives "11.1".
    sb.append(stringID);
    sb.append('.');
    sb.append(localeKey);
    return sb.toString();
  }

  /** Get the language resource String from hash table.
   * @param stringID unique string ID assigned by NLS component.
   * @param localeKey unique locale shorthand.
   * @return resource string.
   */

  private String getStringFromHashTable(int stringID, int localeKey)
  {
    String hashKey = getHashKey(stringID, localeKey);

    return (String)resources.get(hashKey);
  }

  /** Add the language String resource to hash table.
   * @param stringID unique string ID assigned by NLS component.
   * @param localeKey unique locale shorthand.
   * @param stringValue string value
   */

  private void addStringToHashTable(int stringID, int localeKey, String stringValue)
  {
    String hashKey = getHashKey(stringID, localeKey);

    resources.put(hashKey, stringValue);
  }

  /** Strip parameter specs from a JAVA string. <br>
   *  Numbered parameter specs (% followed by digits) are dropped,
   *  '%%' and any other % sequence become an escaped '%', and
   *  backslashes are doubled. Every other character is written
   *  as an escaped '%'. <br>
   * @param sourceString String containing parameter format specifiers <br>
   * @return the stripped string  <br>
   */

  private String stripParams(String sourceString)
  {
    StringBuffer retStrBuffer = new StringBuffer();
    char testChar;
    int sLen = sourceString.length();
    int i = 0;

    while (i < sLen)
    {

        testChar = sourceString.charAt(i);

        switch (testChar)
        {
          case '%':
               i ++;

               switch (testChar = sourceString.charAt(i))
             {
               case '0':
               case '1':
               case '2':
               case '3':
               case '4':
               case '5':
               case '6':
               case '7':
               case '8':
               case '9':
               // A numbered spec such as %12 is skipped whole, and nothing is written for it.
               for (; ((i < sLen) && ((testChar >= '0') && (testChar <= '9'))); i ++,
                 testChar = sourceString.charAt(i)) ;

               continue;

               case '%':  /* Escaped % char (i.e., '%%') -- must double '\\'
               /* since all output is to be converted to a C-string */
               retStrBuffer.append("\\%");
               i ++;
               continue;

               default:
               /* Unrecognized format spec -- reduce to a string */
               retStrBuffer.append("\\%");
               continue;
             }

             case '\\':
              /* Escapes only legal in C++ string literals are \t, \n, \\ */
              retStrBuffer.append("\\\\");
              i ++;
              continue;

            default:
              retStrBuffer.append("\\%");
              i ++;
        }

    }
    return retStrBuffer.toString();
  }
}
