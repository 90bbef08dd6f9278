// Stand-in for an analytics library type: the FileManager that SessionEventWriter is given.
package app.files;

import java.io.File;

public class FileManagerImpl extends FileManager {
    public FileManagerImpl(File directory, File backingFile) {
        super(directory, backingFile);
    }
}
