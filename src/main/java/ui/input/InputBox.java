/*
 * Text box of up to 140 characters of any kind, carrying two commands that it handles itself. The
 * commands are told apart by type: BACK calls startGame("14"), and OK sends "02#" plus the typed
 * text by SMS to AppConfig.supportNumber and then calls startGame("14").
 */
package ui.input;

import app.screen.SmsSender;
import app.text.AppConfig;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class InputBox extends TextBox implements CommandListener {
    private Command backCommand;
    private Command sendCommand;


    public InputBox() {
        // Holds up to 140 characters.
        super("", "", 140, TextField.ANY);
        initCommands();
    }

    private void initCommands() {
        backCommand = new Command("بازگشت", Command.BACK, 1);
        sendCommand = new Command("ارسال", Command.OK, 1);
        addCommand(sendCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command cmd, Displayable d) {
        // Because matching is by type, any BACK or OK command on this box reaches these branches,
        // not only the two created in initCommands.
        if (cmd.getCommandType() == Command.BACK) {
            AppConfig.midlet.startGame("14");
        } else if (cmd.getCommandType() == Command.OK) {
            SmsSender.getInstance().send(AppConfig.supportNumber, "02#".concat(getString()));
            AppConfig.midlet.startGame("14");
        }
    }
}
