package com.lorravel.util.classparser;

/**
 * Splits assembler source into statements ended by ';', each with an optional label, a mnemonic
 * and a parameter string; call nextStatement before the getters.
 */
public class Scanner {

    /**
     * the source of the assembler-file.
     */
    private String source;
    
    /**
     * contains the results of nextStatement.
     */
    private String job;        //the 'complete' string
    private String label;
    private String mnemonic;
    private String parameter;
    
    /** contains start, stop and max of the source
     * expl.: if(endpos < maxpos)?true->load next statement.
     */
    private int startpos = 0;   //saves the last startpos 
    private int endpos   = 0;   //saves the last endpos
    private int maxpos   = 0;   //marks the last index of the source
    
    // fetching the parameters, if getXXX() is called
    private String paramClass = null;
    private String paramName  = null;
    private String paramType  = null;
    
    //saves the last label seen
    private String previousLabel; 
    
    //the counter for statements after the last label
    private int stateCount = 0;    


    /**
     * creates a scanner for the given source.
     * @param s the source from a assembler-file
     */
    public Scanner(String s) {
        // Trimming makes maxpos the last non-blank character; an empty source gives maxpos -1, so
        // hasMoreStatements is false at once.
        this.source = s.trim();
        this.maxpos = source.length()-1;
        this.previousLabel = null;
        // Starts at -1 because nextStatement pre-increments, so the first statement begins at
        // index 0.
        this.endpos = -1;
    } //constructor Scanner

    /** 
     * returns the job of the last statement loaded with
     * nextStatement()
     * @return the job of the last loaded statement
     */
    public String getJob() { 
        return job;
    } //getJob()

    /**
     * returns the Klaas of the last loaded statement, loading
     * it first if needed.
     * @return the Klaas of the statement
     */
   	public String getKlaas() { 
    	// Parsed lazily and cached until the next statement; needs a parameter containing ':',
    	// otherwise nameNType throws.
    	if( paramClass == null) 
     		nameNType();
    	return paramClass;
   	} //getKlaas()
    
    /**
     * returns the label belonging to the last statement, but only if there is one.
     * @return the current label or null if there isn't one.
     */
    public String getLabel() { 
        return label;
    } //getLabel()
    
    /** 
     * the mnemonic especially for the statements to parse mnemonic.
     * @return the the first word out of the statement to be read.
     */
    public String getMnemonic() { 
        return mnemonic;
    } //getMnemonic()
    
    /** 
     * the name to the Klaas of second param 
     * @return the name part to the second parameter, loaded if needed.
     */
    public String getName() {
        if( paramName == null)
            nameNType();
        return paramName;
    } // getName()
    
    /**
     * returns the parameter-string.
     * @return the parameter-string
     */
    public String getParameters() {
        return this.parameter;
    } //getParameters()
    
    public String getPreviousLabel() {
        return this.previousLabel;
    } //getPreviousLabel
    
    /**
     * the counter for the other statements since the last label.
     * @return the number of other statements since the last label
     */
    public int getStateCount() {
        return this.stateCount;
    } //getStateCount()
       
    /** 
     * the type
     * @return the type of the second parameter, loaded if needed.
     */
    public String getType() {
        if( paramType == null) 
            nameNType();
        return paramType;
    } //getType()

    /**
     * checks if there are any statements left at the current position
     * @return true if there are more statements, false othervise
     */
    public boolean hasMoreStatements() {
        // endpos stops at the ';' of the statement just read, or at maxpos when the source is used
        // up.
        return endpos < maxpos;
    } //hasMoreStatements()
    
    /**
     * fetch name and type out of the current parameter.
     **/
    protected void nameNType() {
        // the klaas to ':'
        String temp1 = parameter.substring(0,parameter.indexOf(":"));
        // from '.' to '/'
        temp1 = temp1.replace('.','/');
        // tabs to spaces (tabs would be seen as errors)
        temp1 = temp1.replace('\t',' ');
        // newlines to spaces
        temp1 = temp1.replace('\n',' ');
        // kill the leading and the endding garbage in other words: trim
        temp1 = temp1.trim();
        
        // Example: "java.lang.String.length : ( ) ->  int" gives class "java/lang/String", name
        // "length" and type "( ) ->  int"; with no '/' the class is the empty string.
        int slashPos=temp1.lastIndexOf("/");  //find last / to seperate class and name
        paramClass = temp1.substring(0, (slashPos<0)?0:slashPos ) ; //when not found: empty class
        paramName = temp1.substring( slashPos + 1);
            
        // the type to the last word; its class names keep their dots for type2Descriptor
        temp1 = parameter.substring(parameter.indexOf(":")+1);
        // tabs to spaces (tabs would be seen as errors)
        temp1 = temp1.replace('\t',' ');
        // newlines to spaces
        temp1 = temp1.replace('\n',' ');
        // kill the leading and the endding garbage 
        temp1 = temp1.trim();
        
        paramType = temp1;
    } //nameNType()
    
    /**
     * loads the next statement
     * 1. determine the real start of the string (endpos+1)
     * 2. determine the end of the statement
     *    1. ends at end of file -> endpos = maxpos
     *    2. ends at a ';' .. ez
     *    3. else endpos++ (not the last statement)
     * 3. now determine if there's any label because i would have to
     *    fetch those anyway.
     * 4. now check if they are there
     * 5. if there, install it 
     **/
    public void nextStatement() { 
        int apos=0; //position of the ':' and later of the first blank
        String statement;
        // Skips the ';' that ended the previous statement.
        startpos = ++endpos;
        
        //finds the end of the statement
        while( (endpos < maxpos) && (source.charAt(endpos)!=';')) {
            
            //are there any '"'s?
            if(source.charAt(endpos)=='\"'){
                endpos = source.indexOf("\"", endpos+1);
                // Goes on after the closing quote; an unmatched quote runs the statement to the
                // end of the source.
                endpos = (endpos < 0) ? maxpos : endpos+1;
            } else { 
                endpos++;
            }
        } //while
        
        //just to be sure
        this.paramClass = null;
        this.paramName = null;
        this.paramType = null;
        
        //now the string can be installed
        statement = source.substring(startpos,
            (endpos == maxpos && source.charAt(endpos) != ';') ? endpos+1 : endpos);
        
        //now the label.
        if( (apos=statement.indexOf(":")) > 0) { 
            
            //testing label
            String temp = statement.substring(0,apos).trim();
            //is there a blank? If so. No label, it's a statement
            if( temp.indexOf(" ") < 0 ) {
                
                // Text before the first ':' counts as a label only if it has no blank: "loop:
                // iload 1" gives label "loop" and job "iload 1", while "invokevirtual a.b : ()I"
                // stays one statement.
                previousLabel = temp;
                // A label restarts the count; previousLabel keeps it for the following unlabeled
                // statements, while label is null for them.
                stateCount = 0;
                
                label = temp;   //copying label
                job = statement.substring(apos+1).trim(); //copy job -> label away
            } else { //no label, is statement
                label=null;
                ++stateCount;
                job = statement.trim();
            }
        } else { //no label
            label = null;
            ++stateCount;
            job = statement.trim();
        }
        //now i got the label and the job
        
        //eliminate the mnemonic out of the statement
        apos = job.replace('\t',' ').replace('\n',' ').indexOf(" ");
        
        // replace keeps the length, so apos is also the index of the first blank, tab or newline
        // in job itself.
        if( apos == -1 ) {//statement is just a mnemonic
            mnemonic = job;
            // With a null parameter, getKlaas, getName and getType must not be called for this
            // statement.
            parameter = null;
        } else { //statement has parameter(s)
            mnemonic = job.substring( 0, apos);
            parameter = job.substring(apos+1).trim();
        }
        
    } //nextStatement()
}
