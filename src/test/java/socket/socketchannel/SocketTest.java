/*
 * Runs NewServer on a free loopback port and, by capturing System.out, checks that RSA-encrypted
 * packets are decrypted and handled. The first test sends a short payload and a long payload
 * through NewClient and waits for the server's reply text for each. It then confirms the port is
 * closed after Stop. The second test writes the bytes of one encrypted packet to a plain socket in
 * two chunks, to check that the server reassembles a packet that arrives across two reads. Each
 * finally block stops the server, restores System.out and echoes the captured text.
 */
package socket.socketchannel;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import org.junit.Test;

import baselib.security.algorithm.CoderTest;
import socket.socketchannel.data.MsgFactory;
import socket.socketchannel.data.Packet;
import socket.socketchannel.data.PacketFactory;

public class SocketTest {

	@Test
	public void encryptedExchangeOverLoopback() throws Exception {
		// The server gets keys[0] and the client gets keys[1], the private key the client encrypts
		// with.
		String[] keys = CoderTest.RsaKeys();
		String publicKey = keys[0];
		String privateKey = keys[1];
		// Binding to port 0 gets a free port from the OS; the socket is closed at once so the
		// server can bind to that port.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();

		// 300 copies of a character that takes three bytes in UTF-8 give a 900-byte payload.
		char[] longData = new char[300];
		Arrays.fill(longData, '长');
		String[] datas = { "hello 你好", new String(longData) };

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The test sees the server's output only through stdout, captured in UTF-8 so the Chinese
		// text survives the round trip.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		NewServer server = new NewServer(publicKey, "127.0.0.1", port);
		server.Start();
		try {
			for (String data : datas) {
				NewClient client = new NewClient();
				client.init(privateKey, "127.0.0.1", port);
				Packet packet = new Packet();
				packet.setUid(UUID.randomUUID().toString());
				packet.setCmd(MsgFactory.EnumCmd.Client_Close.toString());
				packet.setDataBytes(data.getBytes(StandardCharsets.UTF_8));
				client.Send(packet);
				// The expected output is the server's restart message with the payload appended.
				String answer = "服务器告诉你，你可以重启了！-----" + data;
				long end = System.currentTimeMillis() + 10000;
				// Polls every 50 ms for up to 10 s, because Start returns before the packet is
				// handled.
				while (!printed.toString("UTF-8").contains(answer) && System.currentTimeMillis() < end) {
					Thread.sleep(50);
				}
				client.Close();
				String text = printed.toString("UTF-8");
				assertTrue(text, text.contains(answer));
				// 服务端解密后记录原数据
				assertTrue(text.contains(data + System.lineSeparator()));
			}
		} finally {
			// Stopping in finally releases the port even when an assertion fails.
			server.Stop();
			System.setOut(out);
			out.print(printed.toString("UTF-8"));
		}
		try {
			// After Stop, a connection attempt must fail with ConnectException.
			new Socket("127.0.0.1", port).close();
			fail("the server still listens");
		} catch (ConnectException expected) {
		}
	}

	@Test
	public void packetArrivingInTwoPartsIsReadWhole() throws Exception {
		String[] keys = CoderTest.RsaKeys();
		String data = "分两段到达";
		Packet packet = new Packet();
		packet.setUid(UUID.randomUUID().toString());
		packet.setCmd(MsgFactory.EnumCmd.Client_Close.toString());
		packet.setDataBytes(data.getBytes(StandardCharsets.UTF_8));
		// Builds the exact wire bytes the server reads: the packet encrypted with the private key,
		// then packed. There must be more than 300 bytes for the split below.
		byte[] bytes = Packet.GetDataByPack(PacketFactory.EncryptByPrivateKey(keys[1], packet));

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		NewServer server = new NewServer(keys[0], "127.0.0.1", port);
		server.Start();
		try {
			Socket socket = new Socket("127.0.0.1", port);
			// Sends the first 300 bytes, pauses 300 ms so the server sees only part of the packet,
			// then sends the rest.
			socket.getOutputStream().write(bytes, 0, 300);
			Thread.sleep(300);
			socket.getOutputStream().write(bytes, 300, bytes.length - 300);
			long end = System.currentTimeMillis() + 10000;
			// Waits up to 10 s for the close message before checking that the decrypted data was
			// printed.
			while (!printed.toString("UTF-8").contains("客户端关闭") && System.currentTimeMillis() < end) {
				Thread.sleep(50);
			}
			socket.close();
			assertTrue(printed.toString("UTF-8"), printed.toString("UTF-8").contains(data + System.lineSeparator()));
		} finally {
			server.Stop();
			System.setOut(out);
			out.print(printed.toString("UTF-8"));
		}
	}
}
