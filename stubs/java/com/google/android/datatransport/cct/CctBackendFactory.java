// Stand-in for a transport-runtime backend factory: create() makes a backend for the given context.
package com.google.android.datatransport.cct;

import transport.backend.Backend;
import transport.backend.ResultCursor;

public class CctBackendFactory {
    public Backend create(ResultCursor context) {
        return new Backend(context);
    }
}
