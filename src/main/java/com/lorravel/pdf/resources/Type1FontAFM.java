package com.lorravel.pdf.resources;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.fontbox.afm.CharMetric;
import org.apache.fontbox.afm.FontMetrics;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.font.encoding.MacRomanEncoding;

/**
 * Character widths of the 14 standard Type1 fonts (Base14FontDefs), in thousandths of the font
 * size, indexed by character code. The metrics are the standard AFM files that PDFBox carries;
 * they are read once per font. The codes follow MacRomanEncoding, the encoding pdfFontType1
 * declares, except for Symbol and ZapfDingbats, which keep their own built-in codes.
 */
public class Type1FontAFM {
	protected static Hashtable mWidths = new Hashtable();

	/**
	 * Returns a new array of 256 widths; codes without a glyph, and every code of a font that is
	 * not one of the 14, have width 0.
	 */
	public static synchronized int[] getFontWidth(String baseFont) {
		int[] widths = (int[]) mWidths.get(baseFont);
		if (widths == null) {
			widths = new int[256];
			FontMetrics metrics = Standard14Fonts.containsName(baseFont) ? Standard14Fonts.getAFM(baseFont) : null;
			if (metrics != null && "FontSpecific".equals(metrics.getEncodingScheme())) {
				List chars = metrics.getCharMetrics();
				for (int i = 0; i < chars.size(); i++) {
					CharMetric metric = (CharMetric) chars.get(i);
					if (metric.getCharacterCode() >= 0 && metric.getCharacterCode() < 256)
						widths[metric.getCharacterCode()] = (int) metric.getWx();
				}
			} else if (metrics != null) {
				Map names = MacRomanEncoding.INSTANCE.getCodeToNameMap();
				for (int code = 0; code < 256; code++) {
					String name = (String) names.get(Integer.valueOf(code));
					if (name != null)
						widths[code] = (int) metrics.getCharacterWidth(name);
				}
			}
			mWidths.put(baseFont, widths);
		}
		return widths.clone();
	}
}
