/*
 * Lets the user pick a Bluetooth device and returns its address. onCreate fills the paired list
 * from the adapter's bonded devices and registers a receiver. The scan button starts discovery,
 * and the receiver adds each unpaired device it finds, or a placeholder row if discovery ends with
 * none. Both lists share one click listener, which takes the address from the row text and
 * finishes with it. onDestroy cancels discovery and unregisters the receiver, so the receiver
 * stays registered for the activity's whole life.
 */
package com.talbetia.brakes.multi;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talbetia.brakes.R;

import java.util.Set;

/**
 * Lists the paired devices and, after a scan, the ones found nearby. Picking one returns
 * RESULT_OK with its address under EXTRA_DEVICE_ADDRESS.
 */
public class DeviceListActivity extends Activity {

	public static final String EXTRA_DEVICE_ADDRESS = "device_address";

	/**
	 * Default Bluetooth adapter, read once in onCreate and used for the bonded list, discovery and
	 * its cancelling.
	 */
	private BluetoothAdapter adapter;
	/**
	 * Row texts for each list: either "name\naddress" per device or a single placeholder string.
	 */
	private ArrayAdapter<String> pairedDevices;
	private ArrayAdapter<String> newDevices;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_list);

		// Leaving with Back gives the caller a cancelled pick.
		setResult(Activity.RESULT_CANCELED);

		final View scanButton = findViewById(R.id.button_scan);
		scanButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doDiscovery();
				// The button is hidden after one press, so it can start a scan at most once.
				v.setVisibility(View.GONE);
			}
		});

		pairedDevices = new ArrayAdapter<String>(this, R.layout.device_name);
		newDevices = new ArrayAdapter<String>(this, R.layout.device_name);

		ListView pairedList = (ListView) findViewById(R.id.paired_devices);
		pairedList.setAdapter(pairedDevices);
		pairedList.setOnItemClickListener(deviceClick);

		ListView newList = (ListView) findViewById(R.id.new_devices);
		newList.setAdapter(newDevices);
		newList.setOnItemClickListener(deviceClick);

		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		// The receiver is registered before any scan can start, so it catches ACTION_FOUND
		// broadcasts from the first discovery; onDestroy undoes this registration.
		registerReceiver(receiver, filter);

		adapter = BluetoothAdapter.getDefaultAdapter();

		Set<BluetoothDevice> bonded = adapter.getBondedDevices();
		if (bonded.size() > 0) {
			findViewById(R.id.title_paired_devices).setVisibility(View.VISIBLE);
			for (BluetoothDevice device : bonded)
				pairedDevices.add(device.getName() + "\n" + device.getAddress());
		} else {
			pairedDevices.add(getResources().getText(R.string.none_paired).toString());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null)
			adapter.cancelDiscovery();
		unregisterReceiver(receiver);
	}

	private void doDiscovery() {
		setTitle(R.string.scanning);
		findViewById(R.id.title_new_devices).setVisibility(View.VISIBLE);
		// A discovery that is already running is cancelled first, so the scan starts over.
		if (adapter.isDiscovering())
			adapter.cancelDiscovery();
		adapter.startDiscovery();
	}

	/** A row holds the name, then the address on its last line. */
	private AdapterView.OnItemClickListener deviceClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			String info = ((TextView) v).getText().toString();
			// lastIndexOf gives -1 when a row has no newline, so the whole text is taken as the
			// address; a placeholder row then fails the check below.
			String address = info.substring(info.lastIndexOf('\n') + 1);
			// The "none paired" and "none found" rows are not devices.
			if (!BluetoothAdapter.checkBluetoothAddress(address))
				return;
			// Any running scan is stopped before the result goes back to the caller.
			adapter.cancelDiscovery();
			Intent intent = new Intent();
			intent.putExtra(EXTRA_DEVICE_ADDRESS, address);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	};

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Paired devices are listed already.
				if (device.getBondState() != BluetoothDevice.BOND_BONDED)
					newDevices.add(device.getName() + "\n" + device.getAddress());
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				setTitle(R.string.select_device);
				// A count of zero when discovery ends means nothing unpaired was found; the
				// placeholder row then stands in for an empty list.
				if (newDevices.getCount() == 0)
					newDevices.add(getResources().getText(R.string.none_found).toString());
			}
		}
	};
}
