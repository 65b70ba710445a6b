/*
 * Runs a non-blocking server: Start binds the listening channel, registers it for accepts and
 * starts a thread that selects ready keys. That thread hands each key to HandleSelectChannel,
 * which builds a NewServerHandle with the public key for that event. Stop interrupts the thread,
 * closes the selector and listening channel, closes each connected client in clientMap and empties
 * the map.
 */
package socket.socketchannel;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import socket.socketchannel.handle.NewServerHandle;

public class NewServer {
	private Selector selector=null;
	private ServerSocketChannel listenSocket=null;
	private int port=80;
	private String serverIp="localhost";
	private AcceptThread threadAccept=new AcceptThread();
	String publicKey="";
	private Map clientMap=new HashMap();
	public NewServer(String publicKey,String ip,int port){
		this.port=port;
		this.serverIp=ip;
		this.publicKey=publicKey;
	}
	/**
	 * Keeps the field defaults: localhost, port 80 and an empty key.
	 */
	public NewServer(){
		
	}
	public void Start() throws IOException{
		// An existing selector is reused; Stop nulls it, so a later Start opens a new one.
		if(selector==null)selector=Selector.open();
		InetSocketAddress isa=new InetSocketAddress(serverIp,port);
		listenSocket=ServerSocketChannel.open();
		listenSocket.socket().bind(isa);
		listenSocket.configureBlocking(false);
		listenSocket.register(selector, SelectionKey.OP_ACCEPT);
		//启动接收新客户的线程		
		threadAccept=new AcceptThread();
		threadAccept.start();				
	}
	public void Stop() throws IOException{
		//关闭Accept线程
		if(threadAccept!=null){
			threadAccept.interrupt();
			threadAccept=null;
		}
		//关闭socketChannel选择
		if(selector!=null){
			selector.close();
			selector=null;
		}
		//关闭server socket
		if(listenSocket!=null)listenSocket.close();
		//关闭客户端Channel
		Iterator iterator= clientMap.keySet().iterator();
		while(iterator.hasNext()){
			AcceptObj acceptObj=(AcceptObj)clientMap.get(iterator.next());
			// Only connected channels are closed here, but the map is emptied of every entry
			// afterwards.
			if(AcceptObj.CheckSocket(acceptObj))
			{
				acceptObj.socketChannel.socket().close();
				acceptObj.socketChannel.close();
				acceptObj.socketChannel=null;
				acceptObj=null;
			}
		}
		
		clientMap.clear();
	}	
	
	/*
	 * 这里是所有服务端收到的消息处理
	 */
	public void HandleSelectChannel(SelectionKey key) throws Exception{
		
		if (key==null)return;
		if (key.selector()==null)return;
		if (key.channel()==null)return;
		
		// A new handle is built per event; acceptance is checked before read and write, and only
		// one of them runs.
		NewServerHandle handle=new NewServerHandle(key,this.publicKey);
		
		if (key.isAcceptable()) {
			//Handle Accept Message
			handle.HandleAcceptMessage();
		}else if(key.isReadable()){
			//Handle Receive Message
			handle.HandleReceiveMessage();
		}else if(key.isWritable()){
			//Handle Send Message
			handle.HandleSendMessage();
		}
	}
	private class AcceptThread extends Thread{
		@Override
		public void run() {
		       	try {
					// Select returning zero, which an interrupt from Stop can cause, ends the loop
					// and the thread; a closed selector throws ClosedSelectorException, which the
					// generic catch takes.
					while (NewServer.this.selector.select()>0) {
					    Iterator<SelectionKey> selectedKeys = selector.selectedKeys().iterator();
					 
						while (selectedKeys.hasNext()) {
						    SelectionKey sk = selectedKeys.next();
						    selectedKeys.remove();							
						    HandleSelectChannel(sk);		 
						}				 
					}
				} catch (IOException ex) {
					ex.printStackTrace();
					} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}
}
