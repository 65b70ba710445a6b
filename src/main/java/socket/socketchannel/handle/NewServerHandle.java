/*
 * Server-side frame handler that replies to each decrypted packet. It parses and decrypts the
 * frame with the key string and logs the UTF-8 payload. It then prefixes a fixed reply text,
 * re-encrypts the packet, writes it at once with SendDirect and logs the command. Unlike the base
 * version, Close leaves the key's selector open and passes a failure to close the channel to
 * HandleError.
 */
package socket.socketchannel.handle;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;

import socket.socketchannel.data.MsgFactory;
import socket.socketchannel.data.Packet;
import socket.socketchannel.data.PacketFactory;

public class NewServerHandle extends SocketHandle {
	public NewServerHandle(SelectionKey key, String publicKey) {
		super(key, publicKey);
	}

	@Override
	public void Close() throws IOException {
		if (key == null)
			return ;
		if (key.channel() != null) {
			try {
				key.channel().close();
			} catch (IOException e) {
				HandleError(e);
			}
		}
		// The key is cancelled even if closing the channel failed. Setting key to null makes a
		// second Close return at once.
		key.cancel();
		key = null;
	}
	
	@Override
	public void HandleData(byte[] buff) throws ClosedChannelException {
		try {
			Packet packBytes = Packet.GetPackByData(buff);
			packBytes = PacketFactory.DecryptByPublicKey(this.stringKey, packBytes);
			if(packBytes != null){
				MsgFactory.EnumCmd cmd = MsgFactory.GetEnumFromString(packBytes.getCmd());
				String data = new String(packBytes.getDataBytes(),"utf-8");
				Log(data);
				data = "服务器告诉你，你可以重启了！-----"+data;
				packBytes.setMsg("服务器返回");
				packBytes.setDataBytes(data.getBytes("utf-8"));
				packBytes = PacketFactory.EncryptByPublicKey(this.stringKey, packBytes);
				// Written synchronously on this thread rather than through Send, so no
				// write-interest round trip is involved.
				SendDirect(ByteBuffer.wrap(Packet.GetDataByPack(packBytes)));
				Log(cmd.toString());
				switch (cmd) {
				case Client_Close:
					System.out.println("客户端关闭");
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			System.out.print(e.getMessage());
		}
		channel.register(selector, SelectionKey.OP_READ);
	}
	
	@Override
	public void HandleError(IOException ioe) {
	}

	@Override
	public void Log(String msg) {
		System.out.println(msg);
	}
}
