/*
 * Shows a yes/no prompt holding the game's confirmation text and, on yes, sends one SMS text
 * message twice on a background thread while an alert covers the wait. After both sends succeed,
 * it saves a record named by the game loop's paymentStage. Any exception during sending swaps in a
 * RetrySmsForm that carries on from sendCount. Choosing no replaces the running GameLoop with a
 * new one.
 */
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class ConfirmSmsForm
        extends Form
        implements CommandListener, Runnable {
    private Command yesCommand;
    private Command noCommand;
    MessageConnection connection;
    crazyShopping game = null;
    int sendCount = 0;

    public ConfirmSmsForm(crazyShopping shopping) {
        super("");
        game = shopping;
        append(shopping.gameLoop.confirmText);
        yesCommand = new Command("是", Command.OK, 1);
        noCommand = new Command("否", Command.CANCEL, 1);
        addCommand(yesCommand);
        addCommand(noCommand);
        setCommandListener(this);
    }

    private void restartGame() {
        // Clearing running first lets the old loop's thread stop before its reference is dropped
        // and a fresh loop thread starts.
        game.gameLoop.running = false;
        game.gameLoop = null;
        System.gc();
        game.restarted = true;
        game.gameLoop = new GameLoop(game);
        new Thread(game.gameLoop).start();
    }

    public final void run() {
        try {
            connection = (MessageConnection) Connector.open("sms://12345678");
            TextMessage textmessage = (TextMessage) connection.newMessage("text");
            textmessage.setPayloadText("BILLING_CODE_PLACEHOLDER");
            // the same message goes out twice; sendCount tracks how many were sent
            connection.send(textmessage);
            // RetrySmsForm reads and updates this count, so incrementing right after each send
            // lets a retry skip messages already sent; a failure on the second send leaves it at
            // 1.
            sendCount++;
            connection.send(textmessage);
            sendCount++;
            connection.close();

            // A record is saved only when the count has reached exactly 2; a paymentStage other
            // than 1 or 2 saves nothing.
            if (game.gameLoop.paymentStage == 1 && sendCount == 2) {
                GameLoop.saveRecord("FPaid");
            }
            if (game.gameLoop.paymentStage == 2 && sendCount == 2) {
                GameLoop.saveRecord("SPaid");
            }

        } catch (Exception exception) {
            System.out.println("the exception is:  " + exception);
            // The retry form keeps a reference to this instance, so it reuses this sendCount and
            // game.
            game.display.setCurrent(new RetrySmsForm(this));
        } finally {
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception closeException) {
            }
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        Alert alert;
        if (command == yesCommand) {
            alert = new Alert("Sending...", null, null, AlertType.INFO);
            alert.setString("短信发送中 ......");
            alert.setTimeout(5000);
            // The alert stays for 5 seconds and then gives way to gameLoop; sending runs on its
            // own thread so the network calls do not block command handling.
            game.display.setCurrent(alert, game.gameLoop);
            new Thread(this).start();

        } else if (command == noCommand) {
            // The restart runs first so that the alert's next screen is the newly created loop
            // rather than the discarded one.
            restartGame();
            alert = new Alert("提示", null, null, AlertType.INFO);
            alert.setString("很抱歉！您选择了放弃，您不能继续游戏！");
            alert.setTimeout(4000);
            game.display.setCurrent(alert, game.gameLoop);
        }
    }
}
