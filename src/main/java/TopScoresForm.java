/*
 * Downloads and shows the global top 10 scores for this game. Building the form starts a worker
 * thread at once, while a placeholder line and a Cancel command are visible. run() reads the whole
 * HTTP response into responseText, and parseScores() splits it into name and score pairs and
 * rewrites the form's items. On success or failure Cancel is swapped for Back, and either command
 * returns the menu screen to its "menu" state. Failures show a one-second error alert before the
 * form comes back with a hint.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

final class TopScoresForm extends Form implements CommandListener, Runnable {
	
	UltraViolence_N240_320 midlet;
	Command cancelCommand;
	Command backCommand;
	Thread fetchThread;	
    /**
     * Rows of {name, score}; 11 rows are allocated, and at most the first 10 are displayed.
     */
    private String [][] scores; // for final score and names
	private String responseText;
	private Alert errorAlert;
	HttpConnection connection; 	
	InputStream inputStream;

	TopScoresForm(UltraViolence_N240_320 uv) {
		super("Global Scorecard");
		midlet = uv;
		cancelCommand = new Command("Cancel", 3, 2);
		backCommand = new Command("Back", 2, 2);
		// This placeholder is item 0, which parseScores() deletes first.
		append("Retrieving top 10 scores ... ");
		addCommand(cancelCommand);
		setCommandListener(this);
		errorAlert = new Alert("Connection Error");
		errorAlert.setString("Couldn't retrieve data from the server.");
    	errorAlert.setType(AlertType.ERROR);
    	errorAlert.setTimeout(1000);
		fetchThread = new Thread(this);
		fetchThread.start();
	}
	
	public final void commandAction(Command cmd, Displayable d) {
		if (cmd == cancelCommand || cmd == backCommand) {
			cancelCommand = null; 
			errorAlert = null;
			backCommand = null;
			midlet.menuScreen.screenState = "menu";
			midlet.menuScreen.selectedItem = 0;
			midlet.display.setCurrent(midlet.menuScreen);
		}
	}
	
	public final void run() {
		
		try {
			scores = null;
            scores = new String[11][2];
            responseText = new String("");
            
            connection = (HttpConnection) Connector.open("http://scores.example/backend/globalhighscore.asp?game=UltraViolence&series=N240_320&top=10");
            
            System.out.println("Connection established " + connection);

            inputStream = connection.openInputStream();
            System.out.println("line executed ");
            connection.getType();
            // getLength() returns -1 when the server sends no length, which selects the
            // read-until-end loop below.
            int contentLength = (int) connection.getLength();
			if (connection.getResponseCode() != HttpConnection.HTTP_OK)
				throw new IOException("Server answered " + connection.getResponseCode());

            if (contentLength > 0)
                    {
		                // With a known length, readFully blocks until exactly that many bytes
		                // arrive; each byte is then appended to responseText as one char.
		                byte[] rawData = new byte[contentLength];
        	            new DataInputStream(inputStream).readFully(rawData);
                        for(int i = 0 ; i < rawData.length;i++ )
        	            {
							responseText += (char)rawData[i];
            	        }
                	}
                    else
                    {
		                int ch;
						while ((ch = inputStream.read()) != -1)
                        {
                            responseText = responseText + (char) ch; 
                        }
                	}
			// Cancel is replaced by Back only after parsing succeeds; a parse failure is rethrown
			// into the catch below.
			parseScores();
			removeCommand(cancelCommand);
            addCommand(backCommand);
		} 
		catch (Exception e) {
			midlet.menuScreen.screenState = "menu";
			// Passing this form as the next displayable shows the alert for its one-second timeout
			// and then this form, which by then holds only the hint appended below.
			midlet.display.setCurrent(errorAlert, this);
			while(size()>0)
            	delete(size()-1);
			e.printStackTrace();
			removeCommand(cancelCommand);
            addCommand(backCommand);
			append("Press \"Back\" to go back to the Main Menu.");
		}
	    finally {
			if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {}
            }
			if (connection != null) {
                try {
                    connection.close();
                } catch (Exception e) {}
            }
    	}
	}
	
	// Entries come as name~~score~~name~~score...
	private void parseScores() {
		// Walks responseText once, with lo as the row and so as the column (0 name, 1 score). Each
		// "~~" pair moves from name to score, or from score to the next row's name, seeds the new
		// cell with "" and skips the second tilde. Example: "Al~~50~~Bo~~40" fills row 0 with {Al,
		// 50} and row 1 with {Bo, 40}.
		try {
			delete(0);
			int lo = 0, so = 0;
			// Array cells start as null, so the first cell is seeded with "" before characters are
			// concatenated onto it; later cells are seeded at each separator.
			scores[0][0] = "";
			for (int i = 0; i < responseText.length(); i++) {
				if ((int) (responseText.charAt(i)) == 126 && (int) (responseText.charAt(i + 1)) == 126) {
					if (so == 1) {
						lo++; 
						so = 0;
                   	} 
					else
                        so++;
                    scores[lo][so] = "";
                    i++;
				} 
				else
                	scores[lo][so] = scores[lo][so] 
                                         + responseText.charAt(i);
            }
			// Clears any items still on the form before the list is written; a failure while
			// clearing is ignored.
			try {
                while(size() > 0) 
                	delete(size()- 1);
            }   
            catch (Exception e) {}
            append("Top 10 scores" + "\n");
			// Rows whose name is null or empty are skipped, so fewer than 10 entries leave no
			// blank lines; the rank number comes from the row index.
			for (int i = 0; i < 10; i++) {
				if ((scores[i][0] != null)
                			&& (scores[i][0].length() != 0))
                    append("" + (i + 1) + ". " + scores[i][0] + " - " + scores[i][1] + "\n");
            }
		} 
		catch (RuntimeException e) {System.out.println("cud not format"); throw e;}
	}
	
}
