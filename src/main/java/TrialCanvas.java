/*
 * Full-screen canvas for the end of the trial. Each paint fills the screen black, tiles the shared
 * AstralEffects tile image, draws a five-line message and then draws two labelled boxes along the
 * bottom edge. Key presses either call the owning AstralEffects object's platformRequest, call its
 * notifyDestroyed2, or shift the message by one font height and repaint. AstralEffects.update(g)
 * runs once, on the first paint only.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TrialCanvas extends Canvas implements CommandListener {

    AstralEffects astralEffectsManager; // AstralEffects object that created this canvas
    Font font; 
    boolean first = true;
    /**
     * Cached once in the constructor, after full-screen mode is set, and used for the background
     * and bottom-box layout; the message lines read getHeight() at each paint instead.
     */
    int s_screenWidth, s_screenHeight;
    
    /**
     * Pixel offsets applied to every message line. keyPressed keeps adjust between -6 font heights
     * and 0; Xadjust has no lower bound.
     */
    int adjust = 0, Xadjust = 0;
    
    public TrialCanvas(AstralEffects _astralEffectsManager) {
        
        astralEffectsManager = _astralEffectsManager;
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);

        addGUI();

        //Fullscreen mode
        setFullScreenMode(true);

        setCommandListener(this);
        
        s_screenWidth = getWidth();
        s_screenHeight = getHeight();

    }
    
    public void setFirst(boolean _first) {
        first = _first;
    }

    public void commandAction(Command c, Displayable d) {
    }

    protected void paint(Graphics g) {
        // The flag is cleared right after the call, so update runs on the first paint only.
        if (first) {
            AstralEffects.update(g);
            setFirst(false);
        }

        g.setColor(0x00, 0x00, 0x00);
        g.fillRect(0, 0, s_screenWidth, s_screenHeight);

        // Tiles cover 2.4 times each screen dimension. For a width of 240, i runs while below 576.
        // Centring each image at half a tile past (i, j) puts its top-left corner at (i, j).
        for (int i = 0; i < s_screenWidth*24/10; i += AstralEffects.tileWidth) {
            for (int j = 0; j < s_screenHeight*24/10; j += AstralEffects.tileHeight) {
                g.drawImage(AstralEffects.tileImage, AstralEffects.tileWidth/2 + i, AstralEffects.tileHeight/2 + j, Graphics.VCENTER|
                                              Graphics.HCENTER);
            }
        }
        
        g.setFont(font);
        g.setColor(0x000000);
        
        // The first line sits at 5% of the height plus adjust; each later line is one font height
        // lower.
        g.drawString("Trial is over. Press", Xadjust,  adjust + 5*getHeight()/100, Graphics.TOP|Graphics.LEFT);
        g.drawString("the \"Full version\"", Xadjust,  adjust + 5*getHeight()/100 + font.getHeight(), Graphics.TOP|Graphics.LEFT);
        g.drawString(" button below to", Xadjust,  adjust + 5*getHeight()/100 + 2*font.getHeight(), Graphics.TOP|Graphics.LEFT);
        g.drawString("download the",Xadjust,  adjust + 5*getHeight()/100 + 3*font.getHeight(), Graphics.TOP|Graphics.LEFT);
        g.drawString("complete version!", Xadjust,  adjust + 5*getHeight()/100 + 4*font.getHeight(), Graphics.TOP|Graphics.LEFT);
        
        paintFullCommands(g);
    }

    public void displayPage()
    {
        try
        {
            // Exceptions from platformRequest are caught and printed here, so the outer handlers
            // get none from that call.
            try
            {	
                astralEffectsManager.platformRequest("http://www.zaypay.com/pay/<PAYMENT_ID>");
            }
            catch(Exception e){ System.out.println(e); }
        }
        catch (IllegalArgumentException e)
        {
            System.out.println("IllegalArgument Exception :" + e.toString());
        }
        catch (Exception e)
        {
        }

    }
    /**
     * Codes -1 and -2 move the message down and up, and -3 and -4 move it right and left, each by
     * one font height.
     */
    public void keyPressed(int keyCode) {
        if (keyCode == -6) {
            displayPage();
        }
        else if (keyCode == -7) {
            astralEffectsManager.notifyDestroyed2();
        }
        else if(keyCode==-1)
        {
            if(adjust < 0)
            {
                adjust += font.getHeight();
            }
            repaint();
        }
        else if(keyCode==-2)
        {
            // With a 12-pixel font, adjust steps 0, -12, ..., -72 and then stops.
            if(adjust > -6*font.getHeight())
            {
                adjust -= font.getHeight();
            }
            repaint();
        }
        else if(keyCode==-3)
        {
            if(Xadjust < 0)
            {
                Xadjust += font.getHeight();
            }
            repaint();
        }
        else if(keyCode==-4)
        {
            // Unlike the other three directions, this one is not limited.
            Xadjust -= font.getHeight();
            repaint();
        }
    }
    
    protected void addGUI() {
    }

    

    protected void paintFullCommands(Graphics g) {

        g.setColor(0xffffff);
        // The left box starts one font height above 97% of the height, with a width of half the
        // clip width.
        g.fillRect(0,97*s_screenHeight/100 - font.getHeight(), g.getClipWidth()/2, g.getClipHeight());
        g.fillRect(27*s_screenWidth/40,97*s_screenHeight/100 - font.getHeight(), 37*s_screenWidth/30, 4*s_screenHeight/3);
        
        g.setFont(font);
        g.setColor(0x000000);
        // Outlines the left and top edges of the right box at 27/40 of the width, which is x = 162
        // on a 240-pixel screen.
        g.drawLine(27*s_screenWidth/40,97*s_screenHeight/100 - font.getHeight(), 27*s_screenWidth/40, s_screenHeight);
        g.drawLine(27*s_screenWidth/40,97*s_screenHeight/100 - font.getHeight(), s_screenWidth, 97*s_screenHeight/100 - font.getHeight());
        
        // Both labels are drawn at 94% of the screen height.
        g.drawString("Exit", 70*s_screenWidth/100 , 94*s_screenHeight/100, Graphics.TOP|Graphics.LEFT);
        
        g.drawLine(s_screenWidth/2,97*s_screenHeight/100 - font.getHeight(), 0, 97*s_screenHeight/100 - font.getHeight());
        g.drawLine(s_screenWidth/2,97*s_screenHeight/100 - font.getHeight(), s_screenWidth/2, s_screenHeight);
        g.drawString("Full version", 0 , 94*s_screenHeight/100, Graphics.TOP|Graphics.LEFT);
        
    }
}
