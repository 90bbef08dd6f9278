package app.tasks;

import app.datamodel.RetryableOperation;

/**
 * Outcome of a request sent to the gateway, handed to the listeners of the packet controller:
 * the operation that queued it, a status code (0 done, 1 timeout, 2 canceled, 3 error) and the
 * record, which the reply has filled in. Handlers name the record payload, target, marker,
 * source or reply; all five are the same object.
 */
public class Envelope {
    public final RetryableOperation operation;
    public int code;
    public Object payload;
    public Object target;
    public Object marker;
    public Object source;
    public Object reply;

    public Envelope(Object record, RetryableOperation operation) {
        this.operation = operation;
        setRecord(record);
    }

    public final void setRecord(Object record) {
        this.payload = record;
        this.target = record;
        this.marker = record;
        this.source = record;
        this.reply = record;
    }
}
