/*
 * Declares two Doc subclasses whose inner Element classes, content-model table and model-item
 * table describe a small grammar, then parses strings into them and reads the typed tree. Each
 * class's getID is its row in both getContentModel and getModelItems. The second argument of
 * getAtom and getAtomList is a position in that row's items, so Order's four getters read
 * positions 0 to 3. Elements that do not fit the grammar come back as null or are left out of
 * lists.
 */
package com.lorravel.xml.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorravel.xml.XercesDoc;

import java.io.StringWriter;

import org.junit.Test;

/**
 * A wrapper written the way generated ones are, for
 * Order (Header, (Rush | Slow)?, Line*, Note?), Note (#PCDATA | Em)*: the parser fills the
 * sequence, choice, list and mixed content, and what breaks the model comes back empty.
 */
public class OrderDocTest {

    public static class OrderDoc extends Doc {
        public OrderDoc(String s) throws Exception { super(s); }

        public class Order extends Element {
            public Order(Doc d, org.w3c.dom.Element e) { super(d, e); }
            public int getID() { return 0; }
            /**
             * The cast relies on the class registered for the item at that position: position 0 is
             * id 1, Header.
             */
            public Header getHeader() { return (Header) getAtom(0, 0); }
            public Speed getSpeed() { return (Speed) getAtom(0, 1); }
            public AtomList getLines() { return getAtomList(0, 2); }
            public Note getNote() { return (Note) getAtom(0, 3); }
        }
        public class Header extends PcdataElement {
            public Header(Doc d, org.w3c.dom.Element e) { super(d, e); }
            public int getID() { return 1; }
        }
        /**
         * Speed's model has no element name, so it matches no tag of its own and stands for the
         * choice between ids 3 and 4.
         */
        public class Speed extends Group {
            public Speed(Doc d, org.w3c.dom.Element e) { super(d, e); }
            public int getID() { return 2; }
            public Object getChoice() { return getAtom(0, 0); }
        }
        public class Rush extends Element {
            public Rush(Doc d, org.w3c.dom.Element e) { super(d, e); }
            public int getID() { return 3; }
        }
        public class Slow extends Element {
            public Slow(Doc d, org.w3c.dom.Element e) { super(d, e); }
            public int getID() { return 4; }
        }
        public class Line extends PcdataElement {
            public Line(Doc d, org.w3c.dom.Element e) { super(d, e); }
            public int getID() { return 5; }
        }
        public class Note extends MixedElement {
            public Note(Doc d, org.w3c.dom.Element e) { super(d, e); }
            public int getID() { return 6; }
        }
        public class Em extends PcdataElement {
            public Em(Doc d, org.w3c.dom.Element e) { super(d, e); }
            public int getID() { return 7; }
        }

        /**
         * Rows follow the getID values above; a new array is built on each call.
         */
        protected ContentModel getContentModel(int id) {
            return new ContentModel[] {
                new ContentModel("Order", Order.class, TYPE_SEQ, QUAL_NONE),
                new ContentModel("Header", Header.class, TYPE_TEXT, QUAL_NONE),
                new ContentModel(null, Speed.class, TYPE_ALT, QUAL_HOOK),
                new ContentModel("Rush", Rush.class, TYPE_EMPTY, QUAL_NONE),
                new ContentModel("Slow", Slow.class, TYPE_EMPTY, QUAL_NONE),
                new ContentModel("Line", Line.class, TYPE_TEXT, QUAL_NONE),
                new ContentModel("Note", Note.class, TYPE_MIXED, QUAL_STAR),
                new ContentModel("Em", Em.class, TYPE_TEXT, QUAL_NONE)}[id];
        }

        protected ModelItem[] getModelItems(int id) {
            // Leaf rows hold a single null, and Note's row lets Em repeat among its text.
            return new ModelItem[][] {
                {new ModelItem(1, QUAL_NONE), new ModelItem(2, QUAL_HOOK), new ModelItem(5, QUAL_STAR), new ModelItem(6, QUAL_HOOK)},
                {null}, {new ModelItem(3, QUAL_NONE), new ModelItem(4, QUAL_NONE)}, {null}, {null}, {null},
                {new ModelItem(7, QUAL_STAR)}, {null}}[id];
        }

        protected Class getDocumentClass() { return XercesDoc.class; }
    }

    /**
     * Box ((A, B?, C*), D): a sequence group with an absent optional item and a repeating one;
     * Pick (A* | D): an alternation whose first item repeats.
     */
    public static class BoxDoc extends Doc {
        public BoxDoc(String s) throws Exception { super(s); }

        public class Box extends Element {
            public Box(Doc d, org.w3c.dom.Element e) { super(d, e); }
            public int getID() { return 0; }
        }
        public class Parts extends Group {
            public Parts(Doc d, org.w3c.dom.Element e) { super(d, e); }
            public int getID() { return 1; }
        }
        public class Part extends Element {
            public Part(Doc d, org.w3c.dom.Element e) { super(d, e); }
            public int getID() { return 2; }
        }
        public class Pick extends Element {
            public Pick(Doc d, org.w3c.dom.Element e) { super(d, e); }
            public int getID() { return 6; }
        }

        /**
         * A, B, C and D all use Part; Pick's getID of 6 matches its row here.
         */
        protected ContentModel getContentModel(int id) {
            return new ContentModel[] {
                new ContentModel("Box", Box.class, TYPE_SEQ, QUAL_NONE), new ContentModel(null, Parts.class, TYPE_SEQ, QUAL_NONE),
                new ContentModel("A", Part.class, TYPE_EMPTY, QUAL_NONE), new ContentModel("B", Part.class, TYPE_EMPTY, QUAL_NONE),
                new ContentModel("C", Part.class, TYPE_EMPTY, QUAL_NONE), new ContentModel("D", Part.class, TYPE_EMPTY, QUAL_NONE),
                new ContentModel("Pick", Pick.class, TYPE_ALT, QUAL_NONE)}[id];
        }

        protected ModelItem[] getModelItems(int id) {
            // Box's row puts the unnamed Parts sequence at id 1 before D at id 5. Pick's row
            // starts with A repeating, then D.
            return new ModelItem[][] {{new ModelItem(1, QUAL_NONE), new ModelItem(5, QUAL_NONE)},
                {new ModelItem(2, QUAL_NONE), new ModelItem(3, QUAL_HOOK), new ModelItem(4, QUAL_STAR)}, {null}, {null}, {null}, {null},
                {new ModelItem(2, QUAL_STAR), new ModelItem(5, QUAL_NONE)}}[id];
        }

        protected Class getDocumentClass() { return XercesDoc.class; }
    }

    @Test
    public void groupSkipsAnAbsentOptionalItemAndTakesEveryRepeatAndChoiceTriesEachItem() throws Exception {
        // getRoot takes the content-model id of the expected root. Parts takes A, skips the absent
        // B and takes both C elements, so its list at position 2 has length 2, and D still lands
        // at Box's position 1.
        BoxDoc.Box box = (BoxDoc.Box) new BoxDoc("<Box><A/><C/><C/><D/></Box>").getRoot(0);
        BoxDoc.Parts parts = (BoxDoc.Parts) box.getAtom(0, 0);
        assertEquals(2, parts.getAtomList(0, 2).getLength());
        assertNotNull(box.getAtom(0, 1));
        // A* can match zero elements here, and the choice still goes on to try D.
        assertNotNull(((BoxDoc.Pick) new BoxDoc("<Pick><D/></Pick>").getRoot(6)).getAtom(0, 0));
    }

    @Test
    public void contentModelFillsTheTypedTree() throws Exception {
        OrderDoc doc = new OrderDoc("<Order><Header>H1</Header><Slow/><Line>a</Line><Line>b</Line>"
            + "<Note>see <Em>this</Em> now</Note></Order>");
        OrderDoc.Order order = (OrderDoc.Order) doc.getRoot(0);
        assertEquals("H1", order.getHeader().getText());
        // Slow matched the second alternative of the choice, so the choice object is a Slow.
        assertTrue(order.getSpeed().getChoice() instanceof OrderDoc.Slow);
        assertEquals(2, order.getLines().getLength());
        assertEquals("b", ((OrderDoc.Line) order.getLines().getAt(1)).getText());
        OrderDoc.Note note = order.getNote();
        // Mixed content counts text runs and elements alike: "see ", Em and " now" make three.
        assertEquals(3, note.getObjectCount());
        assertEquals("see ", note.getObjectAt(0));
        assertEquals("this", ((OrderDoc.Em) note.getObjectAt(1)).getText());

        // The setters change the underlying DOM, which writeDoc then serializes.
        order.getHeader().setText("H2");
        order.setAttribute("id", "7");
        StringWriter out = new StringWriter();
        doc.writeDoc(out);
        assertTrue(out.toString(), out.toString().contains("<Order id=\"7\"><Header>H2</Header>"));
    }

    @Test
    public void whatBreaksTheModelIsLeftOut() throws Exception {
        // Header is missing where the sequence expects it, so getHeader is null. The Line still
        // fills the list, while the Header and Rush after it are out of order and not picked up.
        OrderDoc.Order order = (OrderDoc.Order) new OrderDoc("<Order><Line>a</Line><Header>H</Header><Rush/></Order>").getRoot(0);
        assertNull(order.getHeader());
        assertNull(order.getSpeed());
        assertEquals(1, order.getLines().getLength());
        // The root name Invoice does not match model 0's name Order, so there is no root.
        assertNull(new OrderDoc("<Invoice/>").getRoot(0));
    }
}
