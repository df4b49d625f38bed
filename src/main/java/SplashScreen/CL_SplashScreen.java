/*
 * Shows a fixed-size frame that paints a shared static splash image with the major version number
 * over it. Other code must load `splashImage` and set `imageLoaded` first; until then `paint`
 * draws nothing. Focus changes trigger a repaint, so the image comes back when the window regains
 * or loses focus.
 */
package SplashScreen;

import Constants.CL_Constants;

import Util.CL_Path;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JFrame;

public class CL_SplashScreen extends JFrame implements CL_Constants {

	private static final long serialVersionUID = -5734243938589578280L;

	/**
	 * Shared across every instance. `paint` reads it only after `imageLoaded` is true.
	 */
	public static Image splashImage	=	null;
	public static boolean imageLoaded = false;

	public CL_SplashScreen(){
		super();
		this.setTitle("PCaPro");
	    setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		// Keeps the title bar, so the "PCaPro" title and icon set above stay visible.
		this.setUndecorated(false);
		this.setResizable(false);
		this.addWindowFocusListener(new WindowFocusListener()
        {
            public void windowGainedFocus(WindowEvent e)
            {
            	CL_SplashScreen.this.repaint();
            }

            public void windowLostFocus(WindowEvent e)
            {
            	CL_SplashScreen.this.repaint();
            }
        });
        
	}
	/**
	 * Centres a frame of the given size, for example a 400x300 frame on a 1920x1080 screen gets
	 * x=760 and y=390.
	 */
	public void positionAtCenter(int width, int height){
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setBounds((screenSize.width-width)/2,(screenSize.height-height)/2,width,height);
	}
	
	public void paint(Graphics g) {
		if (imageLoaded){
			g.drawImage(CL_SplashScreen.splashImage, 0, 0, null);
			g.setColor(Color.BLACK);
			g.setFont(FONT_ARIAL_PLAIN_62);
			// Draws only the text before the first dot of VERSION, so "7.2" shows "7", at x=40 and
			// y = half the image height + 40.
			g.drawString(VERSION.substring(0, VERSION.indexOf(".")), 40, (CL_SplashScreen.splashImage.getHeight(null)/2)+20 + 20);
		}
	}

	/**
	 * Sends update straight to paint, so every redraw goes through the same `imageLoaded` check.
	 */
	@Override
	public void update(Graphics g) {
		paint(g);
	}

}
