/*
 * Runs a non-blocking client: init stores the private key and address, then starts a background
 * thread. That thread opens the channel, connects through a selector and hands each ready key to
 * Process, which builds a NewClientHandle for it. Send runs on the caller's thread: it waits for
 * the connection, encrypts the packet data with the private key, serializes it and writes it in
 * chunks. The channel and selector fields are shared by both threads, and Close nulls them, which
 * ends the selector loop.
 */
package socket.socketchannel;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.Iterator;

import socket.socketchannel.data.Packet;
import socket.socketchannel.data.PacketFactory;
import socket.socketchannel.handle.NewClientHandle;

public class NewClient {
	
	
	String privateKey="";
	SocketChannel clientSocketChannel=null;
	Selector selector=null;
	int maxTryTimes=3;
	int tryTimes=0;
	static int BuffSize=1024+512;
	static CharsetEncoder encoder = Charset.forName("GB2312").newEncoder();
	byte[] sendBytesArray=new byte[BuffSize];
	byte[] receiverBytesArray=new byte[BuffSize];
	ByteBuffer sendByteBuff=ByteBuffer.wrap(sendBytesArray);
	ByteBuffer readByteBuff=ByteBuffer.wrap(receiverBytesArray);
	InetSocketAddress ipAddress= new InetSocketAddress("localhost",8888);
	/**
	 * Returns right after starting the thread; the connection is made asynchronously, so an early
	 * Send waits for it.
	 */
	public void init(String privateKey,String ip,int port) throws IOException
	{
		this.privateKey=privateKey;
		this.ipAddress=new InetSocketAddress(ip,port);
		new ClientThread().start();
	}
	public void Close() throws IOException
	{
		if(clientSocketChannel!=null)clientSocketChannel.close();
		if(selector!=null)selector.close();
		clientSocketChannel=null;
		selector=null;
	}
	
	public void Send(Packet packet) throws Exception
	{
		if(packet==null)return;
		
		// Polls every 300 ms, with no time limit, until the background thread has opened and
		// connected the channel.
		while (clientSocketChannel==null || !clientSocketChannel.isConnected()) {
			Thread.sleep(300);
		}
		
		//进行消息加密
		packet=PacketFactory.EncryptByPrivateKey(this.privateKey, packet);
		
		//发送消息
		ByteBuffer buffer=ByteBuffer.wrap(Packet.GetDataByPack(packet));
		// Close on another thread may have nulled the channel since the wait above.
		if(clientSocketChannel==null)return;
		while (buffer.remaining() > 0) {
			// A 2000-byte packet goes out as a 1536-byte chunk and then a 464-byte chunk, each
			// copied into sendByteBuff and flipped for writing.
			int size=(BuffSize > buffer.remaining() ? buffer.remaining()
					: BuffSize);
			sendByteBuff.clear();
			buffer.get(sendBytesArray, 0,size);
			sendByteBuff.rewind();
			sendByteBuff.put(sendBytesArray, 0, size);
			sendByteBuff.flip();
			//未写完的部分继续发送
			while (sendByteBuff.hasRemaining()) {
			int sendSize=clientSocketChannel.write(sendByteBuff);
			if (sendSize<0) {
				Close();
				return;
			}else if (sendSize==0) {
				System.out.println("尝试继续发送！");
				sendSize=clientSocketChannel.write(sendByteBuff);
				if (sendSize==0) {
					tryTimes++;
					if(tryTimes>maxTryTimes){
						Close();
						return;
					}
				}else tryTimes--;
			}
			}
		}
	}
	/**
	 * Only one handler runs per key, checked in the order connect, read, write.
	 */
	public void Process(SelectionKey key) throws CharacterCodingException, IOException, InterruptedException{
		if (key==null)return;
		if (key.selector()==null)return;
		if (key.channel()==null)return;
		NewClientHandle handle=new NewClientHandle(key,this.privateKey);
		if (key.isConnectable()) {
			handle.HandleConnectMessage();
		}
		else if(key.isReadable()){
			handle.HandleReceiveMessage();
		}else if(key.isWritable()){
			handle.HandleSendMessage();
		}
	}
	
	
	private class ClientThread extends Thread {

        @Override
        public void run() {
                try {
                    long startTime = System.currentTimeMillis();
                    clientSocketChannel = SocketChannel.open();
                    clientSocketChannel.configureBlocking(false);
                    selector = Selector.open();
                    
                    // Registering for OP_CONNECT before the non-blocking connect lets the selector
                    // report when the connection can be completed.
                    clientSocketChannel.register(selector, SelectionKey.OP_CONNECT);
                    clientSocketChannel.connect(ipAddress);
    	    	    	    	    
                    while(selector!=null){
                    	if(selector.select()>0){	                    
	                        Iterator<SelectionKey> keys = selector.selectedKeys().iterator();
	    	                while (keys.hasNext()) {
	    	                	SelectionKey key = keys.next();
	    	                	Process(key);
	    	                    // Removing the key from the selected set stops it from being
	    	                    // processed again on the next select.
	    	                    keys.remove();
	    	                }
                    	}
                    	
                    }
                    
                } catch (ClosedSelectorException e) {
                    //Close 关闭了选择器，线程结束
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
        }
	}
	
}
