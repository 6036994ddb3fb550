/*
 * Finds JSP URL paths by scanning every bundle for a root plugin.xml that declares servlets
 * through the Equinox HTTP registry. For each such servlet it lists the .jsp entries under its
 * resource folder and rewrites them under the servlet's alias. The paths from all bundles go into
 * one list. An empty list or any exception produces null.
 */
package com.cyvonia.dna.feature.precompilejsp.impl;

import com.cyvonia.dna.feature.precompilejsp.intf.PathProvider;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public class JSPPathProvider implements PathProvider{

    private BundleContext context;

    public JSPPathProvider( BundleContext context ){
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    @Override
    public ArrayList<String> getPaths() {
        ArrayList<String> list = new ArrayList<String>() ;
        Bundle[] bundles = context.getBundles() ;

        // The stream is declared outside the loop so that finally can close one left open by a
        // failed parse.
        InputStream is = null;
        Bundle bundle = null;
        try{
          for(int i=0;i<bundles.length;i++){
            bundle  = bundles[i] ;
            URL url = bundle.getResource("/plugin.xml");
            if( url != null ){
              is = url.openStream();

              SAXReader sr = new SAXReader() ;
              // 禁止解析外部实体
              sr.setFeature("http://xml.org/sax/features/external-general-entities", false);
              sr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
              sr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
              Document dom = sr.read(is);
              // The stream is closed and nulled right after parsing, so finally does not close it
              // a second time.
              is.close();
              is = null;
              Element root = dom.getRootElement();
              List<Element> extensions = root.elements("extension");
              for (Element element : extensions) {
                if("org.eclipse.equinox.http.registry.servlets".equals(element.attributeValue("point"))){
                  // Only the first servlet child of each matching extension is used.
                  Element servlet =  (Element)element.selectSingleNode("servlet");
                  String alias = servlet.attributeValue("alias").substring(0,servlet.attributeValue("alias").lastIndexOf("*.jsp")-1);
                  // The resource folder is the text after the last colon; for example,
                  // "SomeFactory:/web" gives "/web".
                  String path  = servlet.attributeValue("class").substring(servlet.attributeValue("class").lastIndexOf(":")+1);

                  // The search is recursive through subfolders and matches only names ending in
                  // .jsp.
                  Enumeration<URL> jsps = bundle.findEntries(path, "*.jsp", true);

                  while(jsps.hasMoreElements()){
                      // replaceAll treats the path as a regular expression and replaces every
                      // match, so an entry ending in /web/sub/a.jsp ends in /app/sub/a.jsp after
                      // this step.
                      String osgiUrl = jsps.nextElement().toString().replaceAll(path, alias);
                      // The text is trimmed to start at the alias, giving the server-relative path
                      // "/app/sub/a.jsp".
                      list.add(osgiUrl.substring(osgiUrl.indexOf(alias))) ;
                  }
                }
              }
            }
          }

          // The null for an empty list matches the null check in Precompiler.
          if( list.size() == 0 ){
              list = null ;
          }

        }catch(Exception e){
            e.printStackTrace();
            // A failure in any one bundle discards the paths already collected from the others.
            return null ;
        }finally{
            if(is != null){
              try{
                  is.close();
              }catch(IOException e){
                  e.printStackTrace();
              }
          }

        }
        return list;
    }

}
