/*
 * Writes Java source through SystemRoot and compiles it by running a javac command in a temporary
 * script via SystemRuntime.executeOSCommand, sending class files to out_path_address. addSource
 * splices code into an existing class; addEntity passes new_value straight to writeContentFile.
 */
package org.gallefen.shine.util;

public class JavaCompiler {

    public boolean addSource(String temp_address, String execute_os_file, String javac_address, String out_path_address,
            String class_src_address, String new_value) throws Exception {

        SystemRoot systemRoot = new SystemRoot();
        String content = systemRoot.getContentFile(class_src_address);
        // Inserts new_value before the last "}": "class A {}" plus "int x;" gives "class A {int
        // x;}". A file with no "}" makes substring throw.
        content = content.substring(0, content.lastIndexOf("}")) + new_value + "}";
        systemRoot.writeContentFile(class_src_address, content);
        SystemRuntime systemRuntime = new SystemRuntime();
        // The line separator ends the script's command line; the compiler output returned here is
        // ignored.
        systemRuntime.executeOSCommand(temp_address, execute_os_file, javac_address + " -d " + out_path_address + " " + class_src_address + System.lineSeparator(), "\r\n");

        return true;
    }

    public boolean addEntity(String temp_address, String execute_os_file, String javac_address, String out_path_address,
            String class_src_address, String new_value) throws Exception {

        SystemRoot systemRoot = new SystemRoot();
        systemRoot.writeContentFile(class_src_address, new_value);
        SystemRuntime systemRuntime = new SystemRuntime();
        systemRuntime.executeOSCommand(temp_address, execute_os_file, javac_address + " -d " + out_path_address + " " + class_src_address + System.lineSeparator(), "\r\n");

        return true;
    }
}
