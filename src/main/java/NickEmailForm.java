/*
 * Asks for the nick and optional e-mail used for global score submission. OK with a non-empty nick
 * copies both fields into the midlet's shared nick and email strings and moves the menu screen to
 * its "setcountry" state. Cancel drops the form's references and returns to the plain menu. The
 * e-mail field is not checked here, so an empty address is passed on as it is.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class NickEmailForm extends Form implements CommandListener {
	
	UltraViolence_N240_320 midlet;		//The Midlet
	TextField nickField;     		    // Nick and Email address 
    TextField emailField; 
	Command okCommand;
	Command cancelCommand;
	Alert errorAlert; 

	NickEmailForm(UltraViolence_N240_320 uv) {
		super("Global Scorecard");
		midlet = uv;
		
		errorAlert = new Alert("Global Scorecard");
        errorAlert.setString("Please enter mandatory fields marked with \'*\'.");
        errorAlert.setType(AlertType.ERROR);
        errorAlert.setTimeout(1000);
		
		// The nick is limited to 10 characters; the e-mail field allows 50 and uses the platform's
		// e-mail input constraint.
		nickField = new TextField("* Enter your nick:", "", 10, TextField.ANY);
        emailField = new TextField("Enter your e-mail address:", "", 50, TextField.EMAILADDR);
		okCommand = new Command("OK", 4, 1);
		cancelCommand = new Command("Cancel", 3, 2);
		
		append(nickField); append(emailField);
		addCommand(okCommand); addCommand(cancelCommand);
		setCommandListener(this);
	}
	
	public final void commandAction(Command cmd, Displayable d) {
		if (cmd == okCommand) {
			if (nickField.getString().equals("")) {
				// The alert shows for one second and then returns to this form, keeping whatever
				// was typed.
				midlet.display.setCurrent(errorAlert, this);
				return;
			}
			else {
				midlet.nick = nickField.getString();
				midlet.email = emailField.getString();
				midlet.menuScreen.screenState = "setcountry";
				midlet.menuScreen.selectedItem = 0;
				midlet.display.setCurrent(midlet.menuScreen);
			}
		}
		if (cmd == cancelCommand) {
			okCommand = null; 
			cancelCommand = null;
			nickField = null;
			emailField = null;
			midlet.menuScreen.screenState = "menu";
			midlet.menuScreen.selectedItem = 0;
			midlet.display.setCurrent(midlet.menuScreen);
			return;
		}
	}
	
}
