/*
 * Checks the in-memory user Recordset and the Variant and SafeArray classes. A recordset built
 * with appendField and appendRow is walked with moveNext until getEOF. Arrays of variants are
 * carried through Variant and SafeArray in both directions, including from the com.ms.com types,
 * and a last test gives a long to a command parameter.
 */
package com.lorravel.userdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorravel.com.SafeArray;
import com.lorravel.com.Variant;

import org.junit.Test;

/**
 * An in-memory user recordset filled by appendField and appendRow and walked to its end, and the
 * Variant and SafeArray that carry field values.
 */
public class RecordsetTest
{
    @Test
    public void appendAndWalk()
    {
        Recordset rs = new Recordset();
        rs.appendField("name", 129, 20, 0);
        rs.appendField("age", 3, 4, 0);
        rs.appendField("member", 11, 2, 0);
        rs.appendRow(new Object[] { "Alice", new Integer(30), Boolean.TRUE });
        rs.appendRow(new Object[] { "Bob", new Integer(25), Boolean.FALSE });
        // A row with one value where three fields exist; the walk below never shows it.
        rs.appendRow(new Object[] { "short row" });
        String s = "";
        while (!rs.getEOF()) {
            s += rs.getField(0).getString() + " " + rs.getField(1).getInt() + " "
                + rs.getField(2).getBoolean() + ";";
            rs.moveNext();
        }
        assertEquals("Alice 30 true;Bob 25 false;", s);
        rs.addMoveCompleteHandler(new com.ms.wfc.data.RecordsetEventHandler(this, "moved"));
        // Past the last row, getField gives null.
        assertNull(rs.getField(0));
    }

    @Test
    public void variantArrays()
    {
        SafeArray sa = new SafeArray(Variant.VariantVariant, 3);
        for (int i = 0; i < 3; i++) {
            sa.setVariant(i, new Variant(i * 10));
        }
        Variant[] in = new Variant[3];
        sa.getVariants(0, 3, in, 0);
        Variant v = new Variant();
        v.putVariantArray(in);
        SafeArray back = v.toSafeArray();
        Variant[] out = new Variant[3];
        back.getVariants(0, 3, out, 0);
        // Three elements from index 0 give an upper bound of 2 after the round trip.
        assertEquals(2, back.getUBound());
        assertEquals(20, out[2].getInt());
        Variant w = new Variant();
        w.putSafeArray(sa);
        assertEquals(20, w.getVariantArray()[2].getInt());
        SafeArray from2 = new SafeArray(Variant.VariantVariant, new int[] { 2 }, new int[] { 3 });
        for (int i = 0; i < 3; i++) {
            from2.setVariant(i, new Variant(i * 10));
        }
        SafeArray copy = new SafeArray(from2.toSafeArray());
        // The copy keeps the bounds of from2 with upper bound 4, and reading from offset 0 still
        // puts 20 in the third slot.
        assertEquals(4, copy.getUBound());
        copy.getVariants(0, 3, out, 0);
        assertEquals(20, out[2].getInt());
        v.putByteArray(new byte[] { 1, 2, (byte)0xff });
        // Each byte prints as two hex digits after 0x, and the byte -1 shows as ff.
        assertEquals("0x0102ff", v.toString());
        com.ms.com.SafeArray com = new com.ms.com.SafeArray(Variant.VariantVariant, new int[] { 0 }, new int[] { 2 });
        com.ms.com.Variant element = new com.ms.com.Variant();
        element.putInt(7);
        com.setVariant(1, element);
        com.ms.com.Variant wrapped = new com.ms.com.Variant();
        wrapped.putObject(com);
        // A com.ms.com SafeArray wrapped as an object in a com.ms.com Variant converts into this
        // package's SafeArray, and element 1 keeps 7.
        new Variant(wrapped).toSafeArray().getVariants(0, 2, out, 0);
        assertEquals(7, out[1].getInt());
    }

    @Test
    public void commandParameterKeepsLongAsCurrency()
    {
        com.lorravel.ado.Abstract.Parameter p = new Command().createParameter("amount", 6, 1, 8, null);
        p.setLong(1234567890123456789L);
        Variant value = p.getValue();
        assertEquals(Variant.VariantCurrency, value.getvt());
        // The variant must be of currency type and hold the same long. The value is larger than
        // 2^53, so any trip through a double would change its last digits.
        assertEquals(1234567890123456789L, value.getCurrency());
    }
}
