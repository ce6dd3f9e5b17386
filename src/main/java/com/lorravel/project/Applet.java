/*
 * Holds the attributes, PARAM entries and fallback text of an HTML APPLET element and renders them
 * as markup. Setters store values in fields, and setParam and addExtAttr create their Hashtables
 * on first use. toString builds the tag from whatever is set when it is called, and displayHtml
 * writes that same string to a Response. Values are copied into the markup exactly as given.
 */
package com.lorravel.project;

import java.util.Enumeration;
import java.util.Hashtable;

public class Applet
{

   public static final String COPYRIGHT = "(c) 2000 Sample Vendor Corp.";

   /**
    * Name is set only by the constructor; no setter changes it.
    */
   protected String Name;
   public    String Align;
   public    String Alt;
   public    String Code;
   public    String CodeBase;
   public    String Height;
   public    String HSpace;
   /**
    * m_Params and m_ExtAttrs stay null until the first setParam or addExtAttr, and getParam,
    * getExtAttr and toString each check for null before using them.
    */
   protected Hashtable m_Params;
   public    String VSpace;
   public    String Width;
   public    String NoApplet;
   protected Hashtable m_ExtAttrs;

   public Applet(String sName)
   {
      Name = sName;
      // NoApplet starts empty because toString appends it every time; if it were null, the text
      // null would appear before the closing tag.
      NoApplet = "";
   }

   public void displayHtml( Response response )
   {
      String sContent = toString();
      response.write( sContent );
   }

   public String toString()
   {
      String sOut = new String( "" );
      // Example: new Applet("clock") with setCode("Clock.class") and setParam("speed","5") renders
      // <APPLET name="clock" code="Clock.class"><PARAM name="speed" value="5"></APPLET>.
      sOut = sOut + "<APPLET";
      // Each attribute is written only when its field is non-null; an empty string still produces
      // an attribute such as alt="".
      if (Name != null)
         sOut = sOut + " name=\"" + Name + "\"";
      if (Code != null )
         sOut = sOut + " code=\"" + Code + "\"";
      if (CodeBase != null )
         sOut = sOut + " codebase=\"" + CodeBase + "\"";
      if (Alt != null )
         sOut = sOut + " alt=\"" + Alt + "\"";
      if (Align != null )
         sOut = sOut + " align=\"" + Align + "\"";
      if (Height != null )
         sOut = sOut + " height=\"" + Height + "\"";
      if (Width != null )
         sOut = sOut + " width=\"" + Width + "\"";
      if (HSpace != null )
         sOut = sOut + " hspace=\"" + HSpace + "\"";
      if (VSpace != null )
         sOut = sOut + " vspace=\"" + VSpace + "\"";
      if (m_ExtAttrs != null)
      {
         // Hashtable enumeration does not follow insertion order, so extra attributes, and the
         // PARAM entries below, can come out in any order.
         Enumeration keys = m_ExtAttrs.keys();
     while (keys.hasMoreElements())
     {
        String key = (String) keys.nextElement();
        String value = (String) m_ExtAttrs.get( key );
        sOut = sOut + " " + key + "=\"" + value + "\"";
     }
      }

      sOut = sOut + ">";

      if (m_Params != null)
      {
         Enumeration keys = m_Params.keys();
         while (keys.hasMoreElements())
         {
            String key   = (String) keys.nextElement();
            String value = getParam( key );
            sOut = sOut + "<PARAM name=\"" + key + "\" value=\"" + value + "\">";
         }
      }
      // NoApplet goes after the PARAM entries and before the closing tag.
      sOut = sOut + NoApplet;
      sOut = sOut + "</APPLET>";
      return( sOut );
   }

   public String getAlt()
   {
      return Alt;
   }

   public void setAlt( String sAlt )
   {
      Alt = sAlt;
   }

   public String getAlign()
   {
      return Align;
   }

   public void setAlign( String sAlign )
   {
      Align = sAlign;
   }

   public String getHeight()
   {
      return Height;
   }

   public void setHeight( String sHeight )
   {
      Height = sHeight;
   }

   public String getWidth()
   {
      return Width;
   }

   public void setWidth( String sWidth )
   {
      Width = sWidth;
   }

   public String getHSpace()
   {
      return HSpace;
   }

   public void setHSpace( String sHSpace )
   {
      HSpace = sHSpace;
   }

   public String getVSpace()
   {
      return VSpace;
   }

   public void setVSpace( String sVSpace )
   {
      VSpace = sVSpace;
   }

   public String getCode()
   {
      return Code;
   }

   public void setCode( String sCode )
   {
      Code = sCode;
   }

   public String getCodeBase()
   {
      return CodeBase;
   }

   public void setCodeBase( String sCodeBase )
   {
      CodeBase = sCodeBase;
   }

   public String getNoApplet()
   {
      return( NoApplet );
   }

   public void setNoApplet( String sNoApplet )
   {
      NoApplet = sNoApplet;
   }

   /**
    * Returns null both when no parameter was ever set and when sParam is absent, so callers cannot
    * tell these cases apart.
    */
   public String getParam( String sParam )
   {
      if (m_Params == null)
         return null;    // No Params defined
      else
         return( (String) m_Params.get( sParam ) );
   }
   /**
    * Hashtable rejects null keys and values, so a null name or value throws NullPointerException;
    * setting an existing name replaces its value.
    */
   public void setParam( String sParamName, String sParamValue )
   {
      if (m_Params == null)
         m_Params = new Hashtable();
      m_Params.put( sParamName, sParamValue );
   }

   public String getExtAttr( String sAttrName )
   {
      if (m_ExtAttrs == null)
         return( null );
      else
         return( (String) m_ExtAttrs.get( sAttrName ) );
   }

   /**
    * Same rules as setParam: the table is created on first use, nulls throw NullPointerException,
    * and a repeated name overwrites the earlier value.
    */
   public void addExtAttr( String sAttrName, String sValue )
   {
      if (m_ExtAttrs == null)
         m_ExtAttrs = new Hashtable();
      m_ExtAttrs.put( sAttrName, sValue );
   }

}
