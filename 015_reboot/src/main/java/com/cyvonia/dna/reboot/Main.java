/*
 * Restarts a Java application. It first waits 10 seconds. If a process id is given in the
 * reboot.pid system property and that process is listed as java, it kills the process and waits 5
 * more seconds. It then launches a new JVM, passing this program's command-line arguments before
 * the entry point. Logging goes to a file only when reboot.debug is set. The log is disposed in a
 * finally block, so the file is closed even if a step throws.
 */
package com.cyvonia.dna.reboot;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Main
{
    static final String ARG_DEBUG = "reboot.debug";

    static final String ARG_CONSOLE = "reboot.console";

    static final String ARG_PID = "reboot.pid";

    static final String LOG_FILE = "./work/reboot.log";

    /**
     * Tried in order by startJavaApp. A jar path is used only if the file exists, while the first
     * entry not ending in .jar is taken without any check.
     */
    static final String[] ENTRY_POINTS = new String[]{
            "./thr/com.cyvonia.dna.launcher_1.0.0.jar",
    "org.eclipse.core.launcher.Main" };

    public static void main(String[] args)
    {
        String pid = System.getProperty(ARG_PID);
        boolean isWin = detectSysWin();
        // Boolean.getBoolean is true only when the system property holds "true", ignoring case.
        // Otherwise the log discards every line.
        Log out = createLog(Boolean.getBoolean(ARG_DEBUG) ? LOG_FILE : null);
        try
        {
            out.println("restart app pid %s", pid);
            out.println("wait for 10s...");
            // This wait also runs when no pid is given.
            sleep(10_000);
            if (pid != null)
            {
                out.println("try to kill app");
                kill(pid, isWin, out);
                out.println("wait for 5s...");
                sleep(5_000);
            }
            out.println("start app");
            startJavaApp(ENTRY_POINTS, args, isWin, Boolean.getBoolean(ARG_CONSOLE), out);
        }
        finally
        {
            out.dispose();
        }
    }

    /**
     * Sleeps at least ms milliseconds by wall clock. If an interrupt wakes it after 3000 of 10000
     * ms, the loop sleeps the remaining 7000 ms. The interrupt is printed and never shortens the
     * wait.
     */
    private static void sleep(long ms)
    {
        long deadline = System.currentTimeMillis() + ms;
        do
        {
            try
            {
                Thread.sleep(ms);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            final long now = System.currentTimeMillis();
            if (now < deadline)
                ms = deadline - now;
            else
                break;
        }
        while (true);
    }

    /**
     * Lists the process by its id and issues a kill only if some output line contains java. Errors
     * are printed and ignored, and the kill command is not waited for.
     */
    private static void kill(String pid, boolean isWin, Log out)
    {
        String cmd;
        if (isWin)
            cmd = new StringBuilder("tasklist /fi PID eq ").append(pid).toString();
        else
            cmd = new StringBuilder("ps ").append(pid).toString();
        out.println(new StringBuilder("cmd: ").append(cmd).toString());
        try
        {
            Process process = Runtime.getRuntime().exec(cmd);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String s;
            // only kill the process if it is listed as a java process
            while ((s = reader.readLine()) != null)
            {
                // A case-sensitive substring test on every output line, header lines included.
                if (s.indexOf("java") > -1)
                {
                    if (isWin)
                        cmd = new StringBuilder("Taskkill /IM ").append(pid).toString();
                    else
                        cmd = new StringBuilder("kill -9 ").append(pid).toString();
                    out.println(new StringBuilder("cmd: ").append(cmd).toString());
                    Runtime.getRuntime().exec(cmd);
                    break;
                }
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Command order is an optional launcher prefix, the JVM, the caller's arguments, then the
     * entry point. The started process is not waited for.
     */
    private static void startJavaApp(String[] entryPoints, String[] vmArgs, boolean isWin, boolean console, Log out)
    {
        List<String> cmds = new ArrayList<>();
        if (isWin)
        {
            // On Windows a prefix is added only when a console is requested. start takes the
            // quoted argument as the new window's title.
            if (console)
            {
                cmds.add("cmd.exe");
                cmds.add("/c");
                cmds.add("start");
                cmds.add("\"dna\"");
            }
        }
        else
        {
            // nohup keeps the child running after this process's terminal hangs up.
            cmds.add("nohup");
        }
        // A java.home of /opt/jdk becomes /opt/jdk/bin/java. If the property is unset, java is
        // resolved through the PATH.
        String javaCmd = System.getProperty("java.home");
        if (javaCmd == null)
        {
            javaCmd = "java";
        }
        else
        {
            StringBuilder sb = new StringBuilder(javaCmd);
            if (!javaCmd.endsWith(File.separator))
                sb.append(File.separator);
            sb.append("bin").append(File.separator).append("java");
            javaCmd = sb.toString();
        }
        cmds.add(javaCmd);
        for (String s : vmArgs)
            cmds.add(s);
        // first usable entry point: a main class name, or an existing jar
        loop: for (String s : entryPoints)
        {
            if (!s.toLowerCase().endsWith(".jar"))
            {
                cmds.add(s);
                break loop;
            }
            if (new File(s).exists())
            {
                cmds.add("-jar");
                cmds.add(s);
                break loop;
            }
        }
        StringBuilder sb = new StringBuilder("cmd:");
        for (String s : cmds)
            sb.append(' ').append(s);
        out.println(sb.toString());
        try
        {
            // Passing an array keeps each argument whole, even if it contains spaces.
            Runtime.getRuntime().exec(cmds.toArray(new String[cmds.size()]));
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Any failure to open the file, such as a missing ./work directory, falls back to a log that
     * writes nothing.
     */
    private static Log createLog(String file)
    {
        if (file != null)
            try
            {
                return Log.file(file);
            }
            catch (Throwable e)
            {
                // ignore
            }
        return Log.empty();
    }

    private static boolean detectSysWin()
    {
        final String oname = System.getProperty("os.name");
        // Matches any os.name that contains win in any case, such as Windows 10.
        if (oname.toLowerCase().indexOf("win") >= 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
