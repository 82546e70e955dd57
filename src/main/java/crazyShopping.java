/*
 * Builds the display, the GameLoop and its repaint thread on the first startApp only, then shows
 * the loop. destroyApp stops that thread by clearing running, while pauseApp leaves it repainting.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the phone starts: it shows the game screen and runs its loop on its own thread.
 */
public class crazyShopping extends MIDlet {
    Display display;
    GameLoop gameLoop;
    /**
     * Set when 否 on the confirmation form starts a fresh game.
     */
    boolean restarted = false;

    /**
     * Runs again after a pause, and then keeps the game that is already running.
     */
    protected void startApp() {
        if (gameLoop == null) {
            display = Display.getDisplay(this);
            gameLoop = new GameLoop(this);
            new Thread(gameLoop).start();
            display.setCurrent(gameLoop);
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        // The loop notices this after its current 100 ms sleep.
        gameLoop.running = false;
    }
}
