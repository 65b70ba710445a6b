/*
 * Client-side frame handler that parses the reassembled bytes into a Packet and decrypts it with
 * the key string given at construction. It reacts only to Client_Close, by printing the UTF-8
 * payload. Any exception is swallowed, and the channel is registered for reads again afterwards.
 */
package socket.socketchannel.handle;

import java.io.IOException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;

import socket.socketchannel.data.MsgFactory;
import socket.socketchannel.data.Packet;
import socket.socketchannel.data.PacketFactory;

public class NewClientHandle extends SocketHandle {
	public NewClientHandle(SelectionKey key, String stringKey) {
		super(key, stringKey);
	}
	
	@Override
	public void HandleData(byte[] buff) throws ClosedChannelException {
		
		try {
			Packet packBytes = Packet.GetPackByData(buff);
			// 解密
			packBytes = PacketFactory.DecryptByPrivateKey(this.stringKey, packBytes);
			if(packBytes != null){
				MsgFactory.EnumCmd cmd = MsgFactory.GetEnumFromString(packBytes.getCmd());
				switch (cmd) {
				case Client_Close:
					System.out.println(new String(packBytes.getDataBytes(),"utf-8"));
					System.out.println("客户端关闭");
					break;

				default:
					break;
				}
			}
		} catch (Exception e) {
		}
		// Registering with only OP_READ also sets the key's attachment to null, which drops
		// partial bytes stashed by HandleReceiveMessage.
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
