/*
 * Holds the font each new Canvas2 sets, starting as the small plain system font.
 */
package app.game;

import javax.microedition.lcdui.Font;

public class Fonts {

    public static Font defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static Font font = defaultFont;
}
