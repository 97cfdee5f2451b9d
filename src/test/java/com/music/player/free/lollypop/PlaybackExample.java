/*
 * Runs the playback service over tracks read from a CSV file. It skips the header row, inserts
 * each row into a media store provider, and gives the shadow player the row's duration for its
 * path. It then queues all the ids from index 0, plays, and prints the state, then calls next and
 * prints the state again.
 */
package com.music.player.free.lollypop;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import media.MediaStoreProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The start: plays the tracks of a CSV file (-Dtracks=FILE, default stubs/tracks.csv; columns
 * id,title,album,album_id,artist,artist_id,path,duration_ms) through the playback service, with
 * Robolectric as the host. Run it as mvn -q test -Dtest=PlaybackExample.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackExample {
    @Test
    public void playTracks() throws Exception {
        List<String> rows = Files.readAllLines(Paths.get(System.getProperty("tracks", "stubs/tracks.csv")));
        // Drops the header line; every remaining line must be a data row.
        rows = rows.subList(1, rows.size());
        long[] ids = new long[rows.size()];
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        for (int i = 0; i < ids.length; i++) {
            // Each line is split at commas into the eight columns, in header order.
            String[] cell = rows.get(i).split(",");
            ids[i] = Long.parseLong(cell[0]);
            ContentValues row = new ContentValues();
            row.put(MediaStore.Audio.Media._ID, ids[i]);
            row.put(MediaStore.Audio.Media.TITLE, cell[1]);
            row.put(MediaStore.Audio.Media.ALBUM, cell[2]);
            row.put(MediaStore.Audio.Media.ALBUM_ID, Long.parseLong(cell[3]));
            row.put(MediaStore.Audio.Media.ARTIST, cell[4]);
            row.put(MediaStore.Audio.Media.ARTIST_ID, Long.parseLong(cell[5]));
            row.put(MediaStore.Audio.Media.DATA, cell[6]);
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
            // The last column becomes the shadow player's duration for the row's path; without
            // media info the player can't open that path.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cell[6]),
                    new ShadowMediaPlayer.MediaInfo(Integer.parseInt(cell[7]), 0));
        }
        MediaPlaybackService service = Robolectric.buildService(MediaPlaybackService.class).create().get();
        IMediaPlaybackService playback = IMediaPlaybackService.Stub.asInterface(service.onBind(new Intent()));
        playback.open(ids, 0);
        playback.play();
        report(playback);
        // With a single row, next finds no further track under the default REPEAT_NONE, so it
        // stops playback.
        playback.next();
        report(playback);
    }

    /**
     * Values come from the binder getters, so a file that isn't loaded shows -1 for position and
     * duration, and a track without a row shows null details.
     */
    private static void report(IMediaPlaybackService playback) throws Exception {
        System.out.printf("queue position %d, audio id %d, track %s, artist %s, album %s, path %s,"
                        + " position %d ms, duration %d ms, playing %b%n",
                playback.getQueuePosition(), playback.getAudioId(), playback.getTrackName(),
                playback.getArtistName(), playback.getAlbumName(), playback.getPath(),
                playback.position(), playback.duration(), playback.isPlaying());
    }
}
