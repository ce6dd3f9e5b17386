/*
 * Declares a Mapper subclass whose tables describe the target tree and which source paths feed it,
 * then runs transform on a purchase-order document and checks the XML written. Mapper reads the
 * models, each model's items, the map entries and the contents through the protected getters. Each
 * content wraps the map entry at its own index. The condition, filter and expression processes
 * call methods of this class.
 */
package com.lorravel.xml.transform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorravel.xml.HahtDocument;
import com.lorravel.xml.XercesDoc;
import com.lorravel.xml.wrapper.ContentModel;
import com.lorravel.xml.wrapper.ModelItem;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A mapper written the way generated ones are: PO (Buyer, Item*) to
 * Order (Customer, Lines?, Stamp), Lines (Line*), Line (Qty?, Tags?, Count, Extra?),
 * with one content of each kind and filter, condition and expression processes.
 */
public class OrderMapperTest {

    public static class OrderMapper extends Mapper {
        /**
         * Indexed by target id. Order's items point at ids 1, 2 and 8, which here are Customer,
         * Lines and Stamp, and Line's items point at ids 4 to 7.
         */
        private final ContentModel[] models = {
            new ContentModel("Order", null, 2, 0), new ContentModel("Customer", null, 4, 0),
            new ContentModel("Lines", null, 2, 3), new ContentModel("Line", null, 2, 1),
            new ContentModel("Qty", null, 4, 3), new ContentModel("Tags", null, 4, 3),
            new ContentModel("Count", null, 4, 0), new ContentModel("Extra", null, 4, 3),
            new ContentModel("Stamp", null, 4, 0)};
        /**
         * Rows follow the order of the models array, and leaf models get a single null item.
         */
        private final ModelItem[][] items = {
            {new ModelItem(1, 0), new ModelItem(2, 3), new ModelItem(8, 0)}, {null},
            {new ModelItem(3, 1)},
            {new ModelItem(4, 3), new ModelItem(5, 3), new ModelItem(6, 0), new ModelItem(7, 3)},
            {null}, {null}, {null}, {null}, {null}};
        private final MapEntry[] entries;
        private final Content[] contents;

        public OrderMapper() {
            Object[] none = {};
            Class c = getClass();
            // The processes name methods of this class and give their parameter types as strings,
            // so these must stay in line with the signatures of keepItem, twice and stamp below.
            entries = new MapEntry[] {
                new MapEntry(0, 0, 0, "PO/Item", "", "Order/Lines/Line", "", "1:n",
                    new Object[] {new ConditionProcess(c, "keepItem", "java.lang.String", "org.w3c.dom.Node")}),
                new MapEntry(1, 0, 0, "PO/Buyer", "", "Order/Customer", "", "1:1", none),
                new MapEntry(2, 0, 0, "PO/Buyer", "id", "Order/Customer", "code", "1:1", none),
                new MapEntry(3, 0, 0, "PO/Item", "sku", "Order/Lines/Line", "sku", "1:n", none),
                new MapEntry(4, 0, 0, "PO/Item/Qty", "", "Order/Lines/Line/Qty", "", "1:n:1",
                    new Object[] {new FilterProcess(c, "twice", "java.lang.String", "org.w3c.dom.Node")}),
                new MapEntry(5, 0, 0, "PO/Item/Tag", "", "Order/Lines/Line/Tags", "", "1:n:n", none),
                new MapEntry(6, 0, 0, "PO/Item/Tag", "", "Order/Lines/Line/Count", "", "1:n:n", none),
                new MapEntry(7, 0, 0, "PO/Item/Extra", "", "Order/Lines/Line/Extra", "", "1:n:1", none),
                new MapEntry(8, 0, 0, "", "", "Order/Stamp", "", "", new Object[] {new ExpressionProcess(c, "stamp")})};
            // contents[i] is built on entries[i]. GroupingContent repeats Line for each PO/Item,
            // and the other kinds give the text, a concatenation, a count, a copy and an
            // expression result.
            contents = new Content[] {
                new GroupingContent(this, entries[0], "PO/Item"), new ValueOfContent(this, entries[1]),
                new ValueOfContent(this, entries[2]), new ValueOfContent(this, entries[3]),
                new ValueOfContent(this, entries[4]), new ConcatContent(this, entries[5]),
                new CountContent(this, entries[6]), new CopyContent(this, entries[7]),
                new ExpressionContent(this, entries[8])};
        }

        public Boolean keepItem(String s, Node item) {
            // Only an Item whose sku is "p0" is dropped. DOM getAttribute returns "" for an absent
            // attribute, so an Item without sku is kept.
            return Boolean.valueOf(!"p0".equals(((Element) item).getAttribute("sku")));
        }

        public String twice(String s, Node n) {
            // The Qty text must be a whole number, or parseInt throws; a Qty of 2 becomes "4".
            return String.valueOf(2 * Integer.parseInt(s));
        }

        public String stamp() {
            return "2026";
        }

        protected ContentModel getTargetModel(int id) { return models[id]; }
        protected ModelItem[] getTargetModelItems(int id) { return items[id]; }
        protected HahtDocument instantiateSourceDOM(int i) throws com.lorravel.xml.HahtXMLException { return new XercesDoc(); }
        protected Content getContentAt(int i) { return contents[i]; }
        protected int getContentCount() { return contents.length; }
        protected MapEntry getMapEntryAt(int i) { return entries[i]; }
        protected int getMapEntryCount() { return entries.length; }
        protected void setVariables() { }
        protected int getInputDocumentCount() { return 1; }
        /**
         * Supplies the DOCTYPE system id that the first test looks for.
         */
        protected TargetProperties getTargetProperties() { return new TargetProperties("order.dtd", null, false); }
    }

    @Test
    public void mapsEachContentKind() throws Exception {
        // Expected result: p0 is filtered out, p1's Tags become "ab" and its Count is 2 for its
        // two Tag elements. p2 has no Qty or Extra, so those optional elements are not written for
        // it.
        String po = "<PO><Buyer id=\"B7\">Acme</Buyer>"
            + "<Item sku=\"p1\"><Qty>2</Qty><Tag>a</Tag><Tag>b</Tag><Extra x=\"1\">keep</Extra></Item>"
            + "<Item sku=\"p0\"><Qty>9</Qty><Tag>z</Tag></Item>"
            + "<Item sku=\"p2\"><Tag>c</Tag></Item></PO>";
        OrderMapper m = new OrderMapper();
        String xml = new String(m.transform(new ByteArrayInputStream(po.getBytes("UTF-8"))), "UTF-8");
        assertTrue(xml, xml.contains("<!DOCTYPE Order SYSTEM \"order.dtd\">"));
        assertEquals("<Order><Customer code=\"B7\">Acme</Customer><Lines>"
            + "<Line sku=\"p1\"><Qty>4</Qty><Tags>ab</Tags><Count>2</Count><Extra x=\"1\">keep</Extra></Line>"
            + "<Line sku=\"p2\"><Tags>c</Tags><Count>1</Count></Line></Lines><Stamp>2026</Stamp></Order>",
            xml.substring(xml.indexOf("<Order>")).replaceAll(">\\s+<", "><").trim());
        assertEquals(3, m.getGroupIndex("Item"));
    }

    @Test
    public void copiedEntityReferenceKeepsItsName() throws Exception {
        // The internal DTD declares the entity co, which is used inside Extra; the copy is
        // expected to keep the reference rather than its text.
        String po = "<!DOCTYPE PO [<!ENTITY co \"Acme\">]><PO><Buyer id=\"B7\">Acme</Buyer>"
            + "<Item sku=\"p1\"><Tag>a</Tag><Extra>by &co;</Extra></Item></PO>";
        String xml = new String(new OrderMapper().transform(new ByteArrayInputStream(po.getBytes("UTF-8"))), "UTF-8");
        assertTrue(xml, xml.contains("<Extra>by &co;</Extra>"));
    }

    @Test(expected = Exception.class)
    public void unknownGroupNameIsRefused() throws Exception {
        // "Line" is a target name, not a grouped source element, so getGroupIndex is expected to
        // throw.
        new OrderMapper().getGroupIndex("Line");
    }
}
