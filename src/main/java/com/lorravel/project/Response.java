package com.lorravel.project;

import com.lorravel.Haht;
import com.lorravel.HahtObject;
import com.lorravel.io.Charset;
import com.lorravel.io.HtmlWriter;
import com.lorravel.io.OutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Buffers the body of one response in memory and passes headers, cookies, status and body chunks
 * to the native side. Text goes m_HtmlWriter -> m_OutputStreamWriter -> m_OutputStream, so both
 * writers must be flushed before the byte buffer is read, measured or reset.
 */
public class Response extends HahtObject 
{
    
    /** The stream to which output is written */
    private ByteArrayOutputStream    m_OutputStream;
    
    /** Convertor used to write to m_OutputStream. Necessary to 
        control which character encoding the conversion from the 
        strings to bytes is made in */
    private OutputStreamWriter       m_OutputStreamWriter;
    
    /** The writer. Used to help control the output stream */
    private HtmlWriter               m_HtmlWriter;
    
    /** Flush was called */
    private boolean                  m_flushCalled;
    
    /** 
     * Creates a response object for a request.
     *
     * @param encoding The encoding for the page to generate. Null for
     * the platform default encoding.
     */
    public Response(String encoding) throws UnsupportedEncodingException
    {
        // A com.lorravel.io.OutputStream is installed so that startCache can work. setOutputStream may
        // later swap in a plain ByteArrayOutputStream, which turns caching off.
        m_OutputStream = new com.lorravel.io.OutputStream();
        if (encoding != null)
            m_OutputStreamWriter = new OutputStreamWriter(m_OutputStream, encoding);
        else
            m_OutputStreamWriter = new OutputStreamWriter(m_OutputStream);
        // Anything that replaces the encoding writer must rebuild this HtmlWriter over it, as
        // setEncoding does.
        m_HtmlWriter = new HtmlWriter(m_OutputStreamWriter);
        m_flushCalled = false;
    }
    
    /** 
     * Gets the value of the Content-Type HTTP header. Returns the empty string
     * if no Content-Type header was set.  
     */ 
    public String getContentType()
    {
        // Null means no type was set, and endHeaders then emits no Content-Type line. The empty
        // string returned here hides that difference.
        return mContentType == null ? "" : mContentType;
    }
    
    /** Sets the value of the Content-Type HTTP header */ 
    public void setContentType(String contentType) 
    {
        // A null type is ignored and the previous type is kept.
        if (null == contentType)
            return;
        // A blocked XML type is stored as "" rather than null. It still counts as set, so
        // endHeaders(true) sends "Content-Type: " with an empty value.
        if ((contentType.equals("text/xml") || contentType.equals("application/xml"))  && (Server.getXMLAllowed() == false))
            mContentType = "";
        else 
            mContentType = contentType;
        endPrintHeaders();
    }
    
    /** 
     * Sets the value of the Content-Type HTTP header and controls the use
     * and automatic generation of a 'charset' parm for the Content-Type
     * HTTP header.
     */
    public void setContentType(String contentType, boolean bAddCharset) {
        // The flag changes even when the type turns out to be null and is ignored. It only affects
        // later endHeaders(true) calls.
        mIncludeCharset = bAddCharset;
        setContentType(contentType);
    }

    /**
     * Changes the character encoding used for the output. Only possible
     * while nothing has been written to the output stream yet.
     */
    public void setEncoding(String encoding) throws UnsupportedEncodingException
    {
        // Basic apps are refused before the null check, so even a null encoding throws here.
        if (Haht.getApplication().isBasicApp())
            throw new RuntimeException(Haht.getServer().getMessage("BASIC_NOT_SUPPORTED"));
        if (encoding == null)
            return;
        // Building the writer first validates the name. An unsupported encoding throws before any
        // state changes.
        OutputStreamWriter newWriter = new OutputStreamWriter(m_OutputStream, encoding);
        // getEncoding returns canonical names, so an alias of the current encoding is a no-op.
        if (m_OutputStreamWriter.getEncoding().equals(newWriter.getEncoding()))
            return;
        // Pending text must reach the byte buffer so that size() counts it.
        m_HtmlWriter.flush();
        // Once bytes exist in one encoding, switching would mix two encodings in one body.
        if (m_OutputStream.size() > 0)
            throw new RuntimeException(Haht.getServer().getMessage("UNABLE_TO_CHANGE_ENCODING"));
        try {
            if (m_OutputStreamWriter != null)
                m_OutputStreamWriter.close();
        } catch (IOException ignored) {}
        m_OutputStreamWriter = newWriter;
        // Callers that kept the old HtmlWriter from getWriter still hold the closed chain and must
        // fetch it again.
        m_HtmlWriter = new HtmlWriter(m_OutputStreamWriter);
    }

    /** The stream to which output is written */
    public ByteArrayOutputStream getOutputStream()
    {
        // This is the live buffer. Writing to it directly bypasses the writers, so flush
        // getWriter() first to keep the order.
        return m_OutputStream;
    }

    /** Replaces the output stream, aborting any active cache section */
    public void setOutputStream(ByteArrayOutputStream outputStream)
    {
        // Only the byte stream is replaced. The writer chain is not rebuilt, so text printed
        // through getWriter still goes to the previous stream.
        if (mCaching)
            abortCache();
        m_OutputStream = outputStream;
    }

  /**
     * Indicates whether or not a header is being generated. True is returned
     * when headers are in the process of being generated or no headers have
     * yet been generated.
     */
    public boolean inHeaders()
    {
        // Starts true, is cleared only by endHeaders, and reset sets it back.
        return mInHeaders;
    }
    
    /** 
     * Ends the html response header. sendNow determines whether the
     * Content-Type header line is added before the headers are ended.
     */
    public void endHeaders(boolean sendNow) {
        // With sendNow the block runs even after headers have ended, so nativeEndHeaders can run
        // more than once.
        if (mInHeaders || sendNow) {
            // flush sets m_flushCalled after its own endHeaders(true). The Content-Type line
            // therefore goes out with the first flush only, and not with later flushes or end.
            if (sendNow && mContentType != null && !m_flushCalled) {
                String headerLine = "Content-Type: " + mContentType;
                // Lowercased for the checks only; the header keeps the original case.
                String mct = mContentType.toLowerCase();
                // For example, "text/html" becomes "Content-Type: text/html;charset=<name>". A
                // type already holding "charset=", or a non-text type, is left as is.
                if (mIncludeCharset && mct.startsWith("text")
                    && mct.indexOf("charset=") == -1) {
                    // Uses the encoding in force now, so setEncoding must run before headers go
                    // out for the two to agree.
                    String javaEncoding = m_OutputStreamWriter.getEncoding();
                    String charsetParm = Charset.nameOf(javaEncoding);
                    // With no charset name for the encoding, the line is sent without the
                    // parameter.
                    if (charsetParm != null)
                        headerLine += ";charset=" + charsetParm;
                }
                nativeAddHeaderLine(headerLine, sendNow);
            }
            nativeEndHeaders();
            // After this, addHeaderLine and setCookie calls without sendNow are dropped.
            mInHeaders = false;
        }
    }

    /** 
     * Ends the html response header. Calls endHeaders(boolean sendNow)
     * with sendNow = false.
     */
    public void endHeaders() 
    {
        endHeaders(false);
    }

    /** Specifies that all header operations are completed. */
    public void endPrintHeaders() 
    {
        nativeEndPrintHeaders();
    }

    /**
     * Called internally by addHeaderLine() to queue up headers locally.
     */
    private void addLocalHeader(String s) {
        // Created on first use; getLocalHeaders and setUseLocalHeaders also create it.
        if (null == mLocalHeaders) {
            mLocalHeaders = new Vector();
        } else {
            mLocalHeaders.ensureCapacity(mLocalHeaders.size() + 1);
        }
        mLocalHeaders.addElement(s);
   }

    /**
     * User program should not access this. This method returns a list
     * of all the local headers that have been queued up.
     * */
    public Vector getLocalHeaders() {
        // Never returns null. The returned Vector is the live queue, so changes a caller makes
        // alter what submitResponse sends.
        if (null == mLocalHeaders)
           mLocalHeaders = new Vector();
        return mLocalHeaders;
    }

    /**
     * Called internally by setCookie() to queue up cookies locally
     * as header lines.
    */
    private void addLocalCookie(String s) {
        if (null == mLocalCookies) {
            mLocalCookies = new Vector();
        } else {
            mLocalCookies.ensureCapacity(mLocalCookies.size() + 1);
        }
        mLocalCookies.addElement(s);
    }

    /**
     * User program should not access this. This method returns a list
     * of all the local cookies that have been set.
    */
    public Vector getLocalCookies() {
        if (null == mLocalCookies) {
            mLocalCookies = new Vector();
        }
        return mLocalCookies;
    }

     /**
     * User program should not access this. 
     * Clears the local headers, cookies and output before a forward.
    */
    public void prepareForward() {
        // Both queues must already exist, because setUseLocalHeaders or the getters create them.
        // Otherwise this throws NullPointerException.
        mLocalHeaders.removeAllElements();
        mLocalHeaders.trimToSize();
        mLocalCookies.removeAllElements();
        mLocalCookies.trimToSize();
        m_HtmlWriter.flush();
        try {
            m_OutputStreamWriter.flush();
        } catch (Exception ignored) {
        }
        getOutputStream().reset();
    }

    /** Adds a line to a response header.
     * The line is only sent while headers are being generated or when
     * sendNow is true.
     */
    public void addHeaderLine(String s, boolean sendNow) {
        if (s == null)
            return;
        // While queueing, the line is stored whatever mInHeaders is. sendNow is not kept, and
        // submitResponse later replays it with sendNow false.
        if (mUseLocalHeaders) {
            addLocalHeader(s);
        } else if (mInHeaders || sendNow) {
            // Outside queueing, a line that arrives after endHeaders without sendNow is silently
            // dropped.
            nativeAddHeaderLine(s, sendNow);
            endPrintHeaders();
        }
    }

    /** 
     * Adds a line to a response header. Calls addHeaderLine(String s, boolean
     * sendNow) with sendNow = false.
     * @see com.lorravel.project.Response#addHeaderLine(String s, boolean sendNow) 
     */
    public void addHeaderLine(String s)
    {
        if (s == null)
            return;
        addHeaderLine(s, false);
    }

    /** Sends an HTTP status code and a message for the reason for the code in
     * response to the HTTP request. A null message is sent as an empty string.
     */
    public void sendHttpStatusError(int sc, String msg) {
        if (msg == null) {
            nativeSendHttpStatusError(sc, "");
        } else {
            nativeSendHttpStatusError(sc, msg);
        }
    }

    /** Sends an HTTP status code and no message in response to the HTTP
     * request.
     */
    public void sendHttpStatusError(int sc) {
        nativeSendHttpStatusError(sc, "");
    }

    /** Sends a redirect to the given URL to the client.
     *
     * @param location The URL to redirect to. Ignored if null.
     */
    public void sendRedirect(String location) 
    {
        if (location != null)
            nativeSendRedirect(location);
    }
    
    /** 
     * The HTML writer for this response 
     */
    public HtmlWriter getWriter()
    {
        return m_HtmlWriter;
    }
    
    /** 
     * Set a new HTML writer for this response, use this method with
     * care, since the old page writer is replaced
     */
    public void setWriter(HtmlWriter new_writer)
    {
        // Only the HtmlWriter is replaced. A later effective setEncoding builds a fresh HtmlWriter
        // and discards this one.
        m_HtmlWriter = new_writer;
    }
    
    /**
     * Native entry points. The String overload of inHeaders is separate from the public
     * no-argument inHeaders().
     */
    private native boolean inHeaders(String otherHeader);
    private native void nativeEndHeaders();
    private native void nativeEndPrintHeaders();
    private native void nativeAddHeaderLine(String hdr, boolean now);
    private native void nativeClearBasicOutputStream(boolean clearAll);
    private native void nativeSendHttpStatusError(int sc, String msg);
    private native void nativeSendRedirect(String location);
    
    /** 
     * Appends string to the output stream, w/o filtering
     */
    public void write(String s)
    {
        // Null is ignored. Text is not escaped; use HTMLEncode where markup characters must appear
        // literally.
        if (s == null)
            return;
        m_HtmlWriter.print(s);
    }
    /**
     *  appends a byte array to the output stream
     */
    public void writeBinary(byte[] binaryData) throws IOException
    {
        // Bytes land ahead of any text still held in the writers unless getWriter().flush() runs
        // first.
        m_OutputStream.write(binaryData);
    }
    
    /** Clears the output stream. Used when connected to the Basic App. */
    public void clear()
    {
        // Both layers are flushed so that pending text is discarded by the reset instead of
        // surfacing afterwards.
        m_HtmlWriter.flush();
        try {
            m_OutputStreamWriter.flush();
        } catch (Exception ignored) {
        }
        m_OutputStream.reset();
        // mbBasicProject is set only by reset(), so it stays false until the first reset.
        if (mbBasicProject) {
            nativeClearBasicOutputStream(false);
        }
    }
    
    /** 
     * Sets that we are in "servlet mode", meaning that the application is
     * being executed by the Servlet API and that a servlet running as part
     * of the servlet application is running.
     */
    private void setInServlet() {mInServlet = true;}

    /**
    * Gets true if we are in "servlet mode", meaning that the application is 
    * being executed by the Servlet API and that a servlet running as part 
    * of the servlet application is running.
    */
    public boolean isInServlet() {return mInServlet;}

    /** 
     * Reset all response waiting for generation.
     */
    public void reset()
    {
        // Pending text is flushed and then discarded, so none of it leaks into the new response.
        try {
        m_HtmlWriter.flush();
            m_OutputStreamWriter.flush();
        } catch (Exception ignored) {}
        m_OutputStream.reset();
        mInHeaders = true;
        mInServlet = false;
        // The encoding, the charset flag and any queued local headers and cookies all survive a
        // reset.
        mContentType = null;
        m_flushCalled = false;
        // Queued entries stay in their vectors, but submitResponse now returns at once.
        mUseLocalHeaders = false;
        mbBasicProject = Haht.getApplication().isBasicApp();
        if (mbBasicProject) {
            nativeClearBasicOutputStream(true);
        }
        // Any open cache section ends without its output being submitted.
        resetCaching();
    }
    
    private native void nativeSetTimeout(int timeout);

    /**
     * Negative timeouts are clamped to 0, and the value actually passed is returned (-5 gives 0).
     */
    public int setTimeout(int timeout)
    {
        if (timeout < 0 ) {
            timeout = 0;
        }
        nativeSetTimeout(timeout);
        return timeout;
    }

    /**
     * From here on, addHeaderLine and setCookie queue their lines instead of sending them, until
     * submitResponse.
     */
    public void setUseLocalHeaders() {
        if (null == mLocalHeaders) {
            mLocalHeaders = new Vector();
        }
        if (null == mLocalCookies) {
            mLocalCookies = new Vector();
        }
        mUseLocalHeaders = true;
    }
    
    public void submitResponse() {
        if (!mUseLocalHeaders) {
            return;
        } else {
            // The flag is cleared before the replay so that addHeaderLine sends each line instead
            // of appending it to the vector being enumerated.
            mUseLocalHeaders = false;
        }
         
         // send the queued headers and cookies
        Enumeration headers = mLocalHeaders.elements();
        // The queues are not emptied, so a later queueing round resends these entries. Lines are
        // replayed with sendNow false and are dropped if headers have already ended.
        Enumeration cookies = mLocalCookies.elements();
        while (headers.hasMoreElements()) {
            addHeaderLine((String) headers.nextElement());
        }
        // Cookies go out after all queued headers.
        while (cookies.hasMoreElements()) {
            addHeaderLine((String) cookies.nextElement());
        }    
    }
        
    /** Flushes the output stream*/
    public void _internal_flush(boolean flushWriter, boolean sendHeaders) 
    {
        // With flushWriter false, text still held in the writer is left out of this chunk.
        if (flushWriter) {
            m_HtmlWriter.flush();
        }

        if (sendHeaders) {
            endHeaders(true);
        }

        // get page data
        byte[] dta = m_OutputStream.toByteArray();
        // Passes true for abend, where flush() passes false.
        flushToAppServer(dta, true); 
        // The buffer is reset so the next chunk holds only new output.
        m_OutputStream.reset();
    }

    /**
     * This function should not be accessed, used internally to
     * Flush the output.
     */
    public void flush()
    {
        // Every flush ends headers with sendNow true.
        m_HtmlWriter.flush();
        
        // end headers if flush was called
        endHeaders(true);

        // get page data
        flushToAppServer(m_OutputStream.toByteArray(), false); 
        // Set only after the chunk is sent, so this first flush still carries the Content-Type
        // line.
        m_flushCalled = true;
        m_OutputStream.reset();
    }
    
    /**
     * Returns only output written since the last flush or clear, and does not consume it.
     * ByteArrayOutputStream.toString() decodes with the platform default charset, not the response
     * encoding.
     */
    public String getPartialOutput() 
    {
        try {
            m_HtmlWriter.flush();
            m_OutputStreamWriter.flush();
        } 
        catch (Exception ignored) {}
        return m_OutputStream.toString();
    }
    
    /**  
     * Flushes the remaining output with the headers and closes the writer.
     */
    public void end()
    {
        // Sends the final chunk with headers, then closes the writer. Output written through the
        // writer after this goes to a closed writer.
        _internal_flush(true, true);
        m_HtmlWriter.close();
    }
    
    protected final void _hsDestroy()
    {
        m_HtmlWriter.close();
    }
    
    private String getDefaultCookiePath()
    {
        // For example, SCRIPT_NAME "/cgi-bin/x", group "g" and application "a" give
        // "/cgi-bin/x/g/a". A null part appears as "null".
        String pathPart1 = Haht.getRequest().getServerVariable("SCRIPT_NAME");
        String pathPart2 = Haht.getSession().getServerGroupName();
        String pathPart3 = Haht.getApplication().getName();
        return pathPart1 + "/" + pathPart2 + "/" + pathPart3;
    }
    
    /**
     * Sets a cookie to be set with this response. The HTTP protocol requires that all
     * cookies be sent to the client before any response body data is sent.
     */
    public void setCookie(String cName, String cValue)
    {
        // A null name or value sets no cookie.
        if (cName == null || cValue == null)
            return; 
        setCookie(cName, null, null, null, false, cValue, false);
    }

    /** 
     * Sets a cookie to be set with this response. The interface is designed so as to
     * be compatible with Netscapes Cookie specification.
     *
     */
    public void setCookie(String cName, String domain, String expires, 
                          String path, boolean secure, String cValue, boolean sendNow)
    {
        if (cName == null || cValue == null)
            return;
        
        // Name and value are inserted as given; apply URLEncode first where needed.
        String rc = "Set-Cookie: " + cName + "=" + cValue;   
            
        // This check comes before the queueing check. Once headers have ended, a cookie without
        // sendNow is dropped even while local queueing is on.
        if (!mInHeaders && !sendNow)
            return;

        // Empty strings are treated like null for domain, expires and path.
        if (domain != null && !domain.equals("")) {
            rc += ("; Domain=" + domain);
        }
        if (expires != null && !expires.equals("")) {
            rc += ("; Expires=" + expires);
        }
        if (path != null && !path.equals("")) {
            rc += ("; Path=" + path);
        } else {
            // A Path attribute is always present. For example, ("id", null, null, null, true,
            // "42") gives "Set-Cookie: id=42; Path=<default>; secure".
            rc += ("; Path=" + getDefaultCookiePath());
        }
        if (secure) {
            rc += "; secure";
        }
        
        if (mUseLocalHeaders) {
            addLocalCookie(rc);
        } else {
            addHeaderLine(rc, sendNow);
        }
    }
    
    /**
     * Same as the expires variant, but sends Max-Age.
     */
    public void setCookie(String cName, String domain, int maxAge,
                          String path, boolean secure, String cValue,
                          boolean sendNow)
    {
        if (cName == null || cValue == null)
            return;
        
        String rc = "Set-Cookie: " + cName + "=" + cValue;   
            
        if (!mInHeaders && !sendNow)
            return;

        if (domain != null && !domain.equals("")) {
            rc += ("; Domain=" + domain);
        }
        // Only -1 omits Max-Age. 0 and other negatives are sent as given, and 3600 yields ";
        // Max-Age=3600".
        if (maxAge != -1) {
            rc += ("; Max-Age=" + maxAge);
        }
        if (path != null && !path.equals("")) {
            rc += ("; Path=" + path);
        } else {
            rc += ("; Path=" + getDefaultCookiePath());
        }
        if (secure) {
            rc += "; secure";
        }
        
        if (mUseLocalHeaders) {
            addLocalCookie(rc);
        } else {
            addHeaderLine(rc, sendNow);
        }
    }
    
    /** 
     * Sets a cookie to be set with this response. The interface is designed so as to
     * be compatible with Netscapes Cookie specification. Calls setCookie(String cName, 
     * String domain, String expires, String path, boolean secure, String cValue, boolean sendNow)
     * with sendNow = false.
     * @see com.lorravel.project.Response#setCookie(String cName, String domain, String expires, String path, boolean secure, String cValue, boolean sendNow) 
     */
    public void setCookie(String cName, String domain, String expires,
                          String path, boolean secure, String cValue)
    {
        setCookie(cName, domain, expires, path, secure, cValue, false);
    }
    
    /**
     * resets cache information
     *
     */
    private void resetCaching() {
        try {
            // A plain ByteArrayOutputStream has no cache state to end. Bytes returned by endCache
            // are discarded here.
            if (m_OutputStream instanceof OutputStream)
            {
                if (((OutputStream) m_OutputStream).isCaching())
                    ((OutputStream) m_OutputStream).endCache();
            }
        }
        catch (IOException e) {}
        // Fields are cleared even if endCache threw, so the next startCache is accepted.
        mCaching = false;
        mCachePageId = null;
        mCacheSectionId = 0;
        mCacheParms = null;
        mCachePriority = 0;
        mCacheTimeout = null;
    }

    /**
     * This method starts a cache section for the current page.
     *
     * @param pageId The pageId to cache for
     * @param sectionId The section of the page to cache
     * @param parameters A vector containing all the parameters to use as a cache index
     * @param timeout The time-to-live in seconds
     * @param priority The priority in the cache server
     * @return true if caching has started successfully, false otherwise
     */
    public boolean startCache(String pageId, int sectionId, Vector parameters, int timeout , int priority )
    {
        Date exp = new Date();
        // For example, timeout 60 gives an expiry 60000 ms from now. The product is computed in
        // int, which holds up to 2147483 seconds.
        exp.setTime( exp.getTime() + timeout * 1000);
        return startCache(pageId, sectionId, parameters, exp, priority);
    }

    /**
     * This method starts a cache section for the current page
     *
     * @param pageId The pageId to cache for
     * @param sectionId The section of the page to cache
     * @param parameters A vector containing all the parameters to use as a cache index
     * @param expires The expire time for the cache item
     * @param priority The priority in the cache server
     * @return true if caching has started successfully, false otherwise
     */
    public boolean startCache(String pageId, int sectionId, Vector parameters , Date expires , int priority )
    {
        // When caching is disabled, a level-5 log entry is written and false returned. Output then
        // continues uncached.
        if ( !Haht.getServer().cachingEnabled()) {
            mCacheLog.writeLog(Haht.getServer().getMessage("CACHE_ENTRY_DISABLED",
                                      new Object[] {pageId, new Integer(sectionId).toString()}) , LogDestination.LOG_LEVEL_INFO);

            return false;
        }

        // Caching needs the com.lorravel.io.OutputStream installed by the constructor.
        if ( !(m_OutputStream instanceof OutputStream)) {
            mCacheLog.writeLog(Haht.getServer().getMessage("CACHE_ENTRY_OUTPUT_STREAM",
                                      new Object[] {pageId, new Integer(sectionId).toString()}) , LogDestination.LOG_LEVEL_INFO);
            return false;
        }

        boolean rc = true;
        if ( !mCaching ) {
            try {
                // Flushing first keeps text written before the section out of the captured bytes.
                m_HtmlWriter.flush();
                ((OutputStream) m_OutputStream).startCache();
                // The section fields are set only after the stream has started caching.
                mCaching = true;
                mCachePageId = pageId;
                mCacheSectionId = sectionId;
                mCacheParms = parameters;
                mCachePriority = priority;
                mCacheTimeout = expires;
            }
            catch ( IOException e ) {
                mCaching = false;
                rc = false;
            }
        } else
            // no nested caching allowed
            rc = false;

        return rc;
    }

    /**
     * This method ends a cache section for the current page and submits
     * the cached output to the server.
     *
     * @param pageId The pageId to cache for
     * @param sectionId The section of the page to cache
     */
    public void endCache(String pageId, int sectionId)
    {
        if ( mCaching ) {
            // pageId must be non-null while a section is open. A mismatched id leaves the section
            // open.
            if (pageId.equals(mCachePageId) && (sectionId == mCacheSectionId)) {
                try {
                    // Flushing ensures text written inside the section is captured.
                    m_HtmlWriter.flush();
                    byte[] buf = ((OutputStream) m_OutputStream).endCache();
                    // A null buffer submits nothing, but the section is still closed.
                    if (null != buf)
                        Haht.getServer().submitCacheEntry( mCachePageId, mCacheSectionId, mCacheParms, mCachePriority, mCacheTimeout, buf );
                    mCaching = false;
                    resetCaching();
                }
                catch ( IOException e ) {}
            }
        }
    }

    /**
     * This method cancels caching of the current section.
     *
     * @param pageId The pageId to cache for
     * @param sectionId The section of the page to cache
     */
    public void abortCache(String pageId, int sectionId)
    {
        if ( mCaching ) {
            if (pageId.equals(mCachePageId) && (sectionId == mCacheSectionId)) {
                try {
                    // Flushing ensures the section's text reaches the stream before caching stops;
                    // nothing is submitted.
                    m_HtmlWriter.flush();
                    ((OutputStream) m_OutputStream).endCache();
                    mCaching = false;
                    resetCaching();
                }
                catch ( IOException e ) {}
            }
        }
    }

    /**
     * This method aborts caching on the latest called section
     *
     */
    public void abortCache()
    {
        if (mCaching)
            abortCache(mCachePageId, mCacheSectionId);
    }
    
    /**
     * This method outputs the cache section for the current page
     *
     * @param pageId The pageId to cache for
     * @param sectionId The section of the page to cache
     * @return true if page was found and written to the output stream
     */
    public boolean outputCacheEntry(String pageId, int sectionId, Vector parms)
    {
        return Haht.getServer().outputCacheEntry(pageId, sectionId, parms);
    }

    /**
     * This method can be used to invalidate a previous cache entry.
     *
     * @param pageId The pageId to invalidate
     * @param sectionId The section of the page to invalidate
     */
    public void invalidateCacheEntries(String pageId, int sectionId)
    {
        Haht.getServer().invalidateCacheEntries(pageId, sectionId);
    }

    /**
     * Encodes the specified string so that it can be safely included in an HTML document.
     */
    public static String HTMLEncode(String value)
    {
        if (value == null)
        {
            return "";
        } 
        else 
        {   
            StringBuffer outBuf = new StringBuffer(value.length()); 
            for (int ii = 0; ii < value.length(); ii++)
            {
                char nextC = value.charAt(ii);
                // Only <, > , & and " are escaped; an apostrophe passes through. For example, a<b
                // & "c" becomes a&lt;b &amp; &quot;c&quot;.
                switch (nextC) 
                {
                case '<':
                    outBuf.append("&lt;");
                    break;
                case '>':
                    outBuf.append("&gt;");
                    break;
                case '&':
                    outBuf.append("&amp;");
                    break;
                case '"':
                    outBuf.append("&quot;");
                    break;
                default:
                    outBuf.append(nextC);
                }
            }
            return outBuf.toString();
        }
    }

    /** Encodes the specified string so that it can be used as a URL in HTTP headers or cookies. */
    public static String URLEncode(String value)
    {
        ByteArrayOutputStream bs = new ByteArrayOutputStream(10);
        // The platform default charset decides the bytes of non-ASCII characters, so results vary
        // between JVMs.
        OutputStreamWriter writer = new OutputStreamWriter(bs);
        byte[] data;
        
        if (value == null) {
            return "";
        }
        
        StringBuffer outBuf = new StringBuffer(value.length()); 
        for (int ii = 0; ii < value.length(); ii++)
        {
            char nextC = value.charAt(ii);
            switch (nextC) 
            {
            // These characters pass through unescaped, along with ASCII letters and digits. In an
            // ASCII-compatible charset, a space becomes %20, never '+'.
            case '[':
            case ']':
            case '*':
            case '!':
            case '~':
            case '(':
            case ')':
            case '.':
            case '-':
            case '_':
            case '\'':
            case '{':
            case '}':
            case '$':
            case ',':
            case '^':
            case '|':
            case '`':
            case '\\':
                outBuf.append( nextC );
                break;
            default:
            {
                if ((nextC >= 'a' && nextC <= 'z') || (nextC >= 'A' && nextC <= 'Z') || (nextC >= '0' && nextC <= '9') )
                    outBuf.append( nextC );
                else {

                    // encode using the platform default charset
                    try {
                        writer.write( nextC );
                        writer.flush();
                    } catch ( IOException u ) {
                        // error, something went wrong, let's get out of here quick
                        bs.reset();
                        // break leaves the switch, not the loop, so the failed character is
                        // dropped and encoding continues.
                        break;
                    }

                    data = bs.toByteArray();
                    for ( int cnt = 0; cnt < data.length; cnt++ ){
                        outBuf.append( '%' );

                        // The & 0xF removes sign bits from the shifted byte, so byte 0xE9 gives
                        // "%E9".
                        char ch = Character.forDigit((data[cnt] >> 4) & 0xF, 16);
                        // converting to use uppercase letter as part of
                        // the hex value if ch is a letter.
                        if (Character.isLetter(ch)) {
                            // Character.forDigit returns lowercase letters; subtracting 32 makes
                            // the hex uppercase.
                            ch -= ('a' - 'A');
                        } 
                        outBuf.append( ch  );

                        ch =  Character.forDigit(data[cnt] & 0xF, 16);
                        // converting to use uppercase letter as part of
                        // the hex value if ch is a letter.
                        if (Character.isLetter(ch)) {
                            ch -= ('a' - 'A');
                        } 
                        outBuf.append( ch );
                    }

                    // Cleared so that the next character's bytes start empty.
                    bs.reset();
                }
            }
            }  
        }
        
        return outBuf.toString();    
    }

    /**
     * Instance form of the static URLEncode.
     */
    public String URLEncodeB(String s)  { return URLEncode(s); }

    /**
     * True while response headers can still be added */
    private boolean mInHeaders = true;

    /**
     * the contentType
     */
    private String mContentType = null;

    /**
     * Flag for queueing headers and cookies locally instead of sending them
     */
     private boolean mUseLocalHeaders = false;

    /**
     * Local headers that have queued up
     */
     private java.util.Vector mLocalHeaders = null;

    /**
     * Local cookies stored here
     */
    private java.util.Vector mLocalCookies = null;

    /**
     * Flag if we are running under the basic app
     */
    private boolean mbBasicProject = false;

    /**
     * Flag if we are in "servlet mode", meaning that the application is
     * being executed by the Servlet API and that a servlet running as part
     * of the servlet application is running.
     */
    private boolean mInServlet = false;
    
    /**
     * Flag indicating we should automatically add a charset parm to the
     * Content-Type response header.
     */
    private boolean mIncludeCharset = true;
    
    /**
     * This flag indicates that the output is currently being cached
     */
    private boolean mCaching = false;

    /**
     * Stores the pageid for the current caching request
     */
    private String mCachePageId = null;
    
    /** 
     * Stores the parameter (Vector<String>) 
     */    
    private Vector mCacheParms = null;

    /**
     * Stores the section for the current caching request
     */
    private int mCacheSectionId = 0;

    /**
     * Stores the priority for the current caching request
     */
    private int mCachePriority = 0;

    /**
     * Stores the timeout for the current caching request
     */
    private Date mCacheTimeout = null;

    /**
     * Used to write cache warnings
     */
    private LogDestination mCacheLog = Haht.getServer().getLogDestination().createSubLogDestination(Haht.getServer().getMessage("CACHE_LOG_NAMESPACE"));

    native void flushToAppServer(byte[] body, boolean abend);

} // /Response
