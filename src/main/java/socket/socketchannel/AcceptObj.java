/*
 * Holds one connection's channel with a random UUID, key, device id and user type; CheckSocket
 * accepts only a non-null holder whose channel exists and whose socket is connected.
 */
package socket.socketchannel;

import java.nio.channels.SocketChannel;
import java.util.UUID;

public class AcceptObj {
	public SocketChannel socketChannel = null;
	public UUID uid = UUID.randomUUID();
	public String key = null;
	public String deviceId="";
	public int userType=0;
	
	public AcceptObj(SocketChannel sc)
	{
		this.socketChannel=sc;
	}
	
	public static boolean CheckSocket(AcceptObj acceptObj)
	{
		if (acceptObj==null) return false;
		if (acceptObj.socketChannel==null) return false;
		if (!acceptObj.socketChannel.socket().isConnected()) return false;
		return true;
	}
}
