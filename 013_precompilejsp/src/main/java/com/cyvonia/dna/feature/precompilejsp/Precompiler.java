package com.cyvonia.dna.feature.precompilejsp;

import com.cyvonia.dna.feature.precompilejsp.intf.PathProvider;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class Precompiler {
    private final static String HOST = "127.0.0.1";
    /**
     * This is the name of a system property whose value, if set, replaces the default query string
     * below.
     */
    private final static String PRECOMPILEKEY = "org.apache.jasper.Constants.PRECOMPILE";
    private final static String PRECOMPILEDEFAULTVALUE = "jsp_precompile";

    /**
     * This is the port text inserted verbatim between the host and the path.
     */
    private String port;

    //接口数组
    private ArrayList<PathProvider> parsers = new ArrayList<PathProvider>();

    //构造函数
    public Precompiler(){

    }

    //构造函数，端口不能为空
    public Precompiler(String port ){
        this.port = port ;
    }

    //添加接口实现类
    public void addParser( PathProvider pathProvider){
        this.parsers.add(pathProvider);
    }

    //移除接口实现类
    public void removeParser( PathProvider pathProvider){
        this.parsers.remove(pathProvider);
    }

    //从接口实现类中获取jsp对应路径
    private ArrayList<String> queryPath(  ){
        ArrayList<String> paths = new ArrayList<String>();
        for ( PathProvider parser : this.parsers ){
            ArrayList<String> providerPaths = parser.getPaths();
            if ( providerPaths != null ){
                paths.addAll(providerPaths);
            }
        }
        // An empty result becomes null, which sendRequest treats as nothing to request.
        if( paths.size() == 0 ){
            return null ;
        }
        return paths ;
    }

    //发送请求
    private void sendRequest( ArrayList<String> queryPath ){
        if ( queryPath == null ){
            return ;
        }
        // The try block wraps the whole loop, so the first IOException stops the requests for all
        // remaining paths.
        try{
            for (String path : queryPath) {
                StringBuilder urlBuilder = new StringBuilder();
                urlBuilder.append("http://").append(HOST).append(":").append(port).append(path)
                        .append("?").append(System.getProperty(PRECOMPILEKEY, PRECOMPILEDEFAULTVALUE));
                URL geturl = new URL(urlBuilder.toString());
                HttpURLConnection connection = (HttpURLConnection) geturl.openConnection();
                connection.connect();
                // Asking for the status code makes the request complete and waits for the server's
                // reply; the body is never read.
                connection.getResponseCode();
                connection.disconnect();
            }
          }catch (IOException e) {
              e.printStackTrace();
          }
    }

    //编译jsp入口
    public void compile(){
        sendRequest(queryPath());
    }

}
