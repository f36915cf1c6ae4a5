/*
 * Stand-in for the emojione Java library (not served by any registry): only the member the app calls,
 * handing the work on to emoji-java.
 */
package com.emojione;

import com.vdurmont.emoji.EmojiParser;

public class Emojione {

    /**
     * Turns ":shortname:" codes into unicode emoji; unknown codes stay as they are, or are dropped
     * when removeIfUnsupported is set.
     */
    public static String shortnameToUnicode(String input, boolean removeIfUnsupported) {
        if (input == null) {
            return null;
        }

        String output = EmojiParser.parseToUnicode(input);
        return removeIfUnsupported ? output.replaceAll(":[a-z0-9_+-]+:", "") : output;
    }
}
