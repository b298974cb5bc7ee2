import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class Menu {

    // Draws a menu on the screen. Counts rows from top to bottom.
    public static void drawMenu(Graphics g,String menu[], int xPos, int yPos,
            byte selectedOption, Image arrow, int scrollOffset, int rowGap) {
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
                Font.SIZE_SMALL));

        // Draw each of the menu items
        for (int index = 0; index < menu.length; index++) {
            // selectedOption counts from 1, so option 1 highlights menu[0]; 0 or any value past
            // the end highlights nothing.
            if (index == (selectedOption - 1)) {
                // Selected item: red text with a mirrored arrow to its left
                g.setColor(0xff, 0x00, 0x00);
                // Row top is yPos + index * rowGap + scrollOffset, e.g. 40 + 2 * 20 - 10 = 70.
                g.drawString(menu[index], xPos, yPos + index * rowGap + scrollOffset,
                        Graphics.TOP | Graphics.LEFT);

                // Arrow is mirrored and placed 16 px left of the text, top-aligned with its row.
                dg.drawImage(arrow, xPos - 16, yPos + index * rowGap + scrollOffset,
                        Graphics.TOP | Graphics.LEFT,
                        DirectGraphics.FLIP_HORIZONTAL);

            } else {
                g.setColor(0x00, 0x13, 0x68);

                g.drawString(menu[index], xPos, yPos + index * rowGap + scrollOffset,
                        Graphics.TOP | Graphics.LEFT);

            }
        }
    }

    // Draws a centred title followed by clipped body lines.
    public static void drawscrltext(Graphics g, String text[], int screenWidth,
            int screenHeight, int yPos, int clipHeight, byte menuGap, int xPos,
            int scrollY) {
        int index2;

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
                Font.SIZE_MEDIUM));

        g.setColor(0x00, 0x13, 0x68);
        g.drawString(text[0], screenWidth / 2, yPos, Graphics.TOP | Graphics.HCENTER);

        // Clip stays set after return, so later drawing by the caller is also clipped.
        g.setClip(0, (yPos + menuGap + 5), screenWidth, (clipHeight));

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                Font.SIZE_SMALL));

        for (index2 = 1; index2 < text.length; index2++) {
            g.drawString(text[index2], xPos, (scrollY + menuGap
                    * index2), Graphics.TOP | Graphics.LEFT);

        }
    }

    // Returns true if the point lies inside the rectangle, edges included.
    public static boolean chkpt(int iWidth, int iHeight, int RectX, int RectY, 
            int ptX, int ptY) {
        // Edges count, so width 20 at RectX 10 accepts x from 10 to 30.
        if (ptX >= RectX && ptX <= RectX + iWidth && ptY >= RectY
                && ptY <= RectY + iHeight) {
            return true;
        }
        return false;
    }

}
