/*
 * Replacement for the emojicon library's emoji (com.rockerhieu.emojicon), which is not available
 * here: one emoji as text, and the small set the emoji panel offers.
 */
package com.rockerhieu.emojicon.emoji;

public class Emojicon {

    /** The emoji the panel offers, smileys and a few signs. */
    public static final Emojicon[] DATA = fromCodePoints(
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609,
            0x1F60A, 0x1F60B, 0x1F60C, 0x1F60D, 0x1F60E, 0x1F60F, 0x1F610, 0x1F612,
            0x1F613, 0x1F614, 0x1F616, 0x1F618, 0x1F61A, 0x1F61C, 0x1F61D, 0x1F61E,
            0x1F620, 0x1F621, 0x1F622, 0x1F623, 0x1F625, 0x1F628, 0x1F62D, 0x1F631,
            0x1F44D, 0x1F44E, 0x1F44F, 0x1F64F, 0x2764, 0x1F389, 0x1F525, 0x1F4AF);

    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public String getEmoji() {
        return emoji;
    }

    private static Emojicon[] fromCodePoints(int... codePoints) {
        Emojicon[] emojicons = new Emojicon[codePoints.length];
        for (int i = 0; i < codePoints.length; i++) {
            emojicons[i] = new Emojicon(new String(Character.toChars(codePoints[i])));
        }
        return emojicons;
    }
}
