package com.lorravel.xml.database;

import com.lorravel.xml.HahtXMLException;
import com.lorravel.xml.XercesDoc;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.Hashtable;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class describes a database table for the purposes of modifying or
 * querying it.  Unlike the standard database types, this class represents
 * only one table.  It also
 * only contains a subset of the table columns.  This is because the table
 * may contain more information than is required to query or update the table.
 *
 * This is a concrete class for describing the contents of the database.
 * The description comes from an XML file.  The format of the XML file is:
 *
 * <DBDescriptor TableName="t1">
 *     <Column ColumnName="c1" DataType="binary"/>
 *     <Column ColumnName="c2" DataType="character(50)"/>
 *     <Column ColumnName="lc3" DataType="long character(1024)"/>
 *     <Column ColumnName="dt1" DataType="date/time"/>
 *     <Column ColumnName="key1" DataType="numeric" Key="true"/>
 * </DBDescriptor>
 *
 * It isn't necessary to include all the columns in the XML file, just the
 * ones that need to be updated.
 *
 * Supported values for DataType (decribed fully in the DBDescriptor interface:
 *     binary             = fixed length binary data < 256 bytes
 *     character          = fixed length character data (< 256 characters)
 *     long binary        = variable length data > 256 characters
 *     long character     = variable length character data > 256 characters
 *     numeric            = numeric value
 *     boolean            = boolean data type
 *     date/time          = date and time data type
 *     other              = other and unknown data types
 *
 * A size may follow the type in parentheses, e.g. "character(50)", but it
 * is not read; the maximum size of every column is reported as 0.
 *
 */

public class DBDescriptorXML implements DBDescriptor {

  public static final String COPYRIGHT =
      "(c) 2001 Sample Vendor Ltd.";

  /**
   * mColumns maps ColumnName to its column. mColumnsByOrdinal is indexed by ordinal and may hold
   * trailing null slots.
   */
  Hashtable mColumns;
  DBDescriptorColumnXML[] mColumnsByOrdinal;
  String mTableName;
  String mIdQuote;

  /**
   * Create a descriptor from an XML document.
   *
   * @param xml - xml text
   */
  public void processXML(String xml) throws HahtXMLException {
    StringReader inputStream = new StringReader(xml);
    XercesDoc doc = new XercesDoc();
    doc.createDoc(inputStream);
    processXML(doc);
    return;
  }

  /**
   * Create a descriptor from an XML document.
   *
   * @param xml - xml byte array from file
   */
  public void processXML(byte[] xml) throws HahtXMLException {
    ByteArrayInputStream inputStream = new ByteArrayInputStream(xml);
    XercesDoc doc = new XercesDoc();
    doc.createDoc(inputStream);
    processXML(doc);
    return;
  }

  /**
   * Create a descriptor from an XML document.
   *
   * @param doc - XML document
   */
  public void processXML(XercesDoc doc) throws HahtXMLException {
    // The first element is taken as the DBDescriptor

    NodeList nodes = doc.getDoc().getElementsByTagName("*");
    // getElementsByTagName("*") lists elements in document order, so item 0 is the root element
    // whatever its name. An empty document, or a missing TableName, ColumnName or DataType
    // attribute, makes the lookups below throw NullPointerException.
    Node node = nodes.item(0);
    NamedNodeMap map = node.getAttributes();

    // Get the DBDescriptor TableName and IdentifierQuote
    mTableName = map.getNamedItem("TableName").getNodeValue();
    Node identifierNode = map.getNamedItem("IdentifierQuote");
    if (identifierNode != null) {
      mIdQuote = identifierNode.getNodeValue();
    } else {
      mIdQuote = null;
    }

    //Get The list of columns
    NodeList columnNodes = node.getChildNodes();

    mColumns = new Hashtable();
    // The array is sized by all child nodes, including whitespace text, so its length can exceed
    // the column count.
    mColumnsByOrdinal = new DBDescriptorColumnXML[columnNodes.getLength()];
    for (int i = 0; i < columnNodes.getLength(); i++) {

      String dataTypeString, columnName;
      int dataType = 0, size = 0;
      boolean isPrim = false;

      Node column = columnNodes.item(i);
      // Only text nodes are skipped, so every other child must be an element with ColumnName and
      // DataType attributes.
      if (column.getNodeType() != Node.TEXT_NODE) {
        map = column.getAttributes();
        columnName = map.getNamedItem("ColumnName").getNodeValue();
        dataTypeString = map.getNamedItem("DataType").getNodeValue();
        // "binary" and "character" are matched as substrings and checked first, so "long binary"
        // and "character(50)" match here. The remaining types need the exact text.
        if (dataTypeString.indexOf("binary") >= 0) {
          dataType = DBDescriptorColumn.Binary;
        } else if (dataTypeString.indexOf("character") >= 0) {
          dataType = DBDescriptorColumn.Character;
        } else if (dataTypeString.equals("date/time")) {
          dataType = DBDescriptorColumn.DateTime;
        } else if (dataTypeString.equals("numeric")) {
          dataType = DBDescriptorColumn.Numeric;
        } else if (dataTypeString.equals("boolean")) {
          dataType = DBDescriptorColumn.Boolean;
        } else {
          dataType = DBDescriptorColumn.Other;
        }

        //if the data type is binary or character and has
        //the long attribute, then set the datatype to long
        if ((dataType == DBDescriptorColumn.Binary ||
             dataType == DBDescriptorColumn.Character) &&
            dataTypeString.indexOf("long") >= 0) {
          // "long character(1024)" first maps to Character (2), then 2 + 3 gives LongCharacter
          // (5).
          dataType += 3;  // 3 is delta between binary and long binary
        }

        Node primNode = map.getNamedItem("Key");
        // A column is marked as key only when the value is exactly "true", case-sensitive.
        if (primNode != null && primNode.getNodeValue().equals("true")) {
          isPrim = true;
        }

        // The ordinal is the count of columns stored so far, so text nodes never use up an
        // ordinal. Size and nullable are always 0.
        DBDescriptorColumnXML col =
            new DBDescriptorColumnXML(dataType, size,
                                      columnName,
                                      0,
                                      mColumns.size(), isPrim);
        // ColumnName must be unique. A repeated name replaces the earlier map entry without
        // raising the count, so the next column overwrites its array slot.
        mColumnsByOrdinal[mColumns.size()] = col;
        mColumns.put(columnName, col);
      }
    }
  }

  /** @see DBDescriptor.numColumns **/
  public int numColumns() {
    // This counts distinct column names, which can be fewer than the array length.
    return mColumns.size();
  }

  /** @see DBDescriptor.getColumn **/
  public DBDescriptorColumn getColumn(int which) {
    // A negative index is not checked and throws ArrayIndexOutOfBoundsException. Slots at or
    // beyond numColumns() may hold null.
    if (which >= mColumnsByOrdinal.length) {
      return null;
    }
    return mColumnsByOrdinal[which];
  }

  /** @see DBDescriptor.getColumn **/
  public DBDescriptorColumn getColumn(String name) {
    // The lookup uses the exact ColumnName text and is case-sensitive.
    Object o = mColumns.get(name);
    if (o == null) {
      return null;
    }
    return (DBDescriptorColumn) o;
  }

  /** @see DBDescriptor.getIdentifierQuote **/
  public String getIdentifierQuote() {
    return mIdQuote;
  }

  /** @see DBDescriptor.getTableName **/
  public String getTableName() {
    return mTableName;
  }
}
