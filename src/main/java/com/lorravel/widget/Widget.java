package com.lorravel.widget;

import com.lorravel.Haht;
import com.lorravel.HahtException;
import com.lorravel.project.Application;
import com.lorravel.project.Page;
import com.lorravel.project.Request;
import com.lorravel.project.Response;
import com.lorravel.project.Session;

import java.io.PrintWriter;

/***********************************************************************************/
/**
 * The Widget object represents the parent of all widget's in the HAHT framework.
 *
 * @attributes
 *  static final String COPYRIGHT - copyright
 *  static  double VERSION        - version id 
 *      String mName              - name of the page's widget
 *      Page mPage                - page widget is located on
 *
 * @methods
 *  Widget(String, Page)          - constructor
 *  String getName()              - get widget name
 *  Page   getPage()              - get Page
 *  Application getApplication() - get Application
 *  Session getSession()          - get Session
 *  abstract int run()            - main instruction set for runnable widget 
 *  String toString()             - overloaded toString() method 
 */
public abstract class Widget
{
  public static final String COPYRIGHT = "(c) 1998 HAHT Commerce, Inc.";
  public static  double VERSION        = 4.0;  
  protected String mName;
  protected Page mPage;
  /**
   * Widget - constructor.
   *
   * @param pName String - name of the widget  
   * @param pParent Page - parent which the widget belongs to
   */
  public Widget(
    String pName,
    Page pParent)
  {
    // mName is also what toString returns, so a null name prints as "null".
    mName = pName;
    mPage = pParent;
  }
  public String getName(){
    return mName;
  }
  public Page getPage(){
    return mPage;
  }
  
  /** 
   * getApplication - utility method
   *  
   *
   * @return Application
   */
  public Application getApplication()
  {
    // Returns the framework's current application, not anything derived from mPage.
    return Haht.getApplication();
  }
  /** 
   * getSession - utility method
   *  
   *
   * @return Session
   */
  public Session getSession()
  {
    // Returns the framework's current session, whichever request is running; mPage plays no part.
    return Haht.getSession();
  }
  /**
   * run - abstract method 
   *
   * @param pPageReq  - Request Object
   * @param pPageRes  - Response Object
   * @return int      - status code
   */
  public abstract int run(
    Request  pPageReq,
    Response pPageRes) throws HahtException;
  /**
   * toString - method
   * @return String 
   */
  public String toString()
  {
    return mName;
  }
  /**
   * debugDumpState - method
   *
   * @param pOut - PrintWriter
   */
  public void debugDumpState(PrintWriter pOut)
  {
    // mPage must be non-null here because toString is called on it.
    pOut.println("Name: " + mName);
    pOut.println("Page: " + mPage.toString());
  }
}
