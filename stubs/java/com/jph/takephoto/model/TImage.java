// Stand-in for com.jph.takephoto.model.TImage (TakePhoto library, not served here):
// one picked or captured image, known by the path of its file.
package com.jph.takephoto.model;

public class TImage {
    private String originalPath;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    /** The stand-in doesn't compress, so there is no compressed file. */
    public String getCompressPath() {
        return null;
    }
}
