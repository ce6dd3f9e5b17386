package com.lorravel.xml.transform;

import com.lorravel.project.LogDestination;
import com.lorravel.xml.HahtDocument;
import com.lorravel.xml.HahtXMLException;
import com.lorravel.xml.XercesDoc;
import com.lorravel.xml.wrapper.ContentModel;
import com.lorravel.xml.wrapper.ModelItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.xerces.dom.DOMImplementationImpl;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * MAPPING PROCESS
 *
 * Abstract base class for creating output XML files from input XML files
 * with hahtmap technology.
 *
 * All abstracts must be defined in the subclass.
 *
 * Content defines a set of contents (aka input data values)
 * of a ContentModel (aka output xml tag which is identified by its path) to accomplish the
 * mapping process.
 *
 * ModelItems define the schema structures for the target xml document as well
 * as an identifier.
 */
abstract public class Mapper
{
	//*************************************************************************
	/**
	 * Abstracts--must be implemented in subclass
	 */
	//*************************************************************************
	abstract protected ContentModel		getTargetModel(int itemId);
	abstract protected ModelItem[]		getTargetModelItems(int itemId);
	abstract protected HahtDocument		instantiateSourceDOM(int i) throws HahtXMLException;
	abstract protected Content					getContentAt(int i);
	abstract protected int							getContentCount();
	abstract protected MapEntry					getMapEntryAt(int i);
	abstract protected int							getMapEntryCount();
	abstract protected void							setVariables();				// run this after all content is extracted
	abstract protected int							getInputDocumentCount();
	abstract protected TargetProperties	getTargetProperties();

	//*************************************************************************
	private HahtDocument[]		m_rDocSource;
	private Document[]				m_rDomSource;
	private Document					m_domTarget;

	//*************************************************************************
	private	String	m_sOutputEncoding = "UTF-8";

	//*************************************************************************
	/**
	 * TRANSFORM() variants
	 *
	 * Transform one or all input documents (mapped files)
	 * If using by-stream transform returned is bytes suitable for the db.
	 *
	 * Input DOM documents.
	 * The number of documents must match getInputDocumentCount().
	 * Null entries in the array of doms are skipped during extraction.
	 */
	//*************************************************************************

	/**
	 * Transform a single DOM document
	 */
	public Document transform(Document domSource1) throws Exception
	{
		// A single input still has to satisfy getInputDocumentCount(), so that count must be 1.
		Document[] rSource = new Document[1];								// be sure to have the appropriate input #
		rSource[0] = domSource1;
		return transform(rSource);
	}

	/**
	 * Transform to DOM
	 *
	 * @param	rSource - input dom document that has been loaded for mapping
	 * @return			- output dom document that contains mapped output
	 */
	public Document transform(Document[] rSource) throws Exception
	{
		m_rDomSource = rSource;
		transform();
		// A new target document is built on every transform.
		return m_domTarget;																// This is the result
	}

	/**
	 * Transform a single stream
	 */
	public byte[] transform(InputStream streamSource1) throws Exception
	{
		InputStream[] rSource = new InputStream[1];					// be sure to have the appropriate input #
		rSource[0] = streamSource1;
		return transform(rSource);
	}

	/**
	 * Transform to stream
	 *
	 * @param	rSource - stream description used for input and parse
	 * @return			- byte array to use on db
	 */
	public byte[] transform(InputStream[] rSource) throws Exception
	{
		instantiateInputDocuments(rSource);
		transform();
		return toBytes();
	}

	//*************************************************************************
	/**
	 * Actual mapping.
	 */
	private void transform() throws Exception
	{
		// Null slots count toward this total even though extraction skips them.
		if (m_rDomSource.length != getInputDocumentCount())
			throw new Exception("Wrong number of input documents."
						+ "  Expected "+String.valueOf(getInputDocumentCount()) + " documents, received " + String.valueOf(m_rDomSource.length)+".");

		instantiateOutputDocument();

		for (int i=0; i<m_rDomSource.length; i++) {											// loop doc(s) to extract
		  Element eleRoot=getRoot(m_rDomSource[i]);
	    if (eleRoot != null)
	    	extract(i, eleRoot, "");																// do extract
		}

		// This runs only after every input document is extracted.
		setVariables();																							// run this after all content is extracted
		// A null item selects target model 0 as the required, non-recursive root.
		generate(null, m_domTarget, "");														// do recursive generate.
	}

	/**
	 * Helper for project commands
	 */
	public int getGroupIndex(String pGroupName) throws Exception
	{
		Vector		vec = new Vector();
		for (int i=0; i<getMapEntryCount(); i++) {
			Content c = getContentForEntry(getMapEntryAt(i));
			if (c instanceof GroupingContent) {
				String name = ((GroupingContent)c).getGroupName();
				// An exact name wins at once, even after suffix matches have been collected.
				if (name.equals(pGroupName))
					return ((GroupingContent)c).getGroupIndex();						// exact match
				else if (name.endsWith(pGroupName))
					vec.addElement(c);																// partial (suffix) match
			}
		}

		String sError = null;
		// When there are several suffix matches, the error names the first two.
		if (vec.size() == 1)			// a single suffix match is unambiguous
			return ((GroupingContent)vec.elementAt(0)).getGroupIndex();
		else if (vec.size() > 1)
			sError =  "Group name '" + pGroupName + "' must be qualified."
						 + "  Matched "+String.valueOf(vec.size())+" group entries ("
						 + ((GroupingContent)vec.elementAt(0)).getGroupName() + ", "
						 + ((GroupingContent)vec.elementAt(1)).getGroupName()
						 + (vec.size()>2?", ...)." : ").");
		else
			sError = "Group name '" + pGroupName + "' does not exist.";

		throw new Exception(sError);
	}

	//*************************************************************************
	/**
	 * Convert the document to byte array using the current output encoding,
	 * validating the result if the target properties ask for it.
	 */
  public byte[] toBytes(Document doc) throws IOException, HahtXMLException
  {
    ByteArrayOutputStream ba = new ByteArrayOutputStream();

  	// Print the DOM node
    OutputFormat of = new OutputFormat(doc, m_sOutputEncoding, true);
    	// A line width of 0 turns off line wrapping; indenting is on.
    	of.setLineWidth(0);
    	of.setDoctype(getTargetProperties().getPublicID(), getTargetProperties().getSystemID());
    XMLSerializer sr = new XMLSerializer(ba,of);
    sr.serialize(doc);

    byte[] bytes = ba.toByteArray();

    // Test the mapped document if so indicated.
    if (getTargetProperties().getValidate())
    	validateOutputByteStream(bytes);

    return bytes;
  }
  //*************************************************************************
 	public void setOutputEncoding(String val) {m_sOutputEncoding = val;}
  public String getOutputEncoding ( ) { return m_sOutputEncoding; }

	//*************************************************************************
	/**
	 * EXTRACT
	 */
	private void extract(int iSrcDocNum, Node eleCurr, String sSrcPath) throws IllegalAccessException, InstantiationException, InvocationTargetException
	{
		MapEntry		entry = null;
		Vector			vecAll = new Vector();											// leaf and branch entries

		// Text, comments and other non-element nodes carry no mapping.
		if (eleCurr.getNodeType() != Node.ELEMENT_NODE)							// for now, only work with these
			return;

		// For example, the root gives "Order", and its Line children give "Order/Line".
		String sSrcBranch = (sSrcPath.length()==0 ? eleCurr.getNodeName() : sSrcPath + "/" + eleCurr.getNodeName());

		Vector vecBranch = new Vector();
		Vector vecLeaf = new Vector();
		for (int i=0; i<getMapEntryCount(); i++) {									// loop for leaves and branches
			entry = getMapEntryAt(i);
			if (entry.isOnNode(iSrcDocNum, sSrcBranch)) {							// LEAVES
				vecLeaf.addElement(entry);
				vecAll.addElement(entry);												// to avoid another loop
			} else if (entry.isOnBranch(iSrcDocNum, sSrcBranch+"/")) {// for those that modify path
				vecBranch.addElement(entry);
				vecAll.addElement(entry);												// to avoid another loop
			}
		}

		// No entry lies on or under this node, so its whole subtree is skipped.
		if (vecAll.size() == 0) {																// ****** not pertinent
			return;
		}

		// List handling is decided from the first matching entry alone. Entries at the same list
		// depth add a placeholder; the others start a new list item at that depth.
		entry = (MapEntry)vecAll.elementAt(0);
		if (entry.isListNode(sSrcBranch)) {
			int	iIndexDepth = entry.getListDepth(sSrcBranch);
			for (int i=0; i<vecAll.size(); i++) {											// growing the content
				MapEntry mapAll = (MapEntry)vecAll.elementAt(i);
				Content c = getContentForEntry(mapAll);

				if (iIndexDepth == mapAll.getListDepth()) {							// if hitting the nodes on the same branch
					c.addPlaceholder();																// same list parent
				} else {
					c.addListItem(iIndexDepth);												// different list parent (or none)
				}
			}
		}

		for (int i=0; i<vecLeaf.size(); i++) {												// extract the leaves
			entry = (MapEntry)vecLeaf.elementAt(i);
			Content c = getContentForEntry(entry);
			if (c instanceof SubmapContent) {													// add a hook
				java.lang.reflect.Constructor mConstructor = ((SubmapContent)c).getSubmapConstructor();
				// The submap constructor must take this mapper as its single argument. Reflection
				// failures propagate to the caller.
				c.setObject(mConstructor.newInstance(new Object[]{this}));	// not using node but providing mapper
			} else
				c.setObject(eleCurr);																			// the node
		}

		// Children are visited only when some entry lies below this node.
		if (vecBranch.size() > 0) {																// recurse children
			NodeList nds = eleCurr.getChildNodes();
			for (int i=0; i<nds.getLength(); i++)
				extract(iSrcDocNum, nds.item(i), sSrcBranch);
		}
	}

	//*************************************************************************
	/**
	 * GENERATE()
	 *
	 * Recursive routine for generating tree from source tree
	 * Returns "true" if it or its children generated a valid element
	 */
	private boolean generate(ModelItem itemCur, Node eleCurr, String sTargetPath) throws Exception
	{
		int					iTargetId;
		ContentModel tmodCurr;
		String			sTarget;
		boolean			bIsRecursive;
		boolean			bIsRequired;

		if (itemCur == null) {                       											// do root
			iTargetId = 0;
			tmodCurr = getTargetModel(iTargetId);
			sTarget = tmodCurr.getElemName();
			bIsRecursive = false;
			bIsRequired = true;
		} else {                                             								// other and recurs
			iTargetId = itemCur.getId();
			tmodCurr = getTargetModel(iTargetId);

			// Groups add no element of their own; their children attach directly to eleCurr.
			if (tmodCurr.isGroup())                       								// groups only generate their children
				return generateChildren(iTargetId, eleCurr, sTargetPath);

			sTarget = sTargetPath + "/" + tmodCurr.getElemName();
			itemCur.isRepeating();
			// This is true when the element name is already a segment of the parent path, e.g.
			// "Part" under "Order/Part".
			bIsRecursive = isRecursive(sTargetPath, tmodCurr.getElemName());
			bIsRequired = itemCur.isRequired();
		}

		int			i, k;
		boolean exact = true;
		boolean prefixSet = true;
		Element eleTarget = null;
		boolean bHasValidChildren = false;
		boolean bMapped;

		Vector	vec = getMapEntries(sTarget, true);
		// No entry targets this exact path, so fall back to entries whose target path starts with
		// it.
		if (vec == null) {      																// INDICATES THERE IS ALSO A REQUIRED BRANCH
			exact = false;

			vec = getMapEntries(sTarget, false); // prefix

			if (vec == null)
				prefixSet = false;
		}

		// When nothing maps here or below, only a required element whose name is not already on
		// its own path is built empty. A recursive one stops here, so recursive schemas cannot
		// expand forever.
		if (!exact && !prefixSet && !(bIsRequired && !bIsRecursive)) {
			return false;
		}

		// Submap entries advance their content and are dropped first, so they never become copies,
		// attributes or text.
		if (exact)
		  doSubmapEntries(vec);																				// strip up front
		MapEntry entry = null;

		if (exact && vec.size() != 0) {
			bHasValidChildren = doCopyEntries(vec, eleCurr);												// returns whether one or more were copied

			Vector				vecGroupNODES = new Vector();
			Vector				vecGroupENTRIES	= new Vector();
			// Grouping entries are taken out of vec, and each of their nodes is queued with its
			// entry. The outer loop then runs one pass per queued node.
			for (i=0; i<vec.size(); i++) {
				entry	= (MapEntry)vec.elementAt(i);
				Content c = getContentForEntry(entry);

				if (c instanceof GroupingContent) {
					vec.remove(i--);																					// remove from generated stuff

					while (c.hasContentInCurrGroup()) {
						vecGroupNODES.addElement(c.getNextNode());
						vecGroupENTRIES.addElement(entry);
					}
				}
			}

			boolean isGroupGeneration = (vecGroupNODES.size() > 0 ? true : false);
	    Node			groupNode = null;
			// This runs once even without groups, which covers the plain case.
			do {																															// group generation
				Object			obj = null;

				if (isGroupGeneration) {
					groupNode = (Node)vecGroupNODES.elementAt(0);
					entry	= (MapEntry)vecGroupENTRIES.elementAt(0);				// get initial entry (model is the same)
					obj = getContentForEntry(entry).getInstance();

					vecGroupNODES.removeElementAt(0);
					vecGroupENTRIES.removeElementAt(0);

					// A null result means the process rejected this group or failed without
					// aborting. The group is skipped, but its index and the dependent contents
					// still advance, and continue jumps to the loop test.
					Object			s = applyProcesses(entry, obj, "", groupNode);	// evaluate group with descendant(s)
					if(s == null)
					{
						((GroupingContent)getContentForEntry(entry)).incrementIndex();
						adjustContentsToNextGroup(entry);									// adjust groups
						continue;
					}
				}


				// Build Vecs clone for loop
				Vector cloneVec = new Vector();
				// This is a fresh copy for each group pass, because the do* helpers below remove
				// the entries they use up.
				for (k=0; k<vec.size(); k++)
					cloneVec.add(vec.elementAt(k));

				// Build Node loop
				do {
					String sElemName = tmodCurr.getElemName();
					eleTarget = m_domTarget.createElement(sElemName);

					boolean uniqueVal = doUniqueAttrEntries(cloneVec, eleTarget);
					boolean textVal = doFirstPCDataEntry(cloneVec, eleTarget);

					if(uniqueVal || textVal)
					{
						bHasValidChildren = true;
						eleCurr.appendChild(eleTarget);
						generateChildren(iTargetId, eleTarget, sTarget);		// recurs to build node and eng
					}
					else if(isGroupGeneration)
					{
						bMapped = generateChildren(iTargetId, eleTarget, sTarget);	
						
						if(bMapped)
						{
							eleCurr.appendChild(eleTarget);	
							bHasValidChildren = true;
						}						
						else if(vecGroupNODES.size() == 0 && bIsRequired && !bHasValidChildren)
						{
							eleCurr.appendChild(eleTarget);						
						}											
					}
					else if (bIsRequired && !bHasValidChildren)
					{
						eleCurr.appendChild(eleTarget);
						bHasValidChildren |= generateChildren(iTargetId, eleTarget, sTarget);	// recurs to build node and eng
					}
				} while (cloneVec.size() > 0);

				// After each group pass, the group index moves on and contents on the same source
				// and target branch skip to their next group.
				if (isGroupGeneration) {															// group bump and adjust
					((GroupingContent)getContentForEntry(entry)).incrementIndex();	// bump group content
					adjustContentsToNextGroup(entry);												// adjust others
				}
			} while (vecGroupNODES.size() > 0);

			return bHasValidChildren;
		} else {
			// This is reached when no exact entry exists or every exact entry was a submap. The
			// element is always appended, and the result reports only whether its children held
			// data.
			String sElemName = tmodCurr.getElemName();
			eleTarget = m_domTarget.createElement(sElemName);
			eleCurr.appendChild(eleTarget);

			return generateChildren(iTargetId, eleTarget, sTarget);
		}
	}

	//*************************************************************************
	/**
	 * Generates the children of a target node and keeps those that the
	 * parent's content model (alt, seq, mixed) allows.
	 */
	private boolean generateChildren(int iParentTargetId, Node eleParent, String sTarget) throws Exception
	{
		ContentModel		tmodCurr = getTargetModel(iParentTargetId);
		ModelItem[]			itemChildren = getTargetModelItems(iParentTargetId);

		ResultSet		rslSet = new ResultSet();

		for (int i=0; i<itemChildren.length; i++) {
			ModelItem item = itemChildren[i];
			// A null item ends the loop, returns false and leaves earlier children unpruned.
			if (item == null)
				return false;

			// Child counts taken before and after let the result set remove exactly the nodes this
			// item added.
			int iFirst = eleParent.getChildNodes().getLength();
			boolean	b = generate(item, eleParent, sTarget);										// generate child
			int iLast = eleParent.getChildNodes().getLength();

			rslSet.add(b, item.isRequired(), iFirst, iLast);											// add item to partition
		}

		// Now we have a result set (partition) to process

		if (tmodCurr.isAlt()) {
			// For a choice, keep only the items with data. Failing that, keep the first required
			// item, else the first item. Only real data reports true.
			if (rslSet.hasRealData()) {
				rslSet.keepRealData(eleParent);
				return true;
			} else if (rslSet.hasRequired()){
				rslSet.keepFirstRequired(eleParent);
				return false;
			} else {
				rslSet.keepFirst(eleParent);
				return false;
			}
		}

		// A sequence keeps the data items plus the required ones, so required empty elements
		// survive.
		if (tmodCurr.isSeq()) {
			rslSet.keepRealDataAndRequired(eleParent);
			return rslSet.hasRealData();
		}

		if (tmodCurr.isMixed()) {
			rslSet.keepRealData(eleParent);
			return rslSet.hasRealData();
		}

		// Other content models remove nothing and report no data.
		return false;
	}

	//*************************************************************************
	private void adjustContentsToNextGroup(MapEntry entry)
	{
		int iSrcDocNum = entry.getSourceDocNum();
		String sSrcPath = entry.getSourcePath();
		String sTargPath = entry.getTargetPath();

		// Every other entry that shares this entry's source branch, and whose target path starts
		// with its target path, skips to its next group at this entry's list depth.
		for (int i=0; i<getMapEntryCount(); i++) {
			MapEntry x = getMapEntryAt(i);

			if (x == entry)																					// skip self
				continue;

			if (!x.isOnBranch(iSrcDocNum, sSrcPath))								// only ones with same source branch in source
				continue;

			String yTarg = x.getTargetPath();
			if (!yTarg.startsWith(sTargPath))												// only ones with same branch in target
				continue;

			int	iIndexDepth = entry.getListDepth();
			getContentForEntry(x).skipToNextGroup(iIndexDepth);
		}
	}

	//*************************************************************************
	/**
	 * Support methods for GENERATE()
	 */

	/**
	 * Remove any existing submappable content here
	 */
	private void doSubmapEntries(Vector vecList)
	{
		for (int i=0; i<vecList.size(); i++) {
			MapEntry entry = (MapEntry)vecList.elementAt(i);
			Content c = getContentForEntry(entry);
			if (c instanceof SubmapContent) {
				// This advances the content past the value that is not generated here.
				c.getNextObject();
				// The index steps back so the element shifted into this slot is not skipped.
				vecList.removeElementAt(i--);
			}
		}
	}

	/**
	 * Copy all nodes here
	 */
	private boolean doCopyEntries(Vector vecList, Node eleCurr) throws Exception
	{
		boolean bMapped = false;

		for (int i=0; i<vecList.size(); i++) {
			MapEntry entry = (MapEntry)vecList.elementAt(i);
			Content c = getContentForEntry(entry);
			if (c instanceof CopyContent) {
				vecList.remove(i--);

				Object obj = null;
				Node node = c.getNextNode();
				if (node != null) {
					// The node is copied into a fragment first so the processes can work on it.
					// Only a non-null result attaches it, and appending a fragment moves its
					// children into eleCurr.
					Node fragment = m_domTarget.createDocumentFragment();
					importNode(node, fragment);
					Node copy = fragment.getFirstChild();
					if ((obj = (Node)applyProcesses(entry, c.getInstance(), copy, node)) != null) {
						eleCurr.appendChild(fragment);
						bMapped = true;
					}
				}
			}
		}

		return bMapped;
	}

	/**
	 * Handle unique attrs here
	 */
	private boolean doUniqueAttrEntries(Vector vecList, Element eleCurr) throws Exception
	{
		String sVal;
		boolean bMapped = false;

		for (int i=0; i<vecList.size(); i++) {
			MapEntry entry = (MapEntry)vecList.elementAt(i);
			Content c = getContentForEntry(entry);

			if (!entry.isTargetAttr())
				continue;

			String sTargetAttr = entry.getTargetAttr();
			// If this attribute is already set on this element, the first value stays. The later
			// entry remains in the list and lands on the next sibling element.
			if (eleCurr.getAttribute(sTargetAttr).length() != 0)
				continue;

			// The entry is removed even when it yields no value, so empty entries are not retried.
			vecList.remove(i--);																			// used up - remove

			Object obj = null;
			sVal = getText(entry, c);
			if (sVal != null) {
				eleCurr.setAttribute(sTargetAttr, sVal);

				bMapped = true;
			}
		}

		return bMapped;
	}

	/**
	 * Handle first PC data here
	 */
	private boolean doFirstPCDataEntry(Vector vecList, Element eleCurr) throws Exception
	{
		String sVal;
		boolean bMapped = false;

		for (int i=0; i<vecList.size(); i++) {
			MapEntry entry = (MapEntry)vecList.elementAt(i);
			Content c = getContentForEntry(entry);

			if (entry.isTargetAttr())
				continue;
			// Every non-attribute entry looked at is used up. The loop stops at the first one that
			// yields text, so an element gets at most one text node.
			vecList.remove(i--);

			Object obj = null;
			sVal = getText(entry, c);
			if (sVal != null) {
				eleCurr.appendChild(m_domTarget.createTextNode(sVal));

				bMapped = true;
				break;
			}
		}

		return bMapped;
	}

	//*************************************************************************
	/**
	 * Do the document instantiation from library
	 */
	private void instantiateInputDocuments(InputStream[] rSource) throws HahtXMLException
	{
		m_rDocSource = new HahtDocument[rSource.length];
		m_rDomSource = new Document[rSource.length];

		for (int i=0; i<rSource.length; i++) {
			// A null stream leaves null slots, which getRoot turns into a skipped document.
			if (rSource[i] != null) {
				m_rDocSource[i] = instantiateSourceDOM(i);
				m_rDocSource[i].createDoc(rSource[i]);
				m_rDomSource[i] = m_rDocSource[i].getDoc();
			} else {
				m_rDocSource[i] = null;
				m_rDomSource[i] = null;
			}
		}
	}

	/**
	 * Create the empty target document
	 */
	private void instantiateOutputDocument()
	{
		String sTop = getTargetModel(0).getElemName();

		m_domTarget = new DOMImplementationImpl().createDocument(null, sTop, null);
		// createDocument needs a root name. The root is removed because a Document takes only one
		// element child, and generate() appends its own.
		m_domTarget.removeChild(m_domTarget.getFirstChild());   // drop the root element; generate() creates it
	}

	//*************************************************************************
	private Element getRoot(Document doc)
	{
		if (doc != null) {
			NodeList nds = doc.getChildNodes();

			// This returns the first element child, skipping any doctype, comment or processing
			// instruction before it.
			for (int i=0; i<nds.getLength(); i++) {
				Node node = nds.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE)
					return (Element)node;
			}

			return null;
		} else
			return null;
	}

	//*************************************************************************
	private byte[] toBytes() throws IOException, HahtXMLException
	{
		return toBytes(m_domTarget);
	}

	//*************************************************************************
	private void validateOutputByteStream(byte[] barray) throws HahtXMLException
	{
		XercesDoc xercesDoc = new XercesDoc(true);	// true means validate
		xercesDoc.createDoc(new ByteArrayInputStream(barray));
	}

	/**
	 * Applies the entry's processes. On an exception, rethrows it if the
	 * target properties say to abort; otherwise logs it and returns null.
	 */
	private Object applyProcesses(MapEntry entry, Object obj, Object node, Object nodeWhichFed) throws Exception
	{
		// A null result tells callers the input was not mapped. Exceptions escape only when
		// abort-on-exception is set.
		try {
			return entry.applyProcesses(obj, node, nodeWhichFed);
		}
		catch (Exception exception) {
			if (getTargetProperties().getAbortOnException())
				throw (exception);
			LogDestination ld = Logger.getLogger();
			if (ld != null) {
				ld.writeLog("Mapper: input data not mapped due to process exception "
										+ exception.toString(), LogDestination.LOG_LEVEL_DEBUG);
				if (node != null && node instanceof String)
					ld.writeLog("Mapper: Input string was "+(String)node, LogDestination.LOG_LEVEL_DEBUG);
			}
		}
		return null;
	}

	//*************************************************************************
	private String getText(MapEntry entry, Content c) throws Exception
	{
		String sVal = null;
		Node nds = null;
		Object obj = null;

		obj = c.getInstance();

		// Expression content is evaluated from its instance alone, with no input text or node.
		if (c instanceof ExpressionContent) {
		 	sVal = (String)applyProcesses(entry, obj, null, null);
		} else if (c instanceof ConcatContent || c instanceof CountContent) {
			// Concat and count contents pass the parent of their next node as the feeding node,
			// with the text from getNextString.
			nds = c.getNextNode(false);
			if (nds != null && nds.getParentNode() != null)
				nds = nds.getParentNode();
		 	sVal = c.getNextString();
		 	if (sVal != null)
		 		sVal = (String)applyProcesses(entry, obj, sVal, nds);
		} else if ((nds = c.getNextNode()) != null) {													// regular values
			sVal = c.getString(nds);
			if (sVal != null)
		 		sVal = (String)applyProcesses(entry, obj, sVal, nds);
		}

		return sVal;
	}

	/**
	 * UTILITIES
	 */
	private Vector getMapEntries(String target, boolean isWhole)
	{
		Vector	vec = new Vector();
		for (int i=0; i<getMapEntryCount(); i++) {
			MapEntry entry = getMapEntryAt(i);
			Content c = getContentForEntry(entry);
			String target2 = entry.getTargetPath();

			if (isWhole && target2.equals(target))
				vec.addElement(entry);
			// This is a plain string prefix test, so the target path itself matches too.
			if (!isWhole && target2.startsWith(target))
				vec.addElement(entry);
		}

		// This returns null rather than an empty vector; generate() tests for null.
		return (vec.size() == 0 ? null : vec);
	}

	private MapEntry getMapEntry(String sSrcPath, String sAttrName)
	{
		for (int i=0; i<getMapEntryCount(); i++) {
			MapEntry entry = getMapEntryAt(i);
			if (entry.getSourcePath().equals(sSrcPath))
				if (entry.getSourceAttr().equals(sAttrName))
					return entry;
		}

		return null;
	}

	private Content getContentForEntry(MapEntry entry)
	{
		return getContentAt(entry.getMapIndex());
	}

	private String getAttribute(Element e, String name)
	{
		return e.getAttribute(name);
	}

	private String getPCDATA(Element el)
	{
		String			s = "";
		NodeList		nds = el.getChildNodes();

		// Text and CDATA are concatenated in order; inside entity references only direct text
		// children count.
		for (int k=0; k<nds.getLength(); k++) {
			Node nd = nds.item(k);
			if (nd.getNodeType() == Node.TEXT_NODE)
				s += nd.getNodeValue();
			else if (nd.getNodeType() == Node.CDATA_SECTION_NODE)
				s += nd.getNodeValue();
			else if (nd.getNodeType() == Node.ENTITY_REFERENCE_NODE) {
				NodeList x = nd.getChildNodes();
				for (int j=0; j<x.getLength(); j++) {
					Node y = x.item(j);
					if (y.getNodeType() == Node.TEXT_NODE)
						s += y.getNodeValue();
				}
			}
		}

		return s;
	}

	private void importNode(Node n, Node eleParent)
	{
		Node newNode = null;

		if (n.getNodeType() == Node.ELEMENT_NODE) {
			newNode = m_domTarget.createElement(n.getNodeName());
			NamedNodeMap atts = n.getAttributes();
			for (int i=0; i<atts.getLength();i++) {
				Attr att = (Attr)atts.item(i);
				// Only attributes present in the source are copied, not values filled in from a
				// DTD default.
				if (att.getSpecified()) {
					String name = att.getName();
					String val = att.getValue();
					((Element)newNode).setAttribute(name, val);
				}
			}
		} else if (n.getNodeType() == Node.ATTRIBUTE_NODE)
			newNode = (Node)m_domTarget.createAttribute(n.getNodeName());
		else if (n.getNodeType() == Node.TEXT_NODE)
			newNode = (Node)m_domTarget.createTextNode(n.getNodeValue());
		else if (n.getNodeType() == Node.CDATA_SECTION_NODE)
			newNode = (Node)m_domTarget.createCDATASection(n.getNodeValue());
		else if (n.getNodeType() == Node.ENTITY_REFERENCE_NODE)
			newNode = (Node)m_domTarget.createEntityReference(n.getNodeName());
		else if (n.getNodeType() == Node.COMMENT_NODE)
			newNode = (Node)m_domTarget.createComment(n.getNodeValue());
		else if (n.getNodeType() == Node.PROCESSING_INSTRUCTION_NODE)
			newNode = (Node)m_domTarget.createProcessingInstruction(n.getNodeName(), n.getNodeValue());

		eleParent.appendChild(newNode);

		// An entity reference is read-only; its content comes from its entity.
		if (newNode.getNodeType() == Node.ENTITY_REFERENCE_NODE)
			return;

		// Children are copied recursively beneath the new node.
		NodeList		nds = n.getChildNodes();
		for (int i=0; i<nds.getLength(); i++)
			importNode(nds.item(i), newNode);
	}

	private boolean isRecursive(String sPath, String sElemName)
	{
		// Whole segments are compared, so "Item" matches "Order/Item" but not "Order/Items".
		StringTokenizer tok = new StringTokenizer(sPath, "/");
		while(tok.hasMoreTokens()) {
			if(tok.nextToken().equals(sElemName)) {
					return true;
			}
		}

		return false;
	}

	/**
	 * Write out a dump of the map entries and their contents for debugging
	 */
  private void Dump(String sDumpFilePath) throws IOException
  {
    FileWriter writer = new FileWriter(sDumpFilePath);

    for (int i=0; i<getMapEntryCount(); i++) {
    	MapEntry me = getMapEntryAt(i);
    	Content content = getContentForEntry(me);

    	me.Dump(writer);
    	content.Dump(writer);
    }

    writer.close();
  }
}
