/*
 * Concatenates MP4 files with mp4parser. Each input is parsed into its tracks, and video and sound
 * tracks are collected separately in input order. Each group is wrapped in one AppendTrack, and
 * the resulting movie is built and written through a file channel. Tracks of any other handler
 * type are dropped.
 */
package com.jalrazo.daigou.util;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * 把多段mp4首尾相接合成一个mp4（视频轨、音频轨各自拼接）
 */
public class Mp4ParseUtil {

    /**
     * 按列表顺序合并，结果写到outPath；失败时打印异常，不抛出
     */
    public static void appendMp4(List<String> mp4PathList, String outPath) {
        FileOutputStream fos = null;
        try {
            List<Track> videoTracks = new ArrayList<>();
            List<Track> audioTracks = new ArrayList<>();
            for (String path : mp4PathList) {
                Movie movie = MovieCreator.build(path);
                for (Track track : movie.getTracks()) {
                    // "vide" and "soun" are the MP4 handler types for video and sound tracks.
                    if ("vide".equals(track.getHandler())) {
                        videoTracks.add(track);
                    } else if ("soun".equals(track.getHandler())) {
                        audioTracks.add(track);
                    }
                }
            }
            Movie result = new Movie();
            // A group is added only when it is non-empty, so inputs without sound produce a
            // video-only file instead of an empty AppendTrack.
            if (videoTracks.size() > 0) {
                result.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
            }
            if (audioTracks.size() > 0) {
                result.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
            }
            Container out = new DefaultMp4Builder().build(result);
            // The output file is opened only after the whole movie is built, so a parse failure
            // leaves outPath untouched.
            fos = new FileOutputStream(outPath);
            FileChannel fc = fos.getChannel();
            out.writeContainer(fc);
            fc.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
