// Stand-in for the video tile library (not served): plays its URL in an android.widget.VideoView.
package com.marcinmoskala.videoplayview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class VideoPlayView extends FrameLayout {
    private final VideoView videoView;
    private String videoUrl;

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.start();
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
