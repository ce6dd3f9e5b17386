/*
 * Short codes naming the kinds of schema information that can be requested, one per constant. The
 * standard kinds run from 0 to 38 with no gaps or repeats, so a code in that range can index a
 * 39-slot table. -1 stands apart for a request defined by the data provider.
 */
package com.lorravel.ado;

public class SchemaEnum {
    public static final String COPYRIGHT = "(c) 2000 Sample Vendor";

    /**
     * The only negative value and outside the 0 to 38 run, so a range check on the standard codes
     * never includes it.
     */
    public static final short adSchemaProviderSpecific          = -1;
    /**
     * Codes 0 to 31 name relational catalog data such as tables, columns, keys, privileges and
     * procedures.
     */
    public static final short adSchemaAsserts                   = 0;
    public static final short adSchemaCatalogs                  = 1;
    public static final short adSchemaCharacterSets             = 2;
    public static final short adSchemaCollations                = 3;
    public static final short adSchemaColumns                   = 4;
    public static final short adSchemaCheckConstraints          = 5;
    public static final short adSchemaConstraintColumnUsage     = 6;
    public static final short adSchemaConstraintTableUsage      = 7;
    public static final short adSchemaKeyColumnUsage            = 8;
    public static final short adSchemaReferentialContraints     = 9;
    public static final short adSchemaTableConstraints          = 10;
    public static final short adSchemaColumnsDomainUsage        = 11;
    public static final short adSchemaIndexes                   = 12;
    public static final short adSchemaColumnPrivileges          = 13;
    public static final short adSchemaTablePrivileges           = 14;
    public static final short adSchemaUsagePrivileges           = 15;
    public static final short adSchemaProcedures                = 16;
    public static final short adSchemaSchemata                  = 17;
    public static final short adSchemaSQLLanguages              = 18;
    public static final short adSchemaStatistics                = 19;
    public static final short adSchemaTables                    = 20;
    public static final short adSchemaTranslations              = 21;
    public static final short adSchemaProviderTypes             = 22;
    public static final short adSchemaViews                     = 23;
    public static final short adSchemaViewColumnUsage           = 24;
    public static final short adSchemaViewTableUsage            = 25;
    public static final short adSchemaProcedureParameters       = 26;
    public static final short adSchemaForeignKeys               = 27;
    public static final short adSchemaPrimaryKeys               = 28;
    public static final short adSchemaProcedureColumns          = 29;
    public static final short adSchemaDBInfoKeywords            = 30;
    public static final short adSchemaDBInfoLiterals            = 31;
    /**
     * Codes 32 to 38 follow on without a gap and name multidimensional data: cubes, dimensions,
     * hierarchies, levels, measures, properties and members.
     */
    public static final short adSchemaCubes                     = 32;
    public static final short adSchemaDimensions                = 33;
    public static final short adSchemaHierarchies               = 34;
    public static final short adSchemaLevels                    = 35;
    public static final short adSchemaMeasures                  = 36;
    public static final short adSchemaProperties                = 37;
    public static final short adSchemaMembers                   = 38;
}
