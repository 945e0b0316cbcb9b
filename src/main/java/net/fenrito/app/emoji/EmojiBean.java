package net.fenrito.app.emoji;

/**
 * One key of the emoji keyboard: id 0 is the delete key; otherwise unicodeInt is the emoji's code
 * point.
 */
public class EmojiBean {
    private int id;
    private int unicodeInt;

    public int getId() {
        return id;
    }

    /**
     * The emoji as text (the character of the code point), ready to be shown.
     */
    public String getUnicodeInt() {
        return new String(Character.toChars(unicodeInt));
    }
}
