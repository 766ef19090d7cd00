/*
 * Shows a single button that starts a microphone recording into one fixed file in the app cache.
 * Pressed again, it stops the recording and passes the file path and the length in whole seconds
 * to the listener. The recorder field doubles as the state: null means idle and non-null means
 * recording. Every recording uses the same file path.
 */
package com.module.user.profile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.widget.Button;

import com.module.user.R;
import com.sollelix.android.common.utils.ToastUtils;

import java.io.File;

/**
 * Records a voice intro to the cache; Stop hands the path and seconds to the listener.
 */
public class VoiceRecordDialog extends Dialog {

    public interface OnRecordListener {
        void onRecorded(DialogInterface dialog, String audioPath, int duration);
    }

    private final String path;
    private MediaRecorder recorder;
    private long startTime;

    public VoiceRecordDialog(Context context, OnRecordListener listener) {
        super(context);
        path = new File(context.getCacheDir(), "voice_intro.m4a").getAbsolutePath();
        Button button = new Button(context);
        button.setText(R.string.profile_record_start);
        setContentView(button);
        button.setOnClickListener(v -> {
            if (recorder == null) {
                startRecording(button);
            } else {
                // Seconds are truncated, so 2.9 s of recording reports 2.
                int duration = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
                recorder.stop();
                recorder.release();
                // The dialog is dismissed before the listener runs, and the listener still gets
                // this dialog as its DialogInterface.
                dismiss();
                listener.onRecorded(this, path, duration);
            }
        });
    }

    private void startRecording(Button button) {
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // On any setup or start failure the recorder is released and cleared, so the next
            // press tries again from the idle state.
            recorder.release();
            recorder = null;
            ToastUtils.show(getContext(), R.string.profile_record_failed);
            return;
        }
        // Timing starts only once start() has succeeded, so setup time is not counted.
        startTime = SystemClock.elapsedRealtime();
        // Only Stop ends a recording.
        setCancelable(false);
        button.setText(R.string.profile_record_stop);
    }
}
