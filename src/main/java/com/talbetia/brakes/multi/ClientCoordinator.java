package com.talbetia.brakes.multi;

import android.bluetooth.BluetoothAdapter;

import java.io.IOException;

public class ClientCoordinator {
	public String address = null;
	public BluetoothAdapter adapter = null;
	public Connessione conn = null;

	/**
	 * Blocks until connected; on failure the IOException propagates before discovery is cancelled.
	 */
	public ClientCoordinator(String address,
			final BluetoothAdapter b) throws IOException {
		this.address = address;
		this.adapter = b;
		this.conn = new Connessione(b.getRemoteDevice(address));
		conn.connect();
		b.cancelDiscovery();
	}
}
