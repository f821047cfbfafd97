// Stand-in for org.salient.artplayer.Utils (ArtPlayer, not served here): time formatting.
package org.salient.artplayer;

import java.util.Locale;

public class Utils {

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on. Negative times show as "00:00".
     */
    public static String stringForTime(long timeMs) {
        if (timeMs <= 0) {
            return "00:00";
        }
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }
}
