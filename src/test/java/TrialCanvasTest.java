/*
 * Tests the trial screen with the AstralEffects MIDlet running in the headless emulator, where
 * every test obtains the same running canvas through start(). Each test then drives the canvas
 * directly: it paints into an off-screen image and samples pixels, sends key codes and reads the
 * scroll offsets, listens for the emulator's message text, or checks that the current MIDlet
 * changes on exit. Because the tests share one canvas, a test resets any state it checks.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/** The trial screen's jobs, with AstralEffects started in the headless emulator. */
public class TrialCanvasTest {

    // Starts the MIDlet unless it runs already, and returns its screen.
    static TrialCanvas start() throws Exception {
        // Launching only when AstralEffects isn't current lets tests share one instance, and it
        // starts a fresh one after exitEndsTheMidlet has ended it.
        if (!(MIDletBridge.getCurrentMIDlet() instanceof AstralEffects)) {
            Headless.main(new String[] {"--appclassloader", "system", "AstralEffects"});
        }
        // Polls up to 100 times at 50 ms, about five seconds, because the screen need not be
        // current yet when main returns.
        for (int i = 0; i < 100; i++) {
            MIDlet midlet = MIDletBridge.getCurrentMIDlet();
            if (midlet instanceof AstralEffects
                    && Display.getDisplay(midlet).getCurrent() instanceof TrialCanvas) {
                return (TrialCanvas) Display.getDisplay(midlet).getCurrent();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the trial screen is not shown");
    }

    @Test(timeout = 10000) // a tile of no size would never let the paint end
    public void startPaintsTilesTextAndBar() throws Exception {
        TrialCanvas canvas = start();
        int w = canvas.getWidth(), h = canvas.getHeight(), fh = canvas.font.getHeight();
        Image image = Image.createImage(w, h);
        canvas.setFirst(true);
        canvas.paint(image.getGraphics());
        // getRGB fills the array row by row, so pixel (x, y) sits at y * w + x.
        int[] rgb = new int[w * h];
        image.getRGB(rgb, 0, w, 0, 0, w, h);

        // Masking drops the alpha byte so only the colour is compared.
        assertEquals(0xffffff, rgb[(h / 2) * w + w / 2] & 0xffffff); // a tile
        assertTrue(hasBlack(rgb, w, 5 * h / 100, 5 * h / 100 + 5 * fh)); // the text
        // With integer division, h = 320 and fh = 16 give row 310 - 16 = 294.
        assertEquals(0, rgb[(97 * h / 100 - fh) * w + w / 4] & 0xffffff); // the bar's edge
        assertTrue(hasBlack(rgb, w, 94 * h / 100, h)); // its labels
    }

    static boolean hasBlack(int[] rgb, int w, int fromY, int toY) {
        // Scans rows fromY up to, but not including, toY as one flat index range.
        for (int i = fromY * w; i < toY * w; i++) {
            if ((rgb[i] & 0xffffff) == 0) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void arrowsScrollWithinBounds() throws Exception {
        TrialCanvas canvas = start();
        int fh = canvas.font.getHeight();
        // An earlier test may have scrolled the shared canvas.
        canvas.adjust = 0;
        canvas.Xadjust = 0;
        canvas.keyPressed(-2);
        assertEquals(-fh, canvas.adjust);
        for (int i = 0; i < 8; i++) {
            canvas.keyPressed(-2);
        }
        // Each -2 press lowers adjust by one font height, but nine presses still stop at six
        // lines.
        assertEquals(-6 * fh, canvas.adjust);
        canvas.keyPressed(-5); // not an arrow: nothing moves
        assertEquals(-6 * fh, canvas.adjust);
        for (int i = 0; i < 8; i++) {
            canvas.keyPressed(-1);
        }
        // Eight -1 presses raise it back and stop at 0.
        assertEquals(0, canvas.adjust);

        // -4 and -3 move Xadjust the same way, and the second -3 stops at 0.
        canvas.keyPressed(-4);
        assertEquals(-fh, canvas.Xadjust);
        canvas.keyPressed(-3);
        canvas.keyPressed(-3);
        assertEquals(0, canvas.Xadjust);
    }

    @Test
    public void fullVersionRequestsThePaymentPage() throws Exception {
        TrialCanvas canvas = start();
        final StringBuffer shown = new StringBuffer();
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable t) {
                shown.append(text);
            }
        });
        canvas.keyPressed(-6);
        // Stops waiting once any text arrives, or after about five seconds.
        for (int i = 0; i < 100 && shown.length() == 0; i++) {
            Thread.sleep(50); // the emulator shows it from another thread
        }
        assertTrue(shown.toString(), shown.toString().indexOf("http://www.zaypay.com/pay/") >= 0);
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        TrialCanvas canvas = start();
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        canvas.keyPressed(-7);
        // After the exit key, the bridge no longer reports the same MIDlet instance.
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
