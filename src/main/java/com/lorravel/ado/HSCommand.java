/*
 * Drives a native ADO command object from Java. The constructor creates the native command,
 * setters configure connection, text, timeout, type and preparation, and execute or executeUpdate
 * run it. Native calls return a long with a status in the upper half and a handle or count in the
 * lower half; the status goes to Constants.checkError, and a handle is wrapped as HSRecordset,
 * HSParameter, HSParameters or HSAdoProperties. Array arguments to execute are first turned into
 * HSParameter objects that copy the metadata of the command's own parameters. The command handle
 * is released by destroy or by the finalizer, under a lock keyed by objectNum.
 */
package com.lorravel.ado;

import com.lorravel.ado.Abstract.BaseAdoProperties;
import com.lorravel.ado.Abstract.BaseCommand;
import com.lorravel.ado.Abstract.BaseParameter;
import com.lorravel.ado.Abstract.BaseParameters;

class HSCommand extends BaseCommand
{
    public static final String COPYRIGHT =
        "(c) 2000 Example Vendor Ltd.";

    static
    {
        Constants.loadLibrary();
    }

    /**
     * A zero handle in the lower half means creation failed; the upper half is then passed as the
     * error code to Constants.throwException with "ADO_CMD_CREATE".
     */
    HSCommand()
    {
        long ret = Decrement.createHSCommand();
        command = Constants.lowerInt(ret);
        if (command == 0)
        {
            Constants.throwException("ADO_CMD_CREATE", Constants.upperInt(ret));
        }
        objectNum = Constants.getObjectNum();
    }

    private native void destroyHSCommand(int command);
    protected void finalize()
    {
        // The handle is rechecked under Decrement.lock, so a handle already zeroed by whichever of
        // destroy or the finalizer locked first is not released again.
        if (command != 0)
        {
            Decrement.lock(objectNum);
            if (command != 0)
            {
                Decrement.decrementHSCommand(command);
                command = 0;
            }
            Decrement.unlock(objectNum);
        }
        try
        {
            super.finalize();
        }
        catch (Throwable e) {}
    }

    /**
     * Releases the native command now; the later finalizer finds command at 0 and does nothing.
     */
    public void destroy()
    {
        finalize();
    }

    public void cancel()
    {
        Constants.checkError(Decrement.nativeCommandCancel(command));
    }


    /****************************************************************************************/
    /*                                  Execute Calls                                       */
    /****************************************************************************************/

    private int convertParams(Object[] in_params, HSParameter[][] out_hsParams)
    {
        // Builds one HSParameter per caller value, copying metadata from the command's parameter
        // at the same index, and stores the new array in out_hsParams[0] because Java has no out
        // parameters. Returns the status of fetching the command's parameters, or 0 on success.
        int retval = 0;
        
        // get parameters from native (via scope)
        long ret = Decrement.nativeGetParameters(command);
        retval = Constants.upperInt(ret);
        Constants.checkError(retval);
        // If checkError returns for a nonzero status, the method stops here and out_hsParams[0] is
        // left as the caller allocated it.
        if (retval != 0)
        {
            return retval;
        }
        HSParameters params = new HSParameters(Constants.lowerInt(ret));

        // check count
        if (in_params.length > params.getCount())
        {
            // Fewer values than declared parameters are allowed, and only the leading ones are
            // filled. With 3 declared parameters, 2 values pass, while 4 values raise
            // ADO_CMD_NO_PARAM with the declared count 3.
            Constants.throwException("ADO_CMD_NO_PARAM", params.getCount());
        }

        // setup input parameter
        out_hsParams[0] = new HSParameter[in_params.length];
        for (int loop = 0; loop < in_params.length; loop++)
        {
            // A fresh parameter is created rather than reusing the command's own, and every
            // attribute is copied onto it before the value is set, so the value is the last thing
            // assigned.
            HSParameter param = new HSParameter();
            out_hsParams[0][loop] = param;

            // sync up all of the attributes of the input param with that of the scope
            HSParameter sParam = (HSParameter)params.getItem(loop);
            param.setAttributes(sParam.getAttributes());
            param.setDirection (sParam.getDirection());
            // The name is copied only when the command's parameter has one, so an unnamed
            // parameter leaves the new one's name unset.
            if (sParam.getName() != null)
            {
                param.setName(sParam.getName());
            }
            param.setNumericScale(sParam.getNumericScale());
            param.setPrecision(sParam.getPrecision());
            param.setSize(sParam.getSize());
            param.setType(sParam.getType());

            // set new value
            param.setValue(in_params[loop]);
        }

        return retval;
    }

    // execute - array
    private native long nativeExecute(int command, int[] in_params, int in_numparams, int in_recordsaffected, int in_options);
    /**
     * Runs the command with caller values. The converted parameter handles go to nativeExecute,
     * and the lower half of the result becomes an HSRecordset.
     */
    public com.ms.wfc.data.Recordset execute(Object[] in_params)
    {
        // check and convert the parameters to HSParameters
        HSParameter[][] spParams = new HSParameter[1][1];
        // The [1][1] array only serves as a holder; convertParams replaces slot 0 with an array
        // sized to in_params.
        int retval = convertParams(in_params, spParams);
        Constants.checkError(retval);
        if (retval != 0)
        {
            return null;
        }

        // convert to int[]
        int[] parameters = new int[spParams[0].length];
        // Only the native handles of the converted parameters are passed, in the same order as
        // in_params.
        for (int loop = 0; loop < spParams[0].length; loop++)
        {
            parameters[loop] = spParams[0][loop].getBaseParameter();
        }

        // native call
        long ret = nativeExecute(command, parameters, parameters.length, -666, 1);
        retval = Constants.upperInt(ret);
        Constants.checkError(retval);
        // On a nonzero status, null is returned only if checkError did not throw.
        if (retval == 0)
        {
            return new HSRecordset(Constants.lowerInt(ret));
        }
        else
        {
            return null;
        }
    }

    // execute - array, recordsaffected
    public com.ms.wfc.data.Recordset execute(Object[] in_params, int out_recordsaffected)
    {
        // check and convert the parameters to HSParameters
        HSParameter[][] spParams = new HSParameter[1][1];
        int retval = convertParams(in_params, spParams);
        Constants.checkError(retval);
        if (retval != 0)
        {
            return null;
        }

        // convert to int[]
        int[] parameters = new int[spParams[0].length];
        for (int loop = 0; loop < spParams[0].length; loop++)
        {
            parameters[loop] = spParams[0][loop].getBaseParameter();
        }

        // native call
        long ret = nativeExecute(command, parameters, parameters.length, out_recordsaffected, 2);
        retval = Constants.upperInt(ret);
        Constants.checkError(retval);
        if (retval == 0)
        {
            return new HSRecordset(Constants.lowerInt(ret));
        }
        else
        {
            return null;
        }
    }
    
    // execute - nothing
    public com.ms.wfc.data.Recordset execute()
    {
        // With no parameters, null and 0 are passed, and option 0 tells native that neither a
        // parameter array nor a records-affected value is given.
        long ret = nativeExecute(command, null, 0, -666, 0);
        Constants.checkError(Constants.upperInt(ret));
        if (Constants.upperInt(ret) == 0)
        {
            return new HSRecordset(Constants.lowerInt(ret));
        }
        else
        {
            return null;
        }
    }

    /****************************************************************************************/
    /*                                  ExecuteUpdate Calls                                 */
    /****************************************************************************************/
    
    // executeUpdate - array
    private native long nativeExecuteUpdate(int command, Object[] in_params, int in_affected, int in_options);
    /**
     * Unlike execute, the raw Object array goes straight to native without convertParams, so no
     * count check against the command's parameters happens here. The lower half is returned on
     * success, and 0 after a nonzero status if checkError returns, which a caller cannot tell
     * apart from a zero result.
     */
    public int executeUpdate(Object[] in_params)
    {
        long ret = nativeExecuteUpdate(command, in_params, -666, 1);
        Constants.checkError(Constants.upperInt(ret));
        if (Constants.upperInt(ret) == 0)
        {
            return Constants.lowerInt(ret);
        }
        else
        {
            return 0;
        }
    }

    // executeUpdate - array, affected
    public int executeUpdate(Object[] in_params, int in_affected)
    {
        // Option 2 marks that in_affected is supplied along with the parameter array.
        long ret = nativeExecuteUpdate(command, in_params, in_affected, 2);
        Constants.checkError(Constants.upperInt(ret));
        if (Constants.upperInt(ret) == 0)
        {
            return Constants.lowerInt(ret);
        }
        else
        {
            return 0;
        }
    }

    // executeUpdate - nothing
    public int executeUpdate()
    {
        // Option 0 marks a call with neither parameters nor an affected value.
        long ret = nativeExecuteUpdate(command, null, -666, 0);
        Constants.checkError(Constants.upperInt(ret));
        if (Constants.upperInt(ret) == 0)
        {
            return Constants.lowerInt(ret);
        }
        else
        {
            return 0;
        }
    }

    private native int nativeSetActiveConnection(int command, int in_conn, String in_connString, int in_mode);
    public void setActiveConnection(com.ms.wfc.data.Connection in_conn)
    {
        // The cast requires the HSConnection implementation, so any other Connection throws
        // ClassCastException before the native call. Mode 1 sends the connection's handle and no
        // string.
        HSConnection conn = (HSConnection)in_conn;
        Constants.checkError(nativeSetActiveConnection(command, conn.getBaseConnection(), null, 1));
    }

    public void setActiveConnection(String in_connString)
    {
        // Mode 2 sends the string with a zero handle in place of a connection.
        Constants.checkError(nativeSetActiveConnection(command, 0, in_connString, 2));
    }

    private native int nativeSetCommandText(int command, String string);
    public void setCommandText(String string)
    {
        Constants.checkError(nativeSetCommandText(command, string));
    }

    public void setCommandTimeout(int timeOut)
    {
        Constants.checkError(Decrement.nativeCommandSetCommandTimeout(command, timeOut));
    }

    public void setCommandType(int typeEnum)
    {
        Constants.checkError(Decrement.nativeSetCommandType(command, typeEnum));
    }

    public void setName(String name)
    {
    }

    public boolean getPrepared()
    {
        // Returned as is, without a status check.
        return Decrement.nativeGetPrepared(command);
    }

    public void setPrepared(boolean in_prepared)
    {
        Constants.checkError(Decrement.nativeSetPrepared(command, in_prepared));
    }

    /****************************************************************************************/
    /*                                     Parameters                                       */
    /****************************************************************************************/
    
    private native long nativeGetParameter(int command, String name);
    public BaseParameter getHSParameter(int index)
    {
        // Looks up by position through Decrement, while the name overload uses this class's own
        // native method; both wrap the lower half as an HSParameter.
        long ret = Decrement.nativeGetParameter(command, index);
        Constants.checkError(Constants.upperInt(ret));
        if (Constants.upperInt(ret) == 0)
        {
            return new HSParameter(Constants.lowerInt(ret));
        }
        else
        {
            return null;
        }
    }

    public com.ms.wfc.data.Parameter getParameter(int index)
    {
        return null;
    }

    public BaseParameter getHSParameter(String name)
    {
        long ret = nativeGetParameter(command, name);
        Constants.checkError(Constants.upperInt(ret));
        if (Constants.upperInt(ret) == 0)
        {
            return new HSParameter(Constants.lowerInt(ret));
        }
        else
        {
            return null;
        }
    }

    public com.ms.wfc.data.Parameter getParameter(String name)
    {
        return null;
    }

    public BaseParameters getHSParameters()
    {
        // Same native call that convertParams uses to obtain the declared parameters.
        long ret = Decrement.nativeGetParameters(command);
        Constants.checkError(Constants.upperInt(ret));
        if (Constants.upperInt(ret) == 0)
        {
            return new HSParameters(Constants.lowerInt(ret));
        }
        else
        {
            return null;
        }
    }

    public com.ms.wfc.data.Parameters getParameters()
    {
        return null;
    }

    /****************************************************************************************/
    /*                                     AdoProperties                                    */
    /****************************************************************************************/

    public BaseAdoProperties getHSProperties()
    {
        // The lower half is the property collection handle, wrapped as HSAdoProperties when the
        // status is 0.
        long ret = Decrement.nativeCommandGetProperties(command);
        Constants.checkError(Constants.upperInt(ret));
        if (Constants.upperInt(ret) == 0)
        {
            return new HSAdoProperties(Constants.lowerInt(ret));
        }
        else
        {
            return null;
        }
    }

    public com.ms.wfc.data.AdoProperties getProperties()
    {
        return null;
    }

    /**
     * Exposes the raw handle to the package; it stays owned by this object and is 0 after destroy.
     */
    int getBaseCommand()
    {
        return command;
    }

    /**
     * Native command handle, 0 once released.
     */
    private int command;
    /**
     * Lock key from Constants.getObjectNum, used to serialize the release.
     */
    private int objectNum;
}
