/*
 * Defines a Binder contract for controlling a playback service from another process: opening and
 * queueing tracks, transport control, seeking, reading track details, and setting shuffle and
 * repeat modes. A service subclasses the nested Stub, whose onTransact decodes each incoming
 * Parcel by transaction code, calls the matching abstract method and writes the result back. A
 * client passes an IBinder to Stub.asInterface. If that binder is a Stub living in the same
 * process, asInterface returns it directly; otherwise it returns a Proxy that encodes arguments,
 * calls transact and decodes the reply. Proxy and onTransact must agree on the descriptor string,
 * the codes, and the order and type of every argument and result. Default answers every call with
 * 0, false or null, and setDefaultImpl installs one process-wide object that a Proxy calls when
 * the remote side does not accept a transaction.
 */
package com.music.player.free.lollypop;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method declares RemoteException because a call through a Proxy is a Binder transaction
 * that can fail, for example when the service process has died. A caller holding the in-process
 * Stub makes plain Java calls with no parceling.
 */
public interface IMediaPlaybackService
extends IInterface {
    /**
     * On the wire, path is written first and play second as an int, 1 for true and 0 for false.
     * onTransact reads them back in that order and treats any nonzero int as true.
     */
    public void openFile(String path, boolean play) throws RemoteException;

    /**
     * Only the path string is sent. The Proxy still passes flags 0 to transact and waits for the
     * reply, so this call returns only after the service method itself has returned.
     */
    public void openFileAsync(String path) throws RemoteException;

    /**
     * The long array is written with its length ahead of its elements, followed by position.
     * enqueue uses the same array-then-int layout, so the two decode identically on the service
     * side.
     */
    public void open(long[] list, int position) throws RemoteException;

    public int getQueuePosition() throws RemoteException;

    /**
     * The boolean result crosses the process boundary as an int, written as 1 or 0 and read back
     * as true for any nonzero value.
     */
    public boolean isPlaying() throws RemoteException;

    /**
     * stop, pause, play, prev and next take no arguments and return nothing. Their requests carry
     * only the interface token, and their replies carry only the exception header.
     */
    public void stop() throws RemoteException;

    public void pause() throws RemoteException;

    public void play() throws RemoteException;

    public void prev() throws RemoteException;

    public void next() throws RemoteException;

    /**
     * duration, position, seek, getAlbumId, getArtistId and getAudioId all return a long, read
     * from the reply with readLong to match the writeLong in onTransact.
     */
    public long duration() throws RemoteException;

    public long position() throws RemoteException;

    /**
     * The requested position goes out as a long, and the long that comes back is whatever the
     * service method returned.
     */
    public long seek(long position) throws RemoteException;

    /**
     * The name getters send their result with writeString, so a null returned by the service
     * method arrives at the client as null rather than as an empty string.
     */
    public String getTrackName() throws RemoteException;

    public String getAlbumName() throws RemoteException;

    public long getAlbumId() throws RemoteException;

    public String getArtistName() throws RemoteException;

    public long getArtistId() throws RemoteException;

    /**
     * action is passed through as a plain int with no range check on either side. Its meaning is
     * decided entirely by the service implementation.
     */
    public void enqueue(long[] list, int action) throws RemoteException;

    /**
     * Through a Proxy the caller always receives a new array built by createLongArray from the
     * reply. An in-process caller receives whatever array object the service method returns.
     */
    public long[] getQueue() throws RemoteException;

    /**
     * from is written before to, and the service reads them in the same order; swapping the writes
     * would move the wrong queue entry.
     */
    public void moveQueueItem(int from, int to) throws RemoteException;

    public void setQueuePosition(int index) throws RemoteException;

    public String getPath() throws RemoteException;

    public long getAudioId() throws RemoteException;

    /**
     * The mode is sent as a raw int. Neither the Proxy nor onTransact validates it, so any range
     * rule must be enforced by the implementing service.
     */
    public void setShuffleMode(int shuffleMode) throws RemoteException;

    public int getShuffleMode() throws RemoteException;

    /**
     * first and last travel as two ints in that order. The int result is whatever the service
     * method returns for that range.
     */
    public int removeTracks(int first, int last) throws RemoteException;

    /**
     * Unlike removeTracks, this takes a long, so the writeLong in the Proxy must stay paired with
     * the readLong in onTransact.
     */
    public int removeTrack(long id) throws RemoteException;

    public void setRepeatMode(int repeatMode) throws RemoteException;

    public int getRepeatMode() throws RemoteException;

    public int getMediaMountedCount() throws RemoteException;

    public int getAudioSessionId() throws RemoteException;

    /**
     * Service-side base class. Extending Binder lets the platform deliver incoming transactions to
     * onTransact, and the class leaves every playback method abstract for the concrete service to
     * implement.
     */
    public static abstract class Stub
    extends Binder
    implements IMediaPlaybackService {
        /**
         * The same string appears as a literal in every place below that needs it. All copies must
         * stay identical, because the token a Proxy writes must equal the one onTransact enforces
         * and the one attachInterface registers.
         */
        private static final String DESCRIPTOR = "com.music.player.free.lollypop.IMediaPlaybackService";
        /**
         * The transaction codes are the wire contract between client and service. The switch in
         * onTransact and every proxy method use these constants. A client built against other
         * numbers sends calls to the wrong method. Codes start at 1, the value of
         * IBinder.FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_openFile = 1;
        static final int TRANSACTION_openFileAsync = 2;
        static final int TRANSACTION_open = 3;
        static final int TRANSACTION_getQueuePosition = 4;
        static final int TRANSACTION_isPlaying = 5;
        static final int TRANSACTION_stop = 6;
        static final int TRANSACTION_pause = 7;
        static final int TRANSACTION_play = 8;
        static final int TRANSACTION_prev = 9;
        static final int TRANSACTION_next = 10;
        static final int TRANSACTION_duration = 11;
        static final int TRANSACTION_position = 12;
        static final int TRANSACTION_seek = 13;
        static final int TRANSACTION_getTrackName = 14;
        static final int TRANSACTION_getAlbumName = 15;
        static final int TRANSACTION_getAlbumId = 16;
        static final int TRANSACTION_getArtistName = 17;
        static final int TRANSACTION_getArtistId = 18;
        static final int TRANSACTION_enqueue = 19;
        static final int TRANSACTION_getQueue = 20;
        static final int TRANSACTION_moveQueueItem = 21;
        static final int TRANSACTION_setQueuePosition = 22;
        static final int TRANSACTION_getPath = 23;
        static final int TRANSACTION_getAudioId = 24;
        static final int TRANSACTION_setShuffleMode = 25;
        static final int TRANSACTION_getShuffleMode = 26;
        static final int TRANSACTION_removeTracks = 27;
        static final int TRANSACTION_removeTrack = 28;
        static final int TRANSACTION_setRepeatMode = 29;
        static final int TRANSACTION_getRepeatMode = 30;
        static final int TRANSACTION_getMediaMountedCount = 31;
        /**
         * The thirty-two codes match the thirty-two interface methods other than asBinder, and
         * each code is used by exactly one onTransact case and one Proxy method.
         */
        static final int TRANSACTION_getAudioSessionId = 32;

        /**
         * attachInterface records this object under the descriptor. That lets queryLocalInterface,
         * called in the same process, hand this Stub back, so asInterface can skip creating a
         * Proxy.
         */
        public Stub() {
            this.attachInterface(this, "com.music.player.free.lollypop.IMediaPlaybackService");
        }

        /**
         * A null binder yields null. When queryLocalInterface finds a registered implementation of
         * this interface, calls go straight to it. Any other binder, normally one from another
         * process, is wrapped in a Proxy.
         */
        public static IMediaPlaybackService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.music.player.free.lollypop.IMediaPlaybackService");
            if (localInterface != null && localInterface instanceof IMediaPlaybackService) {
                return (IMediaPlaybackService)localInterface;
            }
            // A new Proxy is built on every call to asInterface. Proxies hold nothing but the
            // binder, and the fallback implementation is a static shared by all of them.
            return new Proxy(binder);
        }

        /**
         * The Stub is its own Binder, so writing it into a Parcel or handing it to the platform
         * exposes this very object to other processes.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * For calls from another process this runs on a Binder thread rather than the main thread,
         * so several transactions, and thus several implementation methods, can run at once.
         * Returning true marks the code as handled, and each case reads its arguments in exactly
         * the order the matching Proxy method wrote them.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // These result holders are declared once outside the switch and reused by every case
            // that returns a value of the same type.
            int intResult;
            long longResult;
            String stringResult;
            boolean playing;
            String path;
            switch (code) {
                default: {
                    // Codes without a case go to Binder.onTransact, which handles some platform
                    // codes and returns false for the rest. A false result makes the caller's
                    // transact return false, and that is the condition under which a Proxy turns
                    // to the default implementation.
                    return super.onTransact(code, data, reply, flags);
                }
                // interface descriptor query
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString("com.music.player.free.lollypop.IMediaPlaybackService");
                    return true;
                }
                case TRANSACTION_getAudioSessionId: {
                    // enforceInterface reads the token written by writeInterfaceToken and throws
                    // SecurityException if it differs from this descriptor. This rejects parcels
                    // built for another interface before any argument is read.
                    data.enforceInterface("com.music.player.free.lollypop.IMediaPlaybackService");
                    intResult = this.getAudioSessionId();
                    // The reply layout is an exception header followed by the value, matching the
                    // Proxy's readException followed by readInt. If getAudioSessionId throws, this
                    // line is never reached and the exception leaves onTransact instead.
                    reply.writeNoException();
                    reply.writeInt(intResult);
                    return true;
                }
                case TRANSACTION_getMediaMountedCount: {
                    data.enforceInterface("com.music.player.free.lollypop.IMediaPlaybackService");
                    intResult = this.getMediaMountedCount();
                    reply.writeNoException();
                    reply.writeInt(intResult);
                    return true;
                }
                case TRANSACTION_getRepeatMode: {
                    data.enforceInterface("com.music.player.free.lollypop.IMediaPlaybackService");
                    intResult = this.getRepeatMode();
                    reply.writeNoException();
                    reply.writeInt(intResult);
                    return true;
                }
                case TRANSACTION_setRepeatMode: {
                    data.enforceInterface("com.music.player.free.lollypop.IMediaPlaybackService");
                    // Setters write no value; the reply holds only the no-exception header, which
                    // the Proxy consumes with readException.
                    this.setRepeatMode(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeTrack: {
                    data.enforceInterface("com.music.player.free.lollypop.IMediaPlaybackService");
                    // readLong consumes the eight bytes the Proxy wrote with writeLong. Reading an
                    // int here would misalign everything after it.
                    intResult = this.removeTrack(data.readLong());
                    reply.writeNoException();
                    reply.writeInt(intResult);
                    return true;
                }
                case TRANSACTION_removeTracks: {
                    data.enforceInterface("com.music.player.free.lollypop.IMediaPlaybackService");
                    // Java evaluates arguments left to right, so the first readInt becomes first
                    // and the second becomes last. A Proxy call with 2 and 5 arrives here as
                    // removeTracks(2, 5).
                    intResult = this.removeTracks(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(intResult);
                    return true;
                }
                case TRANSACTION_getShuffleMode: {
                    data.enforceInterface("com.music.player.free.lollypop.IMediaPlaybackService");
                    intResult = this.getShuffleMode();
                    reply.writeNoException();
                    reply.writeInt(intResult);
                    return true;
                }
                case TRANSACTION_setShuffleMode: {
                    data.enforceInterface("com.music.player.free.lollypop.IMediaPlaybackService");
                    // The int is forwarded unchanged; any value the client sent reaches
                    // setShuffleMode.
                    this.setShuffleMode(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAudioId: {
                    data.enforceInterface("com.music.player.free.lollypop.IMediaPlaybackService");
                    longResult = this.getAudioId();
                    reply.writeNoException();
                    reply.writeLong(longResult);
                    return true;
                }
                case TRANSACTION_getPath: {
                    data.enforceInterface("com.music.player.free.lollypop.IMediaPlaybackService");
                    // The path local is shared with the openFile case; each case assigns it before
                    // use, so nothing carries over between transactions.
                    path = this.getPath();
                    reply.writeNoException();
                    reply.writeString(path);
                    return true;
                }
                case TRANSACTION_setQueuePosition: {
                    data.enforceInterface("com.music.player.free.lollypop.IMediaPlaybackService");
                    this.setQueuePosition(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_moveQueueItem: {
                    data.enforceInterface("com.music.player.free.lollypop.IMediaPlaybackService");
                    // Left-to-right evaluation pairs the first int with from and the second with
                    // to, mirroring the order the Proxy wrote them.
                    this.moveQueueItem(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getQueue: {
                    data.enforceInterface("com.music.player.free.lollypop.IMediaPlaybackService");
                    long[] queue = this.getQueue();
                    reply.writeNoException();
                    // writeLongArray writes the length and then each element, which the Proxy's
                    // createLongArray reads back into an array of the same size.
                    reply.writeLongArray(queue);
                    return true;
                }
                case TRANSACTION_enqueue: {
                    data.enforceInterface("com.music.player.free.lollypop.IMediaPlaybackService");
                    // createLongArray consumes the length and all elements before readInt reads
                    // action. Reading the int first would take the array length as the action.
                    this.enqueue(data.createLongArray(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getArtistId: {
                    data.enforceInterface("com.music.player.free.lollypop.IMediaPlaybackService");
                    longResult = this.getArtistId();
                    reply.writeNoException();
                    reply.writeLong(longResult);
                    return true;
                }
                case TRANSACTION_getArtistName: {
                    data.enforceInterface("com.music.player.free.lollypop.IMediaPlaybackService");
                    stringResult = this.getArtistName();
                    reply.writeNoException();
                    reply.writeString(stringResult);
                    return true;
                }
                case TRANSACTION_getAlbumId: {
                    data.enforceInterface("com.music.player.free.lollypop.IMediaPlaybackService");
                    longResult = this.getAlbumId();
                    reply.writeNoException();
                    reply.writeLong(longResult);
                    return true;
                }
                case TRANSACTION_getAlbumName: {
                    data.enforceInterface("com.music.player.free.lollypop.IMediaPlaybackService");
                    stringResult = this.getAlbumName();
                    reply.writeNoException();
                    reply.writeString(stringResult);
                    return true;
                }
                case TRANSACTION_getTrackName: {
                    data.enforceInterface("com.music.player.free.lollypop.IMediaPlaybackService");
                    stringResult = this.getTrackName();
                    reply.writeNoException();
                    reply.writeString(stringResult);
                    return true;
                }
                case TRANSACTION_seek: {
                    data.enforceInterface("com.music.player.free.lollypop.IMediaPlaybackService");
                    // The requested position is read as a long, and the long the implementation
                    // returns is sent back unchanged.
                    longResult = this.seek(data.readLong());
                    reply.writeNoException();
                    reply.writeLong(longResult);
                    return true;
                }
                case TRANSACTION_position: {
                    data.enforceInterface("com.music.player.free.lollypop.IMediaPlaybackService");
                    longResult = this.position();
                    reply.writeNoException();
                    reply.writeLong(longResult);
                    return true;
                }
                case TRANSACTION_duration: {
                    data.enforceInterface("com.music.player.free.lollypop.IMediaPlaybackService");
                    longResult = this.duration();
                    reply.writeNoException();
                    reply.writeLong(longResult);
                    return true;
                }
                case TRANSACTION_next: {
                    data.enforceInterface("com.music.player.free.lollypop.IMediaPlaybackService");
                    this.next();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_prev: {
                    data.enforceInterface("com.music.player.free.lollypop.IMediaPlaybackService");
                    this.prev();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_play: {
                    data.enforceInterface("com.music.player.free.lollypop.IMediaPlaybackService");
                    this.play();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pause: {
                    data.enforceInterface("com.music.player.free.lollypop.IMediaPlaybackService");
                    this.pause();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stop: {
                    data.enforceInterface("com.music.player.free.lollypop.IMediaPlaybackService");
                    this.stop();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isPlaying: {
                    data.enforceInterface("com.music.player.free.lollypop.IMediaPlaybackService");
                    playing = this.isPlaying();
                    reply.writeNoException();
                    // The boolean is encoded as 1 or 0 because it is written as an int; the Proxy
                    // decodes it with a nonzero test.
                    reply.writeInt(playing ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getQueuePosition: {
                    data.enforceInterface("com.music.player.free.lollypop.IMediaPlaybackService");
                    intResult = this.getQueuePosition();
                    reply.writeNoException();
                    reply.writeInt(intResult);
                    return true;
                }
                case TRANSACTION_open: {
                    data.enforceInterface("com.music.player.free.lollypop.IMediaPlaybackService");
                    // As with enqueue, the array is read in full before the int, matching the
                    // write order in Proxy.open.
                    this.open(data.createLongArray(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_openFileAsync: {
                    data.enforceInterface("com.music.player.free.lollypop.IMediaPlaybackService");
                    // Only a string is read. The reply is written after openFileAsync returns, so
                    // the client stays blocked until then.
                    this.openFileAsync(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_openFile: {
                    data.enforceInterface("com.music.player.free.lollypop.IMediaPlaybackService");
                    // The string is read into a local first so that it is consumed before the int
                    // that follows it. A Proxy call with play true sends 1, and 1 != 0 gives true.
                    path = data.readString();
                    this.openFile(path, data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
            }
        }

        /**
         * Only the first non-null implementation is accepted and true is returned. Passing null,
         * or calling again once an implementation is set, returns false and leaves the installed
         * one in place for the rest of the process.
         */
        public static boolean setDefaultImpl(IMediaPlaybackService impl) {
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Returns null until setDefaultImpl has succeeded; each Proxy method checks for null
         * before using it.
         */
        public static IMediaPlaybackService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Client-side implementation. Each method packs its arguments into a Parcel, sends it
         * through mRemote, and unpacks the reply.
         */
        private static class Proxy
        implements IMediaPlaybackService {
            /**
             * This field is static and public, so one value serves every Proxy in the process. It
             * is consulted only when transact returns false.
             */
            public static IMediaPlaybackService sDefaultImpl;
            /**
             * The binder of the remote service, fixed at construction; every transaction goes
             * through it.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * Returns the remote binder, not the Proxy itself, so passing it to asInterface again
             * yields a fresh Proxy for the same service.
             */
            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Each Proxy method follows the same steps: obtain two pooled Parcels, write the token
             * and arguments, transact, fall back to the default implementation if transact returns
             * false, otherwise check for an exception, read the result, and always recycle both
             * Parcels.
             */
            @Override
            public int getAudioSessionId() throws RemoteException {
                // Parcel.obtain takes Parcels from a shared pool, which is why both must be
                // recycled once the call is done.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token has to come before any argument, because enforceInterface on the
                    // service side reads it first.
                    data.writeInterfaceToken("com.music.player.free.lollypop.IMediaPlaybackService");
                    // Flags 0 makes this a two-way call that waits for the reply. If the service
                    // did not accept the code, the call is answered by the installed default
                    // implementation instead, without touching the reply.
                    if (!this.mRemote.transact(TRANSACTION_getAudioSessionId, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        int result = Stub.getDefaultImpl().getAudioSessionId();
                        return result;
                    }
                    // readException consumes the header written by writeNoException, and rethrows
                    // an exception if the service side recorded one instead, before the int result
                    // is read.
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                }
                finally {
                    // The finally block runs on every exit, including a RemoteException from
                    // transact, so the pooled Parcels always go back. Results are read into locals
                    // before it runs, since a recycled Parcel must not be read.
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * createLongArray allocates a new array on every call, so changing the returned array
             * does not affect the service's queue.
             */
            @Override
            public long[] getQueue() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.music.player.free.lollypop.IMediaPlaybackService");
                    if (!this.mRemote.transact(TRANSACTION_getQueue, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        long[] queue = Stub.getDefaultImpl().getQueue();
                        return queue;
                    }
                    reply.readException();
                    long[] queue = reply.createLongArray();
                    return queue;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Any nonzero int in the reply reads as true, matching the 1 or 0 written by
             * onTransact.
             */
            @Override
            public boolean isPlaying() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.music.player.free.lollypop.IMediaPlaybackService");
                    if (!this.mRemote.transact(TRANSACTION_isPlaying, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isPlaying();
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writing from before to is part of the contract. A call with 0 and 3 is decoded by
             * onTransact as moveQueueItem(0, 3).
             */
            @Override
            public void moveQueueItem(int from, int to) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.music.player.free.lollypop.IMediaPlaybackService");
                    data.writeInt(from);
                    data.writeInt(to);
                    if (!this.mRemote.transact(TRANSACTION_moveQueueItem, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().moveQueueItem(from, to);
                        return;
                    }
                    reply.readException();
                    return;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends only the token; the empty reply is still checked so that an exception thrown
             * by the service reaches the caller.
             */
            @Override
            public void next() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.music.player.free.lollypop.IMediaPlaybackService");
                    if (!this.mRemote.transact(TRANSACTION_next, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().next();
                        return;
                    }
                    reply.readException();
                    return;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The array and position are written in the order onTransact reads them. On the
             * fallback path the default implementation receives the caller's own list object, not
             * a copy.
             */
            @Override
            public void open(long[] list, int position) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.music.player.free.lollypop.IMediaPlaybackService");
                    data.writeLongArray(list);
                    data.writeInt(position);
                    if (!this.mRemote.transact(TRANSACTION_open, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().open(list, position);
                        return;
                    }
                    reply.readException();
                    return;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The index is sent unchecked; any bounds rule is left to the service.
             */
            @Override
            public void setQueuePosition(int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.music.player.free.lollypop.IMediaPlaybackService");
                    data.writeInt(index);
                    if (!this.mRemote.transact(TRANSACTION_setQueuePosition, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setQueuePosition(index);
                        return;
                    }
                    reply.readException();
                    return;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The repeat mode travels as a raw int and is delivered unchanged to setRepeatMode in
             * the service.
             */
            @Override
            public void setRepeatMode(int repeatMode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.music.player.free.lollypop.IMediaPlaybackService");
                    data.writeInt(repeatMode);
                    if (!this.mRemote.transact(TRANSACTION_setRepeatMode, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setRepeatMode(repeatMode);
                        return;
                    }
                    reply.readException();
                    return;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Mirrors setRepeatMode: one int, with no result beyond the exception header.
             */
            @Override
            public void setShuffleMode(int shuffleMode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.music.player.free.lollypop.IMediaPlaybackService");
                    data.writeInt(shuffleMode);
                    if (!this.mRemote.transact(TRANSACTION_setShuffleMode, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setShuffleMode(shuffleMode);
                        return;
                    }
                    reply.readException();
                    return;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The long read here must stay paired with writeLong in the position case of
             * onTransact.
             */
            @Override
            public long position() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.music.player.free.lollypop.IMediaPlaybackService");
                    if (!this.mRemote.transact(TRANSACTION_position, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        long result = Stub.getDefaultImpl().position();
                        return result;
                    }
                    reply.readException();
                    long result = reply.readLong();
                    return result;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The boolean is flattened to 1 or 0 after the path, the reverse of the decoding done
             * in onTransact.
             */
            @Override
            public void openFile(String path, boolean play) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.music.player.free.lollypop.IMediaPlaybackService");
                    data.writeString(path);
                    data.writeInt(play ? 1 : 0);
                    if (!this.mRemote.transact(TRANSACTION_openFile, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().openFile(path, play);
                        return;
                    }
                    reply.readException();
                    return;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same two-way transaction as the other methods, so the caller waits for the service
             * method to return.
             */
            @Override
            public void openFileAsync(String path) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.music.player.free.lollypop.IMediaPlaybackService");
                    data.writeString(path);
                    if (!this.mRemote.transact(TRANSACTION_openFileAsync, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().openFileAsync(path);
                        return;
                    }
                    reply.readException();
                    return;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * A call without arguments; only the exception header is read back.
             */
            @Override
            public void play() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.music.player.free.lollypop.IMediaPlaybackService");
                    if (!this.mRemote.transact(TRANSACTION_play, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().play();
                        return;
                    }
                    reply.readException();
                    return;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Shares its shape with next, play, pause and stop; only the transaction code differs.
             */
            @Override
            public void prev() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.music.player.free.lollypop.IMediaPlaybackService");
                    if (!this.mRemote.transact(TRANSACTION_prev, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().prev();
                        return;
                    }
                    reply.readException();
                    return;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * If the remote side rejects the code and no default is installed, execution continues
             * to readException on the reply as usual.
             */
            @Override
            public void stop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.music.player.free.lollypop.IMediaPlaybackService");
                    if (!this.mRemote.transact(TRANSACTION_stop, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().stop();
                        return;
                    }
                    reply.readException();
                    return;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * readString returns null when the service wrote a null path, so callers must handle a
             * null result.
             */
            @Override
            public String getPath() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.music.player.free.lollypop.IMediaPlaybackService");
                    if (!this.mRemote.transact(TRANSACTION_getPath, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        String path = Stub.getDefaultImpl().getPath();
                        return path;
                    }
                    reply.readException();
                    String path = reply.readString();
                    return path;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Not a method of the interface; it returns the same descriptor literal used for the
             * token.
             */
            public String getInterfaceDescriptor() {
                return "com.music.player.free.lollypop.IMediaPlaybackService";
            }

            /**
             * The int read here is whatever getMediaMountedCount returned in the service process.
             */
            @Override
            public int getMediaMountedCount() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.music.player.free.lollypop.IMediaPlaybackService");
                    if (!this.mRemote.transact(TRANSACTION_getMediaMountedCount, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        int result = Stub.getDefaultImpl().getMediaMountedCount();
                        return result;
                    }
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The requested position is sent as a long and the service's answer is read back as a
             * long.
             */
            @Override
            public long seek(long position) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.music.player.free.lollypop.IMediaPlaybackService");
                    data.writeLong(position);
                    if (!this.mRemote.transact(TRANSACTION_seek, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().seek(position);
                    }
                    reply.readException();
                    // The value returned can differ from the position that was asked for.
                    return reply.readLong();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Track, album and artist names are all decoded with readString, so each may come back
             * null.
             */
            @Override
            public String getTrackName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.music.player.free.lollypop.IMediaPlaybackService");
                    if (!this.mRemote.transact(TRANSACTION_getTrackName, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        String trackName = Stub.getDefaultImpl().getTrackName();
                        return trackName;
                    }
                    reply.readException();
                    String trackName = reply.readString();
                    return trackName;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Uses the same array-then-int layout as open, but with its own transaction code, so
             * the service routes it to enqueue.
             */
            @Override
            public void enqueue(long[] list, int action) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.music.player.free.lollypop.IMediaPlaybackService");
                    data.writeLongArray(list);
                    data.writeInt(action);
                    if (!this.mRemote.transact(TRANSACTION_enqueue, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().enqueue(list, action);
                        return;
                    }
                    reply.readException();
                    return;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * A long read that must stay paired with writeLong in the getArtistId case.
             */
            @Override
            public long getArtistId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.music.player.free.lollypop.IMediaPlaybackService");
                    if (!this.mRemote.transact(TRANSACTION_getArtistId, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        long result = Stub.getDefaultImpl().getArtistId();
                        return result;
                    }
                    reply.readException();
                    long result = reply.readLong();
                    return result;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same steps as getTrackName, with a different code.
             */
            @Override
            public String getAlbumName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.music.player.free.lollypop.IMediaPlaybackService");
                    if (!this.mRemote.transact(TRANSACTION_getAlbumName, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        String albumName = Stub.getDefaultImpl().getAlbumName();
                        return albumName;
                    }
                    reply.readException();
                    String albumName = reply.readString();
                    return albumName;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Returns the long the service sent; on the fallback path it returns the default
             * implementation's value.
             */
            @Override
            public long getAudioId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.music.player.free.lollypop.IMediaPlaybackService");
                    if (!this.mRemote.transact(TRANSACTION_getAudioId, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        long result = Stub.getDefaultImpl().getAudioId();
                        return result;
                    }
                    reply.readException();
                    long result = reply.readLong();
                    return result;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The int position comes back exactly as the service reported it, without bounds
             * checks.
             */
            @Override
            public int getQueuePosition() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.music.player.free.lollypop.IMediaPlaybackService");
                    if (!this.mRemote.transact(TRANSACTION_getQueuePosition, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        int result = Stub.getDefaultImpl().getQueuePosition();
                        return result;
                    }
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Reads back the int mode as stored by the service, with no mapping applied on the
             * client side.
             */
            @Override
            public int getRepeatMode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.music.player.free.lollypop.IMediaPlaybackService");
                    if (!this.mRemote.transact(TRANSACTION_getRepeatMode, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        int result = Stub.getDefaultImpl().getRepeatMode();
                        return result;
                    }
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Counterpart of setShuffleMode; the value read is the raw int the service returns.
             */
            @Override
            public int getShuffleMode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.music.player.free.lollypop.IMediaPlaybackService");
                    if (!this.mRemote.transact(TRANSACTION_getShuffleMode, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        int result = Stub.getDefaultImpl().getShuffleMode();
                        return result;
                    }
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * A long read that must stay paired with writeLong in the getAlbumId case.
             */
            @Override
            public long getAlbumId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.music.player.free.lollypop.IMediaPlaybackService");
                    if (!this.mRemote.transact(TRANSACTION_getAlbumId, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        long result = Stub.getDefaultImpl().getAlbumId();
                        return result;
                    }
                    reply.readException();
                    long result = reply.readLong();
                    return result;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Like the other no-argument commands, it blocks until the service's pause method has
             * finished.
             */
            @Override
            public void pause() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.music.player.free.lollypop.IMediaPlaybackService");
                    if (!this.mRemote.transact(TRANSACTION_pause, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().pause();
                        return;
                    }
                    reply.readException();
                    return;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * first and last are written in that order; a call with 2 and 5 reaches the service as
             * removeTracks(2, 5), and the int it returns is read back.
             */
            @Override
            public int removeTracks(int first, int last) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.music.player.free.lollypop.IMediaPlaybackService");
                    data.writeInt(first);
                    data.writeInt(last);
                    if (!this.mRemote.transact(TRANSACTION_removeTracks, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().removeTracks(first, last);
                    }
                    reply.readException();
                    return reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Decoded with readString like the other name getters.
             */
            @Override
            public String getArtistName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.music.player.free.lollypop.IMediaPlaybackService");
                    if (!this.mRemote.transact(TRANSACTION_getArtistName, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        String artistName = Stub.getDefaultImpl().getArtistName();
                        return artistName;
                    }
                    reply.readException();
                    String artistName = reply.readString();
                    return artistName;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Reads the single long the duration case of onTransact wrote after its exception
             * header.
             */
            @Override
            public long duration() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.music.player.free.lollypop.IMediaPlaybackService");
                    if (!this.mRemote.transact(TRANSACTION_duration, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        long result = Stub.getDefaultImpl().duration();
                        return result;
                    }
                    reply.readException();
                    long result = reply.readLong();
                    return result;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * A long goes out and an int comes back; both types must match the removeTrack case of
             * onTransact, or the reply is misread.
             */
            @Override
            public int removeTrack(long id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.music.player.free.lollypop.IMediaPlaybackService");
                    data.writeLong(id);
                    if (!this.mRemote.transact(TRANSACTION_removeTrack, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        int result = Stub.getDefaultImpl().removeTrack(id);
                        return result;
                    }
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * An implementation in which every query answers 0, false or null and every command does
     * nothing. It can be installed with setDefaultImpl, and a subclass can override just the
     * methods it needs.
     */
    public static class Default
    implements IMediaPlaybackService {
        @Override
        public IBinder asBinder() {
            // There is no Binder behind this object, so it cannot be passed to another process.
            return null;
        }

        @Override
        public long duration() throws RemoteException {
            // Zero is returned for duration, positions and identifiers alike, so callers cannot
            // tell it apart from a real zero.
            return 0L;
        }

        /**
         * The list and action are ignored; nothing is queued.
         */
        @Override
        public void enqueue(long[] list, int action) throws RemoteException {
        }

        @Override
        public long getAlbumId() throws RemoteException {
            return 0L;
        }

        @Override
        public String getAlbumName() throws RemoteException {
            return null;
        }

        @Override
        public long getArtistId() throws RemoteException {
            return 0L;
        }

        @Override
        public String getArtistName() throws RemoteException {
            return null;
        }

        @Override
        public long getAudioId() throws RemoteException {
            return 0L;
        }

        @Override
        public int getAudioSessionId() throws RemoteException {
            return 0;
        }

        @Override
        public int getMediaMountedCount() throws RemoteException {
            return 0;
        }

        @Override
        public String getPath() throws RemoteException {
            return null;
        }

        /**
         * Returns null rather than an empty array, so code that reaches this through the fallback
         * must check for null before using the length.
         */
        @Override
        public long[] getQueue() throws RemoteException {
            return null;
        }

        @Override
        public int getQueuePosition() throws RemoteException {
            return 0;
        }

        @Override
        public int getRepeatMode() throws RemoteException {
            return 0;
        }

        @Override
        public int getShuffleMode() throws RemoteException {
            return 0;
        }

        @Override
        public String getTrackName() throws RemoteException {
            return null;
        }

        @Override
        public boolean isPlaying() throws RemoteException {
            // Always reports not playing, whatever happened before.
            return false;
        }

        @Override
        public void moveQueueItem(int from, int to) throws RemoteException {
        }

        @Override
        public void next() throws RemoteException {
        }

        /**
         * Ignores both arguments; no queue is opened.
         */
        @Override
        public void open(long[] list, int position) throws RemoteException {
        }

        @Override
        public void openFile(String path, boolean play) throws RemoteException {
        }

        @Override
        public void openFileAsync(String path) throws RemoteException {
        }

        @Override
        public void pause() throws RemoteException {
        }

        @Override
        public void play() throws RemoteException {
        }

        @Override
        public long position() throws RemoteException {
            return 0L;
        }

        @Override
        public void prev() throws RemoteException {
        }

        @Override
        public int removeTrack(long id) throws RemoteException {
            return 0;
        }

        @Override
        public int removeTracks(int first, int last) throws RemoteException {
            return 0;
        }

        @Override
        public long seek(long position) throws RemoteException {
            // Returns 0 regardless of the requested position.
            return 0L;
        }

        @Override
        public void setQueuePosition(int index) throws RemoteException {
        }

        @Override
        public void setRepeatMode(int repeatMode) throws RemoteException {
        }

        @Override
        public void setShuffleMode(int shuffleMode) throws RemoteException {
        }

        /**
         * A no-op like every other command in this class.
         */
        @Override
        public void stop() throws RemoteException {
        }
    }

}
