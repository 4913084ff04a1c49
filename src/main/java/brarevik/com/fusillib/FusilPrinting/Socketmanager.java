/*
 * connect closes any earlier socket before opening a new one to mPrinterIp with a 3 s timeout.
 * close resets both mIstate and mSocket, so a failed connect or write leaves no socket and a false
 * state. threadconnectwrite connects first when no socket is open. If that connect fails, the
 * write on the null socket throws and ends in close.
 */
package brarevik.com.fusillib.FusilPrinting;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Raw ESC/POS connection to a network printer on port 9100. Connects and writes run on one
 * background thread, in call order.
 */
public class Socketmanager {

    /**
     * Read on the executor thread when connect runs, so it must be set before threadconnect is
     * queued.
     */
    public String mPrinterIp;
    private Socket mSocket;
    private volatile boolean mIstate = false;
    /**
     * Daemon threads, so queued printer work never keeps the JVM running.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r);
        thread.setDaemon(true);
        return thread;
    });

    public void threadconnect() {
        mExecutor.execute(this::connect);
    }

    public void threadconnectwrite(byte[] data) {
        mExecutor.execute(() -> {
            if (mSocket == null) {
                connect();
            }
            try {
                mSocket.getOutputStream().write(data);
                mSocket.getOutputStream().flush();
                mIstate = true;
            } catch (Exception e) {
                close();
            }
        });
    }

    /**
     * Reflects only tasks that have already run; right after a connect is queued it may still show
     * the old state.
     */
    public boolean getIstate() {
        return mIstate;
    }

    private void connect() {
        close();
        try {
            mSocket = new Socket();
            mSocket.connect(new InetSocketAddress(mPrinterIp, 9100), 3000);
            mIstate = true;
        } catch (IOException e) {
            close();
        }
    }

    private void close() {
        mIstate = false;
        try {
            if (mSocket != null) {
                mSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        mSocket = null;
    }
}
