package app.media.res.raw;

import com.cytara.fakecallprank.R;

/**
 * The app's raw clips, one public field each, named as their raw resources. Idadat skips the first
 * two fields, so the ring and the video come first and the voices after them.
 */
public class RawMedia {
    public static final int ring = R.raw.ring;
    public static final int video1 = R.raw.video1;
    public static final int voice1 = R.raw.voice1;
}
