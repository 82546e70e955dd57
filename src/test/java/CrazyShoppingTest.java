/*
 * Boots the MIDlet once in MicroEmulator with in-memory RMS and records its first screen. Before
 * each test it clears every record store and makes Connection refuse sends. Tests act through
 * DisplayAccess as the phone would, pressing key 1 at a chosen stage and firing form commands by
 * label. They poll with waitFor because the game answers on other threads.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.cldc.sms.Connection;
import org.microemu.device.ui.CommandUI;

/**
 * Starts the game in MicroEmulator headless and drives it as the phone's keys do.
 */
public class CrazyShoppingTest {
    static crazyShopping game;
    static DisplayAccess phone;
    static Displayable startScreen;
    /**
     * These are kept from startup because noStartsFreshGameFromFirstDream replaces game.gameLoop,
     * and tests may run in any order.
     */
    static GameLoop startLoop;
    static boolean startRunning;

    @BeforeClass
    public static void start() {
        System.setProperty("java.awt.headless", "true");
        // The system class loader makes the MIDlet's classes the same ones the test uses, which
        // the cast below and the direct field access need.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "crazyShopping"});
        game = (crazyShopping) MIDletBridge.getCurrentMIDlet();
        phone = MIDletBridge.getMIDletAccess().getDisplayAccess();
        waitFor(() -> phone.getCurrent() != null);
        startScreen = phone.getCurrent();
        startLoop = game.gameLoop;
        startRunning = startLoop.running;
    }

    @Before
    public void reset() throws Exception {
        // Payment markers left by earlier tests would otherwise skip the confirmation form;
        // listRecordStores gives null when there are none.
        Connection.delivering = false;
        String[] names = RecordStore.listRecordStores();
        for (int i = 0; names != null && i < names.length; i++) {
            RecordStore.deleteRecordStore(names[i]);
        }
    }

    @Test
    public void startShowsRunningGameLoopOnce() {
        assertSame(startLoop, startScreen);
        assertTrue(startRunning);
        GameLoop loop = game.gameLoop;
        // A second startApp must keep the running loop rather than build another.
        game.startApp();
        assertSame(loop, game.gameLoop);
    }

    @Test
    public void keyOneStepsThroughDreamsAndAsksForPayments() {
        keyOneAt(0);
        waitFor(() -> game.gameLoop.stage == 1);
        phone.keyPressed(Canvas.KEY_NUM1);
        waitFor(() -> game.gameLoop.stage == 2);
        phone.keyPressed(Canvas.KEY_NUM1);
        waitFor(() -> phone.getCurrent() instanceof ConfirmSmsForm);
        assertEquals(1, game.gameLoop.paymentStage);
        // The form comes up without advancing, so the stage stays 2.
        assertEquals(2, game.gameLoop.stage);

        // With FPaid saved, key 1 at dream 2 passes straight to 3, while dream 6 still asks, now
        // for paymentStage 2.
        GameLoop.saveRecord("FPaid");
        keyOneAt(2);
        waitFor(() -> game.gameLoop.stage == 3);
        keyOneAt(5);
        waitFor(() -> phone.getCurrent() instanceof ConfirmSmsForm);
        assertEquals(2, game.gameLoop.paymentStage);

        // At the last dream key 1 does nothing, however often it is pressed.
        keyOneAt(GameText.dreamTexts.length - 1);
        keyOneAt(GameText.dreamTexts.length - 1);
        assertEquals(GameText.dreamTexts.length - 1, game.gameLoop.stage);
    }

    @Test
    public void yesRefusedShowsRetryAndRecordsNothing() {
        ConfirmSmsForm confirm = confirmForm(3);
        pick("是");
        waitFor(() -> phone.getCurrent() instanceof RetrySmsForm);
        // Refused sends are not counted.
        assertEquals(0, confirm.sendCount);
        assertFalse(GameLoop.hasRecord("FPaid"));
    }

    @Test
    public void yesDeliveredSendsBothAndRecordsStage() {
        Connection.delivering = true;
        ConfirmSmsForm first = confirmForm(3);
        pick("是");
        waitFor(() -> GameLoop.hasRecord("FPaid"));
        // One confirmed payment sends two messages and marks only its own stage.
        assertEquals(2, first.sendCount);
        assertFalse(GameLoop.hasRecord("SPaid"));

        ConfirmSmsForm second = confirmForm(6);
        pick("是");
        waitFor(() -> GameLoop.hasRecord("SPaid"));
        assertEquals(2, second.sendCount);
    }

    @Test
    public void retrySendsOnlyWhatIsOwed() {
        ConfirmSmsForm confirm = oneSentThenRefused();
        Displayable retry = phone.getCurrent();
        pick("重试");
        waitFor(() -> phone.getCurrent() instanceof RetrySmsForm && phone.getCurrent() != retry);
        // A refused retry shows a new RetrySmsForm tied to the same confirmation form, with the
        // count unchanged.
        assertSame(confirm, ((RetrySmsForm) phone.getCurrent()).parentForm);
        assertEquals(1, confirm.sendCount);

        Connection.delivering = true;
        // Once sends go through, the retry sends only the one message still owed.
        pick("重试");
        waitFor(() -> GameLoop.hasRecord("FPaid"));
        assertEquals(2, confirm.sendCount);
    }

    @Test
    public void backShowsConfirmFormKeepingCount() {
        ConfirmSmsForm confirm = oneSentThenRefused();
        pick("返回");
        // 返回 goes back to the same form object, so its count survives.
        waitFor(() -> phone.getCurrent() == confirm);
        assertEquals(1, confirm.sendCount);
    }

    @Test
    public void noStartsFreshGameFromFirstDream() {
        GameLoop old = game.gameLoop;
        confirmForm(3);
        pick("否");
        waitFor(() -> phone.getCurrent() == game.gameLoop);
        // 否 installs a new GameLoop at dream 0, stops the old one and sets restarted.
        assertNotSame(old, game.gameLoop);
        assertFalse(old.running);
        assertTrue(game.gameLoop.running);
        assertEquals(0, game.gameLoop.stage);
        assertTrue(game.restarted);
    }

    /** Shows the game at the given dream and presses key 1. */
    private static void keyOneAt(int stage) {
        // Setting stage directly skips the payment checks that key presses make.
        game.gameLoop.stage = stage;
        game.display.setCurrent(game.gameLoop);
        waitFor(() -> phone.getCurrent() == game.gameLoop);
        phone.keyPressed(Canvas.KEY_NUM1);
    }

    /** The confirmation form that key 1 brings before the given dream. */
    private static ConfirmSmsForm confirmForm(int dream) {
        keyOneAt(dream - 1);
        waitFor(() -> phone.getCurrent() instanceof ConfirmSmsForm);
        return (ConfirmSmsForm) phone.getCurrent();
    }

    /** Picks 是 with the send refused, then counts one message as gone through. */
    private static ConfirmSmsForm oneSentThenRefused() {
        ConfirmSmsForm confirm = confirmForm(3);
        pick("是");
        waitFor(() -> phone.getCurrent() instanceof RetrySmsForm);
        // Pretends the first of the two messages went through before the refusal.
        confirm.sendCount = 1;
        return confirm;
    }

    /** Picks the current screen's command by its label. */
    private static void pick(String label) {
        for (Object command : phone.getCurrentUI().getCommandsUI()) {
            Command picked = ((CommandUI) command).getCommand();
            if (picked.getLabel().equals(label)) {
                // Fires the command on the current screen as a soft key would.
                phone.commandAction(picked, phone.getCurrent());
                return;
            }
        }
        throw new AssertionError("no command " + label);
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Fails the test after ten seconds rather than hanging.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.yield();
        }
    }
}
