/*
 * Gathers, as string constants, the PostScript names of the fourteen standard Type 1 fonts that
 * PDF viewers supply without embedding.
 */
package com.lorravel.pdf.defs;

public class Base14FontDefs {

	 /**
	  * Each value is the exact BaseFont name, so spelling, case and hyphens must stay as written,
	  * e.g. "Times-Roman" rather than "Times".
	  */
	 public static final String FONT_COURIER = "Courier";
        public static final String FONT_COURIERBOLD = "Courier-Bold";
        public static final String FONT_COURIERBOLDOBLIQUE = "Courier-BoldOblique";
        public static final String FONT_COURIEROBLIQUE = "Courier-Oblique";
        public static final String FONT_HELVETICA = "Helvetica";
        public static final String FONT_HELVETICABOLD = "Helvetica-Bold";
        public static final String FONT_HELVETICABOLDOBLIQUE = "Helvetica-BoldOblique";
        public static final String FONT_HELVETICAOBLIQUE = "Helvetica-Oblique";
        public static final String FONT_TIMES = "Times-Roman";
        public static final String FONT_TIMESBOLD = "Times-Bold";
        public static final String FONT_TIMESITALIC = "Times-Italic";
        public static final String FONT_TIMESBOLDITALIC = "Times-BoldItalic";
        public static final String FONT_SYMBOL = "Symbol";
        public static final String FONT_ZAPFDINGBATS = "ZapfDingbats";
}
