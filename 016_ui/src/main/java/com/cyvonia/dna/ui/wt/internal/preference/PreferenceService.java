/*
 * Holds UI preferences as key/value resources. initResources fills them from the ini file and adds
 * a toolbar default. FindValueByKey publishes lookup by key. UpdateConfigTaskHandler writes a new
 * property set to the file and then replaces all resources with it. The file location is rebuilt
 * from the default application's DNA root on every call.
 */
package com.cyvonia.dna.ui.wt.internal.preference;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.misc.SXElement;
import com.cyvonia.dna.core.resource.ResourceContext;
import com.cyvonia.dna.core.resource.ResourceInserter;
import com.cyvonia.dna.core.resource.ResourceService;
import com.cyvonia.dna.core.service.Publish;
import com.cyvonia.dna.core.spi.application.AppUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * UI配置服务，配置信息保存在 work/ui-preference.ini 中
 */
public class PreferenceService extends ResourceService<IPreferenceValue, PreferenceValue, PreferenceValue> {

    /**
     * Indexes resources by their preference key, so a lookup with a key returns the value stored
     * under it.
     */
    @Publish
    class FindValueByKey extends OneKeyResourceProvider {
        FindValueByKey() {
            super(PreferenceService.this);
        }

        @Override
        protected String getKey1(PreferenceValue keys) {
            return keys.getKey();
        }
    }

    @Publish
    class UpdateConfigTaskHandler extends SimpleTaskMethodHandler<UpdateUIPreferenceTask> {
        UpdateConfigTaskHandler() {
            super(PreferenceService.this);
        }

        @Override
        protected void handle(ResourceContext<IPreferenceValue, PreferenceValue, PreferenceValue> context, UpdateUIPreferenceTask task)
                throws Throwable {
            // The file is written before any resource changes. If opening or storing fails, the
            // exception propagates and the resources stay as they were.
            Properties properties = task.getProperties();
            FileOutputStream fos = new FileOutputStream(getIniFile());
            try {
                properties.store(fos, "");
            } finally {
                fos.close();
            }

            // Every existing key is removed before inserting, so keys missing from the new set
            // disappear; old keys a and b with new key a leave only a.
            List<IPreferenceValue> allConfigValues = context.getList(IPreferenceValue.class);
            for (IPreferenceValue cv : allConfigValues) {
                context.removeResource(cv.getKey());
            }
            Iterator<Object> it = properties.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                String value = properties.getProperty(key);
                context.putResource(new PreferenceValue(key, value));
            }
        }

    }

    protected PreferenceService() {
        // The service is registered under this name.
        super("UIConfigService"); //$NON-NLS-1$
    }

    protected void init(Context context) throws Throwable {
    }

    @Override
    protected void initResources(Context context,
                                 ResourceInserter<IPreferenceValue, PreferenceValue, PreferenceValue> initializer)
                                     throws Throwable {
        super.initResources(context, initializer);
        Properties properties = new Properties();
        File iniFile = getIniFile();
        // A missing file leaves the properties empty. Any read error is swallowed, keeping
        // whatever entries were loaded before it.
        if (iniFile.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(iniFile);
                properties.load(fis);
            } catch (Throwable e) {
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        // fall back to the ToolBar "hoveropen" setting of the DNA config
        String hoverPopupKey = "ToolBar-Menu-HoverPopup";
        // Only applies when the ini file gave no value. Each ToolBar control writes "1" when
        // hoveropen is "true", otherwise "0", so with several ToolBar entries the last one wins.
        if (properties.getProperty(hoverPopupKey) == null) {
            SXElement controlsElement = AppUtil.getDefaultApp().getDNAConfig("ui", "controls");
            if (controlsElement != null) {
                Iterator<SXElement> iterator = controlsElement.getChildren("control").iterator(); //$NON-NLS-1$
                while (iterator.hasNext()) {
                    SXElement controlElement = iterator.next();
                    if ("ToolBar".equals(controlElement.getAttribute("name"))) { //$NON-NLS-1$ //$NON-NLS-2$
                        boolean hoverOpen = "true".equals(controlElement.getAttribute("hoveropen")); //$NON-NLS-1$ //$NON-NLS-2$
                        properties.setProperty(hoverPopupKey, hoverOpen ? "1" : "0"); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                }
            }
        }
        // Every key, from the file or the fallback, becomes one initial resource.
        Iterator<Object> it = properties.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            String value = properties.getProperty(key);
            initializer.putResource(new PreferenceValue(key, value));
        }
    }

    private File getIniFile() {
        // Built on each call from the DNA root's absolute path and the platform separator; nothing
        // is cached.
        String iniFilePath = new StringBuilder().append(AppUtil.getDefaultApp().getDNARoot().getAbsolutePath())
                .append(File.separator).append("work").append(File.separator).append("ui-preference.ini").toString(); //$NON-NLS-1$ //$NON-NLS-2$
        return new File(iniFilePath);
    }

}
