/**
 * Repaints whichever of the app's two canvases is on screen about every 50 ms, and stops once the
 * app replaces or clears its repaintThread reference.
 */
final class RepaintThread extends Thread {
    UltraViolence_N240_320 app;
    /* - - - - - - - - - - - - - - - - - - - - -
        RepaintThread
       - - - - - - - - - - - - - - - - - - - - - */
    RepaintThread (final UltraViolence_N240_320 app) {
        this.app = app;
    }
    public final void run() {
        // Checked on each pass, so destroyApp setting the field to null stops the loop after at
        // most one more sleep.
        while (this.app.repaintThread == this) {
            try {
                if (this.app.display.getCurrent() == this.app.menuScreen) {
                    this.app.menuScreen.repaint();
                }
                else if (this.app.display.getCurrent() == this.app.battleScreen) {
                    this.app.battleScreen.repaint();
                }
                sleep(50);
            }
            catch (final Exception e) {
                System.out.println ("Exception caught "+e);
            }
        }
    }
}
