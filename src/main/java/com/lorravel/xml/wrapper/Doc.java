/*
 * Abstract base for a wrapped XML document. A subclass supplies the document class that parses the
 * input and the content-model tables by ID; this class parses the input into that document and
 * keeps its DOM. Wrapper objects call getContent to parse an element's children, and getRoot
 * builds the top-level wrapper. Each of these calls uses a fresh ContentParser.
 */
package com.lorravel.xml.wrapper;

import com.lorravel.xml.HahtDocument;
import com.lorravel.xml.HahtXMLException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public abstract class Doc {
    
    protected HahtDocument m_doc;
    protected Document m_DOM;
    
    protected static final int QUAL_NONE = 0;
    protected static final int QUAL_STAR = 1;
    protected static final int QUAL_PLUS = 2;
    protected static final int QUAL_HOOK = 3;
    
    protected static final int TYPE_ELEM = 0;
    protected static final int TYPE_ALT = 1;
    protected static final int TYPE_SEQ = 2;
    protected static final int TYPE_MIXED = 3;
    protected static final int TYPE_TEXT = 4;
    protected static final int TYPE_EMPTY = 5;
    
    
    public Doc(String sData) throws Exception {
        // getBytes encodes with the platform default charset.
        createDoc(new ByteArrayInputStream(sData.getBytes()));
    }
    
    public Doc(InputStream stream) throws Exception {
        createDoc(stream);
    }
    
    public Doc(Reader reader) throws Exception {
        createDoc(reader);
    }
    
    public void writeDoc(Writer writer) throws HahtXMLException {
        m_doc.writeDoc(writer);
    }
    
    protected void createDoc(InputStream stream) throws Exception {
        // This runs from the base constructor, before subclass fields are set, so getDocumentClass
        // must not rely on them; the class also needs a public no-argument constructor.
        m_doc = (HahtDocument)getDocumentClass().newInstance();
        m_doc.createDoc(stream);
        m_DOM = m_doc.getDoc();
    }
    
    protected void createDoc(Reader reader) throws Exception {
        m_doc = (HahtDocument)getDocumentClass().newInstance();
        m_doc.createDoc(reader);
        m_DOM = m_doc.getDoc();
    }
    
    protected abstract ContentModel getContentModel(int id);
    
    protected abstract ModelItem[] getModelItems(int id);
    
    protected abstract Class getDocumentClass();
    
    public ContentUnit[] getContent(Node nd, int nPos, int nModel) {
        ContentParser parser = new ContentParser(this, nd, nPos, nModel);
        return parser.getUnitList();
    }
    
    public Object getRoot(int nModel) {
        ContentParser parser = new ContentParser(this, m_DOM, 0, nModel);
        // Reads one object from the document's children, starting at 0, or null if the first
        // element's name does not match the model.
        return parser.getAtomObject(new ModelItem(nModel, 0));
    }
}
