/*
 * Supplies the client-side scripts for the file uploader control. These are one widget script and
 * two adapter scripts, each resolved once in a static initializer to a descriptor under
 * /js/fileuploader/ in the plugin. CSS, image and engine script lookups all return null.
 */
package com.cyvonia.dna.ui.custom.internal.fileuploader;

import com.cyvonia.dna.ui.wt.adapter.browser2.service.clientresource.ControlResourceProvider;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.TextFileDescriptor;

public class FileUploaderResourceProvider implements ControlResourceProvider {

    private static final String PLUGIN_ID = "com.cyvonia.dna.ui.custom";
    private static final String[] WIDGET_JS_FILENAMES = { "FileUploader.js" };
    private static final String[] ADAPTER_JS_FILENAMES = {
        "FileUploaderAdapter.js", "FileUploaderWrapper.js" };
    /**
     * Sized from the name list and filled by the static block below. WIDGET_JS_FILENAMES is
     * declared above this line, so it is set before that block reads it.
     */
    private static final TextFileDescriptor[] WIDGET_JS_FILES = new TextFileDescriptor[WIDGET_JS_FILENAMES.length];

    static {

        for (int i = 0; i < WIDGET_JS_FILENAMES.length; i++) {
            WIDGET_JS_FILES[i] = TextFileDescriptor.getDescriptor(PLUGIN_ID, "/js/fileuploader/"
                + WIDGET_JS_FILENAMES[i]);
        }
    }

    /**
     * Assigned in the following static block, one descriptor per adapter file name. Adding a name
     * to ADAPTER_JS_FILENAMES is therefore enough to serve another script.
     */
    private static final TextFileDescriptor[] ADAPTER_JS_FILES;
    static {

        ADAPTER_JS_FILES = new TextFileDescriptor[ADAPTER_JS_FILENAMES.length];
        for (int i = 0; i < ADAPTER_JS_FILENAMES.length; i++) {
            ADAPTER_JS_FILES[i] = TextFileDescriptor.getDescriptor(PLUGIN_ID, "/js/fileuploader/"
            + ADAPTER_JS_FILENAMES[i]);
        }
    }

    /**
     * Returns the shared static array itself, so a caller that writes into it changes what every
     * later caller receives.
     */
    public TextFileDescriptor[] getAdapterJSFiles() {
        return FileUploaderResourceProvider.ADAPTER_JS_FILES;
    }

    public TextFileDescriptor[] getWidgetCSSFiles(String theme) {
        return null;
    }

    public TextFileDescriptor[] getWidgetJSFiles() {
        return FileUploaderResourceProvider.WIDGET_JS_FILES;
    }

    public ImageDescriptor getImageDescriptor(String imagePath, String theme) {
        return null;
    }

    public TextFileDescriptor[] getEngineJSFiles() {
        return null;
    }

    public int getOrder() {
        return -1021;
    }
}
