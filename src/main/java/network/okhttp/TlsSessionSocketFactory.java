/*
 * Provides an SSLSocketFactory that wraps a TLS context fitted with Android's SSLSessionCache and
 * turns on session tickets for each socket it returns. The constructor builds the delegate, and if
 * any step throws it falls back to the platform default factory, which gets no cache. Every
 * createSocket overload delegates and then passes the result through enableSessionTickets, and the
 * cipher-suite queries are forwarded unchanged. Both the cache install and the ticket switch go
 * through reflection. Their failures are only logged, so socket creation still proceeds without
 * those features.
 */
package network.okhttp;

import android.content.Context;
import android.net.SSLSessionCache;

import app.log.FileLogger;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSessionSocketFactory extends SSLSocketFactory {

    /**
     * Does all the real socket creation. Because it is public and not final, reassigning it
     * changes every later socket.
     */
    public SSLSocketFactory delegate;

    public TlsSessionSocketFactory(Context context){
        try {
            final SSLContext sslContext = SSLContext.getInstance("TLS");

            final SSLSessionCache sslSessionCache =
                    new SSLSessionCache(context);

            installSessionCache(sslSessionCache, sslContext);

            delegate = sslContext.getSocketFactory();
        } catch (Exception e) {
            // Reached only when context or cache setup throws. Sockets from this factory still get
            // session tickets but no persistent cache.
            delegate = (SSLSocketFactory) SSLSocketFactory.getDefault();
        }
    }


    public final void installSessionCache(SSLSessionCache cache, SSLContext sslContext) {
        Class<?> cls = cache.getClass();
        try {
            // Looks up a public install(SSLSessionCache, SSLContext) method on the cache's runtime
            // class and calls it with this cache and the context.
            Method method = cls.getMethod("install", SSLSessionCache.class, SSLContext.class);
            method.invoke(cache, cache, sslContext);
        } catch (NoSuchMethodException e) {
            // Each reflection failure is swallowed, so the constructor keeps a context that has no
            // cache installed.
            FileLogger.printStackIfDebug(e);
        } catch (InvocationTargetException e) {
            FileLogger.printStackIfDebug(e);
        } catch (IllegalAccessException e) {
            FileLogger.printStackIfDebug(e);
        }
    }

    public final Socket enableSessionTickets(Socket sock){
        // Non-SSL sockets are returned untouched.
        if(sock instanceof SSLSocket){
            Class<?> clz = sock.getClass();
            try {
                // The setter is found on the socket's runtime class. If it is absent or fails, a
                // stack trace is printed and the same socket is still returned.
                Method method = clz.getMethod("setUseSessionTickets", boolean.class);
                method.invoke(sock, true);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return sock;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over the existing socket s; autoClose decides whether closing the TLS socket
        // also closes s.
        Socket sock = delegate.createSocket(s, host, port, autoClose);
        return enableSessionTickets(sock);
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        Socket sock = delegate.createSocket(host, port);
        return enableSessionTickets(sock);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        Socket sock = delegate.createSocket(host, port, localHost, localPort);
        return enableSessionTickets(sock);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        Socket sock = delegate.createSocket(host, port);
        return enableSessionTickets(sock);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket sock = delegate.createSocket(address, port, localAddress, localPort);
        return enableSessionTickets(sock);
    }
}
