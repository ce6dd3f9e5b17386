/*
 * Holds one mapping rule that links a path and optional attribute in a numbered source document to
 * a target path and attribute, along with an ordered array of processes applied to the mapped
 * value. A colon-separated source list string marks each path segment, where a flag of "n" means a
 * list segment. The list depth of the source path is worked out once from that string at
 * construction.
 */
package com.lorravel.xml.transform;

import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;

public class MapEntry {
	
	private int m_nMapIndex;
	private int m_nSourceDocNum;
	private int m_nSubmapIndex;

	private int m_nListDepth;
	
	private String m_sSourcePath;
	private String m_sTargetPath;
	private String m_sSourceAttr;
	private String m_sTargetAttr;

	private String m_sSourceList;
	
	private Object[] m_rProcesses;

	public MapEntry(int nMapIndex, int nSourceDocNum, int nSubmapIndex, String sSourcePath, 
						String sSourceAttr, String sTargetPath, String sTargetAttr, 
						String sSourceList, Object[] rProcesses) {
						
							super();
		m_nMapIndex = nMapIndex;
		m_nSourceDocNum = nSourceDocNum;
		m_nSubmapIndex = nSubmapIndex;
		
		m_sSourcePath = sSourcePath;
		m_sTargetPath = sTargetPath;
		m_sSourceAttr = sSourceAttr;
		m_sTargetAttr = sTargetAttr;
		
		m_sSourceList = sSourceList;
		
		m_rProcesses = rProcesses;
		
		// Must come after m_sSourceList is set, because getListDepth reads those flags.
		m_nListDepth = getListDepth(sSourcePath);
	}

	public int getMapIndex() {
		return m_nMapIndex;
	}

	public int getSourceDocNum() {
		return m_nSourceDocNum;
	}

	public int getSubmapIndex() {
		return m_nSubmapIndex;
	}

	public String getSourcePath() {
		return m_sSourcePath;
	}

	public String getTargetPath() {
		return m_sTargetPath;
	}

	public String getSourceAttr() {
		return m_sSourceAttr;
	}

	public String getTargetAttr() {
		return m_sTargetAttr;
	}

	public boolean isSourceAttr() {
		// An empty name means no attribute; a null field would throw here.
		return (m_sSourceAttr.length() > 0);
	}

	public boolean isTargetAttr() {
		return (m_sTargetAttr.length() > 0);
	}

	public boolean isOnNode(int nSourceDocNum, String sSourcePath) {
		return (m_nSourceDocNum == nSourceDocNum) && m_sSourcePath.equals(sSourcePath);
	}

	public boolean isOnBranch(int nSourceDocNum, String sSourcePath) {
		// This is a plain string prefix test on the stored source path.
		return (m_nSourceDocNum == nSourceDocNum) && m_sSourcePath.startsWith(sSourcePath);
	}

	public boolean isSourceOnListNode() {
		return m_sSourceList.endsWith("n");
	}
	
	public String getSourceListPath() {
		return m_sSourceList;
	}
	
	public int getListDepth() {
		return m_nListDepth;
	}

	/**
	 * Apply the processes for this entry to objTarget in order. Returns
	 * the resultant object, or null if a condition process fails.
	 */
	 
	public Object applyProcesses(Object objSource, Object objTarget, Object objSubmapNull) throws Exception {
		// Running value: each filter receives the previous result as its first argument.
		Object obj = objTarget;
		for (int i = 0; i < m_rProcesses.length; i++) {
			Object objProcess = m_rProcesses[i];
			if (objProcess != null) {
				if (objProcess instanceof FilterProcess) {
					obj = ((FilterProcess)objProcess).apply(objSource, obj, objSubmapNull);
				}
				else if (objProcess instanceof ConditionProcess) {
					// A failed condition stops the chain, and the whole entry yields null.
					if (!((ConditionProcess)objProcess).apply(objSource, obj, objSubmapNull)) {
						return null;
					}
				}
				else if (objProcess instanceof ExpressionProcess) {
					// The expression's result replaces the running value and is computed from the
					// source object alone.
					obj = ((ExpressionProcess)objProcess).apply(objSource);
				}
			}
		}
		return obj;
	}

	public void Dump(FileWriter wr) throws IOException {
	
		wr.write("\r\n\r\nEntry: \r\n");
		wr.write("\t");
		wr.write(getSourcePath());
		wr.write("\r\n\t");
		wr.write(getTargetPath());
		wr.write("\r\n\r\n");
	}

	public int getListDepth(String sPath) {
		
		return getPathListLevel(sPath, false);
	}

	public boolean isListNode(String sPath) {
		return (getPathListLevel(sPath, true) > 0);
	}
	
	/**
	 * Counts the list ("n") flags of the source list that correspond to the
	 * path's segments. With bTerminalList, returns 0 unless the last segment is a list.
	 */
	public int getPathListLevel(String sPath, boolean bTerminalList) {
		int nDepth = 0;
		StringTokenizer stkSource = new StringTokenizer(m_sSourceList, ":");
		StringTokenizer st = new StringTokenizer(sPath, "/");
		boolean		bLastListIndicator = false;
		// Walks path segments and list flags in step. For example, the path "/a/b/c" with the list
		// "x:n:n" gives a depth of 2, and the terminal form also returns 2; with "n:n:x" the
		// terminal form returns 0.
		while (st.hasMoreTokens()) {
			st.nextToken();
			// The source list needs at least as many flags as the path has segments, or nextToken
			// throws NoSuchElementException.
			String sListFlag = stkSource.nextToken();
			bLastListIndicator = false;
			if (sListFlag.equals("n")) {
				nDepth++;
				bLastListIndicator = true;
			}
		}
		if (bTerminalList) {
			if (bLastListIndicator) {
				return nDepth;
			}
			else {
				return 0;
			}
		}
		return nDepth;
	}
	
}
