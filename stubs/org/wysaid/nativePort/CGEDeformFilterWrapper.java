// Stand-in for the CGE native deform filter: a plain renderer that leaves pixels as they are.
package org.wysaid.nativePort;

public class CGEDeformFilterWrapper {
    public void restore() {
    }

    /**
     * Empty in this stub; the library warps the image here.
     */
    public void forwardDeform(float startX, float startY, float endX, float endY, float width, float height, float radius, float intensity) {
    }

    public void bloatDeform(float x, float y, float width, float height, float radius, float intensity) {
    }

    public void wrinkleDeform(float x, float y, float width, float height, float radius, float intensity) {
    }
}
