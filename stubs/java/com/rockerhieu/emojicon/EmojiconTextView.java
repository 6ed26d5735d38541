/*
 * Replacement for the emojicon library's text view (com.rockerhieu.emojicon), which is not
 * available here. Emoji are plain Unicode text, so a TextView shows them as they are.
 */
package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiconTextView extends TextView {

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
