/*
 * Offers retry or back after a failed send from ConfirmSmsForm. Retrying opens a new SMS
 * connection on a background thread and sends only as many messages as the parent's sendCount
 * still needs to reach 2, then saves the same stage record the parent would. Another failure shows
 * a fresh RetrySmsForm wrapping the same parent, so progress carries across repeated retries, and
 * back returns to the parent's yes/no prompt.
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

public final class RetrySmsForm extends Form implements CommandListener, Runnable {

    private Command retryCommand;
    private Command backCommand;
    MessageConnection connection;
    crazyShopping game = null;
    ConfirmSmsForm parentForm = null;

    public RetrySmsForm(ConfirmSmsForm confirmForm) {
        super("");
        parentForm = confirmForm;
        append("发送短信失败，是否重试?");
        retryCommand = new Command("重试", Command.OK, 1);
        backCommand = new Command("返回", Command.BACK, 1);
        addCommand(retryCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    public final void run() {
        try {
            connection = (MessageConnection) Connector.open("sms://12345678");
            TextMessage textmessage = (TextMessage) connection.newMessage("text");
            textmessage.setPayloadText("BILLING_CODE_PLACEHOLDER");
            // For example, if the first send succeeded earlier, sendCount is 1, so this block
            // sends once to reach 2 and the next block is skipped.
            if (parentForm.sendCount < 2) {
                connection.send(textmessage);
                parentForm.sendCount++;
                System.out.println("the times33333 is: " + parentForm.sendCount);
            }

            if (parentForm.sendCount < 2) {
                connection.send(textmessage);
                parentForm.sendCount++;
                System.out.println("the times44444 is: " + parentForm.sendCount);
            }
            connection.close();

            // The payment stage and the count are both read through the parent form, so the saved
            // record matches the prompt that started the payment.
            if (parentForm.game.gameLoop.paymentStage == 1 && parentForm.sendCount == 2) {
                GameLoop.saveRecord("FPaid");
            }
            if (parentForm.game.gameLoop.paymentStage == 2 && parentForm.sendCount == 2) {
                GameLoop.saveRecord("SPaid");
            }

        } catch (Exception exception) {
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception closeException) {
            }
            System.out.println("22222222222222");
            // The new form wraps the same parent rather than this form, so every retry in a chain
            // shares one count.
            parentForm.game.display.setCurrent(new RetrySmsForm(parentForm));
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
        if (command == retryCommand) {
            alert = new Alert("Sending...", null, null, AlertType.INFO);
            alert.setString("短信发送中 ......");
            alert.setTimeout(5000);
            // As in the parent form, the alert returns to the game loop after 5 seconds while
            // sending runs on a separate thread.
            parentForm.game.display.setCurrent(alert, parentForm.game.gameLoop);
            new Thread(this).start();
        } else if (command == backCommand) {
            // Going back shows the original prompt again, which offers the yes/no choice once
            // more.
            parentForm.game.display.setCurrent(parentForm);
        }
    }
}
