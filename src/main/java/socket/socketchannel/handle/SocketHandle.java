/*
 * Binds one selection key to its socket channel and selector and turns readiness events into reads
 * and writes. A read drains the channel and prepends any partial frame stashed as the key
 * attachment. The bytes go to HandleData only once the lengths in the header are covered;
 * otherwise they are stashed again. Sending is either deferred (Send attaches the buffer for
 * HandleSendMessage) or immediate (SendDirect writes in BuffSize chunks). The attachment therefore
 * holds either pending read bytes or a pending write buffer.
 */
package socket.socketchannel.handle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.Arrays;

import socket.socketchannel.data.Packet;
import socket.socketchannel.data.PacketFactory;

public class SocketHandle implements I_FchHandle {
	String stringKey = "";
	/**
	 * SendDirect counts zero-byte retries in tryTimes and closes the connection once the count
	 * passes maxTryTimes. The count persists across calls and drops by one after a retry succeeds.
	 */
	int maxTryTimes = 3;
	int tryTimes = 0;
	/**
	 * 1536 bytes: the size of each write chunk and the most that a single channel read can return.
	 */
	static int BuffSize = 1024 + 512;
	static CharsetEncoder encoder = Charset.forName("GB2312").newEncoder();
	byte[] sendBytesArray = new byte[BuffSize];
	byte[] receiverBytesArray = new byte[BuffSize];
	ByteBuffer sendByteBuff = ByteBuffer.wrap(sendBytesArray);
	ByteBuffer readByteBuff = ByteBuffer.wrap(receiverBytesArray);
	
	SelectionKey key = null;
	private int timeOut = 60000;
	protected SocketChannel channel = null;
	protected Selector selector = null;
	
	/**
	 * Closing the key's selector ends it for every key registered on it. The key is then set to
	 * null, so a repeated Close returns immediately.
	 */
	public void Close() throws IOException {
		if (key == null)
			return ;
		if (key.channel() != null) {
			key.channel().close();
		}
		if (key.selector() != null) {
			key.selector().close();
		}
		key.cancel();
		key = null;
	}
	
	// 进行数据处理
	public void HandleData(byte[] buff) throws ClosedChannelException {
		// Registering with just OP_READ also sets the key's attachment to null, discarding any
		// bytes stashed while the frame was arriving.
		channel.register(selector, SelectionKey.OP_READ);
	}

	// 连接
	public SocketHandle(SelectionKey key, String strKey) {
		this.key = key;
		this.stringKey = strKey;
		// For a listening key the channel is a ServerSocketChannel, so the cast fails and channel
		// stays null. HandleAcceptMessage reads key.channel() itself.
		try {
			channel = (SocketChannel) key.channel();
		} catch (Exception e) {
		}
		selector = key.selector();
	}

	// 接受连接
	public SocketChannel HandleAcceptMessage() throws IOException {
		if (!key.isAcceptable())
			return null;

		// 获得给客户端连接的通道
		ServerSocketChannel listenSocket = (ServerSocketChannel) key.channel();
		SocketChannel clientChannel = listenSocket.accept();

		// 设置成非阻塞
		clientChannel.configureBlocking(false);
		clientChannel.socket().setSoTimeout(timeOut);
		// 注册读取事件
		clientChannel.register(selector, SelectionKey.OP_READ);

		Log(clientChannel.socket().getRemoteSocketAddress() + "连接成功！");
		return clientChannel;
	}

	// 处理连接消息
	public void HandleConnectMessage() throws IOException {
		// 处理连接
		if (channel.isConnectionPending()) {
			channel.finishConnect();
		}
		channel.register(selector, SelectionKey.OP_READ);
	}

	// 处理接受消息
	public void HandleReceiveMessage() throws IOException {
		if (!key.isReadable())
			return;
		readByteBuff.clear();
		int count = 0;
		count = channel.read(readByteBuff);
		// 读取后续数据，接在上次已到的部分之后
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		if (key.attachment() instanceof byte[]) {
			bout.write((byte[]) key.attachment());
		}
		while (count > 0) {
			readByteBuff.flip();
			bout.write(readByteBuff.array(), 0, count);
			readByteBuff.clear();
			count = channel.read(readByteBuff);
		}
		// 对方已关闭连接
		if (count != 0 && count < 0) {
			// A negative count means the peer closed the stream. Any bytes read or stashed so far
			// are dropped.
			Close();
			return;
		}
		// Bytes 0-3 and 4-7 hold two lengths that, added to Packet.HeadSize, give the frame size;
		// with 20 and 100 the frame needs HeadSize + 120 bytes. The long cast stops the sum
		// overflowing int, and fewer than 8 bytes cannot hold the lengths yet.
		byte[] data = bout.toByteArray();
		// 一个包分几段到达时，先存下已到的部分，等整个包到齐再处理
		if (data.length < 8 || data.length < (long) Packet.HeadSize
				+ PacketFactory.bytesToInt(Arrays.copyOfRange(data, 0, 4)) + PacketFactory.bytesToInt(Arrays.copyOfRange(data, 4, 8))) {
			key.attach(data);
			return;
		}
		HandleData(data);
	}

	// 处理发送消息
	public void HandleSendMessage() throws IOException, InterruptedException {
		if (!key.isWritable()) {
			return;
		}
		Log("发送数据！\r\n");
		ByteBuffer buffer = (ByteBuffer) key.attachment();
		// 发送消息
		SendDirect(buffer);
		key.attach(null);
		channel.register(selector, SelectionKey.OP_READ);
	}

	@Override
	public void Send(ByteBuffer buff) throws ClosedChannelException, InterruptedException {
		Thread.sleep(30);
		// 切换为写入模式
		channel.register(selector, SelectionKey.OP_WRITE);
		try {
			Thread.sleep(30);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// This must follow the register call, because register without an attachment argument
		// resets the attachment to null.
		key.attach(buff);
	}

	/**
	 * 
	 * 进行数据发送
	 * 
	 * @param buffer
	 *            待发送数据的 ByteBuffer
	 * @throws IOException
	 *             Socket 异常
	 * @throws InterruptedException
	 *             等待期间被中断
	 */
	public void SendDirect(ByteBuffer buffer) throws IOException, InterruptedException {
		Thread.sleep(30);

		if (buffer == null)
			return;
		int size = 0;
		int sendSize = 0;
		while (buffer.remaining() > 0) {
			// 取出目前可写入的数据（可写空间和剩余数据空间取较小值）
			size = BuffSize > buffer.remaining() ? buffer.remaining() : BuffSize;

			sendByteBuff.clear();
			// 从 buffer 中，取出 size 大小的数据到 sendBytesArray 中，从0开始存储
			buffer.get(sendBytesArray, 0, size);
			// 重置 sendByteBuff 指针到 0 处
			sendByteBuff.rewind();
			sendByteBuff.put(sendBytesArray, 0, size);
			sendByteBuff.flip();

			// 未写完的部分继续发送
			while (sendByteBuff.hasRemaining()) {
			// 发送数据
			sendSize = channel.write(sendByteBuff);

			if (sendSize < 0) {
				Close();
				return;
			}
			// 如果没有发送成功，再尝试一次，连续失败超过 maxTryTimes 次则关闭
			else if (sendSize == 0) {
				System.out.println("尝试继续发送！");
				sendSize = channel.write(sendByteBuff);
				if (sendSize == 0) {
					tryTimes++;
					if (tryTimes > maxTryTimes) {
						Close();
						return;
					}
				} else {
					tryTimes--;
					continue;
				}
			}
			}
		}
	}

	public void Log(String msg) {
		System.out.println(msg);
	}

	public void HandleError(IOException ioe) {
	}
}
