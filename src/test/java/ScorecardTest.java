/*
 * Checks the Global Scorecard against the local score server that Phone.start makes for this
 * class, so the list begins empty. submit skips the menus and runs the submission form on fields
 * set by hand, while openGlobalScorecard goes through the menu. Both join the form's thread, so
 * the server or the form is complete before any check. The jobs run in name order, and each list
 * includes the entries of earlier jobs, until job3 stops the server.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The Global Scorecard against the score-server stand-in, then with the server down. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScorecardTest {

    static UltraViolence_N240_320 midlet;
    static MainMenuCanvas menu;

    @BeforeClass
    public static void startGame() throws Exception {
        menu = Phone.startToMenu();
        midlet = menu.midlet;
    }

    /** Submits a score as the country screen hands it to the submission form. */
    static SubmitScoreForm submit(String nick, int score, String country) throws Exception {
        // These are the fields the country screen leaves on the midlet; setting them directly and
        // building a new form skips the menus.
        midlet.nick = nick;
        midlet.email = nick + "@example.com";
        midlet.country = country;
        midlet.battleScreen.score = score;
        SubmitScoreForm form = new SubmitScoreForm(midlet);
        form.commandAction(form.okCommand, form);
        // Joining the submit thread makes sure the server holds the entry before the next step
        // reads the list.
        form.submitThread.join();
        return form;
    }

    /** Main menu, Global Scorecard, Continue: the list as fetched from the server. */
    static TopScoresForm openGlobalScorecard() throws Exception {
        Phone.select(menu, 4);
        assertEquals("HOF", menu.screenState);
        Phone.press(menu, -6);
        Phone.waitFor(() -> midlet.display.getCurrent() instanceof TopScoresForm);
        TopScoresForm form = midlet.scoreScreen;
        // Joining the fetch thread makes sure the form holds the whole list before it is read.
        form.fetchThread.join();
        return form;
    }

    static String text(Form form) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < form.size(); i++) {
            // Each item is cast to StringItem, so text needs a form that holds only StringItems.
            text.append(((StringItem) form.get(i)).getText());
        }
        return text.toString();
    }

    static void back(TopScoresForm form) throws Exception {
        form.commandAction(form.backCommand, form);
        Phone.waitFor(() -> midlet.display.getCurrent() == menu && menu.screenState.equals("menu"));
    }

    @Test
    public void job1GlobalScorecardListsSubmittedScoresInOrder() throws Exception {
        submit("al", 20, "India");
        submit("bob smith", 50, "United States");
        TopScoresForm form = openGlobalScorecard();
        // The list comes back highest score first, and the space in "bob smith" reaches the list
        // as an underscore.
        assertEquals("Top 10 scores\n1. bob_smith - 50\n2. al - 20\n", text(form));
        back(form);
    }

    @Test
    public void job2ParsingKeepsASingleTildeInAName() throws Exception {
        // The server separates fields with a double tilde, so a single tilde in a name must stay
        // part of that name.
        submit("a~b", 70, "Peru");
        TopScoresForm form = openGlobalScorecard();
        assertTrue(text(form).startsWith("Top 10 scores\n1. a~b - 70\n2. bob_smith - 50\n"));
        back(form);
    }

    /**
     * Sorts after the tilde test, so that test still used the normal handler; from here on, the
     * list request is answered with this fixed body.
     */
    @Test
    public void job2ResponseInTwoPartsIsReadWhole() throws Exception {
        // the server sends the head of the list, then the rest a moment later
        Phone.server.server.removeContext("/backend/globalhighscore.asp");
        Phone.server.server.createContext("/backend/globalhighscore.asp", exchange -> {
            byte[] body = "al~~20~~bob~~10".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            // The first 6 bytes, al~~20, arrive 300 ms before the rest, so the form must keep
            // reading to the end of the body to list bob as well.
            out.write(body, 0, 6);
            out.flush();
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
            }
            out.write(body, 6, body.length - 6);
            out.close();
        });
        TopScoresForm form = openGlobalScorecard();
        assertEquals("Top 10 scores\n1. al - 20\n2. bob - 10\n", text(form));
        back(form);
    }

    @Test
    public void job3ServerDownShowsConnectionErrors() throws Exception {
        // With the server stopped, fetching leaves only the back hint on the form, and submitting
        // shows Connection Failed.
        Phone.server.stop();
        TopScoresForm form = openGlobalScorecard();
        assertEquals("Press \"Back\" to go back to the Main Menu.", text(form));
        back(form);
        assertEquals("Connection Failed\n", text(submit("al", 20, "India")));
    }
}
