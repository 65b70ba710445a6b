/*
 * Echoes each received frame back to its sender. The bytes are decoded as GBK only to log them,
 * then wrapped unchanged and queued with the inherited Send; encoding and channel failures are
 * printed.
 */
package socket.socketchannel.handle;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;

public class ClientHandle extends SocketHandle {
	public ClientHandle(SelectionKey key, String stringKey) {
		super(key, stringKey);
	}
	
	@Override
	public void HandleData(byte[] buff) {
		try {
			Log(new String(buff, "gbk"));
			ByteBuffer buffer = ByteBuffer.wrap(buff);
			
			try {
				// Only queues the reply: Send switches the key to write interest, and the bytes go
				// out when HandleSendMessage runs.
				Send(buffer);
			} catch (ClosedChannelException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void HandleError(IOException ioe) {
	}

	@Override
	public void Log(String msg) {
		System.out.println(msg);
	}
}
