/*
 * Stand-in for the Nokia UI API's FullCanvas (com.nokia.mid.ui), which no
 * registry serves: on MIDP 2.0 it is a Canvas in full-screen mode.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

    /**
     * Commands are accepted here, unlike Nokia's FullCanvas, whose addCommand and
     * setCommandListener throw IllegalStateException.
     */
    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
