/*
 * Adapts recordset events raised by the com.ms.wfc.data library to this package's handler
 * interface. The handler method wraps the source recordset and copies each event value into a new
 * event object. It then invokes the stored handler and writes fMoreData and adStatus back, so the
 * handler's choices reach the original event.
 */
package com.lorravel.ado;

import com.lorravel.ado.Abstract.RecordsetEventHandler;
import com.ms.wfc.data.RecordsetEvent;

public class RecordsetEventTranslator {
    public static final String COPYRIGHT = "(c) 2000 Sample Vendor";

    /**
     * Handler given at construction; every translated event goes to it.
     */
    protected RecordsetEventHandler mHandler;

    public RecordsetEventTranslator(RecordsetEventHandler handler) {
        mHandler = handler;
    }

    public void handler(Object source, RecordsetEvent event) {
        // Only com.ms.wfc.data.Recordset sources are translated. Any other class is reported
        // through Constants.throwException together with its class name.
        if (source instanceof com.ms.wfc.data.Recordset) {
            com.ms.wfc.data.Recordset oSource = (com.ms.wfc.data.Recordset) source;
            Recordset oNewSource = new Recordset(oSource);
            com.lorravel.ado.Abstract.RecordsetEvent oNewEvent = new com.lorravel.ado.Abstract.RecordsetEvent();

            // RecordsetEvent().error
            if (event.error != null) {
                oNewEvent.error = new Error(event.error);
            }

            // RecordsetEvent().fields
            if (event.fields != null) {
                oNewEvent.fields = new Field[event.fields.length];
                for (int i = event.fields.length-1; i >= 0; --i) {
                    // Each field is wrapped with its index and the new recordset wrapper, so the
                    // fields refer to the same wrapper that is passed to the handler.
                    oNewEvent.fields[i] = new Field(event.fields[i], oNewSource, i, null);
                }
            }

            // RecordsetEvent().cFields
            oNewEvent.cFields = event.cFields;

            // RecordsetEvent().adReason
            oNewEvent.adReason = event.adReason;

            // RecordsetEvent().adStatus
            oNewEvent.adStatus = event.adStatus;

            // RecordsetEvent().cRecords
            oNewEvent.cRecords = event.cRecords;

            // RecordsetEvent().Progress
            oNewEvent.progress = event.progress;

            // RecordsetEvent()->MaxProgress
            oNewEvent.maxProgress = event.maxProgress;

            // Invoke
             mHandler.invoke(oNewSource, oNewEvent);

            // RecordsetEvent().fMoreData
            event.fMoreData = oNewEvent.fMoreData;
            // These two are written back only after invoke, so status and more-data changes made
            // by the handler reach the caller. The other copied values are not returned.
            event.adStatus = oNewEvent.adStatus;

         } else {
            Constants.throwException("ADO_UNHANDLED_CLASS",source.getClass().getName());
        }
    }
}
