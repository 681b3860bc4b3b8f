package cn.lantaria.util;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * UDP client on one local socket: commands and positions go out with send, and the server's
 * replies come back to the same socket through receive.
 */
public class UdpClientSocket {
	private byte[] buffer = new byte[1024];
	private DatagramSocket ds;

	public UdpClientSocket() throws SocketException {
		ds = new DatagramSocket();
	}

	/** Sends data to host:port. A failure is only printed, because callers ignore the result. */
	public void send(String host, int port, byte[] data) {
		try {
			DatagramPacket dp = new DatagramPacket(data, data.length, InetAddress.getByName(host), port);
			ds.send(dp);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Blocks until a packet arrives on this socket and returns it as text (UTF-8). */
	public String receive(String host, int port) throws IOException {
		DatagramPacket dp = new DatagramPacket(buffer, buffer.length);
		ds.receive(dp);
		return new String(dp.getData(), 0, dp.getLength(), "UTF-8");
	}

	public void close() {
		ds.close();
	}
}
