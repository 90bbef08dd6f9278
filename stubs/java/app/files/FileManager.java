// Stand-in for an analytics library type: the events directory, the current queue file and its path.
package app.files;

import app.common.QueueFile;

import java.io.File;

public class FileManager {
    public final File directory;
    public final File backingFile;
    public QueueFile queue;

    public FileManager(File directory, File backingFile) {
        this.directory = directory;
        this.backingFile = backingFile;
        this.queue = new QueueFile(backingFile);
    }
}
