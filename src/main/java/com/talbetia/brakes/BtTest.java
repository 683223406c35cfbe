/*
 * Activity for testing the two Bluetooth roles of a race. The server button makes the device
 * discoverable, creates a ServerCoordinator with this activity as its connection listener, and
 * starts listening. After that, each press ends listening and lists the connected clients. The
 * client button opens DeviceListActivity for a result, and the chosen address is used to build a
 * ClientCoordinator. The server and client fields hold the coordinators between these callbacks.
 */
package com.talbetia.brakes;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.talbetia.brakes.multi.ClientCoordinator;
import com.talbetia.brakes.multi.Connessione;
import com.talbetia.brakes.multi.DeviceListActivity;
import com.talbetia.brakes.multi.ServerCoordinator;
import com.talbetia.brakes.racing.P;

import java.io.IOException;

public class BtTest extends Activity implements ServerCoordinator.ConnListener {

	/**
	 * Request code that links the startActivityForResult call for the device picker to the
	 * matching case in onActivityResult.
	 */
	private static final int REQUEST_CONNECT_DEVICE = 1;
	/**
	 * Stays null until beginListen succeeds; whether it is null decides what the server button
	 * does.
	 */
	private ServerCoordinator server = null;
	private ClientCoordinator client = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_select);

     		final Button btnServer 	= (Button)findViewById(R.id.menuDoServer);
    		final Button btnClient 	= (Button)findViewById(R.id.menuDoClient);

    		// Codice Server		
    		btnServer.setOnClickListener(new View.OnClickListener() {
   			public void onClick(View v) {
	  			// The first press creates the server and starts listening. If beginListen throws,
	  			// the server is dropped so that the next press tries again.
	  			if(server==null){
					// Asks for discoverability before listening so that nearby clients can find
					// this device in their device list.
					ensureDiscoverable();
		    			server = new ServerCoordinator(BtTest.this, 
						BluetoothAdapter.getDefaultAdapter(),
						getApplicationContext());
					try {
						server.beginListen();
						Toast.makeText(BtTest.this, "Server started", Toast.LENGTH_LONG).show();
						// Relabels the button, because from now on the server is non-null and
						// presses go to startRace.
						btnServer.setText("Start Race");
					} catch (IOException e) {
						server = null;
						Toast.makeText(BtTest.this, 
						  "ERR: " + e.getMessage() 
						  + "\n" + P.getStackTrace(e),
						  Toast.LENGTH_LONG).show();
					}
	     			} else {
					try {
						startRace();
					} catch (Exception e) {
						Toast.makeText(BtTest.this, 
						  "STR: " + e.getMessage() 
						  + "\n" + P.getStackTrace(e),
						  Toast.LENGTH_LONG).show();
					}
	     			}
			}
      		});

		// Codice client
		btnClient.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
        			Intent serverIntent = new Intent(BtTest.this, DeviceListActivity.class);
        			startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
      			}
    		});
  	}
	/** chiudiamo gara, invochiamo cose - bluetoothy **/
	private void startRace() {
		try {
			// Ends listening first, then builds one line per client returned by getClients, in the
			// form "name - address".
			server.endListen();
			String n = "Clients:\n";
			for(Connessione c : server.getClients())
				n+= c.device.getName()+ " - " + c.device.getAddress()+"\n";
			Toast.makeText(BtTest.this, n, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Toast.makeText(BtTest.this, 
			  "ERRs: " + e.getMessage(),
			  Toast.LENGTH_LONG).show();
		}
	}

  	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) { 
    		case REQUEST_CONNECT_DEVICE:
      			// Only a RESULT_OK reply is handled; a cancelled picker leaves client as it was.
      			if (resultCode == Activity.RESULT_OK) {
        			// Get the device MAC address
            			String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
				try {
					// The constructor can throw IOException, in which case the field keeps its
					// previous value and only an error toast is shown.
					client = new ClientCoordinator(address, BluetoothAdapter.getDefaultAdapter());
					Toast.makeText(BtTest.this, 
				  		"Connected to server, wait "+address + " " + client.conn.device.getName(),
						Toast.LENGTH_LONG).show();
				} catch (IOException e) {
					Toast.makeText(BtTest.this, 
				  		"ERRx: " + e.getMessage(),
				  		Toast.LENGTH_LONG).show();
				}
			}
			break;
 		}
	}
	private void ensureDiscoverable() {
		// Only asks when the adapter is not already connectable and discoverable, so no extra
		// system prompt appears.
		if (BluetoothAdapter.getDefaultAdapter().getScanMode() !=
         	BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
			Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
			// The discoverable duration extra is in seconds, so this asks for five minutes.
			discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
			startActivity(discoverableIntent);
		}
	}
	@Override
	public void newConnection(Connessione c) {
		// The text is built here and captured as a final string for the Runnable below.
		final String msg = "New client "+c.device.getName()+", we are now in "+(server.getNumberOfClients()+1);
		// Called on the accept thread: toasts must be shown from the main thread.
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(BtTest.this, msg, Toast.LENGTH_LONG).show();
			}
		});
	}
}
