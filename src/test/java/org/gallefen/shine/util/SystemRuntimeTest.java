/*
 * Exercises SystemRuntime against the real OS, clock, console, Swing and screen: script execution,
 * Persian dates, console input, dialogs, screen capture and key presses. The dialog test answers
 * each dialog from a helper thread. The key test waits on latches for focus and key events that
 * arrive on the AWT thread. The dialog, capture and key tests need a display.
 */
package org.gallefen.shine.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.ULocale;

public class SystemRuntimeTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit creates a new test instance for every test, so each test gets a fresh SystemRuntime.
     */
    private final SystemRuntime runtime = new SystemRuntime();

    @Test(timeout = 20000)
    public void runsAScriptAndCollectsItsOutput() throws Exception {
        File temp = folder.newFolder("temp");
        // The script writes 70000 bytes to stderr before any stdout. That is more than a common
        // pipe buffer, so a run that drained only stdout could block, and the timeout turns such a
        // hang into a failure.
        String output = runtime.executeOSCommand(temp.getPath() + File.separator, "sh",
                "head -c 70000 /dev/zero | tr '\\0' e >&2\necho one\necho two\necho three\n", "|");
        // Output lines are joined with the given separator, with none after the last: three lines
        // give one|two|three.
        assertEquals("one|two|three", output);
        // The temporary folder must be empty afterwards, so anything the run wrote there has been
        // removed.
        assertEquals(0, temp.list().length);
    }

    @Test
    public void givesTodaysPersianDateNumber() throws Exception {
        Calendar persian = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));
        // ICU months count from 0, hence the +1. The number reads as year, month and day: year
        // 1403, month index 0 and day 5 give 14030000 + 100 + 5 = 14030105. The 10000L keeps the
        // sum in long.
        long expected = persian.get(Calendar.YEAR) * 10000L + (persian.get(Calendar.MONTH) + 1) * 100
                + persian.get(Calendar.DAY_OF_MONTH);
        assertEquals(expected, runtime.getPersianDateNumber());
    }

    @Test
    public void readsALineFromTheConsole() throws Exception {
        InputStream in = System.in;
        // Two lines are supplied, so the check shows that only the first line is read, without its
        // newline.
        System.setIn(new ByteArrayInputStream("typed line\nnext\n".getBytes("UTF-8")));
        try {
            assertEquals("typed line", runtime.readConsole());
        } finally {
            // System.in is global to the JVM, so it is restored even when the assertion fails.
            System.setIn(in);
        }
    }

    @Test
    public void showsDialogsThatTheUserAnswers() throws Exception {
        // The answering thread is started before each call, because the call only returns once the
        // dialog is answered.
        answerNextDialog(null);
        assertTrue(runtime.alert("Alert", "shine alert"));
        answerNextDialog(null);
        // Pressing the first button must yield 0.
        assertEquals(0, runtime.confirm("Confirm", "shine confirm"));
        answerNextDialog("Ada");
        assertEquals("Ada", runtime.prompt("Prompt", "Your name"));
    }

    /** From another thread: waits for a dialog, types the text into its field if given, presses its first button. */
    private static void answerNextDialog(final String text) {
        // Polls every 100 ms with no limit, so if no dialog ever shows, this thread keeps running
        // until the JVM exits.
        new Thread(() -> {
            try {
                while (true) {
                    Thread.sleep(100);
                    for (Window window : Window.getWindows()) {
                        if (window instanceof JDialog && window.isShowing()) {
                            // Types and clicks on the event thread, where Swing components are
                            // meant to be touched, and waits until that is done.
                            SwingUtilities.invokeAndWait(() -> press((JDialog) window, text));
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).start();
    }

    /**
     * Searches depth-first in component order. Text fields met before the first button receive the
     * text; then the first button is clicked, and true stops the search at every level.
     */
    private static boolean press(Container container, String text) {
        for (Component component : container.getComponents()) {
            // With null text, a JTextField falls through to the Container branch and is searched
            // like any other container.
            if (component instanceof JTextField && text != null) {
                ((JTextField) component).setText(text);
            } else if (component instanceof AbstractButton) {
                ((AbstractButton) component).doClick();
                return true;
            } else if (component instanceof Container && press((Container) component, text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void capturesTheScreenAndPressesKeys() throws Exception {
        File whole = new File(folder.getRoot(), "whole.png");
        File region = new File(folder.getRoot(), "region.png");
        assertTrue(runtime.takeScreenCapture(whole.getPath()));
        // The region capture must come out 30 by 40, so the last two arguments are width and
        // height, not end coordinates.
        assertTrue(runtime.takeScreenCapture(region.getPath(), 10, 20, 30, 40));
        BufferedImage image = ImageIO.read(whole);
        assertEquals(runtime.getWidthScreen(), image.getWidth());
        assertEquals(runtime.getHeightScreen(), image.getHeight());
        image = ImageIO.read(region);
        assertEquals(30, image.getWidth());
        assertEquals(40, image.getHeight());

        // The latches carry events from the AWT thread to the test thread, and the 10-second waits
        // keep a lost event from hanging the test.
        final CountDownLatch focused = new CountDownLatch(1);
        final CountDownLatch pressed = new CountDownLatch(1);
        final JTextField field = new JTextField(10);
        field.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                focused.countDown();
            }
        });
        field.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_A) {
                    pressed.countDown();
                }
            }
        });
        JFrame frame = new JFrame("keys");
        SwingUtilities.invokeAndWait(() -> {
            frame.add(field);
            frame.pack();
            frame.setVisible(true);
            field.requestFocus();
        });
        try {
            // Waiting for focus first makes the robot's key press go to this field.
            assertTrue(focused.await(10, TimeUnit.SECONDS));
            assertTrue(runtime.keyPress(KeyEvent.VK_A));
            // keyPress only presses the key, so it is released here to keep it from staying held
            // down.
            new Robot().keyRelease(KeyEvent.VK_A);
            assertTrue(pressed.await(10, TimeUnit.SECONDS));
        } finally {
            frame.dispose();
        }
    }
}
