/*
 * Stand-in for the maker's CompressorHelper (a helper it kept beside YUI Compressor, which no
 * registry serves): minifies script text, handed on to YUI Compressor 2.4.8's JavaScriptCompressor.
 * YUI Compressor carries patched Rhino classes: a module that uses this puts yuicompressor first
 * on its class path.
 */
package com.yahoo.platform.yui.compressor.helper;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.mozilla.javascript.ErrorReporter;
import org.mozilla.javascript.EvaluatorException;

import com.yahoo.platform.yui.compressor.JavaScriptCompressor;

public class CompressorHelper
{
    private static final ErrorReporter REPORTER = new ErrorReporter()
    {
        public void warning(String message, String sourceName, int line, String lineSource, int lineOffset)
        {
        }

        public void error(String message, String sourceName, int line, String lineSource, int lineOffset)
        {
            throw runtimeError(message, sourceName, line, lineSource, lineOffset);
        }

        public EvaluatorException runtimeError(String message, String sourceName, int line, String lineSource,
                int lineOffset)
        {
            return new EvaluatorException(message, sourceName, line, lineSource, lineOffset);
        }
    };

    /**
     * @return the script minified (names of locals shortened, no comments or blanks)
     * @throws EvaluatorException the script does not parse
     */
    public static String compressJS(String script)
    {
        try
        {
            JavaScriptCompressor compressor = new JavaScriptCompressor(new StringReader(script), REPORTER);
            StringWriter out = new StringWriter();
            compressor.compress(out, -1, true, false, false, false);
            return out.toString();
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
