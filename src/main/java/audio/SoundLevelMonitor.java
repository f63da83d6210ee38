/*
 * Opens the microphone at 8 kHz, mono, 16-bit PCM and reports a loudness figure from the newest
 * samples. start and stop mark the bounds of a recording session. getLevel is polled in between
 * and returns the peak of whatever samples have arrived since the previous poll.
 */
package audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

/**
 * Microphone loudness for the blow mode. getLevel is peak amplitude / 2700, so a full-scale peak
 * reads about 12.1 and Fire_Screen's threshold of 12 means a loud blow.
 */
public class SoundLevelMonitor {
    private static final int SAMPLE_RATE = 8000;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    private AudioRecord recorder;
    private short[] buffer;

    /** The context is not needed by AudioRecord; it is kept in the signature callers use. */
    public SoundLevelMonitor(Context context) {
    }

    /**
     * Throws IllegalStateException when the microphone cannot be opened (e.g. no RECORD_AUDIO).
     */
    public void start() {
        // A second start keeps the recorder already running.
        if (recorder != null) {
            return;
        }
        // getMinBufferSize is in bytes; with 16-bit samples that makes bufferSize / 2 shorts in
        // the array below.
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize);
        try {
            record.startRecording();
        } catch (IllegalStateException e) {
            // Released before rethrowing, so a failed start keeps no hold on the microphone;
            // recorder stays null so a later start can try again.
            record.release();
            throw e;
        }
        // Room for the whole internal buffer, so one read drains what has arrived since the last.
        buffer = new short[bufferSize / 2];
        recorder = record;
    }

    public void stop() {
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Reads without blocking the main thread (API 23+); 0 when stopped or nothing was read.
     */
    public double getLevel() {
        if (recorder == null) {
            return 0;
        }
        // A negative error code from read skips the loop, leaving the level at 0.
        int read = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? recorder.read(buffer, 0, buffer.length, AudioRecord.READ_NON_BLOCKING)
                : recorder.read(buffer, 0, buffer.length);
        int peak = 0;
        for (int i = 0; i < read; i++) {
            // Samples are widened to int first, so -32768 becomes 32768. A peak of 13500 gives a
            // level of 5.0.
            peak = Math.max(peak, Math.abs(buffer[i]));
        }
        return peak / 2700.0;
    }
}
