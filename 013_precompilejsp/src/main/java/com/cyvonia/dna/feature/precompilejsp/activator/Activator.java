/*
 * OSGi bundle activator that, when the precompile switch is on, compiles the platform's JSPs
 * synchronously inside start(). It reads the local HTTP port from work/dna-server.xml under the
 * root directory named by the system bundle's framework property. It then builds a Precompiler for
 * that port and gives it a JSPPathProvider that scans all bundles. The static context is set first
 * because getHttpPort depends on it, and stop() clears it again.
 */
package com.cyvonia.dna.feature.precompilejsp.activator;

import com.cyvonia.dna.feature.precompilejsp.ConfigInoParseException;
import com.cyvonia.dna.feature.precompilejsp.PreCompileJsp;
import com.cyvonia.dna.feature.precompilejsp.Precompiler;
import com.cyvonia.dna.feature.precompilejsp.impl.JSPPathProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.xml.sax.SAXException;

public class Activator implements BundleActivator {
    private final static String ROOT_PATH = "com.cyvonia.dna.rootpath" ;
    /**
     * This format is used only for the timestamps on the begin and end log messages.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    // 用来访问配置的端口
    private static String SYSTE_MBUNDLE = "System Bundle" ;
    private static String DNA_SERVER_PATH = "work/dna-server.xml" ;
    private static String XML_HTTP = "http" ;
    private static String XML_LISTEEN = "listen" ;
    private static String XML_PORT = "port" ;

    /**
     * This is shared statically so that getHttpPort and getContext can reach the bundle context
     * set in start().
     */
    private static BundleContext context;

    static BundleContext getContext() {
        return context;
    }

    @Override
    public void start(BundleContext bundleContext) throws Exception {
        Activator.context = bundleContext;

        if( PreCompileJsp.isPreCompile ){
            // The log messages mean "start compiling jsp" and "finish compiling jsp".
            PreCompileJsp.logger.logInfo(null,sdf.format(new Date())+": "+"开始编译jsp", false);

            // The port is resolved before any request is made, so a configuration failure is
            // thrown out of start() before compilation begins.
            Precompiler compiler = new Precompiler(getHttpPort()) ;
            compiler.addParser(new JSPPathProvider(Activator.context)) ;

            compiler.compile();

            PreCompileJsp.logger.logInfo(null,sdf.format(new Date())+": "+"结束编译jsp", false);
        }
    }

    @Override
    public void stop(BundleContext bundleContext) throws Exception {
        Activator.context = null;
    }

    // 从dna-server.xml 获取端口号
    private String getHttpPort() throws ConfigInoParseException {
        // The system bundle is looked up by its location string, and the root path is read from
        // its framework properties.
        String dnaRoot = context.getBundle(SYSTE_MBUNDLE)
                .getBundleContext().getProperty(ROOT_PATH);
        File root = new File(dnaRoot);
        // A missing root directory aborts with an unchecked exception (message: DNA root not
        // found, compile failed) rather than ConfigInoParseException.
        if (!root.isDirectory()) {
            throw new RuntimeException("找不到dna根目录,编译失败。");
        }
        File dnaServerXml = new File(root, DNA_SERVER_PATH);

        SAXReader saxReader = new SAXReader();
        try {
            // 禁止解析外部实体
            saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document doc = saxReader.read(dnaServerXml);
            // The code expects the layout root > http > listen, so for example <listen
            // port="8080"/> yields "8080".
            Element listen = doc.getRootElement().element(XML_HTTP).element(XML_LISTEEN);
            return listen.attributeValue(XML_PORT);
        } catch (DocumentException e) {
            // Any read or parse failure becomes ConfigInoParseException, which propagates out of
            // start(); the message says parsing dna-server.xml for the port failed.
            throw new ConfigInoParseException("预编译时解析dna-server.xml获取端口失败，导致预编译失败。");
        } catch (SAXException e) {
            throw new ConfigInoParseException(e);
        }
    }


}
