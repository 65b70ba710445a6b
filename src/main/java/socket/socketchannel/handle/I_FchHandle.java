/*
 * Contract for a selector-driven connection handler: one callback for each readiness event
 * (connect, read, write, accept), plus sending, processing a reassembled payload, logging, closing
 * and reporting errors.
 */
package socket.socketchannel.handle;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SocketChannel;

public interface I_FchHandle {
	// 处理链接消息
	void HandleConnectMessage() throws IOException;
	// 处理接受消息
	void HandleReceiveMessage() throws IOException;
	// 处理发送消息
	void HandleSendMessage() throws IOException, InterruptedException;
	// 处理链接接入事件
	SocketChannel HandleAcceptMessage() throws IOException;
	
	// 发送数据
	void Send(ByteBuffer buff) throws ClosedChannelException, InterruptedException;
	// 处理收到的数据
	void HandleData(byte[] buff) throws ClosedChannelException;
	
	void Log(String msg);
	
	void Close() throws IOException;
	
	void HandleError(IOException ioe);
}
