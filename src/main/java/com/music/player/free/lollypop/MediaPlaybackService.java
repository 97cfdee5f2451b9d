/*
 * Plays audio for bound clients, either from a queue of media-store audio ids or from one file
 * path, through a single MediaPlayer. open, enqueue, the queue moves and openFile pick the current
 * entry, and setCurrent looks up its media-store row to get the details and the file path. load
 * then resets the player and prepares that file, either at once or by prepareAsync, in which case
 * onPrepared finishes the load. At the end of a track, onCompletion repeats it or calls next,
 * following the repeat and shuffle modes. The stub's monitor guards the queue, the current track,
 * the load flags and the player. A receiver counts media-mount broadcasts between onCreate and
 * onDestroy.
 */
package com.music.player.free.lollypop;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.provider.MediaStore;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.IntPredicate;

/**
 * The playback service that Android starts. It plays the tracks of one queue, or one file, through
 * its one MediaPlayer, and serves IMediaPlaybackService through the binder that onBind returns.
 */
public class MediaPlaybackService extends Service {
    /**
     * setShuffleMode and setRepeatMode store any value as given; next compares only with
     * SHUFFLE_NORMAL, and prev, next and onCompletion only with REPEAT_ALL or REPEAT_CURRENT, so
     * any other value acts like the NONE modes.
     */
    public static final int SHUFFLE_NONE = 0;
    public static final int SHUFFLE_NORMAL = 1;
    public static final int REPEAT_NONE = 0;
    public static final int REPEAT_CURRENT = 1;
    public static final int REPEAT_ALL = 2;
    /** enqueue actions: play the tracks now, put them after the current track, or at the end. */
    public static final int NOW = 1;
    public static final int NEXT = 2;
    /**
     * enqueue treats every action other than NOW and NEXT, LAST included, as appending at the end
     * of the queue.
     */
    public static final int LAST = 3;

    /**
     * Columns copied into mTrack for the current track; DATA gives the file path that load opens.
     */
    private static final String[] TRACK_COLUMNS = {
        MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM,
        MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST,
        MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.DATA
    };

    /**
     * The stub is also the player's prepared and completion listener, so player callbacks and
     * binder calls share its monitor.
     */
    private final ServiceStub mBinder = new ServiceStub();
    private MediaPlayer mPlayer;
    /**
     * Counts mount broadcasts since onCreate; volatile because the receiver increments it on the
     * main thread while getMediaMountedCount reads it from a binder thread without the lock.
     */
    private volatile int mMediaMountedCount;
    private final BroadcastReceiver mMountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mMediaMountedCount++;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mPlayer = new MediaPlayer();
        // Registering the stub here sends prepareAsync results to onPrepared and track ends to
        // onCompletion.
        mPlayer.setOnPreparedListener(mBinder);
        mPlayer.setOnCompletionListener(mBinder);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        // Mount intents carry a file: URI, and an IntentFilter with no data scheme does not match
        // intents that have data, so without this scheme no mount broadcast would arrive.
        filter.addDataScheme("file");
        registerReceiver(mMountReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // Unregistering here keeps later mount broadcasts from changing the count after the
        // service is destroyed.
        unregisterReceiver(mMountReceiver);
        mPlayer.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * The service's side of the binder. Binder threads call it, and the player calls it back on the
     * main thread, so every method that touches the queue or the player holds its lock.
     */
    private final class ServiceStub extends IMediaPlaybackService.Stub
    implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
        private final List<Long> mPlayList = new ArrayList<>();
        /** Index of the current track in mPlayList, -1 when the queue is empty. */
        private int mPlayPos = -1;
        /** The current track's row in the media store, null when it has none. */
        private ContentValues mTrack;
        /** The current track's file, null when there is no current track or it has no file. */
        private String mFileToPlay;
        /**
         * True only after prepare succeeded or onPrepared ran, and until the next stop; while it
         * is false the position and duration getters return -1 and isPlaying returns false.
         */
        private boolean mLoaded;
        /**
         * Set while a prepareAsync is pending so that onPrepared knows to start; stop clears it,
         * so a prepared callback that arrives after stop does nothing.
         */
        private boolean mPreparingAsync;
        private int mShuffleMode = SHUFFLE_NONE;
        private int mRepeatMode = REPEAT_NONE;
        private final Random mRandom = new Random();

        @Override
        public synchronized void openFile(String path, boolean play) {
            openPath(path, play, false);
        }

        @Override
        public synchronized void openFileAsync(String path) {
            // The async path always plays once prepared; it has no load-only variant.
            openPath(path, true, true);
        }

        @Override
        public synchronized void open(long[] list, int position) {
            // Ids are copied one at a time, so later changes to the caller's array leave the queue
            // alone; a null list counts as empty.
            mPlayList.clear();
            if (list != null) {
                for (long id : list) {
                    mPlayList.add(id);
                }
            }
            // The position is clamped into the queue: 7 with three tracks becomes 2, and -5
            // becomes 0. The track is loaded but not started.
            mPlayPos = mPlayList.isEmpty() ? -1 : inQueue(position);
            openCurrent(false);
        }

        @Override
        public synchronized int getQueuePosition() {
            return mPlayPos;
        }

        @Override
        public synchronized boolean isPlaying() {
            // Checking mLoaded keeps a reset or still-preparing player from being asked, so
            // isPlaying reports false in those states.
            return mLoaded && mPlayer.isPlaying();
        }

        @Override
        public synchronized void stop() {
            // reset returns the player to idle and drops its data source, so load can set a new
            // one. mTrack and mPlayPos are kept, so the track's details and queue position survive
            // a stop.
            mPlayer.reset();
            mLoaded = false;
            mPreparingAsync = false;
        }

        @Override
        public synchronized void pause() {
            if (isPlaying()) {
                mPlayer.pause();
            }
        }

        @Override
        public synchronized void play() {
            // A paused or prepared player resumes; otherwise mFileToPlay is reloaded and played
            // from its start, which is why play after stop gives position 0.
            if (mLoaded) {
                mPlayer.start();
            } else {
                load(true, false);
            }
        }

        @Override
        public synchronized void prev() {
            if (mPlayList.isEmpty()) {
                return;
            }
            // Shuffle plays no part here. At index 0 without REPEAT_ALL the position stays 0 and
            // openCurrent restarts the first track from its beginning.
            if (mPlayPos > 0) {
                mPlayPos--;
            } else if (mRepeatMode == REPEAT_ALL) {
                mPlayPos = mPlayList.size() - 1;
            }
            openCurrent(true);
        }

        @Override
        public synchronized void next() {
            int size = mPlayList.size();
            if (size == 0) {
                return;
            }
            if (mShuffleMode == SHUFFLE_NORMAL) {
                if (size > 1) {
                    // Picks evenly among the other size-1 indexes: it draws from 0 to size-2 and
                    // steps over the current one. For example, with size 3 at position 0 the draws
                    // 0 and 1 become 1 and 2. A one-track queue keeps its position and restarts
                    // the track.
                    int other = mRandom.nextInt(size - 1);
                    mPlayPos = other < mPlayPos ? other : other + 1;
                }
            } else if (mPlayPos < size - 1) {
                mPlayPos++;
            } else if (mRepeatMode == REPEAT_ALL) {
                mPlayPos = 0;
            } else {
                // At the last track without shuffle or REPEAT_ALL, playback stops and mPlayPos
                // stays on the last index.
                stop();
                return;
            }
            openCurrent(true);
        }

        @Override
        public synchronized long duration() {
            return mLoaded ? mPlayer.getDuration() : -1;
        }

        @Override
        public synchronized long position() {
            return mLoaded ? mPlayer.getCurrentPosition() : -1;
        }

        @Override
        public synchronized long seek(long position) {
            if (!mLoaded) {
                return -1;
            }
            // Clamped to the range 0 to duration, so the int cast cannot overflow. On a 10000 ms
            // track, 99999 seeks to and returns 10000, and -50 gives 0.
            position = Math.max(0, Math.min(position, mPlayer.getDuration()));
            mPlayer.seekTo((int) position);
            return position;
        }

        @Override
        public synchronized String getTrackName() {
            return trackString(MediaStore.Audio.Media.TITLE);
        }

        @Override
        public synchronized String getAlbumName() {
            return trackString(MediaStore.Audio.Media.ALBUM);
        }

        @Override
        public synchronized long getAlbumId() {
            return trackLong(MediaStore.Audio.Media.ALBUM_ID);
        }

        @Override
        public synchronized String getArtistName() {
            return trackString(MediaStore.Audio.Media.ARTIST);
        }

        @Override
        public synchronized long getArtistId() {
            return trackLong(MediaStore.Audio.Media.ARTIST_ID);
        }

        @Override
        public synchronized void enqueue(long[] list, int action) {
            if (list.length == 0) {
                return;
            }
            // NOW and NEXT insert right after the current track, or at 0 when there is none
            // (mPlayPos -1); every other action appends. For example, queue [2] at 0 with NEXT
            // [3,1] becomes [2,3,1].
            int at = action == NOW || action == NEXT ? mPlayPos + 1 : mPlayList.size();
            for (int i = 0; i < list.length; i++) {
                mPlayList.add(at + i, list[i]);
            }
            // With no current track, the first added one becomes current even for NEXT or LAST; it
            // is loaded either way but started only for NOW.
            if (action == NOW || mPlayPos < 0) {
                mPlayPos = at;
                openCurrent(action == NOW);
            }
        }

        @Override
        public synchronized long[] getQueue() {
            // Each call builds a new array, so changing it leaves the queue untouched.
            return mPlayList.stream().mapToLong(Long::longValue).toArray();
        }

        @Override
        public synchronized void moveQueueItem(int from, int to) {
            if (mPlayList.isEmpty()) {
                return;
            }
            // Both indexes are clamped, so out-of-range moves go to an end of the queue. Only
            // mPlayPos is adjusted; the loaded track is not reopened.
            from = inQueue(from);
            to = inQueue(to);
            mPlayList.add(to, mPlayList.remove(from));
            // Keeps mPlayPos on the same track: moving the current entry carries the position with
            // it, and moving another entry across it shifts it by one. For example, [1,2,3] at 1,
            // moving 0 to 2, gives [2,3,1] with the position now 0.
            if (mPlayPos == from) {
                mPlayPos = to;
            } else if (from < mPlayPos && mPlayPos <= to) {
                mPlayPos--;
            } else if (to <= mPlayPos && mPlayPos < from) {
                mPlayPos++;
            }
        }

        @Override
        public synchronized void setQueuePosition(int index) {
            // Out-of-range indexes are ignored and leave the current track as it was.
            if (index >= 0 && index < mPlayList.size()) {
                mPlayPos = index;
                openCurrent(true);
            }
        }

        @Override
        public synchronized String getPath() {
            return mFileToPlay;
        }

        @Override
        public synchronized long getAudioId() {
            return trackLong(MediaStore.Audio.Media._ID);
        }

        @Override
        public synchronized void setShuffleMode(int shuffleMode) {
            mShuffleMode = shuffleMode;
        }

        @Override
        public synchronized int getShuffleMode() {
            return mShuffleMode;
        }

        @Override
        public synchronized int removeTracks(int first, int last) {
            // The range is inclusive; first greater than last matches nothing and returns 0.
            return removeIf(i -> i >= first && i <= last);
        }

        @Override
        public synchronized int removeTrack(long id) {
            // Removes every entry with this id, not just the first.
            return removeIf(i -> mPlayList.get(i) == id);
        }

        @Override
        public synchronized void setRepeatMode(int repeatMode) {
            mRepeatMode = repeatMode;
        }

        @Override
        public synchronized int getRepeatMode() {
            return mRepeatMode;
        }

        /**
         * Not synchronized; reading the volatile field is enough to see the latest count.
         */
        @Override
        public int getMediaMountedCount() {
            return mMediaMountedCount;
        }

        @Override
        public synchronized int getAudioSessionId() {
            return mPlayer.getAudioSessionId();
        }

        @Override
        public synchronized void onPrepared(MediaPlayer player) {
            // Only a prepare started by an async load counts. After a stop or a later load, the
            // flag is clear and the callback is ignored.
            if (mPreparingAsync) {
                mPreparingAsync = false;
                mLoaded = true;
                player.start();
            }
        }

        @Override
        public synchronized void onCompletion(MediaPlayer player) {
            if (mRepeatMode == REPEAT_CURRENT) {
                // The player stays prepared after completion, so start replays the same track from
                // its beginning.
                player.start();
            } else {
                // next applies shuffle and REPEAT_ALL and stops at the end of the queue.
                next();
            }
        }

        /** Empties the queue and makes the file at path current. */
        private void openPath(String path, boolean play, boolean async) {
            mPlayList.clear();
            mPlayPos = -1;
            // The row is looked up by its DATA path, so a file the media store knows gets its
            // details. The path then overwrites mFileToPlay, so a file without a row still plays.
            setCurrent(MediaStore.Audio.Media.DATA, path);
            mFileToPlay = path;
            load(play, async);
        }

        /** Makes the queue's track at mPlayPos current (none at -1), loads it and plays it when play is set. */
        private void openCurrent(boolean play) {
            // A position of -1 passes null, which leaves no track and no file.
            setCurrent(MediaStore.Audio.Media._ID, mPlayPos < 0 ? null : String.valueOf(mPlayList.get(mPlayPos)));
            load(play, false);
        }

        /** Reads the current track's row, the one whose column holds value; no track when value is null. */
        private void setCurrent(String column, String value) {
            mTrack = null;
            if (value != null) {
                // Matches the exact column value through a bound argument and uses only the first
                // matching row; a null cursor or no match leaves mTrack null.
                try (Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        TRACK_COLUMNS, column + "=?", new String[] {value}, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        mTrack = new ContentValues();
                        DatabaseUtils.cursorRowToContentValues(cursor, mTrack);
                    }
                }
            }
            // The file comes from the row, so a queue id without a row leaves mFileToPlay null and
            // load loads nothing.
            mFileToPlay = trackString(MediaStore.Audio.Media.DATA);
        }

        /** Stops what plays and loads mFileToPlay; a file that can't be opened leaves nothing loaded. */
        private void load(boolean play, boolean async) {
            // Resetting first leaves the player idle so that it accepts setDataSource, and stops
            // any earlier track.
            stop();
            if (mFileToPlay == null) {
                return;
            }
            try {
                mPlayer.setDataSource(mFileToPlay);
                if (async) {
                    mPreparingAsync = true;
                    mPlayer.prepareAsync();
                    // Returns with mLoaded still false; onPrepared completes the load and starts
                    // playback.
                    return;
                }
                mPlayer.prepare();
                mLoaded = true;
                if (play) {
                    mPlayer.start();
                }
            } catch (IOException | RuntimeException e) {
                // Catches both a path the player can't open and a player in the wrong state; the
                // reset leaves mLoaded false.
                stop();
            }
        }

        /**
         * Removes the queue entries whose index matches, testing from the last one. The current track
         * stays current; when it goes, the one now in its place does, and plays if it was playing.
         */
        private int removeIf(IntPredicate matches) {
            int removed = 0;
            boolean currentRemoved = false;
            // Compares against the original index, not the shifting mPlayPos, because going
            // downward leaves lower indexes unchanged. For example, [1,2,3,2,1] at 2, removing id
            // 1, drops index 4 (no shift) and then index 0, leaving [2,3,2] at 1.
            int pos = mPlayPos;
            for (int i = mPlayList.size() - 1; i >= 0; i--) {
                if (matches.test(i)) {
                    mPlayList.remove(i);
                    removed++;
                    if (i < pos) {
                        mPlayPos--;
                    } else if (i == pos) {
                        currentRemoved = true;
                    }
                }
            }
            // mPlayPos is not moved for a removed current entry, so it now names the entry that
            // followed; past the end it wraps to 0. isPlaying is read before openCurrent's stop,
            // so if the removed track was playing, its successor plays. For example, [2,3,2] at 1,
            // removing indexes 1 to 9, leaves [2] at 0.
            if (currentRemoved) {
                if (mPlayList.isEmpty()) {
                    mPlayPos = -1;
                } else if (mPlayPos >= mPlayList.size()) {
                    mPlayPos = 0;
                }
                openCurrent(isPlaying());
            }
            return removed;
        }

        /** Holds index within the queue. */
        private int inQueue(int index) {
            // On an empty queue this returns 0 rather than -1, which is why open and moveQueueItem
            // check for emptiness first.
            return Math.max(0, Math.min(index, mPlayList.size() - 1));
        }

        private String trackString(String column) {
            return mTrack == null ? null : mTrack.getAsString(column);
        }

        private long trackLong(String column) {
            // -1 means there is no current track.
            return mTrack == null ? -1 : mTrack.getAsLong(column);
        }
    }
}
