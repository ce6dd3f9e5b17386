/*
 * Groups ADO-style numeric codes into nested classes of static final constants, one class per
 * category such as schema kinds, cursor and lock types, data types and error numbers. No code runs
 * here. Some categories are plain enumerations to compare with ==. Others are bit flags meant to
 * be ORed together and tested with masks. A few hold aliases that share one value. Fields are int
 * wherever a value exceeds the short range, as with 0x8000 and above, and short or int otherwise.
 */
package com.lorravel.ado;

public class AdoEnums
{
  /**
   * Schema kinds: PROVIDERSPECIFIC is -1 and the rest run without gaps from ASSERTS (0) to MEMBERS
   * (38), so any non-negative value can index a 39-slot array directly.
   */
  public static class Schema
  {
      public static final int PROVIDERSPECIFIC    = -1;
      public static final int ASSERTS             = 0 ;
      public static final int CATALOGS            = 1 ;
      public static final int CHARACTERSETS       = 2 ;
      public static final int COLLATIONS          = 3 ;
      public static final int COLUMNS             = 4 ;
      public static final int CHECKCONSTRAINTS    = 5 ;
      public static final int CONSTRAINTCOLUMNUSAGE = 6 ;
      public static final int CONSTRAINTTABLEUSAGE = 7 ;
      public static final int KEYCOLUMNUSAGE      = 8 ;
      public static final int REFERENTIALCONTRAINTS  = 9;
      public static final int TABLECONSTRAINTS    = 10;
      public static final int COLUMNSDOMAINUSAGE  = 11;
      public static final int INDEXES             = 12;
      public static final int COLUMNPRIVILEGES    = 13;
      public static final int TABLEPRIVILEGES     = 14;
      public static final int USAGEPRIVILEGES     = 15;
      public static final int PROCEDURES          = 16;
      public static final int SCHEMATA            = 17;
      public static final int SQLLANGUAGES        = 18;
      public static final int STATISTICS          = 19;
      public static final int TABLES              = 20;
      public static final int TRANSLATIONS        = 21;
      public static final int PROVIDERTYPES       = 22;
      public static final int VIEWS               = 23;
      public static final int VIEWCOLUMNUSAGE     = 24;
      public static final int VIEWTABLEUSAGE      = 25;
      public static final int PROCEDUREPARAMETERS = 26;
      public static final int FOREIGNKEYS         = 27;
      public static final int PRIMARYKEYS         = 28;
      public static final int PROCEDURECOLUMNS    = 29;
      public static final int DBINFOKEYWORDS      = 30;
      public static final int DBINFOLITERALS      = 31;
      public static final int CUBES               = 32;
      public static final int DIMENSIONS          = 33;
      public static final int HIERARCHIES         = 34;
      public static final int LEVELS              = 35;
      public static final int MEASURES            = 36;
      public static final int PROPERTIES          = 37;
      public static final int MEMBERS             = 38;
  }

  /**
   * Event reasons numbered 1 to 15 without gaps; they are codes, not flags, so compare with ==,
   * since masking gives false hits: MOVE (10) & UPDATE (3) is 2, not 0.
   */
  public static class EventReason
  {
      public static final int ADDNEW        = 1;
      public static final int DELETE        = 2;
      public static final int UPDATE        = 3;
      public static final int UNDOUPDATE    = 4;
      public static final int UNDOADDNEW    = 5;
      public static final int UNDODELETE    = 6;
      public static final int REQUERY       = 7;
      public static final int RESYNCH       = 8;
      public static final int CLOSE         = 9;
      public static final int MOVE          = 10;
      public static final int FIRSTCHANGE   = 11;
      public static final int MOVEFIRST     = 12;
      public static final int MOVENEXT      = 13;
      public static final int MOVEPREVIOUS  = 14;
      public static final int MOVELAST      = 15;
  }

  /**
   * Event status codes 1 to 5, also sequential values rather than bits.
   */
  public static class EventStatus
  {
      public static final int OK            = 1;
      public static final int ERRORSOCCURRED = 2;
      public static final int CANTDENY      = 3;
      public static final int CANCEL        = 4;
      public static final int UNWANTEDEVENT  = 5;
  }

  /**
   * Apart from UNSPECIFIED, each command kind is a distinct power of two (1, 2, 4, 8, 256, 512,
   * 1024), so kinds can be ORed into one int; UNSPECIFIED is -1 with every bit set, so test it
   * with == before any mask.
   */
  public static class CommandType
  {
      public static final int UNSPECIFIED   = -1;
      public static final int UNKNOWN       = 8;
      public static final int TEXT          = 1;
      public static final int TABLE         = 2;
      public static final int STOREDPROC    = 4;
      public static final int FILE          = 256;
      public static final int TABLEDIRECT   = 512;
      public static final int URLBIND       = 1024;
  }

  /**
   * Directions as bits: INPUTOUTPUT (3) equals INPUT | OUTPUT (1 | 2), so (dir & INPUT) != 0 holds
   * for both INPUT and INPUTOUTPUT, while UNKNOWN (0) matches no mask.
   */
  public static class ParameterDirection
  {
      public static final short UNKNOWN       = 0x0000;
      public static final short INPUT         = 0x0001;
      public static final short OUTPUT        = 0x0002;
      public static final short INPUTOUTPUT   = 0x0003;
      public static final short RETURNVALUE   = 0x0004;
  }

  /**
   * Parameter attribute flags in separate bits that can be combined; SIGNED | NULLABLE | LONG
   * gives 0xD0.
   */
  public static class ParameterAttributes
  {
    public static final short SIGNED         = 0x0010;
    public static final short NULLABLE       = 0x0040;
    public static final short LONG           = 0x0080;
  }

  /**
   * Error numbers kept as short since the largest, 3716, is far below 32767; they are distinct
   * codes, and OBJECTOPEN here (3705) is unrelated to RecordStatus.OBJECTOPEN (0x4000).
   */
  public static class ErrorValue
  {
      public static final short INVALIDARGUMENT           = 3001;
    public static final short NOCURRENTRECORD           = 3021;
    public static final short ILLEGALOPERATION          = 3219;
    public static final short INTRANSACTION             = 3246;
    public static final short FEATURENOTAVAILABLE       = 3251;
    public static final short ITEMNOTFOUND              = 3265;
    public static final short OBJECTINCOLLECTION        = 3367;
    public static final short OBJECTNOTSET              = 3420;
    public static final short DATACONVERSION            = 3421;
    public static final short OBJECTCLOSED              = 3704;
    public static final short OBJECTOPEN                = 3705;
    public static final short PROVIDERNOTFOUND          = 3706;
    public static final short BOUNDTOCOMMAND            = 3707;
    public static final short INVALIDPARAMINFO          = 3708;
    public static final short INVALIDCONNECTION         = 3709;
      public static final short NOTREENTRANT              = 3710;
    public static final short STILLEXECUTING            = 3711;
    public static final short OPERATIONCANCELLED        = 3712;
    public static final short STILLCONNECTING           = 3713;
    public static final short NOTEXECUTING              = 3715;
    public static final short UNSAFEOPERATION           = 3716;
  }


  /**
   * The low values 0 to 2 are compared as codes, while READ (0x200) and WRITE (0x400) are separate
   * bits above them; READ | WRITE is 0x600 and leaves the low bits untouched.
   */
  public static class PropertyAttributes
  {
      public static final short NOTSUPPORTED  = 0x0000;
      public static final short REQUIRED      = 0x0001;
      public static final short OPTIONAL      = 0x0002;
    public static final short READ          = 0x0200;
    public static final short WRITE         = 0x0400;
  }

  /**
   * Single bits 0x20000 to 0x100000, too large for short, that can be ORed; COMMITRETAINING |
   * ABORTRETAINING is 131072 + 262144 = 393216.
   */
  public static class XactAttribute
  {
    public static final int COMMITRETAINING  = 131072;
    public static final int ABORTRETAINING   = 262144;
    public static final int ASYNCPHASEONE    = 524288;
    public static final int SYNCPHASEONE     = 1048576;
  }

  /**
   * Aliases share values: READUNCOMMITTED and BROWSE are both 256, CURSORSTABILITY and
   * READCOMMITTED both 4096, SERIALIZABLE and ISOLATED both 1048576, so a switch cannot give two
   * aliases separate cases because Java rejects duplicate case labels. Each listed level is 16
   * times the one before, starting at CHAOS (16).
   */
  public static class IsolationLevel
  {
    public static final int UNSPECIFIED      = -1;
    public static final int CHAOS            = 16;
    public static final int READUNCOMMITTED  = 256;
    public static final int BROWSE           = 256;
    public static final int CURSORSTABILITY  = 4096;
    public static final int READCOMMITTED    = 4096;
    public static final int REPEATABLEREAD   = 65536;
    public static final int SERIALIZABLE     = 1048576;
    public static final int ISOLATED         = 1048576;
  }

  /**
   * Modes built from bits: READWRITE (3) is READ | WRITE, and SHAREEXCLUSIVE (0xC) is
   * SHAREDENYREAD | SHAREDENYWRITE, so sharing uses bits 0x4 to 0x10, apart from the access bits
   * 0x1 and 0x2.
   */
  public static class ConnectMode
  {
      public static final short UNKNOWN        = 0x0000;
      public static final short READ           = 0x0001;
      public static final short WRITE          = 0x0002;
      public static final short READWRITE      = 0x0003;
      public static final short SHAREDENYREAD  = 0x0004;
    public static final short SHAREDENYWRITE = 0x0008;
    public static final short SHAREEXCLUSIVE = 0x000C;
    public static final short SHAREDENYNONE  = 0x0010;
  }

  /**
   * Prompt choices 1 to 4 used as single codes; COMPLETEREQUIRED (3) equals ALWAYS | COMPLETE
   * numerically, so these must not be read as flags.
   */
  public static class ConnectPrompt
  {
      public static final short ALWAYS             = 0x0001;
      public static final short COMPLETE           = 0x0002;
      public static final short COMPLETEREQUIRED   = 0x0003;
      public static final short NEVER              = 0x0004;
  }

  /**
   * Two save formats, 0 and 1, compared as codes.
   */
  public static class PersistFormat
  {
      public static final short ADTG         = 0x0000;
      public static final short XML          = 0x0001;
  }


  /**
   * Direction is carried in the sign: 1 forward, -1 backward.
   */
  public static class SearchDirection
  {
      public static final short FORWARD = 1;
      public static final short BACKWARD = -1;
  }

  /**
   * Filter groups 0 (NONE) to 5, sequential codes rather than flags.
   */
  public static class FilterGroup
  {
      public static final short NONE                    = 0x0000;
      public static final short PENDINGRECORDS          = 0x0001;
      public static final short AFFECTEDRECORDS         = 0x0002;
      public static final short FETCHEDRECORDS          = 0x0003;
      public static final short PREDICATE               = 0x0004;
    public static final short CONFLICTINGRECORDS      = 0x0005;
  }

  /**
   * Comparison results 0 to 4; LESSTHAN is 0, not negative, so these do not follow the sign
   * convention of Comparator.compare.
   */
  public static class Compare
  {
      public static final short LESSTHAN                = 0x0000;
      public static final short EQUAL                   = 0x0001;
      public static final short GREATERTHAN             = 0x0002;
      public static final short NOTEQUAL                = 0x0003;
      public static final short NOTCOMPARABLE           = 0x0004;
  }

  /**
   * Two resync choices, 1 and 2.
   */
  public static class Resync
  {
      public static final short UNDERLYINGVALUES        = 0x0001;
    public static final short ALLVALUES               = 0x0002;
  }

  /**
   * ALL is 0 and MODIFIEDONLY is 1.
   */
  public static class MarshalOptions
  {
      public static final short ALL                     = 0x0000;
      public static final short MODIFIEDONLY            = 0x0001;
  }

  /**
   * Special positions as the negative values -1, -2 and -3.
   */
  public static class Position
  {
      public static final short UNKNOWN                 = -1;
      public static final short BOF                     = -2;
      public static final short EOF                     = -3;
  }

  /**
   * A single sentinel value, -1, which cannot equal any non-negative count.
   */
  public static class GetRowsOption
  {
    public static final short REST                    = -1;
  }

  /**
   * Status flags are int because OUTOFMEMORY (0x8000) would be negative as a short and
   * PERMISSIONDENIED (0x10000) and above need 17 or more bits. OK is 0, so test it with status ==
   * OK. The others are single bits that can occur together; MODIFIED | PENDINGCHANGES is 0x82.
   */
  public static class RecordStatus
  {
      public static final int OK                        = 0x0000;
      public static final int NEW                       = 0x0001;
      public static final int MODIFIED                  = 0x0002;
      public static final int DELETED                   = 0x0004;
      public static final int UNMODIFIED                = 0x0008;
      public static final int INVALID                   = 0x0010;
      public static final int MULTIPLECHANGES           = 0x0040;
      public static final int PENDINGCHANGES            = 0x0080;
      public static final int CANCELED                  = 0x0100;
      public static final int CANTRELEASE               = 0x0400;
      public static final int CONCURRENCYVIOLATION      = 0x0800;
      public static final int INTEGRITYVIOLATION        = 0x1000;
      public static final int MAXCHANGESEXCEEDED        = 0x2000;
      public static final int OBJECTOPEN                = 0x4000;
      public static final int OUTOFMEMORY               = 0x8000;
      public static final int PERMISSIONDENIED          = 0x10000;
      public static final int SCHEMAVIOLATION           = 0x20000;
      public static final int DBDELETED                 = 0x40000;
  }

  /**
   * Edit modes are bits above NONE (0): INPROGRESS 1, ADD 2, DELETE 4.
   */
  public static class EditMode
  {
      public static final short NONE                    = 0x0000;
      public static final short INPROGRESS              = 0x0001;
      public static final short ADD                     = 0x0002;
      public static final short DELETE                  = 0x0004;
  }

  /**
   * Held in int because KEYCOLUMN is 0x8000, which as a short would be -32768; UNSPECIFIED (-1)
   * has every bit set, so check it with == first or (attrs & UPDATABLE) != 0 would be true for it.
   */
  public static class FieldAttribute
  {
    public static final int UNSPECIFIED           = -1;
    public static final int MAYDEFER              = 0x0002;
    public static final int UPDATABLE             = 0x0004;
    public static final int UNKNOWNUPDATABLE      = 0x0008;
    public static final int FIXED                 = 0x0010;
    public static final int ISNULLABLE            = 0x0020;
    public static final int MAYBENULL             = 0x0040;
    public static final int LONG                  = 0x0080;
    public static final int ROWID                 = 0x0100;
    public static final int ROWVERSION            = 0x0200;
    public static final int CACHEDEFERRED         = 0x1000;
    public static final int NEGATIVESCALE         = 0x4000;
    public static final int KEYCOLUMN             = 0x8000;
  }

  /**
   * Type codes to compare with == and never mask: TINYINT (0x10) and UNSIGNEDTINYINT (0x11) differ
   * only in the low bit. All fit a short; the largest is LONGVARBINARY at 0xCD (205).
   */
  public static class DataType
  {
      public static final short EMPTY             = 0x0000;
      public static final short TINYINT           = 0x0010;
      public static final short SMALLINT          = 0x0002;
      public static final short INTEGER           = 0x0003;
      public static final short BIGINT            = 0x0014;
      public static final short UNSIGNEDTINYINT   = 0x0011;
      public static final short UNSIGNEDSMALLINT  = 0x0012;
      public static final short UNSIGNEDINT       = 0x0013;
    public static final short UNSIGNEDBIGINT  = 0x0015;
      public static final short SINGLE            = 0x0004;
      public static final short DOUBLE            = 0x0005;
    public static final short CURRENCY          = 0x0006;
    public static final short DECIMAL           = 0x000E;
    public static final short NUMERIC           = 0x0083;
      public static final short BOOLEAN           = 0x000B;
      public static final short ERROR             = 0x000A;
      public static final short USERDEFINED       = 0x0084;
      public static final short VARIANT           = 0x000C;
      public static final short IDISPATCH         = 0x0009;
      public static final short IUNKNOWN          = 0x000D;
    public static final short GUID              = 0x0048;
      public static final short DATE              = 0x0007;
      public static final short DBDATE            = 0x0085;
      public static final short DBTIME            = 0x0086;
      public static final short DBTIMESTAMP       = 0x0087;
    public static final short BSTR              = 0x0008;
      public static final short CHAR              = 0x0081;
      public static final short VARCHAR           = 0x00C8;
      public static final short LONGVARCHAR       = 0x00C9;
      public static final short WCHAR             = 0x0082;
      public static final short VARWCHAR          = 0x00CA;
      public static final short LONGVARWCHAR      = 0x00CB;
      public static final short BINARY            = 0x0080;
    public static final short VARBINARY         = 0x00CC;
    public static final short LONGVARBINARY     = 0x00CD;
    public static final short CHAPTER           = 0x0088;
      public static final short FILETIME          = 0x0040;
      public static final short DBFILETIME        = 0x0089;
      public static final short PROPVARIANT       = 0x008a;
    public static final short VARNUMERIC        = 0x008b;
  }

  /**
   * Locations 1 to 3; CLIENTBATCH is an alias of CLIENT (both 3), so the two cannot be told apart
   * once stored.
   */
  public static class CursorLocation
  {
    public static final short NONE       = 0x0001;
    public static final short SERVER     = 0x0002;
    public static final short CLIENT     = 0x0003;
    public static final short CLIENTBATCH= 0x0003;
  }

  /**
   * States are bits above CLOSED (0): a value of 5 means OPEN | EXECUTING, so test with (state &
   * OPEN) != 0 rather than state == OPEN.
   */
  public static class ObjectState
  {
    public static final short CLOSED       = 0x0000;
    public static final short OPEN         = 0x0001;
    public static final short CONNECTING   = 0x0002;
    public static final short EXECUTING    = 0x0004;
    public static final short FETCHING     = 0x0008;
  }

  /**
   * Either CONNECTUNSPECIFIED (-1) or the single ASYNCCONNECT bit 0x10.
   */
  public static class ConnectOption
  {
      public static final short CONNECTUNSPECIFIED = -1;
      public static final short ASYNCCONNECT       = 0x0010;
  }

  /**
   * Option bits 0x10 to 0x80 can be combined, e.g. ASYNCEXECUTE | NORECORDS is 0x90; UNSPECIFIED
   * (-1) already has every bit set and must not be ORed with them.
   */
  public static class ExecuteOption
  {
      public static final short UNSPECIFIED = -1;
      public static final short ASYNCEXECUTE = 0x0010;
      public static final short ASYNCFETCH = 0x0020;
      public static final short ASYNCFETCHNONBLOCKING = 0x0040;
    public static final short NORECORDS = 0x0080;
  }

  /**
   * Lock types 1 to 4 as sequential codes, with -1 for unspecified.
   */
  public static class LockType
  {
    public static final short UNSPECIFIED   = -1;
    public static final short READONLY      = 0x0001;
    public static final short PESSIMISTIC   = 0x0002;
    public static final short OPTIMISTIC    = 0x0003;
    public static final short BATCHOPTIMISTIC = 0x0004;
  }

  /**
   * ADDNEW, DELETE and UPDATE each include the extra bit 0x01000000, so test them with (opts &
   * ADDNEW) == ADDNEW; with opts = DELETE (0x01000800), opts & ADDNEW is 0x01000000, which is
   * nonzero even though ADDNEW is absent.
   */
  public static class CursorOption
  {
      public static final int HOLDRECORDS       = 0x00000100;
      public static final int MOVEPREVIOUS      = 0x00000200;
      public static final int ADDNEW            = 0x01000400;
      public static final int DELETE            = 0x01000800;
      public static final int UPDATE            = 0x01008000;
      public static final int BOOKMARK          = 0x00002000;
      public static final int APPROXPOSITION    = 0x00004000;
      public static final int UPDATEBATCH       = 0x00010000;
      public static final int RESYNC            = 0x00020000;
      public static final int NOTIFY            = 0x00040000;
      public static final int FIND              = 0x00080000;
      public static final int INDEX             = 0x00100000;
      public static final int SEEK              = 0x00200000;
  }

  /**
   * Cursor types 0 to 3, with FORWARDONLY at 0 and -1 for unspecified.
   */
  public static class CursorType
  {
    public static final short UNSPECIFIED = -1;
    public static final short FORWARDONLY = 0;
    public static final short KEYSET      = 1;
    public static final short DYNAMIC     = 2;
    public static final short STATIC      = 3;
  }

  /**
   * Operation scope codes 1 to 4, with the same values as the AffectEnum constants.
   */
  public static class Affect
  {
      public static final short CURRENT       = 0x0001;
      public static final short GROUP         = 0x0002;
    public static final short ALL           = 0x0003;
      public static final short ALLCHAPTERS   = 0x0004;
  }

  /**
   * Fixed bookmark positions 0 to 2, with the same values as BookmarkEnum.
   */
  public static class Bookmark
  {
      public static final short CURRENT    = 0x0000;
      public static final short FIRST      = 0x0001;
      public static final short LAST       = 0x0002;
  }
}
