// Stand-in for Microsoft's J++ class com.ms.wfc.data.Recordset (an ADO recordset of the MS VM).
// The project's BaseRecordset extends it, so it is public, non-final and has a public no-arg
// constructor with no side effects. Members a subclass (HSRecordset, JDBCRecordset) does not
// override throw AdoException, except resync(int, int), which falls back on resync(int).
package com.ms.wfc.data;

import com.ms.com.IStream;
import com.ms.com.IUnknown;
import com.ms.com._Guid;

public class Recordset
{
    /**
     * The J++ constructor creates the ADO recordset object behind the wrapper, but this one
     * creates nothing. A subclass that does not override a member therefore gets AdoException
     * rather than ADO's behaviour.
     */
    public Recordset()
    {
    }

    private static AdoException na()
    {
        return new AdoException("com.ms.wfc.data.Recordset is not available on this VM");
    }

    // COM persistence and marshalling
    public void DisconnectObject(int reserved) { throw na(); }
    public void GetClassID(_Guid classID) { throw na(); }
    public void GetMarshalSizeMax(_Guid iid, byte[] pv, int destContext, byte[] pvDestContext, int flags, int[] size) { throw na(); }
    public void GetSizeMax(_ULARGE_INTEGER size) { throw na(); }
    public void GetUnmarshalClass(_Guid iid, byte[] pv, int destContext, byte[] pvDestContext, int flags, _Guid cid) { throw na(); }
    public void IsDirty() { throw na(); }
    public void Load(IStream stream) { throw na(); }
    public void MarshalInterface(IStream stream, _Guid iid, byte[] pv, int destContext, byte[] pvDestContext, int flags) { throw na(); }
    public void ReleaseMarshalData(IStream stream) { throw na(); }
    public void Save(IStream stream, int clearDirty) { throw na(); }
    public void UnmarshalInterface(IStream stream, _Guid iid, IUnknown[] result) { throw na(); }

    // Editing
    public void addNew() { throw na(); }
    public void addNew(Object[] values) { throw na(); }
    public void addNew(Object[] fields, Object[] values) { throw na(); }
    public void cancel() { throw na(); }
    public void cancelBatch() { throw na(); }
    public void cancelBatch(int affectRecords) { throw na(); }
    public void cancelUpdate() { throw na(); }
    public Object clone() { throw na(); }
    public Object clone(int lockType) { throw na(); }
    public void close() { throw na(); }
    public int compareBookmarks(Object bookmark1, Object bookmark2) { throw na(); }
    public void delete() { throw na(); }
    public void delete(int affectRecords) { throw na(); }
    public void find(String criteria) { throw na(); }
    public void find(String criteria, int skipRecords) { throw na(); }
    public void find(String criteria, int skipRecords, int searchDirection) { throw na(); }
    public void find(String criteria, int skipRecords, int searchDirection, Object start) { throw na(); }
    public void update() { throw na(); }
    public void update(Object[] values) { throw na(); }
    public void update(Object[] fields, Object[] values) { throw na(); }
    public void updateBatch() { throw na(); }
    public void updateBatch(int affectRecords) { throw na(); }

    // Properties
    public int getAbsolutePage() { throw na(); }
    public void setAbsolutePage(int page) { throw na(); }
    public int getAbsolutePosition() { throw na(); }
    public void setAbsolutePosition(int position) { throw na(); }
    public int getCacheSize() { throw na(); }
    public void setCacheSize(int size) { throw na(); }
    public int getCursorLocation() { throw na(); }
    public void setCursorLocation(int location) { throw na(); }
    public int getCursorType() { throw na(); }
    public void setCursorType(int type) { throw na(); }
    public int getLockType() { throw na(); }
    public void setLockType(int type) { throw na(); }
    public int getMarshalOptions() { throw na(); }
    public void setMarshalOptions(int options) { throw na(); }
    public int getMaxRecords() { throw na(); }
    public void setMaxRecords(int max) { throw na(); }
    public int getPageSize() { throw na(); }
    public void setPageSize(int size) { throw na(); }
    public Object getBookmark() { throw na(); }
    public void setBookmark(Object bookmark) { throw na(); }
    public Object getFilter() { throw na(); }
    public void setFilter(Object criteria) { throw na(); }
    public String getSort() { throw na(); }
    public void setSort(String sort) { throw na(); }
    public boolean getBOF() { throw na(); }
    public boolean getEOF() { throw na(); }
    public String getDataMember() { throw na(); }
    public IUnknown getDataMember(String dataMember, _Guid iid) { throw na(); }
    public void setDataMember(String dataMember) { throw na(); }
    public int getDataMemberCount() { throw na(); }
    public String getDataMemberName(int index) { throw na(); }
    public IUnknown getDataSource() { throw na(); }
    public void setDataSource(IUnknown dataSource) { throw na(); }
    public int getEditMode() { throw na(); }
    public Field getField(int index) { throw na(); }
    public Field getField(String name) { throw na(); }
    public Fields getFields() { throw na(); }
    public int getPageCount() { throw na(); }
    public AdoProperties getProperties() { throw na(); }
    public int getRecordCount() { throw na(); }
    public com.ms.com.Variant getRows() { throw na(); }
    public com.ms.com.Variant getRows(int rows) { throw na(); }
    public com.ms.com.Variant getRows(int rows, Object start) { throw na(); }
    public com.ms.com.Variant getRows(int rows, Object start, Object[] fields) { throw na(); }
    public String getSource() { throw na(); }
    public void setSource(String source) { throw na(); }
    public void setSource(Command command) { throw na(); }
    public int getState() { throw na(); }
    public int getStatus() { throw na(); }
    public boolean getStayInSync() { throw na(); }
    public void setStayInSync(boolean stayInSync) { throw na(); }
    public String getString(int rows) { throw na(); }
    public String getString(int rows, int format) { throw na(); }
    public String getString(int rows, int format, String columnDelimiter, String rowDelimiter) { throw na(); }
    public String getString(int rows, int format, String columnDelimiter, String rowDelimiter, String nullExpr) { throw na(); }
    public boolean isOpen() { throw na(); }
    public void setActiveConnection(Connection connection) { throw na(); }
    public void setActiveConnection(String connectionString) { throw na(); }

    // Navigation and life cycle
    public void move(int records) { throw na(); }
    public void move(int records, Object start) { throw na(); }
    public void moveFirst() { throw na(); }
    public void moveLast() { throw na(); }
    public void moveNext() { throw na(); }
    public void movePrevious() { throw na(); }
    public Recordset nextRecordset() { throw na(); }
    public Recordset nextRecordset(int[] recordsAffected) { throw na(); }
    public void open() { throw na(); }
    public void open(Object source) { throw na(); }
    public void open(Object source, Object activeConnection) { throw na(); }
    public void open(Object source, Object activeConnection, int cursorType) { throw na(); }
    public void open(Object source, Object activeConnection, int cursorType, int lockType) { throw na(); }
    public void open(Object source, Object activeConnection, int cursorType, int lockType, int options) { throw na(); }
    public void release() { throw na(); }
    public void requery() { throw na(); }
    public void requery(int options) { throw na(); }
    public void resync() { throw na(); }
    public void resync(int affectRecords) { throw na(); }

    /** The resync values argument has no counterpart in the subclasses; only the records are resynchronised. */
    public void resync(int affectRecords, int resyncValues)
    {
        // This call is virtual, so a subclass that overrides resync(int) handles both overloads.
        // On a plain Recordset it still ends in AdoException through resync(int).
        resync(affectRecords);
    }

    public void save(String destination, int persistFormat) { throw na(); }
    public boolean supports(int cursorOptions) { throw na(); }

    // Events
    public void addOnEndOfRecordset(RecordsetEventHandler handler) { throw na(); }
    public void removeOnEndOfRecordset(RecordsetEventHandler handler) { throw na(); }
    public void addOnFetchComplete(RecordsetEventHandler handler) { throw na(); }
    public void removeOnFetchComplete(RecordsetEventHandler handler) { throw na(); }
    public void addOnFetchProgress(RecordsetEventHandler handler) { throw na(); }
    public void removeOnFetchProgress(RecordsetEventHandler handler) { throw na(); }
    public void addOnFieldChangeComplete(RecordsetEventHandler handler) { throw na(); }
    public void removeOnFieldChangeComplete(RecordsetEventHandler handler) { throw na(); }
    public void addOnMoveComplete(RecordsetEventHandler handler) { throw na(); }
    public void removeOnMoveComplete(RecordsetEventHandler handler) { throw na(); }
    public void addOnRecordChangeComplete(RecordsetEventHandler handler) { throw na(); }
    public void removeOnRecordChangeComplete(RecordsetEventHandler handler) { throw na(); }
    public void addOnRecordsetChangeComplete(RecordsetEventHandler handler) { throw na(); }
    public void removeOnRecordsetChangeComplete(RecordsetEventHandler handler) { throw na(); }
    public void addOnWillChangeField(RecordsetEventHandler handler) { throw na(); }
    public void removeOnWillChangeField(RecordsetEventHandler handler) { throw na(); }
    public void addOnWillChangeRecord(RecordsetEventHandler handler) { throw na(); }
    public void removeOnWillChangeRecord(RecordsetEventHandler handler) { throw na(); }
    public void addOnWillChangeRecordset(RecordsetEventHandler handler) { throw na(); }
    public void removeOnWillChangeRecordset(RecordsetEventHandler handler) { throw na(); }
    public void addOnWillMove(RecordsetEventHandler handler) { throw na(); }
    public void removeOnWillMove(RecordsetEventHandler handler) { throw na(); }
}
