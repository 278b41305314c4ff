package com.ti.dvt.server4;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * The plug-in's own resources
 */
public class Activator {

    /**
     * Return the image descriptor of the plug-in's image at the given path
     * @param path path of the image within the plug-in, e.g. "icons/views/package.gif"
     * @return
     */
    public static ImageDescriptor getImageDescriptor(String path) {
        return ImageDescriptor.createFromURL(Activator.class.getResource("/" + path));
    }
}
