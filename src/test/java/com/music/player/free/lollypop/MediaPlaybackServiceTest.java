/*
 * Robolectric tests that drive the playback service through its binder, both in process and
 * through a forwarding Binder that makes calls go through parcels as they would from another
 * process. setUp seeds the media store with ids 1 to 3, whose album id is id*10, artist id is
 * id*100 and path is /sdcard/trackN.mp3. It gives the shadow player a duration of id*10000 ms for
 * each of them, plus 5000 ms for a loose file that has no row. Playback time passes only when the
 * main looper idles, which is also where prepare and completion callbacks run, so the tests
 * advance time by set amounts and then check the queue position, audio id, playing state and
 * position.
 */
package com.music.player.free.lollypop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.MediaStore;
import java.util.concurrent.TimeUnit;
import media.MediaStoreProvider;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaPlaybackServiceTest {
    /**
     * Must equal the interface token that the stub writes and checks; the bind test reads it back.
     */
    private static final String DESCRIPTOR = "com.music.player.free.lollypop.IMediaPlaybackService";
    /** Has media info but no row in the media store. */
    private static final String LOOSE_FILE = "/sdcard/loose.mp3";
    /** A path that the player can't open. */
    private static final String MISSING_FILE = "/sdcard/missing.mp3";
    /** An audio id with no row in the media store. */
    private static final long NO_ROW = 9;

    private ServiceController<MediaPlaybackService> mController;
    private IBinder mBinder;
    private IMediaPlaybackService mService;

    @Before
    public void setUp() {
        // Registers the provider under the media authority, so the service's queries on
        // EXTERNAL_CONTENT_URI reach the rows inserted below.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        for (int id = 1; id <= 3; id++) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.Audio.Media._ID, id);
            row.put(MediaStore.Audio.Media.TITLE, "title" + id);
            row.put(MediaStore.Audio.Media.ALBUM, "album" + id);
            row.put(MediaStore.Audio.Media.ALBUM_ID, id * 10);
            row.put(MediaStore.Audio.Media.ARTIST, "artist" + id);
            row.put(MediaStore.Audio.Media.ARTIST_ID, id * 100);
            row.put(MediaStore.Audio.Media.DATA, path(id));
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
            // Gives track 1 a duration of 10000 ms, track 2 of 20000 ms and track 3 of 30000 ms;
            // without media info the shadow player can't open the path.
            addMediaInfo(path(id), id * 10000);
        }
        addMediaInfo(LOOSE_FILE, 5000);
        // create runs onCreate, so the player exists and the mount receiver is registered before
        // any call.
        mController = Robolectric.buildService(MediaPlaybackService.class).create();
        mBinder = mController.get().onBind(new Intent());
        mService = IMediaPlaybackService.Stub.asInterface(mBinder);
    }

    private static String path(long id) {
        return "/sdcard/track" + id + ".mp3";
    }

    private static void addMediaInfo(String path, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /**
     * Advancing the main looper's clock by ms moves the shadow player's position forward and fires
     * completion when a track ends.
     */
    private static void play(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** A binder of another process: it has no local interface, and hands each call to the service's binder. */
    private IBinder remoteBinder() {
        // This Binder has no attached interface, so asInterface wraps it in a proxy that writes
        // each call into a parcel; onTransact passes the parcel to the real stub, so both sides of
        // the marshalling run.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return mBinder.transact(code, data, reply, flags);
            }
        };
    }

    private void assertCurrent(int queuePosition, long audioId, boolean playing) throws RemoteException {
        assertEquals(queuePosition, mService.getQueuePosition());
        assertEquals(audioId, mService.getAudioId());
        assertEquals(playing, mService.isPlaying());
    }

    @Test
    public void bindGivesTheStubInProcessAndAProxyAcrossProcesses() throws Exception {
        // A local binder gives back the stub itself, while a binder without a local interface
        // gives a proxy.
        assertNull(IMediaPlaybackService.Stub.asInterface(null));
        assertSame(mBinder, mService);
        IMediaPlaybackService remote = IMediaPlaybackService.Stub.asInterface(remoteBinder());
        assertFalse(remote instanceof IMediaPlaybackService.Stub);
        remote.open(new long[] {1, 2}, 1);
        assertEquals(2, mService.getAudioId());

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // INTERFACE_TRANSACTION answers with the descriptor string, without a token check.
        assertTrue(mBinder.transact(IBinder.INTERFACE_TRANSACTION, data, reply, 0));
        assertEquals(DESCRIPTOR, reply.readString());
    }

    @Test
    public void argumentsAndResultsCrossProcessesIntact() throws Exception {
        IMediaPlaybackService remote = IMediaPlaybackService.Stub.asInterface(remoteBinder());
        remote.open(new long[] {3, 1, 2}, 0);
        assertArrayEquals(new long[] {3, 1, 2}, remote.getQueue());
        // setQueuePosition plays track 2, which is 20000 ms long, so 1500 is inside the track and
        // comes back unchanged.
        remote.setQueuePosition(2);
        assertEquals(2, remote.getQueuePosition());
        assertEquals("title2", remote.getTrackName());
        assertTrue(remote.isPlaying());
        assertEquals(1500, remote.seek(1500));
        remote.pause();
        assertFalse(remote.isPlaying());
    }

    @Test
    public void callWithAnotherInterfaceTokenIsRefused() throws Exception {
        mService.open(new long[] {1}, 0);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The wrong token makes the stub refuse the call before play runs; the SecurityException
        // travels back in the reply, and the track loaded by open stays stopped.
        data.writeInterfaceToken("another.Interface");
        mBinder.transact(IMediaPlaybackService.Stub.TRANSACTION_play, data, reply, 0);
        assertThrows(SecurityException.class, reply::readException);
        assertFalse(mService.isPlaying());
    }

    @Test
    public void defaultImplementationIsSetOnceAndAnswersUnhandledCalls() throws Exception {
        IMediaPlaybackService fallback = new IMediaPlaybackService.Default() {
            @Override
            public String getTrackName() {
                return "fallback";
            }
        };
        // Only the first non-null default is kept; it answers calls that the target binder doesn't
        // handle, as a plain Binder handles none.
        assertFalse(IMediaPlaybackService.Stub.setDefaultImpl(null));
        assertTrue(IMediaPlaybackService.Stub.setDefaultImpl(fallback));
        assertFalse(IMediaPlaybackService.Stub.setDefaultImpl(new IMediaPlaybackService.Default()));
        assertSame(fallback, IMediaPlaybackService.Stub.getDefaultImpl());
        assertEquals("fallback", IMediaPlaybackService.Stub.asInterface(new Binder()).getTrackName());
    }

    @Test
    public void openLoadsWithoutPlayingAndPlayPauseStopControlTheTrack() throws Exception {
        long[] list = {1, 2, 3};
        mService.open(list, 1);
        // Changing the caller's array after open doesn't reach the queue, because open copies the
        // ids.
        list[1] = 3;
        // Nothing is playing yet, so idling doesn't move the position.
        ShadowLooper.idleMainLooper();
        assertArrayEquals(new long[] {1, 2, 3}, mService.getQueue());
        assertCurrent(1, 2, false);
        assertEquals(20000, mService.duration());

        mService.play();
        // 5000 ms played, then 1000 ms paused, keeps the position at 5000; resuming adds another
        // 1000 to reach 6000.
        play(5000);
        mService.pause();
        play(1000);
        assertCurrent(1, 2, false);
        assertEquals(5000, mService.position());
        mService.play();
        play(1000);
        assertTrue(mService.isPlaying());
        assertEquals(6000, mService.position());

        // stop keeps the current entry but unloads the player; play reloads the track from
        // position 0.
        mService.stop();
        assertCurrent(1, 2, false);
        assertEquals(-1, mService.duration());
        mService.play();
        assertTrue(mService.isPlaying());
        assertEquals(0, mService.position());

        // Position 7 is clamped to the last index, 2.
        mService.open(new long[] {1, 2, 3}, 7);
        assertCurrent(2, 3, false);
    }

    @Test
    public void openWithNoTracksEmptiesTheQueue() throws Exception {
        mService.open(new long[] {1}, 0);
        mService.play();
        // A null list and an empty one both clear the queue, and play then has no file to load.
        mService.open(null, 0);
        assertArrayEquals(new long[0], mService.getQueue());
        mService.play();
        assertCurrent(-1, -1, false);
        assertEquals(-1, mService.duration());
        mService.open(new long[0], 0);
        mService.play();
        assertCurrent(-1, -1, false);
    }

    @Test
    public void openFilePlaysAtOnceOrLoadsAndEmptiesTheQueue() throws Exception {
        mService.open(new long[] {1, 2}, 0);
        // openFile clears the queue; the queue position is -1, but audio id 3 comes from the row
        // found by its path.
        mService.openFile(path(3), true);
        assertArrayEquals(new long[0], mService.getQueue());
        assertCurrent(-1, 3, true);
        // The loose file has no row, yet it loads with its own duration and path.
        mService.openFile(LOOSE_FILE, false);
        assertFalse(mService.isPlaying());
        assertEquals(5000, mService.duration());
        assertEquals(LOOSE_FILE, mService.getPath());
    }

    @Test
    public void openFileAsyncPlaysOncePrepared() throws Exception {
        mService.openFileAsync(path(2));
        // Duration is -1 until the async prepare finishes; idling runs onPrepared, which loads and
        // starts the track.
        assertEquals(-1, mService.duration());
        ShadowLooper.idleMainLooper();
        assertTrue(mService.isPlaying());
        assertEquals(20000, mService.duration());
    }

    @Test
    public void fileThatCannotBeOpenedLeavesNothingLoaded() throws Exception {
        mService.openFile(path(1), true);
        // Loading the missing file first stops track 1, then fails and leaves nothing loaded; the
        // async variant fails before it ever prepares.
        mService.openFile(MISSING_FILE, true);
        assertFalse(mService.isPlaying());
        assertEquals(-1, mService.duration());
        mService.openFileAsync(MISSING_FILE);
        ShadowLooper.idleMainLooper();
        assertFalse(mService.isPlaying());
        assertEquals(-1, mService.position());
    }

    @Test
    public void seekIsHeldWithinTheTrack() throws Exception {
        assertEquals(-1, mService.duration());
        assertEquals(-1, mService.position());
        // With nothing loaded, every time query returns -1.
        assertEquals(-1, mService.seek(100));
        mService.open(new long[] {1}, 0);
        assertEquals(10000, mService.duration());
        assertEquals(4000, mService.seek(4000));
        ShadowLooper.idleMainLooper();
        assertEquals(4000, mService.position());
        // Seeks clamp to the track: -50 gives 0 and 99999 gives the 10000 ms duration.
        assertEquals(0, mService.seek(-50));
        assertEquals(10000, mService.seek(99999));
    }

    @Test
    public void detailsComeFromTheCurrentTracksRow() throws Exception {
        mService.open(new long[] {2}, 0);
        // Details come from the stored row, so they survive stop.
        mService.stop();
        assertEquals("title2", mService.getTrackName());
        assertEquals("album2", mService.getAlbumName());
        assertEquals(20, mService.getAlbumId());
        assertEquals("artist2", mService.getArtistName());
        assertEquals(200, mService.getArtistId());
        assertEquals(2, mService.getAudioId());
        assertEquals(path(2), mService.getPath());

        // openFile finds track 3's row by its path and takes its details from it.
        mService.openFile(path(3), false);
        assertEquals("title3", mService.getTrackName());
        assertEquals(30, mService.getAlbumId());
    }

    @Test
    public void detailsWithoutARowOrWithoutACurrentTrack() throws Exception {
        // Without a row the details are null or -1, but the path is kept; a queue id without a row
        // has no path either, since the path comes from the row.
        mService.openFile(LOOSE_FILE, false);
        assertNull(mService.getTrackName());
        assertEquals(-1, mService.getArtistId());
        assertEquals(LOOSE_FILE, mService.getPath());
        mService.open(new long[] {NO_ROW}, 0);
        assertNull(mService.getAlbumName());
        assertEquals(-1, mService.getAudioId());
        assertNull(mService.getPath());
        mService.open(null, 0);
        assertNull(mService.getArtistName());
        assertEquals(-1, mService.getAlbumId());
        assertNull(mService.getPath());
    }

    @Test
    public void audioSessionIsThePlayersOwn() throws Exception {
        // A second service has its own player, so the session ids differ, while each stays stable
        // across calls.
        IMediaPlaybackService other = IMediaPlaybackService.Stub.asInterface(
                Robolectric.buildService(MediaPlaybackService.class).create().get().onBind(new Intent()));
        assertNotEquals(0, mService.getAudioSessionId());
        assertEquals(mService.getAudioSessionId(), mService.getAudioSessionId());
        assertNotEquals(other.getAudioSessionId(), mService.getAudioSessionId());
    }

    @Test
    public void mediaMountsAreCountedWhileTheServiceLives() throws Exception {
        // The file: URI matches the receiver's data scheme; after destroy the receiver is
        // unregistered, so the count stays 2.
        Intent mounted = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard"));
        assertEquals(0, mService.getMediaMountedCount());
        RuntimeEnvironment.getApplication().sendBroadcast(mounted);
        RuntimeEnvironment.getApplication().sendBroadcast(mounted);
        ShadowLooper.idleMainLooper();
        assertEquals(2, mService.getMediaMountedCount());
        mController.destroy();
        RuntimeEnvironment.getApplication().sendBroadcast(mounted);
        ShadowLooper.idleMainLooper();
        assertEquals(2, mService.getMediaMountedCount());
    }

    @Test
    public void nextPrevAndSetQueuePositionMoveThroughTheQueue() throws Exception {
        // On an empty queue, next, prev and setQueuePosition all do nothing.
        mService.next();
        mService.prev();
        mService.setQueuePosition(0);
        assertCurrent(-1, -1, false);
        mService.open(new long[] {1, 2, 3}, 1);
        mService.next();
        assertCurrent(2, 3, true);
        // next at the last track with REPEAT_NONE stops and stays on index 2; with REPEAT_ALL it
        // wraps to 0, and prev from 0 wraps to 2.
        mService.next();
        assertCurrent(2, 3, false);
        mService.setRepeatMode(MediaPlaybackService.REPEAT_ALL);
        mService.next();
        assertCurrent(0, 1, true);
        mService.prev();
        assertCurrent(2, 3, true);
        mService.prev();
        assertCurrent(1, 2, true);

        mService.setRepeatMode(MediaPlaybackService.REPEAT_NONE);
        // Index 3 is out of range and is ignored, so track 2 keeps playing.
        mService.setQueuePosition(3);
        assertCurrent(1, 2, true);
        mService.setQueuePosition(0);
        // After 3000 ms of track 1, prev at index 0 without REPEAT_ALL restarts it at position 0.
        play(3000);
        mService.prev();
        assertCurrent(0, 1, true);
        assertEquals(0, mService.position());
    }

    @Test
    public void queuePlaysThroughAndRepeatsAtTheEndOfATrack() throws Exception {
        mService.open(new long[] {1, 2}, 0);
        mService.play();
        // Track 1 ends at 10000 ms and completion moves on to track 2; after its 20000 ms the
        // queue ends, so playback stops on index 1.
        play(10000);
        assertCurrent(1, 2, true);
        play(20000);
        assertCurrent(1, 2, false);

        mService.setRepeatMode(MediaPlaybackService.REPEAT_CURRENT);
        mService.play();
        // With REPEAT_CURRENT, track 2 restarts at 20000 ms, so 500 ms later the position is 500.
        play(20500);
        assertCurrent(1, 2, true);
        assertEquals(500, mService.position());

        mService.setRepeatMode(MediaPlaybackService.REPEAT_ALL);
        // The remaining 19500 ms end track 2, and under REPEAT_ALL completion wraps to index 0.
        play(19500);
        assertCurrent(0, 1, true);
    }

    @Test
    public void shuffleMovesToAnotherTrackAndDoesNotStop() throws Exception {
        mService.setShuffleMode(MediaPlaybackService.SHUFFLE_NORMAL);
        mService.setRepeatMode(MediaPlaybackService.REPEAT_CURRENT);
        assertEquals(MediaPlaybackService.SHUFFLE_NORMAL, mService.getShuffleMode());
        assertEquals(MediaPlaybackService.REPEAT_CURRENT, mService.getRepeatMode());
        mService.setRepeatMode(MediaPlaybackService.REPEAT_NONE);
        mService.open(new long[] {1, 2, 3}, 2);
        // In shuffle, next always picks an index other than the current one and plays it.
        for (int i = 0; i < 20; i++) {
            int before = mService.getQueuePosition();
            mService.next();
            assertNotEquals(before, mService.getQueuePosition());
            assertTrue(mService.isPlaying());
        }
        int before = mService.getQueuePosition();
        // Completion also shuffles to another track; prev ignores shuffle and steps from 1 to 0.
        play(mService.duration());
        assertNotEquals(before, mService.getQueuePosition());
        assertTrue(mService.isPlaying());
        mService.setQueuePosition(1);
        mService.prev();
        assertCurrent(0, 1, true);

        mService.open(new long[] {2}, 0);
        // A one-track queue can't pick another index, so next stays at 0 and restarts the track.
        mService.next();
        assertCurrent(0, 2, true);
    }

    @Test
    public void enqueuePutsTracksNextNowOrLast() throws Exception {
        assertArrayEquals(new long[0], mService.getQueue());
        // LAST on an empty queue makes the track current but doesn't play it; NEXT then inserts
        // after it, giving [2,3,1].
        mService.enqueue(new long[] {2}, MediaPlaybackService.LAST);
        assertCurrent(0, 2, false);
        mService.enqueue(new long[] {3, 1}, MediaPlaybackService.NEXT);
        assertArrayEquals(new long[] {2, 3, 1}, mService.getQueue());
        assertCurrent(0, 2, false);
        // NOW inserts after index 0 and plays the new entry, giving [2,1,3,1] at index 1.
        mService.enqueue(new long[] {1}, MediaPlaybackService.NOW);
        assertArrayEquals(new long[] {2, 1, 3, 1}, mService.getQueue());
        assertCurrent(1, 1, true);
        // Action 0 is neither NOW nor NEXT, so the track is appended.
        mService.enqueue(new long[] {3}, 0);
        assertArrayEquals(new long[] {2, 1, 3, 1, 3}, mService.getQueue());
        long[] queue = mService.getQueue();
        // getQueue returns a new array each time, so this write leaves the queue alone.
        queue[0] = 9;
        assertEquals(2, mService.getQueue()[0]);

        mService.open(null, 0);
        // NOW on an empty queue inserts at 0 and plays the first new track.
        mService.enqueue(new long[] {3, 2}, MediaPlaybackService.NOW);
        assertCurrent(0, 3, true);
    }

    @Test
    public void movedQueueItemKeepsTheCurrentTrackCurrent() throws Exception {
        mService.open(new long[] {1, 2, 3}, 1);
        // 9 is clamped to 2: [1,2,3] becomes [1,3,2], and the current track 2 moves to index 2
        // with it.
        mService.moveQueueItem(1, 9);
        assertArrayEquals(new long[] {1, 3, 2}, mService.getQueue());
        assertCurrent(2, 2, false);
        // Moving index 0 past the current entry shifts it down: [3,2,1] at 1. Then -1 is clamped
        // to 0, and moving index 2 before the current entry shifts it up: [1,3,2] at 2.
        mService.moveQueueItem(0, 2);
        assertArrayEquals(new long[] {3, 2, 1}, mService.getQueue());
        assertCurrent(1, 2, false);
        mService.moveQueueItem(2, -1);
        assertArrayEquals(new long[] {1, 3, 2}, mService.getQueue());
        assertCurrent(2, 2, false);
    }

    @Test
    public void removedTracksMoveTheCurrentTrackOn() throws Exception {
        mService.open(new long[] {1, 2, 3, 2, 1}, 2);
        // A range with first greater than last removes nothing; removeTrack(1) removes both 1s,
        // and the current track 3 moves from index 2 to 1.
        assertEquals(0, mService.removeTracks(3, 2));
        assertEquals(2, mService.removeTrack(1));
        assertArrayEquals(new long[] {2, 3, 2}, mService.getQueue());
        assertCurrent(1, 3, false);
        mService.play();
        // Removing indexes 1 and 2 takes the playing current track; index 1 is past the new end,
        // so the position wraps to 0 and track 2 plays.
        assertEquals(2, mService.removeTracks(1, 9));
        assertCurrent(0, 2, true);

        mService.open(new long[] {1, 2, 3}, 1);
        // Removing the current track at index 1 lets track 3 slide into its place, still not
        // playing; removing that last entry wraps the position to 0.
        assertEquals(1, mService.removeTrack(2));
        assertCurrent(1, 3, false);
        assertEquals(1, mService.removeTracks(1, 1));
        assertCurrent(0, 1, false);
        mService.play();
        // The range -3 to 0 covers index 0, so the queue empties and no current track remains.
        assertEquals(1, mService.removeTracks(-3, 0));
        assertArrayEquals(new long[0], mService.getQueue());
        assertCurrent(-1, -1, false);
        assertNull(mService.getTrackName());
    }
}
