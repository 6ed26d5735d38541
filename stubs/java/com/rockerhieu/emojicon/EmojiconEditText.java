/*
 * Replacement for the emojicon library's input field (com.rockerhieu.emojicon), which is not
 * available here. Emoji are plain Unicode text, so an EditText takes them as they are.
 */
package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiconEditText extends EditText {

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
