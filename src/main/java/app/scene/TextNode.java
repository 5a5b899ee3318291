package app.scene;

import app.game.Canvas2;
import app.game.Fonts;
import app.resource.MathUtil;

/**
 * A text wrapped to the node's width ('|' forces a break) and shown a page at a time,
 * a page being as many lines as the node's height holds. The characters of a page
 * appear a few per update, like a typewriter.
 */
public class TextNode extends Node {

    private String text;
    private String[] lines;
    /**
     * 16777215 is 0xFFFFFF, white.
     */
    private int color = 16777215;
    private int align;
    private int speed = 2;
    private int page;
    private int shown;

    public TextNode(String text, int w, int h) {
        this.text = text;
        setSize(w, h);
    }

    public TextNode(String[] lines, int w, int h) {
        this.lines = lines;
        setSize(w, h);
    }

    public void setBounds(int x, int y, int w, int h) {
        // Rewraps only when the width changes. A node built from lines has no text, and its lines
        // stay as given.
        boolean rewrap = w != getWidth();
        super.setBounds(x, y, w, h);
        if (rewrap && text != null) {
            lines = MathUtil.wrapText(text, Fonts.font, '|', w);
        }
    }

    public void setText(String t) {
        text = t;
        lines = MathUtil.wrapText(text, Fonts.font, '|', getWidth());
        page = 0;
        shown = 0;
    }

    public void setColor(int rgb) {
        color = rgb;
    }

    public void setAlign(int anchor) {
        align = anchor;
    }

    // characters revealed per update
    public void setSpeed(int s) {
        speed = s;
    }

    private int linesPerPage() {
        // At least one line per page, even when the node is shorter than one line.
        return Math.max(1, getHeight() / Fonts.font.getHeight());
    }

    // characters in the lines before the given one
    private int charsBefore(int line) {
        int n = 0;
        for (int i = 0; i < line && i < lines.length; i++) {
            n += lines[i].length();
        }
        return n;
    }

    // shows all the text at once, without the typewriter
    public void showAll() {
        shown = charsBefore(lines.length);
    }

    public boolean isLastPage() {
        return (page + 1) * linesPerPage() >= lines.length;
    }

    // on to the next page
    public void nextPage() {
        if (!isLastPage()) {
            page++;
            // With 3 lines of 10 characters per page, going to page 1 reveals at least the 30
            // characters of page 0.
            shown = Math.max(shown, charsBefore(page * linesPerPage()));
        }
    }

    public int getTextHeight() {
        return lines.length * Fonts.font.getHeight();
    }

    public void update() {
        // Revealing stops at the end of the current page until nextPage.
        shown = Math.min(shown + speed, charsBefore((page + 1) * linesPerPage()));
    }

    public void paint(Canvas2 c) {
        if (!isVisible()) {
            return;
        }
        c.setColor(color);
        int first = page * linesPerPage();
        // Characters of this page revealed so far. The last line drawn may be cut short.
        int left = shown - charsBefore(first);
        int y = getY();
        for (int i = first; i < lines.length && i < first + linesPerPage() && left > 0; i++) {
            String line = lines[i];
            // An align of 0 means TOP|LEFT, which is 20.
            c.drawString(left < line.length() ? line.substring(0, left) : line, getX(), y, align == 0 ? 20 : align);
            left -= line.length();
            y += Fonts.font.getHeight();
        }
    }
}
