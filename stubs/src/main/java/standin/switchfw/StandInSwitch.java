// A plain stand-in for a network switch whose firmware the Switch Firmware Upgrade tool
// (opt/mx/lbin/switchfw) updates; it is no part of the product. It listens on one loopback address
// of its own on the TFTP port (69) and takes a firmware image written to it (RFC 1350 write
// request, octet mode, 512-byte blocks, no options): the image, under its file name, becomes its
// firmware.
package standin.switchfw;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

public class StandInSwitch implements Runnable {

	/** the firmware images written to it: file name -> content */
	public final Map firmware = new LinkedHashMap();
	private final InetAddress address;
	private final DatagramSocket tftp;

	public StandInSwitch(String address) throws Exception {
		this.address = InetAddress.getByName(address);
		tftp = new DatagramSocket(new InetSocketAddress(this.address, 69));
		new Thread(this, "switch " + address).start();
	}

	public void stop() {
		tftp.close();
	}

	public void run() {
		byte[] buf = new byte[516];
		while (!tftp.isClosed()) {
			try {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				tftp.receive(p);
				if (buf[1] != 2) // only a write request
					continue;
				int end = 2;
				while (buf[end] != 0)
					end++;
				receive(new String(buf, 2, end - 2, "US-ASCII"), p.getSocketAddress());
			} catch (Exception e) {
				if (!tftp.isClosed())
					System.err.println("StandInSwitch: " + e);
			}
		}
	}

	/** Takes the blocks of one write on a port of its own, acknowledging each. */
	private void receive(String name, SocketAddress client) throws Exception {
		try (DatagramSocket s = new DatagramSocket(new InetSocketAddress(address, 0))) {
			s.setSoTimeout(5000);
			ByteArrayOutputStream image = new ByteArrayOutputStream();
			byte[] buf = new byte[516];
			int block = 0;
			int length = 516;
			while (true) {
				s.send(new DatagramPacket(new byte[] {0, 4, (byte) (block >> 8), (byte) block}, 4, client));
				if (length < 516)
					break;
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				s.receive(p);
				if (buf[1] != 3 || (((buf[2] & 0xff) << 8) | (buf[3] & 0xff)) != ((block + 1) & 0xffff))
					continue;
				block++;
				length = p.getLength();
				image.write(buf, 4, length - 4);
			}
			synchronized (firmware) {
				firmware.put(name, image.toByteArray());
			}
		}
	}
}
