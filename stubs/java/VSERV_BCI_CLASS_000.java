/*
 * Stand-in for the Vserv ad SDK's VSERV_BCI_CLASS_000, an ad service that is
 * not rebuilt: it shows no ad, and only hands on to the MIDlet's own start and
 * end.
 */
public class VSERV_BCI_CLASS_000 {

    UltraViolence_N240_320 midlet;

    public VSERV_BCI_CLASS_000(UltraViolence_N240_320 midlet) {
        this.midlet = midlet;
    }

    // startApp runs again on each resume: the screens are created the first time only
    public void showAtStart() {
        if (midlet.display == null) {
            midlet.VSERV_BCI_orgApp_Start_000();
        }
        midlet.VSERV_BCI_orgApp_Start_001();
    }

    public void showAtEnd() {
        midlet.notifyDestroyed();
    }
}
