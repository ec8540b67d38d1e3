import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: its trial is over, so it shows the TrialCanvas.
 */
public class AstralEffects extends MIDlet {

    static Image tileImage;
    static int tileWidth, tileHeight;

    public void startApp() {
        Display.getDisplay(this).setCurrent(new TrialCanvas(this));
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    // Loads the background tile and its size for the next paint.
    static void update(Graphics g) {
        try {
            tileImage = Image.createImage("/tile.png");
            tileWidth = tileImage.getWidth();
            tileHeight = tileImage.getHeight();
        }
        catch (Exception e) { System.out.println(e); }
    }

    // notifyDestroyed is final in MIDlet, hence the other name.
    public void notifyDestroyed2() {
        destroyApp(true);
        notifyDestroyed();
    }
}
