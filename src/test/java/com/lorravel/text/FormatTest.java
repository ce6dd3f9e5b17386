/*
 * Checks Haht.format on named number and date formats and on explicit patterns, and that input it
 * cannot parse, or a pattern it cannot apply, comes back unchanged.
 */
package com.lorravel.text;

import static org.junit.Assert.assertEquals;

import com.lorravel.Haht;

import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

/** Haht.format: named number and date formats, patterns, and values it leaves as they are. */
public class FormatTest {
    @BeforeClass
    public static void us() {
        // The expected strings follow US conventions: the dollar sign, month-first dates and
        // AM/PM.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void namedFormatsAndPatterns() {
        assertEquals("1,234.50", Haht.format("1234.5", "Standard"));
        assertEquals("$1,234.50", Haht.format("1234.5", "Currency"));
        assertEquals("26%", Haht.format("0.256", "Percent"));
        assertEquals("1.23E3", Haht.format("1234.5", "Scientific"));
        assertEquals("No", Haht.format("0", "Yes/No"));
        assertEquals("On", Haht.format("-1", "On/Off"));
        // The currency sign on the input is accepted and dropped before the pattern is applied.
        assertEquals("5.00", Haht.format("$5", "0.00"));
        assertEquals("03/05/20", Haht.format("2020-03-05 01:02:03", "Short date"));
        assertEquals("03/05/2020 01:02:03 PM", Haht.format("2020-03-05 13:02:03", "General date"));
        assertEquals("01:02:00 PM", Haht.format("March 5, 2020 at 1:02pm", "Medium time"));
        // The input reads day first as March 5, 2020, which was a Thursday.
        assertEquals("2020/03/05 Thu", Haht.format("05.03.2020", "yyyy/MM/dd EEE"));
        assertEquals("12:30", Haht.format("2020-03-05 12:30:00", "Short time"));
        assertEquals("01:02:03 PM", Haht.format("05-03-20 at 01:02:03 PM", "Medium time"));
    }

    @Test
    public void leavesWhatItCannotReadOrWrite() {
        assertEquals("abc", Haht.format("abc", "Standard"));
        // Two decimal points make the pattern unusable, so the value comes back as given.
        assertEquals("12.5", Haht.format("12.5", "#.#.#"));
        assertEquals("never", Haht.format("never", "Short date"));
        assertEquals("2020-03-05", Haht.format("2020-03-05", "qq"));
    }
}
