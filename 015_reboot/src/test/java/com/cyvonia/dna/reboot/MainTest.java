/*
 * Tests the reboot Main end to end by running it against a real child JVM. A small jar with two
 * compiled classes is built in a temporary directory, and its Sleeper class is started as a
 * separate process that stands for the product. Main then runs in a second JVM with the product's
 * pid in reboot.pid and a -D option as its argument. The test passes only if the product process
 * ends and the jar's Launcher class later writes that option's value into a marker file in the
 * temporary directory.
 */
package com.cyvonia.dna.reboot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class MainTest
{
    /**
     * The java executable of the JVM running the test, so both child processes use the same Java
     * installation.
     */
    private static final String JAVA = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";

    @TempDir
    Path dir;

    /** The launcher jar: Launcher leaves a marker holding the JVM argument it got, Sleeper stands for the running product. */
    private Path buildLauncherJar() throws Exception
    {
        Path src = Files.createDirectories(dir.resolve("src"));
        // Launcher writes the product.arg system property to the relative file "relaunched", so
        // the marker lands in whatever working directory the relaunched process gets.
        Files.writeString(src.resolve("Launcher.java"), "public class Launcher { public static void main(String[] a) throws Exception {"
                + " java.nio.file.Files.writeString(java.nio.file.Path.of(\"relaunched\"), System.getProperty(\"product.arg\")); } }");
        // Sleeper only sleeps for 120 s, so it stays alive until it is killed; the product.waitFor
        // check later depends on that.
        Files.writeString(src.resolve("Sleeper.java"), "public class Sleeper { public static void main(String[] a) throws Exception { Thread.sleep(120_000); } }");
        // The compiler returns 0 on success; -d src writes the class files beside the sources,
        // where the jar loop reads them.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", src.toString(),
                src.resolve("Launcher.java").toString(), src.resolve("Sleeper.java").toString()));
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, "Launcher");
        // The jar goes into a thr subdirectory of the temporary directory under this fixed file
        // name.
        Path jar = Files.createDirectories(dir.resolve("thr")).resolve("com.cyvonia.dna.launcher_1.0.0.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar.toFile()), manifest))
        {
            for (String name : new String[] { "Launcher.class", "Sleeper.class" })
            {
                out.putNextEntry(new JarEntry(name));
                out.write(Files.readAllBytes(src.resolve(name)));
                out.closeEntry();
            }
        }
        return jar;
    }

    @Test
    public void killsTheProductAndRelaunchesIt() throws Exception
    {
        Path jar = buildLauncherJar();
        Process product = new ProcessBuilder(JAVA, "-cp", jar.toString(), "Sleeper").start();
        // The pid reaches Main as a system property, while -Dproduct.arg=passed is an ordinary
        // program argument; the marker check expects it to arrive as a JVM option of the
        // relaunched Launcher. The working directory is the temporary directory.
        Process reboot = new ProcessBuilder(JAVA, "-Dreboot.pid=" + product.pid(), "-cp", System.getProperty("java.class.path"),
                Main.class.getName(), "-Dproduct.arg=passed").directory(dir.toFile()).inheritIO().start();
        // waitFor returns false on timeout, which fails the assertion instead of hanging the test.
        assertTrue(reboot.waitFor(120, TimeUnit.SECONDS));
        assertTrue(product.waitFor(30, TimeUnit.SECONDS), "the listed java process is killed");
        Path marker = dir.resolve("relaunched");
        // The relaunched process can outlive reboot, so this polls up to 600 × 100 ms = 60 s until
        // the marker exists and is non-empty.
        for (int i = 0; i < 600 && !(Files.exists(marker) && Files.size(marker) > 0); i++)
            Thread.sleep(100);
        assertEquals("passed", Files.readString(marker));
    }
}
