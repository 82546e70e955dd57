/*
 * Shows one dream text at a time on a canvas that its own thread repaints every 100 ms, and key 1
 * moves on to the next dream. Moving onto dream 3 or 6 without a saved FPaid or SPaid marker does
 * not advance the stage: it sets paymentStage and shows ConfirmSmsForm instead. The markers live
 * in RMS, one record store each, so a payment outlasts a restart.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * The game screen: shows the current dream text, and key 1 moves on to the next. Dream 3 needs
 * the first SMS payment and dream 6 the second.
 */
final class GameLoop extends Canvas implements Runnable {
    crazyShopping game;
    boolean running = true;
    /**
     * Which payment the confirmation form is for: 1 before dream 3, 2 before dream 6.
     */
    int paymentStage = 0;
    String confirmText = "是否发送短信继续游戏?";
    int stage = 0;

    GameLoop(crazyShopping shopping) {
        game = shopping;
    }

    public void run() {
        while (running) {
            repaint();
            try {
                Thread.sleep(100);
            } catch (InterruptedException exception) {
            }
        }
    }

    /**
     * Draws the current dream text up to its closing '^', wrapped to the screen's width.
     */
    protected void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0x000000);
        String text = GameText.dreamTexts[stage];
        // Every dream text must contain '^'; only the part before the first one is drawn.
        text = text.substring(0, text.indexOf('^'));
        Font font = g.getFont();
        int start = 0;
        int y = 0;
        for (int end = 1; end <= text.length(); end++) {
            // A line breaks at any character once one more would overflow the width. With 30-pixel
            // characters on a 100-pixel screen, end=3 measures four characters (120) and draws
            // characters 0 to 2. At the text's end, short-circuit skips the measurement.
            if (end == text.length() || font.substringWidth(text, start, end + 1 - start) > getWidth()) {
                g.drawSubstring(text, start, end - start, 0, y, Graphics.TOP | Graphics.LEFT);
                y += font.getHeight();
                start = end;
            }
        }
    }

    protected void keyPressed(int keyCode) {
        int next = stage + 1;
        if (keyCode != KEY_NUM1 || next == GameText.dreamTexts.length) {
            return;
        }
        // Multiples of 3 pause here. Dream 3 checks FPaid and any later multiple checks SPaid, so
        // next/3 gives paymentStage 1 for dream 3 and 2 for dream 6.
        if (next % 3 == 0 && !hasRecord(next == 3 ? "FPaid" : "SPaid")) {
            paymentStage = next / 3;
            game.display.setCurrent(new ConfirmSmsForm(game));
        } else {
            stage = next;
        }
    }

    /**
     * Saves the record in its own record store, so that it lasts when the game starts again.
     */
    static void saveRecord(String name) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            store.addRecord(name.getBytes(), 0, name.length());
            store.closeRecordStore();
        } catch (Exception exception) {
            System.out.println("the exception is:  " + exception);
        }
    }

    static boolean hasRecord(String name) {
        try {
            // Passing false keeps a missing store from being created; the exception that then
            // comes reads as unpaid.
            RecordStore store = RecordStore.openRecordStore(name, false);
            boolean saved = store.getNumRecords() > 0;
            store.closeRecordStore();
            return saved;
        } catch (Exception exception) {
            return false;
        }
    }
}
