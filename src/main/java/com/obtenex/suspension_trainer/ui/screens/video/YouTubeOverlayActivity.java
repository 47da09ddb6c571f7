/*
 * Plays an exercise's video on YouTube when that player is chosen in the settings. The YouTube
 * player is outside the app: this screen hands the video id to the YouTube app, or to the YouTube
 * page in a browser when no app takes it, and closes, so coming back from the player returns to
 * the exercise.
 */
package com.obtenex.suspension_trainer.ui.screens.video;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class YouTubeOverlayActivity extends Activity {

    public static Intent getNewIntent(Context context, String youTubeId) {
        Intent intent = new Intent(context, YouTubeOverlayActivity.class);
        intent.putExtra("youTubeId", youTubeId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String youTubeId = getIntent().getStringExtra("youTubeId");
        if (youTubeId != null && !youTubeId.isEmpty()) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + youTubeId)));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.youtube.com/watch?v=" + youTubeId)));
            }
        }
        finish();
    }
}
