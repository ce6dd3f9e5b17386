package com.lorravel.project.datamanager;

/**
 * Integer codes shared across the data manager. Most groups are numbered contiguously from 0, and
 * a protected FIRST/LAST pair marks the range that range checks accept.
 */
public class DMConstants {
    // Data Manager constants

    public static final String           COPYRIGHT                       = "(c) 1998 Example Corp.";

    //  Action values
    public static final int ACTION_NONE             = 0;
    public static final int ACTION_EXEC_COMMAND     = 1;
    public static final int ACTION_MOVE_FIRST       = 2;
    public static final int ACTION_MOVE_NEXT        = 3;
    public static final int ACTION_MOVE_PREVIOUS    = 4;
    public static final int ACTION_MOVE_LAST        = 5;
    public static final int ACTION_ADD_NEW          = 6;
    public static final int ACTION_INSERT           = 7;
    public static final int ACTION_UPDATE           = 8;
    public static final int ACTION_DELETE           = 9;
    public static final int ACTION_FIND             = 10;
    public static final int ACTION_QUERY            = 11;
    public static final int ACTION_REQUERY          = 12;
    public static final int ACTION_GOTO_RDONLY_BOOKMARK = 13;
    public static final int ACTION_NEXT_RECORDSET   = 14;
    public static final int ACTION_CANCEL_UPDATE    = 15;
    public static final int ACTION_CLEAR            = 16;
    // following are used for range checks
    protected static final int ACTION_FIRST         = ACTION_NONE;
    /**
     * Must be moved if an action is added after ACTION_CLEAR, or range checks will reject the new
     * value.
     */
    protected static final int ACTION_LAST          = ACTION_CLEAR;

    // Values for de-iterate termination conditions
    public static final int TERMCOND_NONE           = 0;
    public static final int TERMCOND_EOF            = 1;
    public static final int TERMCOND_BOF            = 2;
    public static final int TERMCOND_COUNT          = 3;
    // following are used for range checks
    protected static final int TERMCOND_FIRST       = TERMCOND_NONE;
    /**
     * Must follow the highest termination condition when one is added.
     */
    protected static final int TERMCOND_LAST        = TERMCOND_COUNT;

    // Values for user filter constant types
    public static final int USER_FILTER_CONSTANT    = 0;
    public static final int USER_FILTER_VARIABLE    = 1;
    public static final int USER_FILTER_URLFIELD    = 2;
    public static final int USER_FILTER_MASTER_RS_FLD = 3;
    // following are used for range checks
    protected static final int USER_FILTER_FIRST    = USER_FILTER_CONSTANT;
    protected static final int USER_FILTER_LAST     = USER_FILTER_MASTER_RS_FLD;

    // Values for repeating field prefilter
    public static final int APPLY_PREFILTER_AT_OPEN  = 0;
    /**
     * Only two values and no FIRST/LAST pair, so callers compare against these directly.
     */
    public static final int APPLY_PREFILTER_EACH_RUN = 1;

    // Values for check handler steps
    public static final int CH_STEP_NONE              = 0;
    public static final int CH_STEP_PRE_BIND          = 1;
    public static final int CH_STEP_PRE_EXEC          = 2;
    public static final int CH_STEP_PRE_SUCCESS       = 3;
    public static final int CH_STEP_PRE_FAILURE       = 4;
    // following are used for range checks
    protected static final int CH_STEP_FIRST          = CH_STEP_NONE;
    /**
     * Must be updated when a step is added after CH_STEP_PRE_FAILURE.
     */
    protected static final int CH_STEP_LAST           = CH_STEP_PRE_FAILURE;

    // Values for check handler's instructions for how to proceed
    public static final int PROCEED_DO_NEXT_STEP      = 0;
    public static final int PROCEED_SKIP_NEXT_STEP    = 1;
    public static final int PROCEED_DO_SUCCESS_PAGE   = 2;
    public static final int PROCEED_DO_FAILURE_PAGE   = 3;
    // following are used for range checks
    protected static final int PROCEED_FIRST          = PROCEED_DO_NEXT_STEP;
    /**
     * Must be updated when an instruction is added after PROCEED_DO_FAILURE_PAGE.
     */
    protected static final int PROCEED_LAST           = PROCEED_DO_FAILURE_PAGE;

    // Identity check result codes
    public static final int CHKID_CONN_OPEN           = 0;    // Conn Pool open
    public static final int CHKID_NEEDS_LOGIN         = 1;    // Not logged in
    // code 2 is not used
    public static final int CHKID_CONN_UNKNOWN        = 3;    // Conn pool doesn't exist?
    public static final int CHKID_LOGIN_PAGE_UNKNOWN  = 4;    // Login page doesn't exist?

}
