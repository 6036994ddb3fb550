/*
 * Describes an OLE file packaged as a plugin resource. createOleDescriptor resolves its URL,
 * derives an id, sets progId and clsId and loads the bytes once. getContent then serves them from
 * FileOleContentCache by that id, rereading the URL on a miss or whenever
 * JWTProperty.DEVOLOPE_MODE is set.
 */
package com.cyvonia.dna.ui.thr.ole;

import com.cyvonia.dna.ui.common.internal.JWTProperty;
import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.engine.internal.EngineTools;
import com.cyvonia.dna.ui.thr.ole.services.FileOleContentCache;
import com.cyvonia.dna.ui.wt.internal.util.UIEngineTool;

import java.io.IOException;
import java.net.URL;

/**
 * 用来将存放在jar包中的ole文件对象化
 * 调用createOleDescriptor方法来创建OleDescriptor，并将其传给OleFrame的构造方法即可。
 */
public class FileOleDescriptor extends AbstractOleDescriptor {
    private URL url;

    private FileOleDescriptor(final String oleId, final URL url, final String path, final String version) {
        super();

        this.oleId = oleId;
        this.version = version;
        this.url = url;
    }

    /**
     * 
     * @param pluginId
     *            插件id
     * @param path
     *            ole文件在插件中的相对路径
     * @param progId
     *            ole的progId
     * @param clsId
     *            ole的clsid
     * @param version
     *            ole的版本号
     */
    public synchronized static FileOleDescriptor createOleDescriptor(final String pluginId, final String path,
            final String progId, final String clsId, final String version) {

        final URL url = EngineTools.getResource(pluginId, path);

        // An unresolved plugin or path yields null, not a descriptor, and OleFrame rejects null
        // with IllegalArgumentException.
        if (url == null) {
            return null;
        }

        // Plugin id, bundle version, path and version are joined by underscores, e.g.
        // a_1.0_x.ole_2. Because this is also the cache key, a new bundle version or OLE version
        // gets its own entry.
        final String oleId = new StringBuilder(String.valueOf(pluginId)).append('_')
                .append(EngineTools.getBundleVersion(pluginId)).append('_').append(path).append("_").append(version)
                .toString();
        final FileOleDescriptor oleDescriptor = new FileOleDescriptor(oleId, url, path, version);
        oleDescriptor.progId = progId;
        oleDescriptor.clsId = clsId;

        // 初始化放入缓存
        oleDescriptor.getContent();

        return oleDescriptor;
    }

    public byte[] getContent() {
        byte[] content = FileOleContentCache.get(oleId);
        // If reading fails, the exception is only logged and the earlier value is returned: null
        // on a cache miss, or the cached bytes in development mode.
        if (content == null || JWTProperty.DEVOLOPE_MODE) {
            try {
                content = UIEngineTool.readContent(url);
                FileOleContentCache.put(oleId, content);
            } catch (final IOException e) {
                LogUtil.log(e);
            }
        }
        return content;
    }
}
