/*
 * Cuts a time range out of an MP4 with mp4parser. The setters store the source path, output
 * folder, file name and the range in milliseconds, and clip must be called after them. clip first
 * widens the range to keyframes of the first track that lists sync samples. It then maps that
 * range to sample indexes for every track, wraps each track in a CroppedTrack and writes the new
 * movie. All tracks share the aligned range, so sound stays in step with the keyframe-aligned
 * video.
 */
package com.jalrazo.daigou.util;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 截取mp4的一段：从filePath读入，截取[startTime, endTime]（毫秒），写到workingPath/outName。
 * 有关键帧的轨道（视频）把起止时间对齐到关键帧，其余轨道按对齐后的时间截取。
 */
public class VideoClip {

    private String filePath;
    private String workingPath;
    private String outName;
    private long startTime;
    private long endTime;

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setWorkingPath(String workingPath) {
        this.workingPath = workingPath;
    }

    public void setOutName(String outName) {
        this.outName = outName;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void clip() throws Exception {
        Movie movie = MovieCreator.build(filePath);
        List<Track> tracks = movie.getTracks();
        // The original track list is kept and the movie is emptied, so only the cropped tracks are
        // added back below.
        movie.setTracks(new LinkedList<Track>());

        double start = startTime / 1000.0;
        double end = endTime / 1000.0;
        boolean timeCorrected = false;
        for (Track track : tracks) {
            long[] syncSamples = track.getSyncSamples();
            // Tracks without a sync-sample table are skipped here, so only a track that lists
            // keyframes sets the cut points.
            if (syncSamples != null && syncSamples.length > 0) {
                if (timeCorrected) {
                    // only one track is used to align the cut points
                    continue;
                }
                start = correctTimeToSyncSample(track, start, false);
                end = correctTimeToSyncSample(track, end, true);
                timeCorrected = true;
            }
        }

        for (Track track : tracks) {
            long currentSample = 0;
            long currentTicks = 0;
            double currentTime = 0;
            long startSample = -1;
            long endSample = -1;
            long timescale = track.getTrackMetaData().getTimescale();
            long[] durations = track.getSampleDurations();
            // startSample ends as the last sample starting at or before start, and endSample as
            // the last starting at or before end. Example: with timescale 1000, samples of 500
            // ticks, start 1.2 and end 3.0, the samples start at 0, 0.5, 1.0 and so on. That gives
            // startSample 2 (1.0 s) and endSample 6 (3.0 s), and the loop breaks at 3.5 s.
            for (long delta : durations) {
                if (currentTime <= start) {
                    startSample = currentSample;
                }
                if (currentTime <= end) {
                    endSample = currentSample;
                } else {
                    break;
                }
                currentTicks += delta;
                currentTime = (double) currentTicks / timescale;
                currentSample++;
            }
            if (currentTime <= end) {
                // the cut runs to the end of the track
                endSample = currentSample;
            }
            if (startSample < 0) {
                startSample = 0;
            }
            // A range that maps to no samples still keeps one sample unless the track is empty;
            // for example, startSample 4 with endSample 4 becomes endSample 5.
            if (endSample <= startSample) {
                endSample = Math.min(startSample + 1, durations.length);
            }
            movie.addTrack(new CroppedTrack(track, startSample, endSample));
        }

        // The output folder is created when missing, and an existing file of the same name is
        // overwritten by FileOutputStream.
        File dir = new File(workingPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        Container out = new DefaultMp4Builder().build(movie);
        FileOutputStream fos = new FileOutputStream(new File(dir, outName));
        FileChannel fc = fos.getChannel();
        try {
            out.writeContainer(fc);
        } finally {
            fc.close();
            fos.close();
        }
    }

    /**
     * 返回离cutHere最近的关键帧时间：next为true取其后（含恰在cutHere）的关键帧，否则取其前的关键帧
     */
    private static double correctTimeToSyncSample(Track track, double cutHere, boolean next) {
        // First turns each sync sample number into its start time in seconds by walking the sample
        // durations. Arrays.binarySearch requires syncSamples to be sorted ascending.
        long[] syncSamples = track.getSyncSamples();
        double[] timeOfSyncSamples = new double[syncSamples.length];
        long timescale = track.getTrackMetaData().getTimescale();
        long currentSample = 0;
        long currentTicks = 0;
        for (long delta : track.getSampleDurations()) {
            // sync sample numbers are 1-based
            int index = Arrays.binarySearch(syncSamples, currentSample + 1);
            if (index >= 0) {
                timeOfSyncSamples[index] = (double) currentTicks / timescale;
            }
            currentTicks += delta;
            currentSample++;
        }
        double currentTime = (double) currentTicks / timescale;
        double previous = 0;
        // Example with keyframes at 0, 2 and 4 s: cutHere 3 gives 2 for a start and 4 for an end.
        // cutHere exactly 2 gives 2 either way, so a cut that already lies on a keyframe is not
        // moved.
        for (double timeOfSyncSample : timeOfSyncSamples) {
            if (timeOfSyncSample > cutHere || (next && timeOfSyncSample == cutHere)) {
                return next ? timeOfSyncSample : previous;
            }
            previous = timeOfSyncSample;
        }
        // past the last sync sample: keep to the end when cutting the end
        return next ? currentTime : timeOfSyncSamples[timeOfSyncSamples.length - 1];
    }
}
