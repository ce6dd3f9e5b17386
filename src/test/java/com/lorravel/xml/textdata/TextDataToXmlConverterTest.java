/*
 * Builds a TextDataMap from an XML map string and runs delimited, fixed-width and quoted-literal
 * text through TextDataToXmlConverter. The XML that comes back, minus its declaration, is compared
 * with the expected tree. Each test varies the map's delimiter, formatting and repetition
 * attributes. The literal tests also vary the converter's literal settings.
 */
package com.lorravel.xml.textdata;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Delimited data with a group and components, fixed-width data with positional segments, and
 * comma-separated data with quoted literals, each converted to XML through its map.
 */
public class TextDataToXmlConverterTest {

    /**
     * Map and data are both encoded as UTF-8 and the result is decoded the same way. The substring
     * keeps only what follows the first "?>", so the comparison relies on the output starting with
     * an XML declaration.
     */
    private static String convert(TextDataToXmlConverter c, String map, String data) throws Exception {
        String xml = new String(c.convertTextDataToXml(data.getBytes("UTF-8"), new TextDataMap(map.getBytes("UTF-8"))), "UTF-8");
        return xml.substring(xml.indexOf("?>") + 2).trim();
    }

    @Test
    public void delimitedSegmentsGroupsAndComponents() throws Exception {
        // The first field of each segment selects it, so "HDR*1001" fills Header with Number 1001.
        // Each LIN opens a new Lines group that also takes the DSC after it. "5:EA" is split at
        // ':' into Amount 5 and Unit EA.
        String map = "<TEXTDOCUMENT DocumentName='PO' SegmentDelimiter='~' DataElementDelimiter='*' ComponentDelimiter=':'"
            + " SegmentFormatting='Delimited' DataElementFormatting='Delimited' SegmentNameOffset='0' SegmentNameLength='0'>"
            + "<SEGMENT SegmentName='HDR' DisplayName='Header'><DATAELEMENT DataElementName='N' DisplayName='Number'/></SEGMENT>"
            + "<GROUP GroupName='Lines' GroupTrigger='LIN'><SEGMENT SegmentName='LIN' DisplayName='Line'>"
            + "<DATAELEMENT DataElementName='S' DisplayName='Sku'/><DATAELEMENT DataElementName='Q' DisplayName='Qty'>"
            + "<COMPONENT ComponentName='A' DisplayName='Amount'/><COMPONENT ComponentName='U' DisplayName='Unit'/></DATAELEMENT></SEGMENT>"
            + "<SEGMENT SegmentName='DSC' DisplayName='Desc'><DATAELEMENT DataElementName='T' DisplayName='Text'/></SEGMENT></GROUP></TEXTDOCUMENT>";
        assertEquals("<PO><Header><Number>1001</Number></Header>"
            + "<Lines><Line><Sku>W-1</Sku><Qty><Amount>5</Amount><Unit>EA</Unit></Qty></Line><Desc><Text>Widget</Text></Desc></Lines>"
            + "<Lines><Line><Sku>G-2</Sku><Qty><Amount>3</Amount><Unit>BX</Unit></Qty></Line><Desc><Text>Gadget</Text></Desc></Lines></PO>",
            convert(new TextDataToXmlConverter(), map, "HDR*1001~LIN*W-1*5:EA~DSC*Widget~LIN*G-2*3:BX~DSC*Gadget"));
    }

    @Test
    public void fixedWidthSegmentsByPosition() throws Exception {
        // The expected output takes the lines in map order, the first as Head and the second as
        // Tail. Fields are cut by offset and length, so "AB12Widget" gives Code "AB12" (offset 0,
        // length 4) and Name "Widget" (offset 4, length 6). "042" keeps its leading zero.
        String map = "<TEXTDOCUMENT DocumentName='Fixed' SegmentDelimiter='0x0A' SegmentFormatting='Delimited'"
            + " DataElementFormatting='Fixed' SegmentNameOffset='-1' SegmentNameLength='0'>"
            + "<SEGMENT SegmentName='HD' DisplayName='Head'><DATAELEMENT DataElementName='C' DisplayName='Code' DataElementOffset='0' DataElementLength='4'/>"
            + "<DATAELEMENT DataElementName='N' DisplayName='Name' DataElementOffset='4' DataElementLength='6'/></SEGMENT>"
            + "<SEGMENT SegmentName='TL' DisplayName='Tail'><DATAELEMENT DataElementName='T' DisplayName='Total' DataElementOffset='0' DataElementLength='3'/></SEGMENT></TEXTDOCUMENT>";
        assertEquals("<Fixed><Head><Code>AB12</Code><Name>Widget</Name></Head><Tail><Total>042</Total></Tail></Fixed>",
            convert(new TextDataToXmlConverter(), map, "AB12Widget\n042"));
    }

    @Test
    public void quotedLiteralsKeepTheirDelimiters() throws Exception {
        // The data ends its first row with CR LF while the segment delimiter is the CR alone, and
        // the expected output shows no stray LF at the start of the second row. A single repeating
        // segment with SegMaxUse 9 takes both rows.
        String map = "<TEXTDOCUMENT DocumentName='Csv' SegmentDelimiter='0x0D' DataElementDelimiter=',' SegmentFormatting='Delimited'"
            + " DataElementFormatting='Delimited' SegmentNameOffset='-1' SegmentNameLength='0'>"
            + "<SEGMENT SegmentName='R' DisplayName='Row' SegRepeating='Y' SegMaxUse='9'><DATAELEMENT DataElementName='A' DisplayName='Name'/>"
            + "<DATAELEMENT DataElementName='B' DisplayName='City'/></SEGMENT></TEXTDOCUMENT>";
        TextDataToXmlConverter c = new TextDataToXmlConverter();
        c.setDetectLiterals(true);
        // The quote characters are dropped from the value, but the comma between them stays inside
        // the first row's Name.
        c.setLiteralStringDelimiters('"', '"');
        assertEquals("<Csv><Row><Name>Doe, J</Name><City>Oslo</City></Row><Row><Name>Ann</Name><City>Rome</City></Row></Csv>",
            convert(c, map, "\"Doe, J\",Oslo\r\nAnn,\"Rome\""));
    }

    @Test
    public void quotedLiteralsWithLfOrCrLineEnds() throws Exception {
        // Each pair holds a segment-delimiter code for the map and the line end the data uses with
        // it. The same two rows are checked once split on LF and once on CR.
        String[][] ends = { { "0x0A", "\n" }, { "0x0D", "\r" } };
        for (int i = 0; i < ends.length; i++) {
            String map = "<TEXTDOCUMENT DocumentName='Csv' SegmentDelimiter='" + ends[i][0] + "' DataElementDelimiter=',' SegmentFormatting='Delimited'"
                + " DataElementFormatting='Delimited' SegmentNameOffset='-1' SegmentNameLength='0'>"
                + "<SEGMENT SegmentName='R' DisplayName='Row' SegRepeating='Y' SegMaxUse='9'><DATAELEMENT DataElementName='A' DisplayName='Name'/>"
                + "<DATAELEMENT DataElementName='B' DisplayName='Town'/><DATAELEMENT DataElementName='C' DisplayName='Age'/></SEGMENT></TEXTDOCUMENT>";
            TextDataToXmlConverter c = new TextDataToXmlConverter();
            // No literal delimiters are set here, yet the expected output still drops the double
            // quotes, so enabling detection alone is enough for '"'.
            c.setDetectLiterals(true);
            assertEquals("<Csv><Row><Name>Smith, Anna</Name><Town>Leeds</Town><Age>41</Age></Row><Row><Name>Bob</Name><Town>York, UK</Town><Age>7</Age></Row></Csv>",
                convert(c, map, "\"Smith, Anna\",Leeds,41" + ends[i][1] + "Bob,\"York, UK\",7"));
        }
    }

    @Test
    public void emptyLastPartAndTheTemplateAfterTwoRepeatingOnes() throws Exception {
        // Person and Car each allow two uses, so the third line moves on to Car and the fifth to
        // Total. The first line ends with a comma, and its empty last field still yields an empty
        // Town element.
        String map = "<TEXTDOCUMENT DocumentName='List' SegmentDelimiter='0x0A' DataElementDelimiter=',' SegmentFormatting='Delimited'"
            + " DataElementFormatting='Delimited' SegmentNameOffset='-1' SegmentNameLength='0'>"
            + "<SEGMENT SegmentName='P' DisplayName='Person' SegRepeating='Y' SegMaxUse='2'><DATAELEMENT DataElementName='N' DisplayName='Name'/>"
            + "<DATAELEMENT DataElementName='T' DisplayName='Town'/></SEGMENT>"
            + "<SEGMENT SegmentName='C' DisplayName='Car' SegRepeating='Y' SegMaxUse='2'><DATAELEMENT DataElementName='M' DisplayName='Make'/></SEGMENT>"
            + "<SEGMENT SegmentName='S' DisplayName='Total'><DATAELEMENT DataElementName='U' DisplayName='Sum'/></SEGMENT></TEXTDOCUMENT>";
        TextDataToXmlConverter c = new TextDataToXmlConverter();
        c.setDetectLiterals(true);
        assertEquals("<List><Person><Name>Ann</Name><Town></Town></Person><Person><Name>Bob</Name><Town>York</Town></Person>"
            + "<Car><Make>Ford</Make></Car><Car><Make>Fiat</Make></Car><Total><Sum>3</Sum></Total></List>",
            convert(c, map, "Ann,\nBob,York\nFord\nFiat\n3"));
    }
}
