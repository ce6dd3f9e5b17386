/*
 * Collects the numeric codes used across the data classes into one interface of int constants,
 * grouped in blocks under comments naming each enum. Interface fields are implicitly public,
 * static and final, so a class that implements the interface can use the names without qualifying
 * them. Some blocks are plain ordinals, others are labelled bitmasks whose members are single bits
 * or unions of bits. Several values repeat inside a block or across blocks, so comparing an int
 * against these names cannot always tell which name it came from.
 */
package com.lorravel.ado.Abstract;

public interface ADOConstants
{
	public static final String COPYRIGHT = "(c) 1998 Example Vendor";
	
	// DataTypeEnum
	public static final int adEmpty	                     = 0x0000;
	/**
	 * adArray is the only negative type code, so it cannot collide with any of the non-negative
	 * codes around it.
	 */
	public static final int adArray                      = -1;
	/**
	 * The codes 0x10 to 0x15 go to adTinyInt, adUnsignedTinyInt, adUnsignedSmallInt,
	 * adUnsignedInt, adBigInt and adUnsignedBigInt, while adSmallInt and adInteger sit at 2 and 3,
	 * so a numeric range check does not pick out the integer types as a group.
	 */
	public static final int adTinyInt		             = 0x0010;
	public static final int adSmallInt                   = 0x0002;
	public static final int adInteger                    = 0x0003;
	public static final int adBigInt                     = 0x0014;
	public static final int adUnsignedTinyInt            = 0x0011;
	public static final int adUnsignedSmallInt           = 0x0012;
	public static final int adUnsignedInt                = 0x0013;
	public static final int adUnsignedBigInt             = 0x0015;
	public static final int adSingle	                 = 0x0004;
	public static final int adDouble                     = 0x0005;
	public static final int adCurrency                   = 0x0006;
	public static final int adDecimal	                 = 0x000E;
	public static final int adNumeric	                 = 0x0083;
	public static final int adBoolean	                 = 0x000B;
	public static final int adError	                     = 0x000A;
	public static final int adUserDefined	             = 0x0084;
	public static final int adVariant	                 = 0x000C;
	public static final int adIDispatch	                 = 0x0009;
	public static final int adIUnknown	                 = 0x000D;
	public static final int adGUID	                     = 0x0048;
	public static final int adDate	                     = 0x0007;
	public static final int adDBDate                     = 0x0085;
	public static final int adDBTime                     = 0x0086;
	public static final int adDBTimeStamp	             = 0x0087;
	public static final int adBSTR			             = 0x0008;
	/**
	 * The fixed-length forms adBinary, adChar and adWChar take 0x80 to 0x82, and their variable
	 * and long variable forms take the consecutive pairs 0xC8 to 0xCD.
	 */
	public static final int adChar			             = 0x0081;
	public static final int adVarChar		             = 0x00C8;
	public static final int adLongVarChar	             = 0x00C9;
	public static final int adWChar			             = 0x0082;
	public static final int adVarWChar	                 = 0x00CA;
	public static final int adLongVarWChar	             = 0x00CB;
	public static final int adBinary			         = 0x0080;
	public static final int adVarBinary		             = 0x00CC;
	public static final int adLongVarBinary	             = 0x00CD;
	
	// SchemaEnum
	public static final int adSchemaAsserts		         = 0;
	/**
	 * Schema codes run without gaps from adSchemaAsserts at 0 to adSchemaMembers at 38, so each
	 * value equals its position in this list and there are 39 of them.
	 */
	public static final int adSchemaCatalogs             = 1;
	public static final int adSchemaCharacterSets        = 2;
	public static final int adSchemaCollations           = 3;
	public static final int adSchemaColumns              = 4;
	public static final int adSchemaCheckConstraints     = 5;
	public static final int adSchemaConstraintColumnUsage= 6;
	public static final int adSchemaConstraintTableUsage = 7;
	public static final int adSchemaKeyColumnUsage		 = 8;
	public static final int adSchemaReferentialContraints= 9;
	public static final int adSchemaTableContraints	     = 10;
	public static final int adSchemaColumnDomainUsage	 = 11;
	public static final int adSchemaIndexes				 = 12;
	public static final int adSchemaColumnPrivileges	 = 13;
	public static final int adSchemaTablePrivileges      = 14;
	public static final int adSchemaUsagePrivileges	     = 15;
	public static final int adSchemaProcedures			 = 16;
	public static final int adSchemaSchemata             = 17;
	public static final int adSchemaSQLLanguages		 = 18;
	public static final int adSchemaStatistics			 = 19;
	public static final int adSchemaTables	             = 20;
	public static final int adSchemaTranslations		 = 21;
	public static final int adSchemaProviderTypes		 = 22;
	public static final int adSchemaViews 	             = 23;
	public static final int adSchemaViewColumnUsage      = 24;
	public static final int adSchemaViewTableUsage       = 25;
	public static final int adSchemaProcedureParameters  = 26;
	public static final int adSchemaForeignKeys          = 27;
	public static final int adSchemaPrimaryKeys          = 28;
	public static final int adSchemaProcedureColumns     = 29;
	public static final int adSchemaDBInfoKeywords       = 30;
	public static final int adSchemaDBInfoLiterals       = 31;
	public static final int adSchemaCubes	             = 32;
	public static final int adSchemaDimensions	         = 33;
	public static final int adSchemaHierarchies	         = 34;
	public static final int adSchemaLevels	             = 35;
	public static final int adSchemaMeasures	         = 36;
	public static final int adSchemaProperties	         = 37;
	public static final int adSchemaMembers	             = 38;
	
	// XactAttributeEnum
	public static final int adXactCommitRetaining = 131072; // 0x00020000
	/**
	 * Both transaction attribute flags are single bits, 2^17 and 2^18, so ORing them loses
	 * nothing; XactAttributeEnum holds the same two values.
	 */
	public static final int adXactAbortRetaining = 262144;  // 0x00040000

	//-----------------
	// ParameterDirectionEnum
	//
	public static final int adParamUnknown		         = 0x0000; // Unknown
	public static final int adParamInput		         = 0x0001; // Input
	public static final int adParamOutput		         = 0x0002; // Output
	/**
	 * adParamInputOutput is 3, numerically equal to adParamInput | adParamOutput (1 | 2).
	 */
	public static final int adParamInputOutput	         = 0x0003; // Input or Output
	public static final int adParamReturnValue	         = 0x0004; // Return Value
	
	//-----------------
	// AffectEnum
	public static final int adAffectCurrent     = 1;
		/**
		 * These affect scopes are ints 1 to 3; AffectEnum holds the same numbers as shorts and
		 * adds a fourth.
		 */
		public static final int adAffectGroup       = 2;
	public static final int adAffectAll         = 3;
	
	//-----------------
	// CursorOptionEnum
	public static final int adCursorHoldRecords				= 0x00000100;
	public static final int adCursorMovePrevious			= 0x00000200;
	/**
	 * AddNew, Delete and Update all carry the 0x01000000 bit besides their own low bit, so
	 * (options & adCursorAddNew) != 0 is also true when options is just adCursorDelete (0x01000800
	 * & 0x01000400 = 0x01000000); testing (options & flag) == flag tells the three apart.
	 */
	public static final int adCursorAddNew					= 0x01000400;
	public static final int adCursorDelete					= 0x01000800;
	public static final int adCursorUpdate					= 0x01008000;
	public static final int adCursorBookmark				= 0x00002000;
	public static final int adCursorApproxPosition			= 0x00004000;
	public static final int adCursorUpdateBatch				= 0x00010000;
	public static final int adCursorResync					= 0x00020000;
	
	//-----------------
	// CursorTypeEnum
	public static final int adOpenForwardOnly					= 0;
	/**
	 * Cursor types are ordinals 0 to 3, so 0 is a real choice (adOpenForwardOnly) and not an empty
	 * value.
	 */
	public static final int adOpenKeyset						= 1;
	public static final int adOpenDynamic						= 2;
	public static final int adOpenStatic						= 3;
	
	//-----------------
	// LockTypeEnum
	public static final int adLockReadOnly						= 1;
	/**
	 * Lock types start at 1, so 0 matches no lock type here.
	 */
	public static final int adLockPessimistic					= 2;
	public static final int adLockOptimistic					= 3;
	public static final int adLockBatchOptimistic				= 4;
	
	//-----------------
	// CommandTypeEnum
	public static final int adCmdText							= 1;
	/**
	 * Command types are the single bits 1, 2, 4 and 8 rather than a running sequence.
	 */
	public static final int adCmdTable							= 2;
	public static final int adCmdStoredProc						= 4;
	public static final int adCmdUnknown						= 8;
	
	//-----------------
	// Filter
	public static final int adFilterCriteria					= 0;
	/**
	 * These filter kinds reuse 0 to 2, the same numbers as adFilterNone to adFilterAffectedRecords
	 * below, so an int alone does not show which group it belongs to.
	 */
	public static final int adFilterBookmark					= 1;
	public static final int adFilterGroup					= 2;
	
	//-----------------
	// FilterEnum
	public static final int adFilterNone						= 0;
	public static final int adFilterPendingRecords				= 1;
	public static final int adFilterAffectedRecords				= 2;
	public static final int adFilterFetchedRecords				= 3;
	
	//-----------------
	// ObjectStateEnum
	public static final int adStateClosed						= 0x00000000;
	public static final int adStateOpen							= 0x00000001;
	
	//-----------------
	// EditModeEnum
	public static final int adEditNone							= 0;
	public static final int adEditInProgress					= 1;
	public static final int adEditAdd							= 2;
	
	//-----------------
	// RecordStatusEnum
	public static final int adRecOK								= 0;
	public static final int adRecNew							= 1;
	
	//-----------------
	// BookmarkEnum
	public static final int adBookmarkCurrent					= 0;
	public static final int adBookmarkFirst						= 1;
	public static final int adBookmarkLast						= 2;
	
	//
	// IsolationLevelEnum
	//
	public static final int adXactUnspecified				= -1;
	/**
	 * Apart from adXactUnspecified at -1, every isolation level is a single bit, from 0x10 up to
	 * 0x100000.
	 */
	public static final int adXactChaos					= 16;
	public static final int adXactReadUncommitted			= 256;
	public static final int adXactReadCommitted			= 4096;
	public static final int adXactRepeatableRead			= 65536;
	/**
	 * adXactSerializable's 1048576 is also the value of adXactSyncPhaseOne in XactAttributeEnum.
	 */
	public static final int adXactSerializable			= 1048576;
	/**
	 * adXactBrowse, adXactCursorStability and adXactIsolated share values with ReadUncommitted,
	 * ReadCommitted and Serializable, so a switch cannot list both names of a pair as cases
	 * (duplicate case labels do not compile) and a stored level cannot show which name was used.
	 */
	public static final int adXactBrowse					= 256;	 // same as adXactReadUncommitted
	public static final int adXactCursorStability			= 4096;  // same as adXactReadCommitted
	public static final int adXactIsolated					= 1048576; // same as adXactSerializable


	//
	// ConnectModeEnum bitmask values
	//
	
	public static final int adModeUnknown			= 0;
	public static final int adModeRead				= 0x00000001; // Connection.Mode
	public static final int adModeWrite				= 0x00000002; // Connection.Mode
	/**
	 * adModeReadWrite is adModeRead | adModeWrite, 1 | 2 = 3.
	 */
	public static final int adModeReadWrite			= 0x00000003; // Connection.Mode
	public static final int adModeShareDenyRead		= 0x00000004; // Connection.Mode
	public static final int adModeShareDenyWrite	= 0x00000008; // Connection.Mode
	/**
	 * adModeShareExclusive is adModeShareDenyRead | adModeShareDenyWrite, 4 | 8 = 0xc; for example
	 * adModeReadWrite | adModeShareDenyWrite gives 0x0b.
	 */
	public static final int adModeShareExclusive	= 0x0000000c; // Connection.Mode
	/**
	 * adModeShareDenyNone is its own bit 0x10 rather than zero, while adModeUnknown is 0 and so
	 * never shows up in a bit test.
	 */
	public static final int adModeShareDenyNone		= 0x00000010; // Connection.Mode

	// FieldAttributeEnum bitmasks
	public static final int adFldMayDefer			= 0x00000002; // 2
	public static final int adFldUpdatable			= 0x00000004; // 4
	public static final int adFldUnknownUpdatable	= 0x00000008; // 8
	public static final int adFldFixed				= 0x00000010; // 16
	public static final int adFldIsNullable			= 0x00000020;
	public static final int adFldMayBeNull			= 0x00000040; // 64
	public static final int adFldLong				= 0x00000080; // 128
	public static final int adFldRowID				= 0x00000100; // 256
	public static final int adFldRowVersion			= 0x00000200; // 512
	public static final int adFldCacheDeferred		= 0x00001000; // 4096

	//
	// CursorLocationEnum
	//
	public static final int adUseClient			= 0x00000000; // 0
	public static final int adUseServer			= 0x00000001; // 1
}
