/*
 * Loads images from the classpath under "/resource/". A failure prints a message to standard error
 * and yields null, and nothing is thrown. loadIcon wraps a loaded image in an ImageIcon.
 * loadImages skips failures, so its list can be shorter than the input or empty. A private
 * singleton instance supplies the class used for resource lookup.
 */
package se.pridazo.ds10m2.gui;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    private ImageLoader() {
    }

    public static Image loadImage(String image) {
        return instance.load(image);
    }

    public static Icon loadIcon(String image) {
        Image bimg = loadImage(image);
        if (bimg == null)
            return null;
        return new ImageIcon(bimg);
    }

    public static List<Image> loadImages(Iterable<String> images) {
        List<Image> ret = new LinkedList<>();
        for (String name : images) {
            Image img = instance.load(name);
            if (img != null)
                ret.add(img);
        }
        return ret;
    }

    /**
     * Copies the array into a list and delegates, keeping the same order.
     */
    public static List<Image> loadImages(String[] images) {
        ArrayList<String> iterable = new ArrayList<>(images.length);
        for (int i = 0; i < images.length; ++i)
            iterable.add(images[i]);
        return loadImages(iterable);
    }

    private Image load(String name) {
        // The leading slash makes the path absolute on the classpath instead of relative to this
        // class's package.
        String file = "/resource/" + name;
        URL image = getClass().getResource(file);
        if (image == null) {
            System.err.println("Couldn't load icon from " + file +
                    " (URL is null)");
            return null;
        }
        try {
            // Toolkit.createImage may load the pixels lazily. A missing resource was already
            // caught by the null URL check above.
            Image img = Toolkit.getDefaultToolkit().createImage(image);
            if (img == null) {
                System.err.println("Couldn't load icon from " + file +
                        " (img is null)");
                return null;
            }
            return img;
        } catch (SecurityException e) {
            System.err.println("Couldn't load icon from " + file +
                    " (SecurityException)");
        }

        return null;
    }
}
