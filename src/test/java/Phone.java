import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Headless;
import org.microemu.app.util.MIDletTimer;

// New Heights on MicroEmulator's headless 96x65 device, created and started as the emulator does
// it (record store in memory). The emulator loads and rewrites the MIDlet's classes itself, so
// their members are reached by name. The test runs the 80 ms timer's ticks one at a time.
class Phone {

    final MIDlet midlet;
    private final Display display;
    private final Runnable mover;
    private final MIDletContext context;

    Phone() throws Throwable {
        Headless.main(new String[] {"--resizableDevice", "96", "65", "NewHeights"});
        midlet = MIDletBridge.getCurrentMIDlet();
        context = MIDletBridge.getMIDletContext();
        // Stops the MIDlet's own timer so that only tick() moves the game; a running 80 ms timer
        // would add ticks between the test's steps and upset their counts.
        MIDletTimer.contextDestroyed(context);
        display = (Display) get("display");
        // FieldMover is an inner class, so its constructor takes the enclosing MIDlet as its only
        // argument.
        Constructor<?> c = midlet.getClass().getClassLoader().loadClass("NewHeights$FieldMover")
                .getDeclaredConstructor(midlet.getClass());
        c.setAccessible(true);
        mover = (Runnable) c.newInstance(midlet);
        // Lets the first screen paint before any test reads it.
        flush();
    }

    // One timer tick per step, each followed by the screen change and repaint it asks for.
    void tick(int steps) throws Throwable {
        for (int i = 0; i < steps; i++) {
            mover.run();
            flush();
        }
    }

    // Waits for the pending repaint, the screen change that it may ask for, and that screen's
    // repaint: each wait ends when the event thread runs what was queued after it.
    private void flush() throws Throwable {
        for (int i = 0; i < 2; i++) {
            repaint();
            final CountDownLatch done = new CountDownLatch(1);
            display.callSerially(new Runnable() {
                public void run() {
                    done.countDown();
                }
            });
            if (!done.await(2, TimeUnit.SECONDS)) {
                return; // the MIDlet has ended
            }
        }
    }

    private void repaint() {
        // Only a Canvas has repaints to service; a Form has none.
        if (current() instanceof Canvas) {
            ((Canvas) current()).serviceRepaints();
        }
    }

    // The tune lines that the given ticks print.
    String played(int steps) throws Throwable {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Auto-flush makes each printed line reach the buffer before tick returns.
        System.setOut(new PrintStream(buffer, true));
        try {
            tick(steps);
        } finally {
            System.setOut(out);
        }
        StringBuffer tunes = new StringBuffer();
        String lines[] = buffer.toString().split("\n");
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].startsWith("Sound: play")) {
                tunes.append(lines[i]).append('\n');
            }
        }
        return tunes.toString();
    }

    Displayable current() {
        return display.getCurrent();
    }

    int code(int gameAction) {
        // Key codes belong to the showing Canvas, so this fails while a screen that is not a
        // Canvas is current.
        return ((Canvas) current()).getKeyCode(gameAction);
    }

    void press(int keyCode) throws Throwable {
        key("keyPressed", keyCode);
    }

    void release(int keyCode) throws Throwable {
        key("keyReleased", keyCode);
    }

    // Method handles, since the emulator's class loader can't hold reflection's generated callers.
    private void key(String method, int keyCode) throws Throwable {
        // The key goes to whatever screen is current at the time, and publicLookup finds the
        // method only where it is public.
        MethodHandles.publicLookup().findVirtual(current().getClass(), method,
                MethodType.methodType(void.class, int.class)).invoke(current(), keyCode);
    }

    // The stored best score, as the Top Score screen reads it.
    int best() throws Throwable {
        return ((Byte) MethodHandles.publicLookup().findVirtual(midlet.getClass(), "HighScoreDisplayDB",
                MethodType.methodType(byte.class)).invoke(midlet)).intValue();
    }

    // From the loading screen to the main menu, by the left soft key on the title.
    void menu() throws Throwable {
        // The loading bar grows one step a tick, 16 in all, and then the title shows.
        tick(16);
        press(-6);
        tick(1);
    }

    // Moves the selection down to the menu item (1 to 7) and selects it with FIRE.
    void choose(int item) throws Throwable {
        // The selection wraps, so an item outside 1 to 7 is never reached and this loop would not
        // end.
        while (num("no") != item) {
            press(code(Canvas.DOWN));
        }
        press(code(Canvas.FIRE));
        tick(1);
    }

    // The MIDlet's timers that are scheduled and not cancelled, as the emulator keeps them.
    int timers() throws Throwable {
        Field f = MIDletTimer.class.getDeclaredField("midlets");
        f.setAccessible(true);
        // Keyed by the MIDlet's context; null when it never scheduled a timer.
        Map<?, ?> timers = (Map<?, ?>) ((Map<?, ?>) f.get(null)).get(context);
        return timers == null ? 0 : timers.size();
    }

    Object get(String name) throws Throwable {
        return field(name).get(midlet);
    }

    int num(String name) throws Throwable {
        return ((Number) get(name)).intValue();
    }

    int[] ints(String name) throws Throwable {
        return (int[]) get(name);
    }

    int[][] grid(String name) throws Throwable {
        return (int[][]) get(name);
    }

    void set(String name, Object value) throws Throwable {
        field(name).set(midlet, value);
    }

    private Field field(String name) throws Throwable {
        // Only fields declared in the MIDlet's own class are found, not inherited ones.
        Field f = midlet.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
