/*
 * Gives the package access to the host: shell commands run through a temporary script, Swing
 * dialogs, console input, system properties, JVM memory figures, Gregorian and Persian dates,
 * random numbers, screenshots and key presses. executeOSCommand is the only method with shared
 * state, a static counter that names each temporary script. Most other methods return the platform
 * value directly.
 */
package org.gallefen.shine.util;

import com.ghasemkiani.util.SimplePersianCalendar;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.TimeZone;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

public class SystemRuntime {

    /**
     * Incremented by each executeOSCommand call to name the scripts jos1, jos2 and so on. It is
     * never reset while the class is loaded.
     */
    public static long session_id = 0;

    /**
     * Writes os_command to temp_address + "jos<N>." + the extension, marks the file executable,
     * runs it, collects standard output, then deletes the script. temp_address is concatenated as
     * is, so it must end with a path separator.
     */
    public String executeOSCommand(String temp_address, String os_internal_execute_file_type, String os_command, String end_line_characters) throws Exception {
        SystemRoot systemRoot = new SystemRoot();
        String session_name = "jos";
        session_id = session_id + 1;
        session_name = session_name + session_id;
        systemRoot.writeContentFile(temp_address + session_name + "." + os_internal_execute_file_type, os_command);
        String sum_line = "";
        new File(temp_address + session_name + "." + os_internal_execute_file_type).setExecutable(true);
        // Standard error goes straight to this JVM's stderr, so only standard output is captured.
        Process process = new ProcessBuilder(temp_address + session_name + "." + os_internal_execute_file_type).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        int i = 1;
        // Reads until the process closes its output. Each line is trimmed, and lines are joined
        // with end_line_characters, with none before the first: " a " and "b" with "\r\n" give
        // "a\r\nb".
        while ((line = input.readLine()) != null) {
            if (i == 1) {
                sum_line = sum_line + line.trim();
            } else {
                sum_line = sum_line + end_line_characters + line.trim();
            }
            i = i + 1;
        }
        input.close();
        // Deletion happens only after the output is read, so an exception before this point leaves
        // the script on disk.
        systemRoot.delete(temp_address + session_name + "." + os_internal_execute_file_type);
        return sum_line;
    }

    public boolean alert(String title, String content) throws Exception {
        JOptionPane.showMessageDialog(null, content, title, JOptionPane.PLAIN_MESSAGE);
        return true;
    }

    public int confirm(String title, String content) throws Exception {
        // Returns JOptionPane.OK_OPTION, CANCEL_OPTION, or CLOSED_OPTION when the dialog is
        // dismissed.
        return JOptionPane.showConfirmDialog(null, content, title, JOptionPane.OK_CANCEL_OPTION);
    }

    public String prompt(String title, String content) throws Exception {
        // Returns null if the user cancels.
        return JOptionPane.showInputDialog(null, content, title, JOptionPane.PLAIN_MESSAGE);
    }

    public String readConsole() throws Exception {
        BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
        // Returns null at the end of input.
        return br.readLine();
    }

    public String getOsName() throws Exception {
        return System.getProperty("os.name");
    }

    public String getOsArchitecture() throws Exception {
        return System.getProperty("os.arch");
    }

    public String getOsVersion() throws Exception {
        return System.getProperty("os.version");
    }

    public String getUserHomeDirectory() throws Exception {
        return System.getProperty("user.home");
    }

    public String getUserName() throws Exception {
        return System.getProperty("user.name");
    }

    public String getLanguage() throws Exception {
        return System.getProperty("user.language");
    }

    public String getCountry() throws Exception {
        return System.getProperty("user.country");
    }

    public String getJREVersion() throws Exception {
        return System.getProperty("java.version");
    }

    public String getTimeZoneID() throws Exception {
        return TimeZone.getDefault().getID();
    }

    public String getPlatform() throws Exception {
        // Returns null where the property is not set.
        return System.getProperty("sun.desktop");
    }

    public long getMaxMemory() throws Exception {
        return Runtime.getRuntime().maxMemory();
    }

    public long getFreeMemory() throws Exception {
        return Runtime.getRuntime().freeMemory();
    }

    public long getTotalMemory() throws Exception {
        return Runtime.getRuntime().totalMemory();
    }

    public String getJREHomeDirectory() throws Exception {
        return System.getProperty("java.home");
    }

    public String getDate() throws Exception {
        return (new Date()).toString();
    }

    public String getPersianDateString() throws Exception {
        // Reads four separate calendar instances and joins year, weekday name, day and month name
        // with " ، ".
        return new SimplePersianCalendar().getDateFields().getYear() + " ، "
                + new SimplePersianCalendar().getPersianWeekDayName() + " ، "
                + new SimplePersianCalendar().getDateFields().getDay() + " ، "
                + new SimplePersianCalendar().getPersianMonthName();
    }

    public int getRandomNumber(int max) {
        // Math.random is in [0,1), so scaling by max+1 and truncating gives 0 to max inclusive;
        // max 5 yields 0 through 5.
        return (int) ((max + 1) * Math.random());
    }

    public long getPersianDateNumber() throws Exception {
        SimplePersianCalendar pc = new SimplePersianCalendar();
        String day = pc.getDateFields().getDay() + "";
        // Adds 1 to the month field and zero-pads day and month, so the digits read year, month,
        // day. A month field of 2 and day 5 give the year followed by "0305".
        String month = (pc.getDateFields().getMonth() + 1) + "";
        if (pc.getDateFields().getDay() < 10) {
            day = "0" + day;
        }
        if (pc.getDateFields().getMonth() + 1 < 10) {
            month = "0" + month;
        }
        return Long.parseLong(pc.getDateFields().getYear() + month + day);
    }

    public boolean takeScreenCapture(String file_address) throws Exception {
        // Captures the full screen size reported by the default toolkit and saves it as PNG.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Rectangle screenRectangle = new Rectangle(screenSize);
        Robot robot = new Robot();
        BufferedImage image = robot.createScreenCapture(screenRectangle);
        ImageIO.write(image, "png", new File(file_address));
        return true;
    }

    public boolean takeScreenCapture(String file_address, int x, int y, int w, int h) throws Exception {
        // x and y give the region's top-left corner in screen coordinates.
        Rectangle screenRectangle = new Rectangle(x, y, w, h);
        Robot robot = new Robot();
        BufferedImage image = robot.createScreenCapture(screenRectangle);
        ImageIO.write(image, "png", new File(file_address));
        return true;
    }

    public int getWidthScreen() throws Exception {
        return Toolkit.getDefaultToolkit().getScreenSize().width;
    }

    public int getHeightScreen() throws Exception {
        return Toolkit.getDefaultToolkit().getScreenSize().height;
    }

    public boolean keyPress(int key_code) throws Exception {
        // Generates only the press of the key; key_code is a KeyEvent VK constant.
        new Robot().keyPress(key_code);
        return true;
    }

}
