package com.lorravel.NLS;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Hashtable;

/** The Locales class contains constants representing the various
  * national languages the system can support.  The assignment
  * of each locale ID to a language/country is based on Microsoft's
  * assignments for Windows.
  *
  * It is not a requirement that an implementation
  * support all of the languages/locales.  This table should be used
  * as a guide as to what IDs to use for any given language.
  *
  * @see LangResMap
  */
public class Locales {
    public static final String COPYRIGHT =
    "(c) 1999 Sample Corp.";

    /**
     * Each constant is a 16-bit locale ID. Variants of one language share the low byte and differ
     * in the upper bits, e.g. EN_US 0x0409, EN_UK 0x0809, EN_AU 0x0C09. New constants must keep
     * the form of two letters, an underscore, then a suffix, because getSymbolicNameFromID picks
     * fields by the '_' at index 2. Name lookup only sees a constant through its entries in
     * mLocalTable.
     */
    public static final int AF_ZA = 0x0436;         // Afrikaans (South Africa)
    public static final int SQ_AL = 0x041C;         // Albanian (Albania)
    public static final int EU_ES = 0x042D;         // Basque (Spain)
    public static final int BE_BY = 0x0423;         // Belarusian (Belarus)
    public static final int BG_BG = 0x0402;         // Bulgarian (Bulgaria)
    public static final int CA_ES = 0x0403;         // Catalan (Spain)

    public static final int ZH_CN = 0x0804;         // Chinese (PRC)

    /**
     * Name lookup also maps "zh-SN" and "zh_SN" to this ID.
     */
    public static final int ZH_HK = 0x0C04;         // Chinese (Hong Kong SAR, PRC)
    public static final int ZH_TW = 0x0404;         // Chinese (Taiwan)
    public static final int HR_HR = 0x041A;         // Croatian (Croatia)
    public static final int CS_CS = 0x0405;         // Czech (Czech Republic)
    public static final int DA_DK = 0x0406;         // Danish (Denmark)
    public static final int NL_BE = 0x0813;          // Dutch (Belgium)
    /**
     * getLocaleIDByName returns this ID for "en" and for every name missing from mLocalTable.
     */
    public static final int EN_US = 0x0409;         // English (US)
    public static final int EN_UK = 0x0809;         // English (UK)
    public static final int EN_AU = 0x0C09;         // English (Australia)
    public static final int EN_CA = 0x1009;         // English (Canada)
    public static final int EN_NZ = 0x1409;         // English (New Zealand)
    public static final int EN_IE = 0x1809;         // English (Ireland)
    public static final int EN_ZA = 0x1C09;         // English (South Africa)
    public static final int EN_JM = 0x2009;         // English (Jamaica)
    public static final int EN_CARIBBEAN = 0x2409;  //English (Caribbean)

    public static final int EN_BZ = 0x2809;          // English (Belize)
    public static final int EN_TT = 0x2C09;          // English (Trinidad)

    public static final int FO_FO = 0x0438;         // Faeroese (Faeroe Islands)
    public static final int FI_FI = 0x040B;     // Finnish
    public static final int FR_FR = 0x040C;         // French (France)
    public static final int FR_BE = 0x080C;         // French (Belgium)
    public static final int FR_CA = 0x0C0C;         // French (Canada)
    public static final int FR_CH = 0x100C;         // French (Switzerland)
    public static final int FR_LU = 0x140C;         // French (Luxembourg, Grand Duchy of)
    public static final int DE_DE = 0x0407;     // German (Germany)
    public static final int DE_CH = 0x0807;     // German (Switzerland)
    public static final int DE_AT = 0x0C07;     // German (Austria)
    public static final int DE_LU = 0x1007;     // German (Luxembourg, Grand Duchy of)
    public static final int DE_LI = 0x1407;     // German (Liechtenstein)
    public static final int EL_GR = 0x0408;     // Greek (Greece)
    public static final int HE_HE = 0x040D;     // Hebrew (Israel)
    public static final int HU_HU = 0x040E;     // Hungarian
    public static final int IS_IS = 0x040F;     // Icelandic (Iceland)
    /**
     * Name lookup knows this ID only as "in", "in-ID" and "in_ID", so "id" or "id-ID" fall back to
     * EN_US.
     */
    public static final int IN_ID = 0x0421;    //  Indonesian
    public static final int IT_IT = 0x0410;     // Italian (Italy)
    public static final int IT_CH = 0x0810;     // Italian (Switzerland)
    public static final int JA_JP = 0x0411;     // Japanese
    public static final int KO_KR = 0x0412;     // Korean
    public static final int LV_LV = 0x0426;     // Latvian (Latvia)
    public static final int LT_LT = 0x0427;     // Lithuanian (Lithuania)
    public static final int NL_NL = 0x0413;     // Dutch (Netherlands)
    public static final int NO_NO = 0x0414;         // Norwegian (Bokmal)
    /**
     * The table also accepts "no-NYNORKS"/"no_NYNORKS" for this ID, and "no-BOKMAL"/"no_BOKMAL"
     * for NO_NO.
     */
    public static final int NO_NY = 0x0814;         // Norwegian (Nynorsk)
    public static final int PL_PL = 0x0415;     // Polish
    public static final int PT_PT = 0x0416;     // Portuguese (Portugal)
    public static final int PT_BR = 0x0816;         // Portuguese (Brazil)
    public static final int RO_RO = 0x0418;     // Romanian (Romania)
    public static final int RU_RU = 0x0419;     // Russian (Russia)
    /**
     * Bare "sr" maps here in name lookup.
     */
    public static final int SR_LATIN = 0x081A;          // Serbian (Latin)
    public static final int SR_CYRILLIC = 0x0C1A;       // Serbian (Cyrillic)
    public static final int SK_SK = 0x041B;     // Slovak (Slovakia)
    public static final int SL_SI = 0x0424;     // Slovenian (Slovenia)
    /**
     * Bare "es" maps here, not to ES_MODERN.
     */
    public static final int ES_ES = 0x040A;     // Spanish (International Sort)
    public static final int ES_MX = 0x080A;     // Spanish (Mexico)
    public static final int ES_MODERN = 0x0C0A;     // Spanish (Modern Sort).
    public static final int ES_GT = 0x100A;     // Spanish (Guatemala)
    public static final int ES_CR = 0x140A;     // Spanish (Costa Rica)
    public static final int ES_PA = 0x180A;     // Spanish (Panama)
    public static final int ES_DO = 0x1C0A;     // Spanish (Dominican Republic)
    public static final int ES_VE = 0x200A;     // Spanish (Venezuela (Bolivarian Republic of))
    public static final int ES_CO = 0x240A;     // Spanish (Colombia)
    public static final int ES_PE = 0x280A;     // Spanish (Peru)
    public static final int ES_AR = 0x2C0A;     // Spanish (Argentina)
    public static final int ES_EC = 0x300A;     // Spanish (Ecuador)
    public static final int ES_CL = 0x340A;     // Spanish (Chile)
    public static final int ES_UY = 0x380A;     // Spanish (Uruguay)
    public static final int ES_PY = 0x3C0A;     // Spanish (Paraguay)
    public static final int ES_BO = 0x400A;     // Spanish (Bolivia)
    public static final int ES_SV = 0x440A;     // Spanish (El Salvador)
    public static final int ES_HN = 0x480A;     // Spanish (Honduras)
    public static final int ES_NI = 0x4C0A;     // Spanish (Nicaragua)
    public static final int ES_PR = 0x500A;     // Spanish (Puerto Rico)
    public static final int SV_SE = 0x041D;     // Swedish (Sweden)
    public static final int SV_FI = 0x081D;     // Swedish (Finland)

    public static final int TH_TH = 0x041E;     // Thai (Thailand)
    public static final int TR_TR = 0x041F;     // Turkish (Turkey)
    public static final int UK_UA = 0x0422;     // Ukrainian (Ukraine)

    public static final int VI_VN = 0x042A;     // Vietnamese


    /**
     * Reverse map from Integer locale ID to a symbolic name such as "en_US". It stays null until
     * the first getSymbolicNameFromID call fills it.
     */
    private static Hashtable IDToName = null;

    /** The local table contains locale information for all of
      * the locales represented by this class.  It is kept sorted by
      * lowercased name for the binary search in getLocaleIDByName.
      */
    private static final LocaleEntry mLocalTable[] = {
    new LocaleEntry("af", AF_ZA), // Afrikaans
    new LocaleEntry("af-ZA", AF_ZA), // Afrikaans
    new LocaleEntry("af_ZA", AF_ZA), // Afrikaans
    new LocaleEntry("be-BY", BE_BY), // Belarusian (Belarus)
    new LocaleEntry("be_BY", BE_BY), // Belarusian (Belarus)
    new LocaleEntry("bg-BG", BG_BG), // Bulgarian (Bulgaria)
    new LocaleEntry("bg_BG", BG_BG), // Bulgarian (Bulgaria)
    new LocaleEntry("ca-ES", CA_ES), // Catalan (Spain)
    new LocaleEntry("ca_ES", CA_ES), // Catalan (Spain)
    new LocaleEntry("cs-CS", CS_CS), // Czech (Czech Republic)
    new LocaleEntry("cs_CS", CS_CS), // Czech (Czech Republic)
    new LocaleEntry("da-DK", DA_DK), // Danish (Denmark)
    new LocaleEntry("da_DK", DA_DK), // Danish (Denmark)
    new LocaleEntry("de", DE_DE), // German (Germany)
    new LocaleEntry("de-AT", DE_AT), // German (Austria)
    new LocaleEntry("de-CH", DE_CH), // German (Switzerland)
    new LocaleEntry("de-DE", DE_DE), // German (Germany)
    new LocaleEntry("de-LI", DE_LI), // German (Liechtenstein)
    new LocaleEntry("de-LU", DE_LU), // German (Luxembourg, Grand Duchy of)
    new LocaleEntry("de_AT", DE_AT), // German (Austria)
    new LocaleEntry("de_CH", DE_CH), // German (Switzerland)
    new LocaleEntry("de_DE", DE_DE), // German (Germany)
    new LocaleEntry("de_LI", DE_LI), // German (Liechtenstein)
    new LocaleEntry("de_LU", DE_LU), // German (Luxembourg, Grand Duchy of)
    new LocaleEntry("el", EL_GR), // Greek (Greece)
    new LocaleEntry("el-GR", EL_GR), // Greek (Greece)
    new LocaleEntry("el_GR", EL_GR), // Greek (Greece)
    new LocaleEntry("en", EN_US), // English (US)
    new LocaleEntry("en-AU", EN_AU), // English (Australia)
    new LocaleEntry("en-BZ", EN_BZ), // English (Belize)
    new LocaleEntry("en-CA", EN_CA), // English (Canada)
    new LocaleEntry("en-CARIBBEAN", EN_CARIBBEAN), // English (Caribbean)
    new LocaleEntry("en-IE", EN_IE), // English (Ireland)
    new LocaleEntry("en-JM", EN_JM), // English (Jamaica)
    new LocaleEntry("en-NZ", EN_NZ), // English (New Zealand)
    new LocaleEntry("en-TT", EN_TT), // English (Trinidad)
    new LocaleEntry("en-UK", EN_UK), // English (UK)
    new LocaleEntry("en-US", EN_US), // English (US)
    new LocaleEntry("en-ZA", EN_ZA), // English (South Africa)
    new LocaleEntry("en_AU", EN_AU), // English (Australia)
    new LocaleEntry("en_BZ", EN_BZ), // English (Belize)
    new LocaleEntry("en_CA", EN_CA), // English (Canada)
    new LocaleEntry("en_CARIBBEAN", EN_CARIBBEAN), // English (Caribbean)
    new LocaleEntry("en_IE", EN_IE), // English (Ireland)
    new LocaleEntry("en_JM", EN_JM), // English (Jamaica)
    new LocaleEntry("en_NZ", EN_NZ), // English (New Zealand)
    new LocaleEntry("en_TT", EN_TT), // English (Trinidad)
    new LocaleEntry("en_UK", EN_UK), // English (UK)
    new LocaleEntry("en_US", EN_US), // English (US)
    new LocaleEntry("en_ZA", EN_ZA), // English (South Africa)
    new LocaleEntry("es", ES_ES), // Spanish (International Sort)
    new LocaleEntry("es-AR", ES_AR), // Spanish (Argentina)
    new LocaleEntry("es-BO", ES_BO), // Spanish (Bolivia)
    new LocaleEntry("es-CL", ES_CL), // Spanish (Chile)
    new LocaleEntry("es-CO", ES_CO), // Spanish (Colombia)
    new LocaleEntry("es-CR", ES_CR), // Spanish (Costa Rica)
    new LocaleEntry("es-DO", ES_DO), // Spanish (Dominican Republic)
    new LocaleEntry("es-EC", ES_EC), // Spanish (Ecuador)
    new LocaleEntry("es-ES", ES_ES), // Spanish (International Sort)
    new LocaleEntry("es-GT", ES_GT), // Spanish (Guatemala)
    new LocaleEntry("es-HN", ES_HN), // Spanish (Honduras)
    new LocaleEntry("es-MODERN", ES_MODERN), // Spanish (Modern Sort).
    new LocaleEntry("es-MX", ES_MX), // Spanish (Mexico)
    new LocaleEntry("es-NI", ES_NI), // Spanish (Nicaragua)
    new LocaleEntry("es-PA", ES_PA), // Spanish (Panama)
    new LocaleEntry("es-PE", ES_PE), // Spanish (Peru)
    new LocaleEntry("es-PR", ES_PR), // Spanish (Puerto Rico)
    new LocaleEntry("es-PY", ES_PY), // Spanish (Paraguay)
    new LocaleEntry("es-SV", ES_SV), // Spanish (El Salvador)
    new LocaleEntry("es-UY", ES_UY), // Spanish (Uruguay)
    new LocaleEntry("es-VE", ES_VE), // Spanish (Venezuela (Bolivarian Republic of))
    new LocaleEntry("es_AR", ES_AR), // Spanish (Argentina)
    new LocaleEntry("es_BO", ES_BO), // Spanish (Bolivia)
    new LocaleEntry("es_CL", ES_CL), // Spanish (Chile)
    new LocaleEntry("es_CO", ES_CO), // Spanish (Colombia)
    new LocaleEntry("es_CR", ES_CR), // Spanish (Costa Rica)
    new LocaleEntry("es_DO", ES_DO), // Spanish (Dominican Republic)
    new LocaleEntry("es_EC", ES_EC), // Spanish (Ecuador)
    new LocaleEntry("es_ES", ES_ES), // Spanish (International Sort)
    new LocaleEntry("es_GT", ES_GT), // Spanish (Guatemala)
    new LocaleEntry("es_HN", ES_HN), // Spanish (Honduras)
    new LocaleEntry("es_MODERN", ES_MODERN), // Spanish (Modern Sort).
    new LocaleEntry("es_MX", ES_MX), // Spanish (Mexico)
    new LocaleEntry("es_NI", ES_NI), // Spanish (Nicaragua)
    new LocaleEntry("es_PA", ES_PA), // Spanish (Panama)
    new LocaleEntry("es_PE", ES_PE), // Spanish (Peru)
    new LocaleEntry("es_PR", ES_PR), // Spanish (Puerto Rico)
    new LocaleEntry("es_PY", ES_PY), // Spanish (Paraguay)
    new LocaleEntry("es_SV", ES_SV), // Spanish (El Salvador)
    new LocaleEntry("es_UY", ES_UY), // Spanish (Uruguay)
    new LocaleEntry("es_VE", ES_VE), // Spanish (Venezuela (Bolivarian Republic of))
    new LocaleEntry("eu-ES", EU_ES), // Basque (Spain)
    new LocaleEntry("eu_ES", EU_ES), // Basque (Spain)
    new LocaleEntry("fi", FI_FI), // Finnish
    new LocaleEntry("fi-FI", FI_FI), // Finnish
    new LocaleEntry("fi_FI", FI_FI), // Finnish
    new LocaleEntry("fo", FO_FO), // Faeroese (Faeroe Islands)
    new LocaleEntry("fo-FO", FO_FO), // Faeroese (Faeroe Islands)
    new LocaleEntry("fo_FO", FO_FO), // Faeroese (Faeroe Islands)
    new LocaleEntry("fr", FR_FR), // French (France)
    new LocaleEntry("fr-BE", FR_BE), // French (Belgium)
    new LocaleEntry("fr-CA", FR_CA), // French (Canada)
    new LocaleEntry("fr-CH", FR_CH), // French (Switzerland)
    new LocaleEntry("fr-FR", FR_FR), // French (France)
    new LocaleEntry("fr-LU", FR_LU), // French (Luxembourg, Grand Duchy of)
    new LocaleEntry("fr_BE", FR_BE), // French (Belgium)
    new LocaleEntry("fr_CA", FR_CA), // French (Canada)
    new LocaleEntry("fr_CH", FR_CH), // French (Switzerland)
    new LocaleEntry("fr_FR", FR_FR), // French (France)
    new LocaleEntry("fr_LU", FR_LU), // French (Luxembourg, Grand Duchy of)
    new LocaleEntry("he", HE_HE), // Hebrew (Israel)
    new LocaleEntry("he-HE", HE_HE), // Hebrew (Israel)
    new LocaleEntry("he_HE", HE_HE), // Hebrew (Israel)
    new LocaleEntry("hr-HR", HR_HR), // Croatian (Croatia)
    new LocaleEntry("hr_HR", HR_HR), // Croatian (Croatia)
    new LocaleEntry("hu", HU_HU), // Hungarian
    new LocaleEntry("hu-HU", HU_HU), // Hungarian
    new LocaleEntry("hu_HU", HU_HU), // Hungarian
    new LocaleEntry("in", IN_ID), // (old) Indonesian
    new LocaleEntry("in-ID", IN_ID), // (old) Indonesian
    new LocaleEntry("in_ID", IN_ID), // (old) Indonesian
    new LocaleEntry("is", IS_IS), // Icelandic (Iceland)
    new LocaleEntry("is-IS", IS_IS), // Icelandic (Iceland)
    new LocaleEntry("is_IS", IS_IS), // Icelandic (Iceland)
    new LocaleEntry("it", IT_IT), // Italian (Italy)
    new LocaleEntry("it-CH", IT_CH), // Italian (Switzerland)
    new LocaleEntry("it-IT", IT_IT), // Italian (Italy)
    new LocaleEntry("it_CH", IT_CH), // Italian (Switzerland)
    new LocaleEntry("it_IT", IT_IT), // Italian (Italy)
    new LocaleEntry("ja", JA_JP), // Japanese
    new LocaleEntry("ja-JP", JA_JP), // Japanese
    new LocaleEntry("ja_JP", JA_JP), // Japanese
    new LocaleEntry("ko", KO_KR), // Korean
    new LocaleEntry("ko-KR", KO_KR), // Korean
    new LocaleEntry("ko_KR", KO_KR), // Korean
    new LocaleEntry("lt-LT", LT_LT), // Lithuanian (Lithuania)
    new LocaleEntry("lt_LT", LT_LT), // Lithuanian (Lithuania)
    new LocaleEntry("lv-LV", LV_LV), // Latvian (Latvia)
    new LocaleEntry("lv_LV", LV_LV), // Latvian (Latvia)
    new LocaleEntry("nl", NL_NL), // Dutch (Netherlands)
    new LocaleEntry("nl-BE", NL_BE), // Dutch (Belgium)
    new LocaleEntry("nl-NL", NL_NL), // Dutch (Netherlands)
    new LocaleEntry("nl_BE", NL_BE), // Dutch (Belgium)
    new LocaleEntry("nl_NL", NL_NL), // Dutch (Netherlands)
    new LocaleEntry("no", NO_NO), // Norwegian (Bokmal)
    new LocaleEntry("no-BOKMAL", NO_NO), // Norwegian (Bokmal)
    new LocaleEntry("no-NO", NO_NO), // Norwegian (Bokmal)
    new LocaleEntry("no-NY", NO_NY), // Norwegian (Nynorsk)
    new LocaleEntry("no-NYNORKS", NO_NY), // Norwegian (Nynorsk)
    new LocaleEntry("no_BOKMAL", NO_NO), // Norwegian (Bokmal)
    new LocaleEntry("no_NO", NO_NO), // Norwegian (Bokmal)
    new LocaleEntry("no_NY", NO_NY), // Norwegian (Nynorsk)
    new LocaleEntry("no_NYNORKS", NO_NY), // Norwegian (Nynorsk)
    new LocaleEntry("pl", PL_PL), // Polish
    new LocaleEntry("pl-PL", PL_PL), // Polish
    new LocaleEntry("pl_PL", PL_PL), // Polish
    new LocaleEntry("pt", PT_PT), // Portuguese (Portugal)
    new LocaleEntry("pt-BR", PT_BR), // Portuguese (Brazil)
    new LocaleEntry("pt-PT", PT_PT), // Portuguese (Portugal)
    new LocaleEntry("pt_BR", PT_BR), // Portuguese (Brazil)
    new LocaleEntry("pt_PT", PT_PT), // Portuguese (Portugal)
    new LocaleEntry("ro", RO_RO), // Romanian (Romania)
    new LocaleEntry("ro-RO", RO_RO), // Romanian (Romania)
    new LocaleEntry("ro_RO", RO_RO), // Romanian (Romania)
    new LocaleEntry("ru", RU_RU), // Russian (Russia)
    new LocaleEntry("ru-RU", RU_RU), // Russian (Russia)
    new LocaleEntry("ru_RU", RU_RU), // Russian (Russia)
    new LocaleEntry("sk", SK_SK), // Slovak (Slovakia)
    new LocaleEntry("sk-SK", SK_SK), // Slovak (Slovakia)
    new LocaleEntry("sk_SK", SK_SK), // Slovak (Slovakia)
    new LocaleEntry("sl", SL_SI), // Slovenian (Slovenia)
    new LocaleEntry("sl-SI", SL_SI), // Slovenian (Slovenia)
    new LocaleEntry("sl_SI", SL_SI), // Slovenian (Slovenia)
    new LocaleEntry("sq-AL", SQ_AL), // (old) Albanian (Albania)
    new LocaleEntry("sq_AL", SQ_AL), // (old) Albanian (Albania)
    new LocaleEntry("sr", SR_LATIN), // Serbian (Latin)
    new LocaleEntry("sr-CYRILLIC", SR_CYRILLIC), // Serbian (Cyrillic)
    new LocaleEntry("sr-LATIN", SR_LATIN), // Serbian (Latin)
    new LocaleEntry("sr_CYRILLIC", SR_CYRILLIC), // Serbian (Cyrillic)
    new LocaleEntry("sr_LATIN", SR_LATIN), // Serbian (Latin)
    new LocaleEntry("sv", SV_SE), // Swedish (Sweden)
    new LocaleEntry("sv-FI", SV_FI), // Swedish (Finland)
    new LocaleEntry("sv-SE", SV_SE), // Swedish (Sweden)
    new LocaleEntry("sv_FI", SV_FI), // Swedish (Finland)
    new LocaleEntry("sv_SE", SV_SE), // Swedish (Sweden)
    new LocaleEntry("th", TH_TH), // Thai (Thailand)
    new LocaleEntry("th-TH", TH_TH), // Thai (Thailand)
    new LocaleEntry("th_TH", TH_TH), // Thai (Thailand)
    new LocaleEntry("tr", TR_TR), // Turkish (Turkey)
    new LocaleEntry("tr-TR", TR_TR), // Turkish (Turkey)
    new LocaleEntry("tr_TR", TR_TR), // Turkish (Turkey)
    new LocaleEntry("uk", UK_UA), // Ukrainian (Ukraine)
    new LocaleEntry("uk-UA", UK_UA), // Ukrainian (Ukraine)
    new LocaleEntry("uk_UA", UK_UA), // Ukrainian (Ukraine)
    new LocaleEntry("vi", VI_VN), // Vietnamese
    new LocaleEntry("vi-VN", VI_VN), // Vietnamese
    new LocaleEntry("vi_VN", VI_VN), // Vietnamese
    new LocaleEntry("zh", ZH_CN), // Chinese (PRC)
    new LocaleEntry("zh-CN", ZH_CN), // Chinese (PRC)
    new LocaleEntry("zh-HK", ZH_HK), // Chinese (Hong Kong SAR, PRC)
    new LocaleEntry("zh-SN", ZH_HK), // (old) Chinese (Hong Kong SAR, PRC)
    new LocaleEntry("zh-TW", ZH_TW), // Chinese (Taiwan)
    new LocaleEntry("zh_CN", ZH_CN), // Chinese (PRC)
    new LocaleEntry("zh_HK", ZH_HK), // Chinese (Hong Kong SAR, PRC)
    new LocaleEntry("zh_SN", ZH_HK), // (old) Chinese (Hong Kong SAR, PRC)
    new LocaleEntry("zh_TW", ZH_TW), // Chinese (Taiwan)

    };

    /** getLocaleIDByName provides a way to map an IANA defined string
      * to a unique value.  The IANA defines the following format
      * for its strings: xx-yy, where "xx" is a two character lower case
      * ASCII encoding of the language.  "yy" is a two character upper
      * case ASCII encoding of the country. To allow searches on this
      * table, the calling string is converted to all lowercase strings.
      *
      * @param name The string that will be converted to a Locale ID.
      *
      * @return A locale ID.
      */
    public static int getLocaleIDByName(String name)
    {
        // A null name throws NullPointerException here. Lowercasing both the key and each table
        // name makes lookup case-insensitive, so "EN-us", "en-US" and "en-us" all give EN_US
        // (0x0409). Both '-' and '_' separators work only because the table lists each name in
        // both forms.
        name = name.toLowerCase();

        int min = 0;
        // The search needs mLocalTable sorted by String.compareTo on the lowercased names. '-'
        // (0x2D) sorts before '_' (0x5F), and a bare code sorts before its longer forms: "en" <
        // "en-au" < "en-za" < "en_au". An entry out of this order can make existing names miss and
        // fall back to EN_US.
        int max = mLocalTable.length-1;
        int mid;
        int compResult;

        // An empty name sorts before every entry, so max drops to -1 and EN_US comes back.
        while (min <= max)
        {
            // The table is far too small for min+max to overflow.
            mid = (min+max)/2;

            // Entries are lowercased on every probe, so they may keep mixed case such as "en-US".
            compResult = mLocalTable[mid].mName.toLowerCase().compareTo(name);

            if (compResult == 0)
            {
                return mLocalTable[mid].mID;
            }
            else if (compResult < 0)
            {
                min = mid+1;
            }
            else
            {
                max = mid-1;
            }
        }

        // Return US English if there is no match.
        return EN_US;
    }


    /** getSymbolicNameFromID fetches the symbolic name for a locale id
     * using the Java Reflection API.
     */
    public static synchronized String getSymbolicNameFromID(int id)
    {

        // The map is built once, on the first call, and is not rebuilt if localesClass changes
        // later.
        if (IDToName == null)
        {
            IDToName = new Hashtable();

            // A class assigned to localesClass beforehand is scanned instead of this one.
            if (localesClass == null) {
                localesClass = Locales.class;      // self
            }
            // getDeclaredFields includes private fields and returns them in no particular order.
            Field f[] = localesClass.getDeclaredFields();
            for (int i = 0; i < f.length; i++) {
                try {
                    // Every declared field name must be at least three characters long. charAt(2)
                    // on a shorter name throws StringIndexOutOfBoundsException, which the catch
                    // below does not cover.
                    String name = f[i].getName();
                    int mod = f[i].getModifiers();

                    if (Modifier.isStatic(mod)
                        && name.charAt(2) == '_')
                    {
                        // Only the two-letter prefix is lowercased, so EN_US becomes "en_US" and
                        // SR_CYRILLIC becomes "sr_CYRILLIC".
                        name = name.substring(0,2).toLowerCase() + name.substring(2);

                        // The field is static, so the instance argument is ignored. A matching
                        // static field that is not of an int-compatible type throws
                        // IllegalArgumentException and is skipped by the catch.
                        int ID = f[i].getInt(null);

                        // A zero ID is never added.
                        if (ID != 0)
                        {
                            // Where two constants hold the same ID, only the name put last is
                            // kept. Field order is unspecified, so which name survives is not
                            // fixed.
                            IDToName.put(new Integer(ID), name);
                        }
                    }
                } catch (IllegalAccessException | IllegalArgumentException e) {
                }
            }
        }
        // An ID with no matching constant returns null.
        return (String) IDToName.get(new Integer(id));
    }

    /**
     * @deprecated
     */
    public static int GetLocaleIDByName(String name)
    {
        // Same result as getLocaleIDByName, including the EN_US fallback.
        return getLocaleIDByName(name);
    }

    /**
     * @deprecated
     */
    public static String GetSymbolicNameFromID(int id)
    {
        // Same result as getSymbolicNameFromID, including null for an unknown ID.
        return getSymbolicNameFromID(id);
    }

    /**
     * Class whose fields getSymbolicNameFromID scans. It is null until that first call, which sets
     * it to Locales.class unless it is already set.
     */
    static Class localesClass;
}
