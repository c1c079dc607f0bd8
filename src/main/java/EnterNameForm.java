/*
 * Collects a player's name for the local top-score table after a game. On OK with a non-empty
 * name, it writes the current battle score and that name into slot 5 of the shared HighScoreStore
 * arrays, saves both arrays and sets the static nameSubmitted flag. It then hands the display back
 * to the menu screen in its "topscore" state. Cancel returns to the menu in its "wannacompete"
 * state, and an empty name keeps the player here behind a short error alert.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class EnterNameForm extends Form implements CommandListener {
	
	UltraViolence_N240_320 midlet;		
	TextField nameField; 
	Command okCommand;
	Command cancelCommand;
	Alert errorAlert;
    /**
     * Static, so once a name has been saved it stays set for every instance of this form.
     */
    static boolean nameSubmitted;

	EnterNameForm(UltraViolence_N240_320 uv) {
		super("Top Score");
		midlet = uv;
        errorAlert = new Alert("Top Score");
        errorAlert.setString("Please enter your name.");
        errorAlert.setType(AlertType.ERROR);
        errorAlert.setTimeout(1000);
		// Input is capped at 8 characters of any kind.
		nameField = new TextField("Enter your name", "", 8, TextField.ANY);
		okCommand = new Command("OK", 4, 1);
		cancelCommand = new Command("Cancel", 3, 1);
		append(nameField); 
		addCommand(okCommand); addCommand(cancelCommand);
		setCommandListener(this);
	}
	
	public final void commandAction(Command cmd, Displayable d) {
		if (cmd == okCommand) {
			if (nameField.getString().equals("")) {
				// The alert shows for its one-second timeout, then the display returns to this
				// form with the field as it was so the player can type again.
				midlet.display.setCurrent(errorAlert, this);
				return;
			}
			else {
                HighScoreStore.scores[5] = midlet.battleScreen.score;
                HighScoreStore.names[5] = nameField.getString();
                nameSubmitted = true;
                HighScoreStore.save(HighScoreStore.names, HighScoreStore.scores);
                nameField = null;
                okCommand = null;
                midlet.display.setCurrent(midlet.menuScreen);
                midlet.menuScreen.screenState = "topscore";
                midlet.menuScreen.selectedItem = 0;
                return;
            }
		}
		if (cmd == cancelCommand) {
			okCommand = null; cancelCommand = null;
			nameField = null;
			midlet.menuScreen.screenState = "wannacompete";
			midlet.menuScreen.selectedItem = 0;
			midlet.display.setCurrent(midlet.menuScreen);
			return;
		}
	}

}
