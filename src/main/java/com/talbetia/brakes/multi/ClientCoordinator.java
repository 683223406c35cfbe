package com.talbetia.brakes.multi;

import android.bluetooth.BluetoothAdapter;

import java.io.IOException;

public class ClientCoordinator {
	public String address = null;
	public BluetoothAdapter adapter = null;
	public Connessione conn = null;

	/**
	 * Cancels discovery, which slows a connection, then blocks until connected; on failure the
	 * IOException propagates.
	 */
	public ClientCoordinator(String address,
			final BluetoothAdapter b) throws IOException {
		this.address = address;
		this.adapter = b;
		this.conn = new Connessione(b.getRemoteDevice(address));
		b.cancelDiscovery();
		conn.connect();
	}
}
