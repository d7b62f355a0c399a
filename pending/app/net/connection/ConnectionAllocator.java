/*
 * Binds one call to a pooled connection and releases it again. findConnection first reuses the
 * held connection, then asks ConnectionSupport.acquire for a pooled match, then walks the routes
 * from routeFinder, and otherwise creates, connects and pools a new Connection.
 * findHealthyConnection wraps findConnection and discards connections that fail socket checks.
 * Each release path (releaseConnection, releaseConnectionAndEnd, trackFailure,
 * responseBodyComplete) funnels through releaseAndGetSocket while holding the connectionPool
 * monitor. Sockets are closed and listener events fired only after that monitor is left.
 * connection, codec, released, canceled, route and noNewStreams are shared with the pool and read
 * or changed under the same lock.
 */
package app.net.connection;

import app.collections.ParticleState;

import http.Address;
import http.AppComparator;
import http.ConnectionPool;
import http.ConnectionSupport;
import http.EventListener;
import http.PendingLoad;
import http.RouteFinder;

import util.StreamUtils;
import codec.ExchangeCodec;
import http2.ConnectionShutdownException;
import http2.ProtocolStream;
import http2.StreamResetException;

import java.io.IOException;
import java.lang.ref.Reference;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public final class ConnectionAllocator {

    /**
     * Its monitor is the lock for this allocator's mutable state and for the pool's connection
     * list.
     */
    public final ConnectionPool connectionPool;

    public final Address address;

    public final AppComparator call;

    public final EventListener eventListener;

    public final Object callStackTrace;

    /**
     * Used as a cursor: index points at the next untried entry of its items list, which
     * findConnection casts to an ArrayList.
     */
    public ParticleState routeSelector;

    /**
     * The connection currently held; while set, one AllocationReference to this allocator sits in
     * its allocations list.
     */
    public Connection connection;

    public boolean released;
    public boolean canceled;
    public PendingLoad route;
    /**
     * Counts resets with error code 5 seen by trackFailure; reset to 0 whenever findConnection
     * creates a new connection.
     */
    public int routeFailures;
    public boolean noNewStreams;

    public ExchangeCodec codec;

    public final RouteFinder routeFinder;

    public ConnectionAllocator(ConnectionPool connectionPool, Address address, AppComparator call,
                               EventListener eventListener, Object callStackTrace) {
        this.connectionPool = connectionPool;
        this.address = address;
        this.call = call;
        this.eventListener = eventListener;

        this.routeFinder = new RouteFinder(address, connectionPool.routeDatabase, call, eventListener);
        this.callStackTrace = callStackTrace;
    }


    public synchronized Connection getConnection() {
        return connection;
    }

    /**
     * Callers must hold the connectionPool monitor, since the notifyAll call below throws
     * IllegalMonitorStateException otherwise. cancel clears the codec, released marks this
     * allocator finished, and releaseConnection bars new streams on the held connection. The
     * allocator detaches only when no codec remains and it is released or the connection takes no
     * new streams. The return value is a socket the caller must close, or null. Example: codec
     * null, released true, and this is the connection's last allocation while it is barred from
     * new streams. The connection leaves the pool and its socket is returned.
     */
    public Socket releaseAndGetSocket(boolean releaseConnection, boolean released, boolean cancel) {

        if (cancel) {
            this.codec = null;
        }

        if (released) {
            this.released = true;
        }

        Connection connection = this.connection;
        Socket socket = null;
        if (connection != null) {
            if (releaseConnection) {
                connection.noNewStreams = true;
            }

            // With a codec still set, an exchange is in progress, so the connection stays attached
            // whatever the flags say.
            if (this.codec == null && (this.released || connection.noNewStreams)) {

                ArrayList allocations = connection.allocations;
                for (int i = 0, size = allocations.size(); i < size; i++) {
                    Reference<ConnectionAllocator> reference = (Reference) allocations.get(i);

                    // Matches by identity; references whose referent has been cleared are left in
                    // the list.
                    if (reference.get() == this) {
                        allocations.remove(i);
                        // When the last allocation leaves, the idle timestamp is recorded for the
                        // pool's cleanup.
                        if (this.connection.allocations.isEmpty()) {
                            this.connection.idleAtNanos = System.nanoTime();

                            Connection connection1 = this.connection;
                            ConnectionPool pool = this.connectionPool;
                            // A connection that still accepts streams stays pooled and, when
                            // idleCount is nonzero, waiting threads are woken. Otherwise it is
                            // dropped from the pool and its socket handed back.
                            if (!connection1.noNewStreams && pool.idleCount != 0) {
                                pool.notifyAll();
                            } else {
                                pool.connections.remove(connection1);
                                socket = this.connection.socket;
                            }
                        }
                        this.connection = null;
                        return socket;
                    }
                }
                // Reached when the held connection has no reference to this allocator, which
                // breaks the attachment invariant.
                throw new IllegalStateException();
            }
        }
        return socket;
    }

    /**
     * Runs in three locked phases separated by unlocked work. First it reuses the held connection
     * or takes one from the pool with no route. Then it takes one from the pool for a fresh route
     * list, or picks a route and builds a new Connection. Last it pools the newly connected
     * connection. connectTimeout, readTimeout, writeTimeout and connectionRetry reach only
     * Connection.connect.
     */
    public Connection findConnection(int connectTimeout, int readTimeout, int writeTimeout, boolean connectionRetry) throws IOException {
        boolean newConnection = false;
        PendingLoad selectedRoute = null;
        Connection releasedConnection;
        Socket toClose;
        Connection result;
        synchronized (connectionPool) {
            // The allocator must be live and idle: not released, with no exchange in progress, and
            // not canceled.
            if (released) throw new IllegalStateException("released");
            if (codec != null) throw new IllegalStateException("codec != null");
            if (canceled) throw new IOException("Canceled");

            // Remembered so a connectionReleased event can be sent if the held connection is
            // dropped below.
            releasedConnection = this.connection;

            // Attempt to use an already-allocated connection. We need to be careful here because our
            // already-allocated connection may have been restricted from creating new streams.
            toClose = this.connection != null && this.connection.noNewStreams
                    ? releaseAndGetSocket(false, false, true)
                    : null;

            // Non-null here only if the held connection survived the noNewStreams detach above.
            if (this.connection != null) {
                // We had an already-allocated connection and it's good.
                result = this.connection;
                releasedConnection = null;
            } else {
                result = null;
            }

            // The release event is only reported when this allocator's own noNewStreams flag is
            // set.
            if (!this.noNewStreams) {
                releasedConnection = null;
            }

            if (result == null) {

                ConnectionPool connectionPool = this.connectionPool;
                Address address = this.address;
                // A null route asks the pool for any connection matching the address; a match is
                // attached by setting this.connection.
                ConnectionSupport.acquire(connectionPool, address, this, null);

                if (this.connection != null) {
                    newConnection = true;
                    result = this.connection;
                } else {

                    // Keeps the route chosen by an earlier attempt, so it is retried before the
                    // selector advances.
                    selectedRoute = route;
                }
            }
        }
        // Closing the socket is I/O and is done after the pool lock is released.
        StreamUtils.closeQuietly(toClose);

        if (releasedConnection != null) {
            eventListener.connectionReleased(call, releasedConnection);
        }

        if (newConnection) {
            eventListener.connectionAcquired(call, result);
        }
        if (result != null) {

            // On reuse this.connection equals result, so route mirrors the connection's route.
            this.route = this.connection.route;
            return result;
        }

        // If we need a route selection, make one.
        boolean newRouteSelection = false;
        // A new selection is fetched only when no route is pending and the current list is absent
        // or used up. Example: three items with index 3 triggers a fetch.
        if (selectedRoute == null && (routeSelector == null
                || routeSelector.index >= ((ArrayList) routeSelector.items).size())) {
            newRouteSelection = true;
            routeSelector = routeFinder.nextRouteSelector();
        }

        synchronized (connectionPool) {
            if (canceled) throw new IOException("Canceled");

            if (newRouteSelection) {
                // With a new set of routes, make another attempt at getting a connection from the pool.
                List<PendingLoad> routes = new ArrayList<>((ArrayList) routeSelector.items);

                for (int i = 0, size = routes.size(); i < size; i++) {
                    PendingLoad route = routes.get(i);

                    ConnectionPool connectionPool = this.connectionPool;
                    Address address = this.address;
                    // With a concrete route the pool can match connections that the address-only
                    // lookup above did not.
                    ConnectionSupport.acquire(connectionPool, address, this, route);
                    if (this.connection != null) {
                        newConnection = true;
                        result = this.connection;
                        this.route = route;
                        break;
                    }
                }
            }


            if (!newConnection) {

                if (selectedRoute == null) {
                    // Reached with routeSelector set, since selectedRoute is null only when the
                    // block above ensured a selector; an exhausted list ends the search with
                    // NoSuchElementException.
                    if (routeSelector.index >= ((ArrayList) routeSelector.items).size()) {
                        throw new NoSuchElementException();
                    }
                    // Post-increment consumes the route, so a later call moves on to the next one.
                    selectedRoute = (PendingLoad) ((ArrayList) routeSelector.items).get(routeSelector.index++);
                }

                route = selectedRoute;
                routeFailures = 0;
                result = new Connection(connectionPool, selectedRoute);

                // Nothing may be attached here, or the new connection would carry two allocations
                // from this allocator.
                if (this.connection != null) throw new IllegalStateException();
                this.connection = result;
                this.noNewStreams = false;
                // Attaches before connecting, so a concurrent release sees this allocator on the
                // new connection.
                this.connection.allocations.add(new AllocationReference(this, callStackTrace));
            }
        }

        // If we found a pooled connection on the 2nd time around, we're done.
        if (newConnection) {
            eventListener.connectionAcquired(call, result);
            return result;
        }

        // Connect the new connection.
        result.connect(connectTimeout, readTimeout, writeTimeout, connectionRetry, call, eventListener);
        // Runs after the blocking connect above, which is done outside the pool lock, and passes
        // the connected route to the pool's route database.
        this.connectionPool.routeDatabase.removeListener(result.route);

        Socket duplicate = null;
        // Pool the connection.
        synchronized (connectionPool) {
            this.noNewStreams = true;

            ConnectionPool connectionPool1 = this.connectionPool;
            // The cleanup task is scheduled once; cleanupRunning guards against starting a second
            // one.
            if (!connectionPool1.cleanupRunning) {
                connectionPool1.cleanupRunning = true;
                ConnectionPool.executor.execute(connectionPool1.cleanupTask);
            }
            connectionPool1.connections.add(result);

            // Only connections with a protocol stream go through deduplication against the pool.
            if (result.stream != null) {
                ConnectionPool connectionPool2 = this.connectionPool;
                Address address = this.address;
                duplicate = ConnectionSupport.deduplicate(connectionPool2, address, this);

                // Re-read because deduplicate receives this allocator and the held connection is
                // taken from it afterwards; the returned socket is closed below.
                result = this.connection;
            }
        }
        StreamUtils.closeQuietly(duplicate);

        eventListener.connectionAcquired(call, result);
        return result;
    }

    /**
     * Loops until a candidate passes, calling releaseConnection on each failure so that connection
     * takes no new streams before the next search.
     */
    public Connection findHealthyConnection(int connectTimeout, boolean connectionRetry, boolean doExtensiveHealthChecks, int readTimeout, int writeTimeout) throws IOException {
        while (true) {
            Connection candidate = findConnection(connectTimeout, readTimeout, writeTimeout, connectionRetry);

            // If this is a brand new connection, we can skip the extensive health checks.
            synchronized (connectionPool) {
                // A connection with no recorded failures is returned without probing; failureCount
                // is read under the pool lock because responseBodyComplete raises it there.
                if (candidate.failureCount == 0) {
                    return candidate;
                }
            }

            boolean healthy = false;
            // A closed or half-shut socket fails at once, leaving healthy false.
            if (!candidate.socket.isClosed() && !candidate.socket.isInputShutdown()
                    && !candidate.socket.isOutputShutdown()) {
                ProtocolStream stream = candidate.stream;
                if (stream != null) {
                    // With a protocol stream, health depends only on whether that stream has been
                    // shut down.
                    healthy = !stream.isShutdown();
                } else if (doExtensiveHealthChecks) {
                    // Probe the source with a 1 ms read timeout.
                    try {
                        // Saved so the probe's 1 ms timeout never stays on the socket.
                        int soTimeout = candidate.socket.getSoTimeout();
                        boolean exhausted;
                        try {
                            candidate.socket.setSoTimeout(1);
                            // exhausted() true means the peer closed the input, so the candidate
                            // is unhealthy.
                            exhausted = candidate.source.exhausted();
                        } catch (Throwable t) {
                            // Restores the timeout before rethrowing, so the outer handlers see
                            // the original exception with the socket unchanged.
                            candidate.socket.setSoTimeout(soTimeout);
                            throw t;
                        }
                        if (exhausted) {
                            candidate.socket.setSoTimeout(soTimeout);
                        } else {
                            candidate.socket.setSoTimeout(soTimeout);
                            healthy = true;
                        }
                    } catch (SocketTimeoutException timeout) {
                        // A timeout means no data and no end of stream arrived within 1 ms, so the
                        // socket is still open. The finally-like restore already ran in the inner
                        // catch.
                        healthy = true;
                    } catch (IOException ignored) {
                    }
                } else {
                    healthy = true;
                }
            }

            // Any other IOException from the probe leaves healthy false and leads to another
            // search.
            if (healthy) return candidate;

            // Otherwise, stop new streams on this connection and try again.
            releaseConnection();
        }
    }

    /**
     * Bars new streams on the held connection and detaches if no codec remains; the event fires
     * only if the detach happened.
     */
    public void releaseConnection() {
        Connection toClose;
        Socket socket;
        synchronized (connectionPool) {
            toClose = connection;
            socket = releaseAndGetSocket(true, false, false);
            // A connection still held means releaseAndGetSocket kept it, so there is nothing to
            // report.
            if (connection != null) toClose = null;
        }
        StreamUtils.closeQuietly(socket);
        if (toClose != null) eventListener.connectionReleased(call, toClose);
    }

    public void releaseConnectionAndEnd() {
        Connection released;
        Socket socket;
        synchronized (connectionPool) {
            released = connection;
            // Marks the allocator released without barring the connection, so a reusable
            // connection stays pooled.
            socket = releaseAndGetSocket(false, true, false);
            if (connection != null) released = null;
        }
        StreamUtils.closeQuietly(socket);
        if (released != null) {
            // The call-end events fire only when this call actually gave up its connection.
            call.timeoutExit(null);
            eventListener.connectionReleased(call, released);
            eventListener.callEnd(call);
        }
    }


    /**
     * Decides from the error whether the held connection may carry more streams, then detaches and
     * clears the codec.
     */
    public void trackFailure(IOException e) {
        Connection released;
        Socket socket;
        synchronized (connectionPool) {
            boolean noNewStreams = false;
            if (e instanceof StreamResetException) {
                StreamResetException resetException = (StreamResetException) e;
                int code = resetException.errorCode;
                // The first reset with code 5 is tolerated; a second marks the connection and
                // forgets the route. Example: resets 1 and 2 give routeFailures 1 (kept) then 2
                // (noNewStreams).
                if (code == 5) {
                    this.routeFailures++;
                    if (this.routeFailures <= 1) {
                        noNewStreams = false;
                    } else {
                        noNewStreams = true;
                        route = null;
                    }
                } else if (code != 6) {
                    noNewStreams = true;
                    route = null;
                }

            } else if (connection != null
                    && (connection.stream == null || e instanceof ConnectionShutdownException)) {
                // Without a protocol stream, or on a connection shutdown, the whole connection is
                // treated as broken.
                noNewStreams = true;

                // The route is reported as failed only when the connection had no prior failures.
                if (connection.failureCount == 0) {
                    PendingLoad failedRoute = route;
                    if (failedRoute != null && e != null) {
                        routeFinder.connectFailed(failedRoute, e);
                    }
                    route = null;
                }
            }
            released = connection;
            // cancel=true clears the codec, so detaching is possible even mid-exchange.
            socket = releaseAndGetSocket(noNewStreams, false, true);
            // Checks this allocator's noNewStreams field, not the local, before reporting the
            // release.
            if (connection != null || !this.noNewStreams) released = null;
        }
        StreamUtils.closeQuietly(socket);
        if (released != null) {

            eventListener.connectionReleased(call, released);
        }
    }


    /**
     * Called when a response body finishes; success false counts a failure on the connection, and
     * e, if given, fails the call.
     */
    public void responseBodyComplete(boolean success, ExchangeCodec responseBodyCodec, long bytesRead, IOException e) {
        eventListener.responseBodyEnd(call, bytesRead);

        Connection releasedConnection;
        Socket socket;
        boolean callEnd;
        synchronized (connectionPool) {
            // Only the codec this allocator created may complete, so a stale or foreign codec is
            // rejected.
            if (responseBodyCodec == null || responseBodyCodec != this.codec) {
                throw new IllegalStateException("expected " + codec + " but was " + responseBodyCodec);
            }
            if (!success) {
                // A nonzero failureCount makes findHealthyConnection probe this connection before
                // reuse.
                connection.failureCount++;
            }

            releasedConnection = connection;
            // cancel=true drops the codec; success is passed as the flag that bars new streams.
            socket = releaseAndGetSocket(success, false, true);
            if (connection != null) releasedConnection = null;
            // Read under the lock so the call end is reported only if the allocator was already
            // released.
            callEnd = this.released;
        }
        StreamUtils.closeQuietly(socket);

        if (releasedConnection != null) {
            eventListener.connectionReleased(call, releasedConnection);
        }

        if (e != null) {
            // The error goes through timeoutExit before the callFailed event receives it.
            IOException callError = call.timeoutExit(e);
            eventListener.callFailed(call, callError);
        } else if (callEnd) {
            call.timeoutExit(null);
            eventListener.callEnd(call);
        }
    }

    @Override
    public String toString() {
        Connection connection = getConnection();
        // Falls back to the address when no connection is held.
        return connection != null ? connection.toString() : address.toString();
    }
}
