/*
 * Constants shared by the platform: connection type and plugin id, delay values, connection status
 * codes, separators, client folder names, feature jar names, an empty version string and download
 * types.
 */
package com.cyvonia.dna.ui.platform;

public class Contants{
	public static final String HTTP_CONNECTION = "http";
	public static final String PLUG_ID = "com.cyvonia.dna.ui.platform";
	public static final int MIN_DELAY_TIME = 5;
	public static final int SYNCHRONIZE_DELAY_TIME = 300;
	public static final int DOCUMENT_DELAY_TIME = 600;
	
	// Http Connection Status	
	public static final int STATUS_OK               = 200;
	/**
	 * 200, 404 and 500 match the standard HTTP meanings. 450 and 551 to 555 are not standard HTTP
	 * codes, so their meaning is set by this program.
	 */
	public static final int STATUS_NOT_FOUND        = 404;
    public static final int STATUS_ENTRY_INVALID    = 450;
    public static final int STATUS_SERVER_ERROR     = 500;//服务器端内部错误	
    public static final int STATUS_SESSION_EXPIRED  = 551;//session已经失效	
    public static final int STATUS_SESSION_DISPOSED = 552;//session需要重连	
    public static final int STATUS_SESSION_INVALID  = 553;//session无效	
    public static final int STATUS_PROGRAM_UPDATED  = 554;//应用服务端版本更新	
    public static final int STATUS_PROGRAM_APPLICATION_NOTFONDE = 555;//未加载到应用	
    public static final String APPLICATION_NOTFONDE_STR = "未发现应用";
    
    public static final String I    = "/";
    public static final String FOLDER_SEPERATOR = ";";
    //client folder name
	public static final String CONFIGURATION = "configuration";	
	public static final String PLUGINS = "plugins"; 	
	public static final String APPLICATION_PLUGINS = "application"; 
	public static final String SERVERS = "servers"; 	
	public static final String TEMP = "temp"; 	
	public static final String TEMP_IMAGES = "images";
	
	public static final String FEATURE_JAR = "feature.jar";
	public static final String CORE_FEATURE_JAR = "coreFeature.jar";

	public static final String NULL_VERSION = "0.0.0";
	
	public static final String DOWNLOAD_TYPE_SAVE = "save";	
	public static final String DOWNLOAD_TYPE_CHOOSE = "choose";
}
