/*
 * Calls the static Conversions helpers with fixed inputs and checks the exact strings they return.
 * It also runs one case under a changed default locale and one where the input does not fit its
 * pattern.
 */
package com.lorravel.xml.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

/** The mapping library's conversions, and what they give for input that breaks the format. */
public class ConversionsTest {

    @Test
    public void convertsNumbersPhonesDatesAndUnits() {
        assertEquals("1.234,500", Conversions.convertNumber("1,234.50", ",.2", ".,3"));
        assertEquals("(555) 1234", Conversions.convertPhoneNumber("555-1234", "AAA'-'NNNN", "'('AAA') 'NNNN"));
        // Same conversion, but the literal dash sits between double quotes instead of single ones,
        // and the result is expected to be the same.
        assertEquals("(555) 1234", Conversions.convertPhoneNumber("555-1234", "AAA\"-\"NNNN", "'('AAA') 'NNNN"));
        assertEquals("17.12.2026", Conversions.convertDateTime("2026-12-17", "yyyy-MM-dd", "dd.MM.yyyy"));
        assertEquals(4.047, Double.parseDouble(Conversions.convertUnits("10", "acres", "hectares")), 1e-9);
        assertEquals("7", Conversions.convertUnits("7", "feet", "yards"));
        assertEquals("5.0", Conversions.addValues("2", "3"));
    }

    @Test
    public void currentTimeUnderAnotherLocale() {
        Locale old = Locale.getDefault();
        // The default locale is JVM-wide, so the finally block restores the old one for the tests
        // that run after this one.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(new SimpleDateFormat("yyyy").format(new Date()), Conversions.getCurrentDateTime("yyyy"));
        } finally {
            Locale.setDefault(old);
        }
    }

    @Test
    public void inputThatBreaksTheFormatGivesNoValue() {
        // Slashes do not fit the dash-separated input pattern, so the expected result is null
        // rather than an exception.
        assertNull(Conversions.convertDateTime("17/12/2026", "yyyy-MM-dd", "dd.MM.yyyy"));
    }
}
