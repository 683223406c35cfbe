/*
 * Tests the Bluetooth menu and the device picker with Robolectric's shadows. A fake remote device
 * is made from an address and a name, a server socket's shadow is told that a device connected,
 * and hand-sent broadcasts stand in for discovery. Helpers poll the main looper for toasts raised
 * by background work and read list rows through the adapter's views. The cases cover hosting,
 * joining through DeviceListActivity, empty lists, a failed connection and a failed listen.
 */
package com.talbetia.brakes;

import static com.talbetia.brakes.MenusTest.click;
import static com.talbetia.brakes.MenusTest.open;
import static com.talbetia.brakes.racing.RaceTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talbetia.brakes.multi.DeviceListActivity;
import com.talbetia.brakes.multi.ServerCoordinator;
import com.talbetia.brakes.racing.P;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Collections;
import java.util.UUID;

/**
 * BtTest hosting and joining; Robolectric's Bluetooth shadows stand in for the radio and the
 * other phone.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {

	/**
	 * Shadowed default adapter; the tests set its bonded devices through its shadow and check its
	 * discovery state.
	 */
	BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

	/**
	 * Remote device for the given address whose shadow reports the given name, as the list rows
	 * and toasts show it.
	 */
	BluetoothDevice phone(String address, String name) {
		BluetoothDevice device = adapter.getRemoteDevice(address);
		shadowOf(device).setName(name);
		return device;
	}

	/**
	 * Polls up to 300 times, 10 ms apart (about 3 s), running the main looper on each pass, until
	 * the latest toast starts with start; work on other threads posts its toast later. After the
	 * last try it returns the latest toast whatever it says, so a failing assert shows the text.
	 */
	static String toastAfterWaiting(String start) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			String toast = ShadowToast.getTextOfLatestToast();
			if (toast != null && toast.startsWith(start))
				return toast;
			Thread.sleep(10);
		}
		return ShadowToast.getTextOfLatestToast();
	}

	static String row(ListView list, int position) {
		// Builds the row view straight from the adapter, so the text can be read without laying
		// out the list.
		return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
	}

	@Test
	public void hostListensThenListsTheClientThatJoined() throws Exception {
		BtTest bt = open(BtTest.class, LaunchTest.launcher(BtTest.class));
		Button host = (Button) bt.findViewById(R.id.menuDoServer);
		// Hosting first asks for the device to become discoverable; click returns that started
		// intent.
		assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, click(bt, R.id.menuDoServer).getAction());
		assertEquals("Server started", ShadowToast.getTextOfLatestToast());
		assertEquals("Start Race", host.getText().toString());

		// Reaches the listening socket through three private fields by reflection, so renaming
		// server, t or mmServerSocket breaks this test.
		BluetoothServerSocket listening = (BluetoothServerSocket) field(field(field(bt, "server"), "t"), "mmServerSocket");
		shadowOf(listening).deviceConnected(phone("00:11:22:33:44:55", "Other"));
		// The accepted connection is handled off the main thread, so the test waits for the toast
		// instead of reading it at once.
		assertEquals("New client Other, we are now in 2", toastAfterWaiting("New client"));

		host.performClick();
		assertEquals("Clients:\nOther - 00:11:22:33:44:55\n", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void joinScansPicksAFoundPhoneAndConnects() throws Exception {
		// The bonded set is given before the picker opens, because onCreate reads it only once.
		shadowOf(adapter).setBondedDevices(Collections.singleton(phone("00:11:22:33:44:77", "Paired")));
		BtTest bt = open(BtTest.class, null);
		Intent pick = click(bt, R.id.menuDoClient);
		DeviceListActivity list = open(DeviceListActivity.class, pick);
		assertEquals("Paired\n00:11:22:33:44:77", row((ListView) list.findViewById(R.id.paired_devices), 0));

		list.findViewById(R.id.button_scan).performClick();
		assertTrue(adapter.isDiscovering());
		assertEquals(list.getString(R.string.scanning), list.getTitle().toString());
		BluetoothDevice host = phone("00:11:22:33:44:66", "Host");
		// Hand-sent broadcasts play the parts of a found device and the end of discovery; the idle
		// below delivers them to the picker's receiver.
		list.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, host));
		list.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(list.getString(R.string.select_device), list.getTitle().toString());

		ListView found = (ListView) list.findViewById(R.id.new_devices);
		assertEquals("Host\n00:11:22:33:44:66", row(found, 0));
		// A click on the first row of the found list stands for the user's pick.
		found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
		assertFalse(adapter.isDiscovering());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

		// The picker's result goes back to the menu, which connects to the picked address.
		shadowOf(bt).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		assertEquals("Connected to server, wait 00:11:22:33:44:66 Host", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withNoPhonesAroundTheListSaysSoAndItsRowsPickNothing() {
		DeviceListActivity list = open(DeviceListActivity.class, null);
		ListView paired = (ListView) list.findViewById(R.id.paired_devices);
		assertEquals(list.getString(R.string.none_paired), row(paired, 0));
		list.findViewById(R.id.button_scan).performClick();
		list.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(list.getString(R.string.none_found), row((ListView) list.findViewById(R.id.new_devices), 0));
		// A placeholder row fails the address check, so clicking it leaves the picker open.
		paired.performItemClick(paired.getAdapter().getView(0, null, paired), 0, 0);
		assertFalse(list.isFinishing());
	}

	@Test
	public void aFailedConnectionShowsErrxAndACancelledPickNothing() throws Exception {
		BluetoothDevice host = phone("00:11:22:33:44:66", "Host");
		// The host's socket shadow is set to throw on connect, and the later pick of this host is
		// expected to meet that failure.
		BluetoothSocket socket = host.createRfcommSocketToServiceRecord(ServerCoordinator.MY_UUID);
		shadowOf(socket).setConnectException(new IOException("refused"));
		socket.close();
		BtTest bt = open(BtTest.class, null);
		Intent pick = click(bt, R.id.menuDoClient);
		// A cancelled pick with no intent must show no toast at all.
		shadowOf(bt).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertEquals(0, ShadowToast.shownToastCount());

		shadowOf(bt).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, host.getAddress()));
		assertEquals("ERRx: refused", ShadowToast.getTextOfLatestToast());
	}

	/** A radio that refuses to listen. */
	@Implements(BluetoothAdapter.class)
	public static class RefusingAdapter extends ShadowBluetoothAdapter {
		/**
		 * One shared exception, so the expected toast can be built from its own stack trace.
		 */
		static final IOException REFUSED = new IOException("refused");

		@Implementation
		protected BluetoothServerSocket listenUsingRfcommWithServiceRecord(String name, UUID uuid) throws IOException {
			throw REFUSED;
		}
	}

	@Test
	@Config(shadows = RefusingAdapter.class)
	public void aFailureToListenShowsErr() {
		BtTest bt = open(BtTest.class, null);
		bt.findViewById(R.id.menuDoServer).performClick();
		// The expected text is "ERR: ", the message and a newline, followed by the trace that
		// P.getStackTrace gives for that same exception.
		assertTrue(ShadowToast.showedToast("ERR: refused\n" + P.getStackTrace(RefusingAdapter.REFUSED)));
	}
}
