// Stand-in for libpag (com.tencent.tav:libpag), whose renderer is native code that does not load
// here: a PAG animation file that exists. Nothing is decoded or drawn.
package org.libpag;

import java.io.File;

public class PAGFile {
    private PAGFile() {
    }

    /** The file at path, or null when there is none (as the library answers for a file it can't read). */
    public static PAGFile Load(String path) {
        return path != null && new File(path).isFile() ? new PAGFile() : null;
    }
}
