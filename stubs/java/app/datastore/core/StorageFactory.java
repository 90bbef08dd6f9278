// Stand-in for a data-store library type: a storage of the given kind over a file producer.
package app.datastore.core;

public class StorageFactory {
    public final int kind;
    public final Object fileProducer;

    public StorageFactory(int kind, Object fileProducer) {
        this.kind = kind;
        this.fileProducer = fileProducer;
    }
}
