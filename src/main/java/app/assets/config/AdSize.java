/*
 * An immutable width and height pair in pixels, readable through its public final fields or
 * through the getters.
 */
package app.assets.config;

/**
 * A width and height in pixels.
 */
public class AdSize {
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
