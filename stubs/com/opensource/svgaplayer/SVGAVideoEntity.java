// Stand-in for SVGAPlayer's SVGAVideoEntity: holds the loaded .svga bytes (not decoded).
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private byte[] data;

    public SVGAVideoEntity(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public void clear() {
        data = null;
    }
}
