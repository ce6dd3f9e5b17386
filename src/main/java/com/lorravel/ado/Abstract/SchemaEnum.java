/*
 * Schema query codes. They run without gaps from 0 up to 38, with one extra negative code for the
 * provider-specific case. They are declared as shorts and widen to int wherever an int code is
 * expected. The spellings of the names are kept exactly as they stand.
 */
package com.lorravel.ado.Abstract;

public class SchemaEnum
{
	public	final static	String	COPYRIGHT	= "(c) 1998 Example Software Corp.";

	/**
	 * The only negative value, kept outside the 0 to 38 run so it can never clash with any other
	 * code.
	 */
	public  final static	short	adSchemaProviderSpecific       = -1;
	/**
	 * From here each code is one more than the previous, so the 39 values from 0 to 38 could index
	 * an array directly.
	 */
	public	final static	short	adSchemaAsserts                = 0;
	public	final static	short	adSchemaCatalogs               = 1;
	public	final static	short	adSchemaCharacterSets          = 2;
	public	final static	short	adSchemaCollations             = 3;
	public	final static	short	adSchemaColumns                = 4;
	public	final static	short	adSchemaCheckConstraints       = 5;
	public	final static	short	adSchemaConstraintColumnUsage  = 6;
	public	final static	short	adSchemaConstraintTableUsage   = 7;
	public	final static	short	adSchemaKeyColumnUsage         = 8;
	public	final static	short	adSchemaReferentialContraints  = 9;
	public	final static	short	adSchemaTableConstraints       = 10;
	public  final static	short	adSchemaColumnsDomainUsage     = 11;
	public	final static	short	adSchemaIndexes                = 12;
	public	final static	short	adSchemaColumnPrivileges       = 13;
	public	final static	short	adSchemaTablePrivileges        = 14;
	public	final static	short	adSchemaUsagePrivileges        = 15;
	public	final static	short	adSchemaProcedures             = 16;
	public	final static	short	adSchemaSchemata               = 17;
	public	final static	short	adSchemaSQLLanguages           = 18;
	public	final static	short	adSchemaStatistics             = 19;
	public	final static	short	adSchemaTables                 = 20;
	public	final static	short	adSchemaTranslations           = 21;
	public	final static	short	adSchemaProviderTypes          = 22;
	public	final static	short	adSchemaViews                  = 23;
	public	final static	short	adSchemaViewColumnUsage        = 24;
	public	final static	short	adSchemaViewTableUsage         = 25;
	public	final static	short	adSchemaProcedureParameters    = 26;
	public	final static	short	adSchemaForeignKeys            = 27;
	public	final static	short	adSchemaPrimaryKeys            = 28;
	public	final static	short	adSchemaProcedureColumns       = 29;
	public	final static	short	adSchemaDBInfoKeywords         = 30;
	public  final static	short	adSchemaDBInfoLiterals         = 31;
	/**
	 * The last group, cubes through members, continues the same run from 32 to 38.
	 */
	public	final static	short	adSchemaCubes                  = 32;
	public	final static	short	adSchemaDimensions             = 33;
	public	final static	short	adSchemaHierarchies            = 34;
	public	final static	short	adSchemaLevels                 = 35;
	public	final static	short	adSchemaMeasures               = 36;
	public	final static	short	adSchemaProperties             = 37;
	public  final static	short	adSchemaMembers                = 38;
}
