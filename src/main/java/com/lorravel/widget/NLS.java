package com.lorravel.widget;

import com.lorravel.Haht;
import com.lorravel.HahtException;
import com.lorravel.project.Page;
import com.lorravel.project.Request;
import com.lorravel.project.Response;

import java.io.IOException;

/******************************************************************************
 * <BR>Description: This is a wrapper class for all NLS functionality.
 * <BR>
 * <PRE>
 * public class MyNLSPage extends PageInitial  {
 *   public boolean processPage(Request pRequest, Response pResponse) throws HahtException{
 *     NLS myNLSWidget = NLS.getHandle();
 *     myNLSWidget.run(pRequest,pResponse,1,1);
 *     if (myNLSWidget.getLocaleID()==1033){
 *       ...
 *     }
 *     myNLSWidget.GetText(1,1);
 *     myNLSWidget.DisplayText(2,3);
 *     myNLSWidget.DisplayFormattedText(4,5,pArgs);
 *     myNLSWidget.GetCharSet(1033);
 *     myNLSWidget.getAutoSense();
 *     myNLSWidget.setAutoSense(true);
 *     myNLSWidget.mapNameToId("NLS_ERROR_ID");
 *     ...
 *   }
 * }
 * </PRE>
 * <BR>Note: A .rc file is compiled to a .sld file before testing a page with it.
 */
public class NLS extends Widget
{
  public static final String COPYRIGHT = "(c) 1999 HAHT Commerce, Inc.";
  public static final int NLS_SUCCESS                     = 0;
  public static final int NLS_FAILURE                     = 1;
  public static final int NLS_ERROR_BAD_LOCALE_ID         = 2;
  public static final int NLS_ERROR_INVALID_STRING_FORMAT = 3;
  public static final int NLS_ERROR_INVALID_RESOURCE_ID   = 4;
  public static final int NLS_ERROR_INVALID_LIBRARY       = 5;
  public static final int NLS_ERROR_INVALID_RESOURCE_MAP  = 6;
  public static final int NLS_ERROR_INVALID_HANDLE        = 7;
  public static final int NLS_ERROR_DIRECT_PRINT_FAILURE  = 8;
  public static final int NLS_ERROR_MESSAGE_COMPILE_FAILURE  = 9;
  /**
   * Single shared instance for the class. It is created by getHandle and kept for every later
   * caller.
   */
  private static NLS hsNLS = null;
  
  /** private constructor - creation performed in getHandle */
  private NLS(String pName,Page pParent) throws HahtException{
    super(pName,pParent);
  }
  /**
   * getHandle - returns the shared NLS widget, creating it on first use
   */
  public static synchronized NLS getHandle() throws HahtException{
    // The page passed is whichever page is current on the first call. Later callers reuse that
    // widget and its mPage.
    if (hsNLS == null){
      hsNLS = new NLS("NLS1",Haht.getPage());
    }
    return hsNLS;
  }  
  /**
   * run -- always fails, a resource id and message id are required
   */
  public int run(Request  pPageReq,Response pPageRes) throws HahtException{
    // The Widget form of run cannot supply resource and message ids, so it always throws with the
    // server's NLS_ERROR_NORESOURCEID text.
    String error = Haht.getServer().getMessage("NLS_ERROR_NORESOURCEID");
    throw(new HahtException(error));
  }
  /**
   * run
   *
   * @param pPageReq - Request
   * @param pPageRes - Response
   * @param presourceId - int
   * @param pmessageID - int
   */
  public int run(Request  pPageReq,Response pPageRes,int presourceId,int pmessageID) throws HahtException{
    // The status returned comes straight from the current session's resource session.
    return Haht.getSession().getResourceSession().run(pPageReq,pPageRes,presourceId,pmessageID);
  }
  /**
   * GetText - method
   *
   * @param pPresourceId - int
   * @param pPmessageID - int
   */
  public String GetText(int pPresourceId,int pPmessageID) throws IOException{
    // Like the other session-backed methods, this turns the checked HahtException into a
    // RuntimeException. That exception carries only the toString text, not the original as its
    // cause.
    String message = null;
    try{
      message = Haht.getSession().getResourceSession().getText(pPresourceId,pPmessageID);
    }
    catch (HahtException e){
      throw new RuntimeException(e.toString());
    }
    return message;
  }
  /**
   * GetText - method
   *
   * @param pPresourceName - String
   * @param pPmessageID - int
   */
  public String GetText(String pPresourceName,int pPmessageID) throws IOException{
    String message = null;

    try{
      message = Haht.getSession().getResourceSession().getText(pPresourceName,pPmessageID);
    }
    catch (HahtException e){
      throw new RuntimeException(e.toString());
    }
    return message;
  }
  /**
   * DisplayText - method
   *
   * @param pPresourceId - int
   * @param pPmessageID - int
   */
  public void DisplayText(int pPresourceId,int pPmessageID) throws IOException {
    try {
      Haht.getSession().getResourceSession().displayText(pPresourceId,pPmessageID);
    }
    catch (HahtException e){
      throw new RuntimeException(e.toString());
    }
  }
  /**
   * GetFormattedText - method
   *
   * @param pPresourceId - int
   * @param pPmessageID - int
   * @param pOptArgs - Object []
   */
  public String GetFormattedText(int pPresourceId,int pPmessageID,Object[] pOptArgs) throws IOException {
    String message = null;
    try {
      message =  Haht.getSession().getResourceSession().getFormattedText(pPresourceId,pPmessageID,pOptArgs);
    }
    catch (HahtException e){
      throw new RuntimeException(e.toString());
    }
    return message;
  }
  /**
   * DisplayFormattedText - method
   *
   * @param pPresourceId - int
   * @param pPmessageID - int
   * @param pOptArgs - Object []
   */
  public void DisplayFormattedText(int pPresourceId,int pPmessageID,Object[] pOptArgs) throws IOException {
    try {
      Haht.getSession().getResourceSession().displayFormattedText(pPresourceId,pPmessageID,pOptArgs);
    }
    catch (HahtException e){
      throw new RuntimeException(e.toString());
    }  
  }
  /**
   * GetCharSet - method
   *
   * @param pPlocaleID - int
   */
  public String GetCharSet(int pPlocaleID) {
    // Charset, auto-sense, name mapping and the default locale go through the application-wide
    // resource file. Locale, resource id and message state go through the per-session resource
    // session.
    return Haht.getApplication().getResourceFile().getCharSet(pPlocaleID);
  }
  public boolean getAutoSense() {
    return Haht.getApplication().getResourceFile().getAutoSense();
  }
  public void setAutoSense(boolean fEnable){
    // Changes the application resource file, so the setting applies to every session.
    Haht.getApplication().getResourceFile().setAutoSense(fEnable);
  }
  public int mapNameToId(String szName) {
    return Haht.getApplication().getResourceFile().mapNameToId(szName);
  }
  public int mapMsgTextToId(String szMsgText,int rsId,int msgId,int lcid,boolean fMatch) throws IOException {
    return Haht.getApplication().getResourceFile().mapMsgTextToId(szMsgText,rsId,msgId,lcid,fMatch);
  }
  public int getLocaleID(){
    try {
      return Haht.getSession().getResourceSession().getLocaleID();
    }
    catch (HahtException e){
      throw new RuntimeException(e.toString());
    }  
  }
  /**
   * setLocaleID - method
   *
   * @param pPlocaleID - int
   */
  public void setLocaleID(int pPlocaleID) {
    try {
      // Affects only the current session's locale, not the application default.
      Haht.getSession().getResourceSession().setLocaleID(pPlocaleID);    
    }
    catch (HahtException e){
      throw new RuntimeException(e.toString());
    }  
  }
  public int getDefaultLocaleID() {
    return Haht.getApplication().getResourceFile().getDefaultLocaleID();
  }
  public void setDefaultLocaleID(int pDefaultLocaleID){
    // Application-wide default, unlike setLocaleID, which is per session.
    Haht.getApplication().getResourceFile().setDefaultLocaleID(pDefaultLocaleID);
  }
  public int getResourceID() {
    try {
      return Haht.getSession().getResourceSession().getResourceID();      
    }
    catch (HahtException e){
      throw new RuntimeException(e.toString());
    }  
  }
  /**
   * setResourceID - method
   *
   * @param pPresourceId - int
   */
  public void setResourceID(int pPresourceId) {
    try {
      Haht.getSession().getResourceSession().setResourceID(pPresourceId);
    }
    catch (HahtException e){
      throw new RuntimeException(e.toString());
    }  
  }
  public int getReturnCode(){
    try {
      return Haht.getSession().getResourceSession().getReturnCode();
    }
    catch (HahtException e){
      throw new RuntimeException(e.toString());
    }  
  }
  public String getBrowserLanguages(){
    try {
      return Haht.getSession().getResourceSession().getBrowserLanguages();
    }
    catch (HahtException e){
      throw new RuntimeException(e.toString());
    }  
  }
  public String getBrowserCharsets(){
    try {
      return Haht.getSession().getResourceSession().getBrowserCharsets();
    }
    catch (HahtException e){
      throw new RuntimeException(e.toString());
    }  

  }  
  public int getMsgLen(){
    try {
      return Haht.getSession().getResourceSession().getMsgLen();
    }
    catch (HahtException e){
      throw new RuntimeException(e.toString());
    }  
  }
  public String getMsgBuf(){
    try {
      return Haht.getSession().getResourceSession().getMsgBuf();
    }
    catch (HahtException e){
      throw new RuntimeException(e.toString());
    }      
  }
}
