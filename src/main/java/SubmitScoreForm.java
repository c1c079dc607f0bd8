/*
 * Sends the player's nick, score, e-mail and country to a remote score service over HTTP. Pressing
 * OK starts a background thread that runs run(), so the blocking network call stays off the UI
 * event thread. run() replaces the form's text with a progress summary and issues a GET with the
 * values in the query string. On an OK status it returns the display to the menu. Any failure
 * leaves the player on this form reading "Connection Failed", with only Cancel left to go back.
 */
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

final class SubmitScoreForm extends Form implements CommandListener, Runnable {
	
	UltraViolence_N240_320 midlet;
    Command okCommand;
    Command cancelCommand;
    Thread submitThread;
    HttpConnection connection;
    Alert errorAlert;

	SubmitScoreForm(UltraViolence_N240_320 uv) {
		super("Submit Points");
		midlet = uv;
        errorAlert = new Alert("Submit Points");
        errorAlert.setString("Please enter mandatory fields marked with '*'.");
        errorAlert.setType(AlertType.ERROR);
        errorAlert.setTimeout(1000);
        okCommand = new Command("OK", 4, 1);
		cancelCommand = new Command("Cancel", 3, 2);
		addCommand(okCommand); addCommand(cancelCommand);
        setCommandListener(this);
	}
	
	public final void commandAction(Command cmd, Displayable d) {
		if (cmd == okCommand) {
			submitThread = new Thread(this);
			submitThread.start();
            // OK is removed right after the thread starts, so a second press cannot launch a
            // parallel submission.
            removeCommand(okCommand);
            return;
		}
		if (cmd == cancelCommand) {
			okCommand = null; 
			cancelCommand = null;
			midlet.menuScreen.screenState = "menu";
			midlet.menuScreen.selectedItem = 0;
			midlet.display.setCurrent(midlet.menuScreen);
			return;
		}
	}
	
	/**
	 * Adds nick, e-mail, country and score as one multi-line string item after whatever items the
	 * form already holds.
	 */
	public final void appendSummary() {
		append("Name: " + midlet.nick
				+ "\nEmail: " + midlet.email
				+ "\nCountry: " + midlet.country
				+ "\n" + "Score : " + midlet.battleScreen.score);
	}

	public final void run() {
		try {

            while(size() > 0 ) delete(size()- 1);
            
            append("\nsubmitting your score...");
            append("\nNick " + midlet.nick
					+ "\nScore " + midlet.battleScreen.score
					+ "\ne-mail Address " + midlet.email
					+ "\nCountry " + midlet.country + "\n");
            // Spaces in the nick and country become underscores so they fit in the query string;
            // the score is inserted as its decimal text.
            connection = (HttpConnection) Connector.open("http://scores.example/backend/scoresubmission.asp?game=UltraViolence&name="
								+ midlet.nick.replace(' ', '_') 
								+ "&score=" + midlet.battleScreen.score
								+ "&series=N240_320"
								+ "&email=" + midlet.email
								+ "&country=" + midlet.country.replace(' ', '_'));
            
            // Querying the response code makes the request go out; a refused or failed request fails here
            if (connection.getResponseCode() != HttpConnection.HTTP_OK)
                throw new IOException("Server answered " + connection.getResponseCode());
            
            while(size() > 0 ) delete(size()- 1);
            
            removeCommand(okCommand); 
            okCommand = null; 
            cancelCommand = null;
            midlet.menuScreen.screenState = "menu";
			midlet.display.setCurrent(midlet.menuScreen);
            
    	} 
        catch (Exception e) {
			// Every exception ends here, including the non-200 status thrown above. The form is
			// emptied and a single failure line replaces the progress text.
			e.printStackTrace();
            while(size()>=1)
            	delete(size()-1);
            append("Connection Failed\n");
    	}
	    finally {
            // Runs on success and failure alike; errors from close are swallowed so they cannot
            // replace the outcome already shown.
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception e) {}
            }
    	}

	}
}
