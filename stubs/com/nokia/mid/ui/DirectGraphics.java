// Stand-in for the phone's Nokia UI API (com.nokia.mid.ui), which no registry serves:
// only what New Heights calls, on MIDP 2.0.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {

    int FLIP_HORIZONTAL = 0x2000;

    // manipulation: FLIP_HORIZONTAL, or a counter-clockwise turn of 90, 180 or 270 degrees
    void drawImage(Image img, int x, int y, int anchor, int manipulation);

    void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int argbColor);
}
