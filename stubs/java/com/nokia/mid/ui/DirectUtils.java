/*
 * Stand-in for the Nokia UI API's DirectUtils (com.nokia.mid.ui), which no
 * registry serves. Its DirectGraphics draws on MIDP 2.0: FLIP_HORIZONTAL
 * mirrors the image with Graphics.drawRegion, any other manipulation draws it
 * as Graphics.drawImage does.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectUtils {

    public static DirectGraphics getDirectGraphics(final Graphics g) {
        return new DirectGraphics() {
            public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
                if (manipulation == FLIP_HORIZONTAL) {
                    g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_MIRROR, x, y, anchor);
                } else {
                    g.drawImage(img, x, y, anchor);
                }
            }
        };
    }
}
