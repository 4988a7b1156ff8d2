// Stand-in for the CGE texture renderer: only the viewport that callers read.
package org.wysaid.texUtils;

public class TextureRenderer {
    public static class Viewport {
        public int x;
        public int y;
        public int width;
        public int height;

        public Viewport(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }
}
