/*
 * Records mono AAC audio from the microphone into a 3GP file at a path the caller chooses, calling
 * AppUtils.requestAudioFocus before prepare and AppUtils.abandonAudioFocus on stop. startRecording
 * first calls stopRecording, so at most one recorder is held at a time. isRecording needs both a
 * live recorder and the RECORDING state, and it gates both the decibel reading and
 * stopIfRecording.
 */
package com.veltetro.lava.media;

import android.media.MediaRecorder;

import com.veltetro.base.util.Logger;
import com.veltetro.lava.base.AppUtils;

import java.io.IOException;

public class AudioRecorder {

    public enum RecordState {
        IDLE,
        RECORDING
    }

    private MediaRecorder recorder;
    private RecordState state = RecordState.IDLE;

    public void startRecording(String savePath) {
        // Releases any earlier recorder and resets the state before a new one is built.
        stopRecording();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setOutputFile(savePath);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioChannels(1);
        recorder.setAudioSamplingRate(44100);
        recorder.setAudioEncodingBitRate(192000);

        try {
            AppUtils.requestAudioFocus(focusChange -> { });
            // state is set only after start(), so it stays IDLE if prepare() throws.
            recorder.prepare();
            recorder.start();
            state = RecordState.RECORDING;
        } catch (IOException e) {
            Logger.info("AudioCapture", "prepare() failed");
        }
    }

    public void stopRecording() {
        try {
            AppUtils.abandonAudioFocus();
            // State goes to IDLE before stop(), so isRecording reports false even when stop()
            // throws.
            state = RecordState.IDLE;
            if (recorder != null) {
                try {
                    recorder.stop();
                } finally {
                    recorder.release();
                    recorder = null;
                }
            }
        } catch (Throwable e) {
            Logger.log(e);
        }
    }

    public boolean isRecording() {
        return recorder != null && state != RecordState.IDLE;
    }

    public int getAmplitudeDb() {
        if (recorder != null && isRecording()) {
            double amp = recorder.getMaxAmplitude() / 1.0;
            // Converts the peak amplitude to decibels as 20 times log10: a peak of 1000 gives 60,
            // and peaks of 1 or less give 0.
            double lg = amp > 1 ? Math.log10(amp) * 20 : 0;
            return (int) lg;
        }
        return 0;
    }

    public void stopIfRecording() {
        if (isRecording()) {
            stopRecording();
        }
    }
}
