/*
 * Shows a full-screen dialog that streams a tutorial video into the layout's VideoView as soon as
 * the view is created. The dialog is closed through the view model's cancel, either when playback
 * completes or when back is pressed.
 */
package com.amazon.afe.app.ui.dialogFragments;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.amazon.afe.app.databinding.EyeGazeTutorialVideoBinding;
import com.amazon.afe.app.ui.viewModels.EyeGazeTutorialVideoViewModel;
import com.amazon.afe.app.ui.viewModels.ViewModelFactory;

public class EyeGazeTutorialVideoFragment extends DialogFragment {

    /**
     * Remote address of the tutorial video, parsed into a Uri on each playVideo call.
     */
    private static final String VIDEO_URL = "https://player.vimeo.com/progressive_redirect/playback/742760238/rendition/1080p/file.mp4?loc=external&signature=YOUR_SIGNATURE_HERE";

    private EyeGazeTutorialVideoViewModel eyeGazeTutorialVideoViewModel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_NoActionBar_Fullscreen);
        eyeGazeTutorialVideoViewModel = ViewModelFactory.get(EyeGazeTutorialVideoViewModel.class);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getContext(), getTheme()) {
            @Override
            public void onBackPressed() {
                // Back skips the default dismissal and calls the same cancel as video completion.
                eyeGazeTutorialVideoViewModel.cancel();
            }
        };
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EyeGazeTutorialVideoBinding binding = EyeGazeTutorialVideoBinding.inflate(
                LayoutInflater.from(getActivity()), container, false);
        binding.setViewModel(eyeGazeTutorialVideoViewModel);

        // Playback is requested every time the view is created, so a recreated view plays the
        // video again from the start.
        playVideo(binding.video);

        return binding.getRoot();
    }

    private void playVideo(VideoView videoView){

        Uri videoUri = Uri.parse(VIDEO_URL);
        // The URI must be set before start, since start plays whatever source the VideoView holds.
        videoView.setVideoURI(videoUri);
        videoView.start();

        // When playback completes, the player is stopped and the dialog is closed through the view
        // model, the same path as pressing back.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.stop();
                eyeGazeTutorialVideoViewModel.cancel();
            }
        });
    }
}
