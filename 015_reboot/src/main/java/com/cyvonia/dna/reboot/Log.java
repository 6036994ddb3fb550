/*
 * Writes lines to a print stream, each prefixed with the current time, using String.format only
 * when arguments are given. file() opens a log on a file and empty() returns one with no stream,
 * on which println and dispose do nothing.
 */
package com.cyvonia.dna.reboot;

import java.io.PrintStream;
import java.util.Date;

public abstract class Log
{
    private final PrintStream out;

    public Log(PrintStream out)
    {
        this.out = out;
    }

    public void println(String s, Object... args)
    {
        if (this.out != null)
        {
            // The prefix is the time of day to the millisecond, e.g. [14:03:07.042].
            this.out.print(String.format("[%1$tT.%1$tL] ", new Date()));
            // With no arguments the text is printed unformatted, so a % in it is printed
            // literally.
            if (args != null && args.length > 0)
                this.out.println(String.format(s, args));
            else
                this.out.println(s);
        }
    }

    public void dispose()
    {
        if (this.out != null)
            this.out.close();
    }

    public static Log file(String file) throws Throwable
    {
        return new FileLog(file);
    }

    private static class FileLog extends Log
    {
        public FileLog(String file) throws Throwable
        {
            super(new PrintStream(file));
        }
    }

    public static Log empty()
    {
        return new EmptyLog();
    }

    private static class EmptyLog extends Log
    {
        public EmptyLog()
        {
            super(null);
        }
    }
}
