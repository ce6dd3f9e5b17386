/*
 * Collects what a parsed Java source declares and imports: its classes, the type names it refers
 * to, single-type imports, wildcard imports and its package. Callers walk the classes and types
 * with cursor pairs: getFirstX resets an index and getNextX advances it until null comes back. A
 * short name is resolved by calling getFirstQualifiedName and then getNextQualifiedName with the
 * same argument, which tries the name against each wildcard import in list order. setPackage puts
 * the file's own package at the front of the wildcard list, so it is tried first.
 */
package com.lorravel.ide.jdep;

import java.util.Vector;

public class JDepSourceEntity
{
    static final String COPYRIGHT = "(c) 1998 Sample Vendor Co.";

    // -------------------------------------------------------------------------
    // Instance attributes
    // -------------------------------------------------------------------------
    private Vector  myClasses       ;   
    /**
     * Type names in insertion order without duplicates; addImport also records every single-type
     * import here.
     */
    private Vector  myTypes         ;
    private Vector  myImportFiles   ;   
    /**
     * Wildcard imports, each kept with its trailing ".*", e.g. "com.foo.*"; once setPackage has
     * run, index 0 holds the own package.
     */
    private Vector  myImportDirs    ;   
    /**
     * Prefix list built by getFirstQualifiedName for a ":" name and read back by
     * getNextQualifiedName, so the two must be called as a pair on the same name.
     */
    private Vector  myStaticVarNames;   
    private String  myPackage       ;
    /**
     * Cursors for the first/next walks; there is one per kind of walk, so two interleaved walks of
     * the same kind move the same index.
     */
    private int     classIndex      =   0       ;
    private int     typeIndex       =   0       ;
    private int     importIndex     =   0       ;
    private boolean blockNestedClasses = false  ;
    
  // -------------------------------------------------------------------------
  // Constructor
  // -------------------------------------------------------------------------
  public JDepSourceEntity() 
  {
    // class
    myClasses       = new Vector();
    myTypes         = new Vector();
    
    // import
    myImportFiles   = new Vector();
    myImportDirs    = new Vector();
    myStaticVarNames= new Vector();
    
    // package
    myPackage       = new String("");
  }
  
  // -------------------------------------------------------------------------
  // class global functions
  // -------------------------------------------------------------------------
  public Vector getClasses(){
	    return myClasses; 
	  }
  /**
   * Returns null for an out-of-range index, which is how getNextClass signals the end of the list.
   */
  public JDepClassEntity getClass(int index){
	    JDepClassEntity rs = null;
	    if ( index>=0 && index < myClasses.size()){
	      rs = (JDepClassEntity)myClasses.elementAt(index); }
	    return rs; 
	  }
  // -------------------------------------------------------------------------
  // type global functions
  // -------------------------------------------------------------------------
  public Vector getTypes(){
	    return myTypes; 
	  }
  public String getType(int index){
	    String rs = null;
	    if ( index>=0 && index < myTypes.size()){
	      rs = (String)myTypes.elementAt(index); }
	    return rs; 
	  }
  
  /**
   * Strips the ".*" from the wildcard import at index and appends the name: "com.foo.*" with "Bar"
   * gives "com.foo.Bar", while the entry ".*" from an empty package gives just "Bar". Returns null
   * once index passes the last import, which ends a candidate walk.
   */
  public String getQualifiedName( int index, String classOrVarName ){
    String  rs  = null;
    
    if ( index>=0 && index < myImportDirs.size()){
      
      String pkg = (String)myImportDirs.elementAt(index);
      // pkg -> "com.foo.application.*"
      pkg = pkg.substring(0, pkg.lastIndexOf(".*"));
      if ( pkg.length() > 0 ) {
        rs = pkg + "."+classOrVarName;
      }else{
        rs = classOrVarName;
      }
    }
    
    return rs;
  }
  
  // -------------------------------------------------------------------------
  // import global functions
  // -------------------------------------------------------------------------
  public Vector getImportFiles(){
    return myImportFiles; 
  }
  public Vector getImportDirs(){
    return myImportDirs; 
  }
  
  
  // -------------------------------------------------------------------------
  // package global functions
  // -------------------------------------------------------------------------
  public String getPackage(){
    return myPackage; 
  }
  public void setPackage( String pkg ){
    try{
      // The old package's wildcard is removed before the new one is inserted at position 0, so
      // repeated calls don't leave stale package entries behind; with the initial empty package
      // this removes ".*".
      myImportDirs.removeElement(this.myPackage +".*");
      myImportDirs.insertElementAt(pkg+".*",0);
    }catch(Exception ignore){}
    this.myPackage = pkg;
  }
  
  // -------------------------------------------------------------------------
  // nested class global functions
  // -------------------------------------------------------------------------
  public boolean hasBlockNestedClasses (){
    return this.blockNestedClasses;
  }
  public void setBlockNestedClasses(boolean nest){
    this.blockNestedClasses = nest;
  }
  
  // -------------------------------------------------------------------------
  // Local functions
  // -------------------------------------------------------------------------
  public void addClass( JDepClassEntity clazz ) 
  {
    // Duplicates are found with Vector.contains, that is by equals on the class entity.
    if ( !myClasses.contains(clazz) ){
      myClasses.addElement(clazz); 
    }
  }
  
  public void addImport( String fqName ) 
  {
    // A name ending in "*" is a wildcard import; any other name is a single-type import and is
    // also recorded as a type. Repeats are ignored in both lists.
    if (fqName.endsWith("*")){
      if (!myImportDirs.contains(fqName)){
        myImportDirs.addElement(fqName);
      }
    }else{
      if (!myImportFiles.contains(fqName)){
        myImportFiles.addElement(fqName);
        addType( fqName );
      }
    }
  }
  public void addType( String fqName ) 
  {
    if ( !myTypes.contains(fqName) ){
      myTypes.addElement(fqName);
    }
  }	
  
  public JDepClassEntity getFirstClass(){
    classIndex=0;
    return getClass(classIndex);
  }
  public JDepClassEntity getNextClass(){
    ++classIndex;
    return getClass(classIndex);
  }
  
  public String getFirstType(){
    typeIndex =0;
    return getType(typeIndex);
  }
  public String getNextType(){
    ++typeIndex;
    return getType(typeIndex);
  }
  
  
  /**
   * Three cases: a name starting with ":" is split into its dotted prefixes, and the first prefix
   * is tried against the first wildcard import; a name with a dot after its first character is
   * already qualified and is returned as is; any other name is tried against the first wildcard
   * import. In the first and third cases the result is null when there are no wildcard imports.
   */
  public String getFirstQualifiedName(String varOrClassName )
  {
    importIndex =0;
    // check if it is a package directive or shortName...
    if ( varOrClassName.startsWith(":") ){
      // get a vector of all qualified package names.
      // e.g. from "com.foo" to -> "com","com.foo".
      myStaticVarNames  = getStaticVarNames(varOrClassName);
      return getQualifiedName(importIndex, (String)myStaticVarNames.elementAt(0) );
    }// otherwise, is it a shortName or should we return the className
    else if (varOrClassName.indexOf(".")>0){
        return varOrClassName;
    }else{
      return getQualifiedName(importIndex, varOrClassName );
    }     
  }

  public String getNextQualifiedName(String varOrClassName ){
    String rs = null;
    importIndex++;
    // check if it is a package directive or shortName...
    if ( varOrClassName.startsWith(":") ){
      
      if ( importIndex < myImportDirs.size() ){
        rs = getQualifiedName(importIndex, (String)myStaticVarNames.elementAt(0) );
      }
      else{
        // After the wildcard imports are used up, the remaining prefixes follow from the second
        // one on. Trace with imports "a.*", "b.*" and ":com.foo": first gives "a.com", then
        // "b.com", then nextOne = 2-2+1 = 1 gives "com.foo", then null.
        int nextOne = (importIndex-myImportDirs.size())+1;
        if ( nextOne < myStaticVarNames.size() ){
          rs = (String)myStaticVarNames.elementAt(nextOne);
        }
        else{
          rs = null;
        }
      }
    }else{
      // is a shortName or should we return the className
      if (varOrClassName.indexOf(".")>0){
          // An already qualified name has its only candidate from getFirstQualifiedName.
          rs = null;
      }else{
        rs = getQualifiedName(importIndex, varOrClassName );
      }
    }
    return rs;
  }

  // -------------------------------------------------------------------------
  // private static functions
  // -------------------------------------------------------------------------
  private Vector getStaticVarNames(String packageDirective )
    {
    // Drops the leading ":" and collects every prefix that ends before a dot, then the whole name:
    // ":com.foo.Bar" gives "com", "com.foo", "com.foo.Bar".
    Vector rs = new Vector();
    String pkg = packageDirective.substring( 1, packageDirective.length() );
    int prevP = 0; int nextP  = 0;
    
    while ( (nextP=pkg.indexOf(".", prevP) ) >= 0 ){
      rs.addElement(pkg.substring(0, (nextP)) );
      prevP  = nextP+1;
    }
    rs.addElement(pkg);
    return rs;
  }
}
