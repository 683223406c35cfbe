/*
 * Wraps one Bluetooth RFCOMM link with its socket and streams; the device constructor needs
 * connect() before in and out are set, while the socket constructor opens them at once.
 */
package com.talbetia.brakes.multi;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Connessione {

	public BluetoothDevice device = null;
	public BluetoothSocket socket = null;
	public InputStream in = null;
	public OutputStream out = null;

	public Connessione(BluetoothDevice device) {
		this.device = device;
	}

	public Connessione(BluetoothSocket socket) throws IOException {
		this.socket = socket;
		device = socket.getRemoteDevice();
		in = socket.getInputStream();
		out = socket.getOutputStream();
	}

	public void connect() throws IOException {
		socket = device.createRfcommSocketToServiceRecord(ServerCoordinator.MY_UUID);
		try {
			socket.connect();
		} catch (IOException e) {
			// Closes the failed socket before rethrowing, so it is not left open.
			socket.close();
			throw e;
		}

		in = socket.getInputStream();
		out = socket.getOutputStream();
	}
}
