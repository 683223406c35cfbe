package com.talbetia.brakes.multi;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.talbetia.brakes.racing.P;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class ServerCoordinator {

	/**
	 * Interface to listen on new client connections
	 */
	public interface ConnListener {
		public void newConnection(Connessione c);
	}
	
    public static final String NAME = "ForbiddenBrakes";
    /**
     * Connessione.connect uses this same UUID, so both ends must agree on it.
     */
    public static final UUID MY_UUID = UUID.fromString("c344aae3-5855-2346-355f-cacca00c9b56");

    private ConnListener listener = null;
    private BluetoothAdapter adapter = null;
    private AcceptThread t = null;
    private List<Connessione> clients = Collections.synchronizedList(new ArrayList<Connessione>());
    private Context ctx;
    
    public ServerCoordinator(ConnListener l, final BluetoothAdapter b, Context c) {
    	listener = l;
    	adapter = b;
    	ctx = c;
    }
    
    /**
     * Start to listen on client to connect
     * @throws IOException
     */
    public void beginListen() throws IOException {
        
    	BluetoothServerSocket s = adapter.listenUsingRfcommWithServiceRecord(NAME, MY_UUID);
    	// The thread owns the server socket; endListen closes it through cancel.
    	t = new AcceptThread(s);
        
        t.start();
    }
    
    /**
     * Stop listening for clients
     * @throws IOException 
     */
    public void endListen() throws IOException {
    	// Requires a prior beginListen; t is null otherwise, and again after this call.
    	t.cancel();
    	t = null;
    	//Stop discovery too
    	adapter.cancelDiscovery();
    }
    
    public int getNumberOfClients() {
    	return clients.size();
    }
    
    /**
     * Returns the live list, which the accept thread appends to.
     */
    public List<Connessione> getClients() {
    	return clients;
    }
    
    /**
     * Add a client to list and notify listeners,
     * one at time
     * @param c connection to handle
     */
    private void newConn(Connessione c) {
    	// Runs on the accept thread, so the listener is called off the main thread, once per
    	// connection.
    	clients.add(c);
    	listener.newConnection(c);
    }
    
    
	private class AcceptThread extends Thread {
		
	    private final BluetoothServerSocket mmServerSocket;
	    private boolean closing = false;

	    public AcceptThread(BluetoothServerSocket socket) {
	        mmServerSocket = socket;
	    }

	    public void run() {
	        BluetoothSocket socket = null;
	        setName("AcceptThread");
	        // Keep listening until an exception occurs
	        while (true) {
	            try {
	                    socket = mmServerSocket.accept();
	                    Connessione c = new Connessione(socket);
	                    newConn(c);
	            } catch (Exception e) {
	                // closing tells a deliberate cancel apart from a real failure, so only a
	                // failure shows a toast.
	                if (!closing) {
	                    final String msg = "ACC: " + e.getMessage() +"\n" +P.getStackTrace(e);
	                    // Toasts must be shown from the main thread
	                    new Handler(Looper.getMainLooper()).post(new Runnable() {
	                        public void run() {
	                            Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
	                        }
	                    });
	                }
	                break;
	            }
	        }
	    }

	    /** Will cancel the listening socket, and cause the thread to finish */
	    public void cancel() throws IOException {
	        // Set before closing the socket so the exception this triggers in accept is recognised
	        // as intentional.
	        closing = true;
	        mmServerSocket.close();
	    }
	}	
}
