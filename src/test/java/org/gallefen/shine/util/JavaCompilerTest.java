/*
 * Checks that JavaCompiler writes a class source, adds a method to it, and compiles the result
 * into a folder that a fresh class loader can load from.
 */
package org.gallefen.shine.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JavaCompilerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesAndExtendsAClassAndCompilesIt() throws Exception {
        String temp = folder.newFolder("temp").getPath() + File.separator;
        File out = folder.newFolder("out");
        String source = new File(folder.getRoot(), "Greeter.java").getPath();
        // javac is taken from java.home, so this test runs only where that home contains
        // bin/javac.
        String javac = System.getProperty("java.home") + "/bin/javac";

        JavaCompiler compiler = new JavaCompiler();
        compiler.addEntity(temp, "sh", javac, out.getPath(), source, "public class Greeter {\n}\n");
        // The method text has no class header, so the test passes only if it ends up inside the
        // Greeter body written just above.
        compiler.addSource(temp, "sh", javac, out.getPath(), source,
                "    public String greet() { return \"hello\"; }\n");

        // A new loader over the output folder finds the compiled Greeter, and calling greet proves
        // the added method was compiled in.
        URLClassLoader loader = new URLClassLoader(new URL[]{out.toURI().toURL()});
        Class greeter = loader.loadClass("Greeter");
        assertEquals("hello", greeter.getMethod("greet").invoke(greeter.newInstance()));
        loader.close();
    }
}
