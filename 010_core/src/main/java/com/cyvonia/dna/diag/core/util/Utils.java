/*
 * Holds shared constants and time helpers for diagnostics: JMX object names, diag type tags,
 * relative output directories built from those tags, and fixed file names and suffixes.
 * getCurrentTimeForFile writes the same pattern that getFileCreateDate parses back. A file whose
 * name carries that timestamp just before its extension therefore yields its creation time.
 */
package com.cyvonia.dna.diag.core.util;

import com.cyvonia.dna.core.spi.diag.FlightRecordConfig;

import java.io.File;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class Utils {

    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public final static String JMX_BEAN_DOMAIN_DNA                  = "com.cyvonia.dna";
    public final static String BEAN_NAME_OS                         = "java.lang:type=OperatingSystem";
    public final static String BEAN_NAME_MEMORY                     = "java.lang:type=Memory";
    public final static String BEAN_NAME_MEMORYPOOL                 = "java.lang:type=MemoryPool";
    public final static String BEAN_NAME_GARBAGECOLLECTOR           = "java.lang:type=GarbageCollector";
    public final static String BEAN_NAME_THREAD                     = "java.lang:type=Threading";
    public final static String BEAN_NAME_DNA_THREADPOOL             = JMX_BEAN_DOMAIN_DNA + ":type=Thread Pool";
    public final static String BEAN_NAME_DNA_SESSION                = JMX_BEAN_DOMAIN_DNA + ":type=Session";
    public final static String BEAN_NAME_DNA_CONNECTIONPOOL         = JMX_BEAN_DOMAIN_DNA + ":type=Connection Pool";

    public static final String xml_element_diag               = "diag";
    public static final String xml_element_monitor            = "back-monitor";

    public final static String DIAG_TYPE_TDUMP  = "tdump";
    public final static String DIAG_TYPE_HDUMP  = "hdump";
    public final static String DIAG_TYPE_JMX    = "jmx";
    public final static String DIAG_TYPE_JFR    = "jfr";

    /**
     * Each root ends with the platform separator, e.g. diag/tdump/ on Unix-like systems, so a file
     * name can be appended directly.
     */
    public final static String FILE_ROOT_DIAG   = "diag" + File.separatorChar;
    public final static String FILE_ROOT_TDUMP  = FILE_ROOT_DIAG + DIAG_TYPE_TDUMP + File.separatorChar;
    public final static String FILE_ROOT_HDUMP  = FILE_ROOT_DIAG + DIAG_TYPE_HDUMP + File.separatorChar;
    public final static String FILE_ROOT_JMX    = FILE_ROOT_DIAG + DIAG_TYPE_JMX + File.separatorChar;
    public final static String FILE_ROOT_JFR    = FILE_ROOT_DIAG + DIAG_TYPE_JFR + File.separatorChar;
    public final static String FILE_ROOT_JFR_DNA= FlightRecordConfig.FILE_ROOT_JFR_DNA;

    public final static String FILE_NAME_MEMO           = "memo.txt";
    public final static String FILE_NAME_OUTPUT         = "output.txt";
    public final static String FILE_NAME_PROCESSING     = ".processing";
    public final static String FILE_SUFFIX_TDUMP        = "." + DIAG_TYPE_TDUMP;
    public final static String FILE_SUFFIX_HDUMP        = "." + DIAG_TYPE_HDUMP;
    public final static String FILE_SUFFIX_JFR          = "." + DIAG_TYPE_JFR;

    private static final String FORMAT_STANDARD     = "yyyy-MM-dd HH:mm:ss";
    /**
     * This pattern is 23 characters long, and the formatted timestamp has the same length;
     * getFileCreateDate relies on that to cut exactly the 23 characters before the extension.
     */
    private static final String FORMAT_FILENAME     = "yyyy_MM_dd HH_mm_ss_SSS";


    public static String getCurrentTime(String format){
        // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe; an
        // invalid pattern throws IllegalArgumentException.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date currentTime = new Date();
        return formatter.format(currentTime);
    }
    public static String getCurrentTime(){
        return getCurrentTime(Utils.FORMAT_STANDARD);
    }

    public static String getCurrentTimeForFile() {
        return getCurrentTime(FORMAT_FILENAME);
    }

    /**
     * For a name made of a prefix, a 23-character timestamp and ".tdump", p is the index of the
     * last dot, and the 23 characters before it are parsed.
     */
    public static Date getFileCreateDate(File file) {
        String name = file.getName();
        // With no dot, p is -1, so the length check below always takes the fallback.
        int p = name.lastIndexOf(".");
        // names too short to hold the timestamp fall back to the modification time
        if (p - Utils.FORMAT_FILENAME.length() < 0) {
            return new Date(file.lastModified());
        }
        name = name.substring(p - Utils.FORMAT_FILENAME.length(), p);
        SimpleDateFormat formatter = new SimpleDateFormat(Utils.FORMAT_FILENAME);
        try {
            // A substring whose start does not match the pattern raises ParseException, which is
            // handled by the same fallback.
            return formatter.parse(name);
        }
        catch(ParseException e) {
            // lastModified returns 0 for a missing file or on an I/O error, which gives the epoch
            // date.
            return new Date(file.lastModified());
        }
    }
}
