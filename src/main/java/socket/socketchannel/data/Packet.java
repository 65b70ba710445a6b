/*
 * Models a fixed 512-byte header of little-endian integer and text fields followed by a data
 * payload, and converts between that layout and a byte array. The payload starts at a random
 * offset of 0 to 71 bytes past the header. The offset and payload length sit in the first eight
 * header bytes, so GetPackByData can find the payload again. Integer fields go through
 * PacketFactory's byte conversions.
 */
package socket.socketchannel.data;

public class Packet {  
	/**
	 * 头长度
	 */
    public static int HeadSize = 512; 
    /**
     * 空的
     */
    public static String SpaceZ=new String(new byte[1]);
    /**
     * 数据内容的起始id
     */
    private byte[] dataPos_Bytes = new byte[4];
    /**
     * 数据内容的大小
     */
    private byte[] dataSize_Bytes = new byte[4];   
    /**
     *用户标记，全球唯一的ID
     */
    private byte[] uid_Bytes = new byte[36];
    /**
     * 命令字，用于不同消息，用于处理
     */
    private byte[] cmd_Bytes= new byte[24];

    /**
     * 预留的记录字段
     */
    private byte[] salt_Bytes= new byte[24];    
    /**
     * 签名内容字符
     */
    private byte[] sign_Bytes= new byte[256];
    /**
     * 消息字符
     */
    private byte[] msg_Bytes= new byte[164];  
    
    /**
     * Stays null until setDataBytes or GetPackByData sets it; serialization treats null or empty
     * as no payload.
     */
    private byte[] data_Bytes=null;
    
    public Packet()
    {
    	//设置随机起始位置
    	this.setDataPos((int)(72*Math.random()));
    	this.setDataSize(0);
    }
	public byte[] getDataBytes() 
	{
		return data_Bytes;
	}
	
	public byte[] getDataSizeBytes()
	{
		return dataSize_Bytes;
	}
	public byte[] getDataPosBytes()
	{
		return dataPos_Bytes;
	}
	public byte[] getUidBytes()
	{
		return uid_Bytes;
	}
	public byte[] getCmdBytes()
	{
		return cmd_Bytes;
	}
	public byte[] getSaltBytes()
	{
		return salt_Bytes;
	}
	public byte[] getSignBytes()
	{
		return sign_Bytes;
	}
	public byte[] getMsgBytes()
	{
		return msg_Bytes;
	}

	public int getDataSize()
	{
		return PacketFactory.bytesToInt(this.dataSize_Bytes);
	}

	public int getDataPos()
	{
		return PacketFactory.bytesToInt(this.dataPos_Bytes);
	}
	public String getUid()
	{
		return new String(this.uid_Bytes).replace(SpaceZ, "");
	}
	public String getCmd()
	{
		return new String(this.cmd_Bytes).replace(SpaceZ, "");
	}
	public String getSalt()
	{
		return new String(this.salt_Bytes).replace(SpaceZ, "");
	}
	
	public String getSign()
	{
		return new String(this.sign_Bytes).replace(SpaceZ, "");
	}
	public String getMsg()
	{
		return new String(this.msg_Bytes).replace(SpaceZ, "");
	}	
	
	
	public void setDataBytes(byte[] values)
	{
		if(values==null)values=new byte[0];
		this.data_Bytes=values;
		// Keeps the stored size equal to the payload length, which GetDataByPack uses as the copy
		// length.
		this.dataSize_Bytes=PacketFactory.intToByte(values.length);	
	}
	public void setDataSize(int dataSize)
	{
		this.dataSize_Bytes=PacketFactory.intToByte(dataSize);	

	}
	public void setDataPos(int value)
	{
		this.dataPos_Bytes=PacketFactory.intToByte(value);
	}
	public void setUid(String value)
	{
		// Replaces the fixed-width array with the string's default-charset bytes; GetDataByPack
		// copies the whole array into its slot, so the bytes must fit the 36-byte uid slot, and
		// likewise for the other text setters.
		this.uid_Bytes=value.getBytes();
	}
	public void setCmd(String value)
	{
		this.cmd_Bytes=value.getBytes();
	}
	public void setSalt(String value)
	{
		this.salt_Bytes=value.getBytes();
	}
	public void setSign(String value)
	{
		this.sign_Bytes=value.getBytes();
	}
	public void setMsg(String value)
	{
		this.msg_Bytes=value.getBytes();
	}	

	/**
	 * 转换包到二进制数组
	 * @param 包
	 * @return 二进制数组
	 */
	public static byte[] GetDataByPack(Packet pckBytes) {
		try{
			
			// The total is header plus offset plus payload, e.g. 512 + 10 + 100 = 622, leaving the
			// gap between header and payload as zeros.
			int packSize=pckBytes.getDataSize()+pckBytes.getDataPos()+Packet.HeadSize;
			byte[] buff=new byte[packSize];
			
			System.arraycopy(pckBytes.getDataPosBytes(), 0, buff, 0, 4);
			
			System.arraycopy(pckBytes.getDataSizeBytes(), 0, buff, 4, 4);

			System.arraycopy(pckBytes.getUidBytes(), 0, buff, 8, pckBytes.getUidBytes().length);
			System.arraycopy(pckBytes.getSaltBytes(), 0, buff, 44, pckBytes.getSaltBytes().length);
			System.arraycopy(pckBytes.getCmdBytes(), 0, buff, 68, pckBytes.getCmdBytes().length);
			System.arraycopy(pckBytes.getMsgBytes(), 0, buff, 92, pckBytes.getMsgBytes().length);	
			// Slots: uid at 8, salt at 44, cmd at 68, msg at 92 and sign at 256, each ending where
			// the next begins.
			System.arraycopy(pckBytes.getSignBytes(), 0, buff, 256, pckBytes.getSignBytes().length);
			
			//在随机起始位置写入数据内容
			if (pckBytes.data_Bytes!=null&&pckBytes.data_Bytes.length!=0) {
				System.arraycopy(pckBytes.data_Bytes, 0, buff, pckBytes.getDataPos()+Packet.HeadSize, pckBytes.getDataSize());			
			}
			return buff;
			
		}catch (Exception e) {
			System.out.println(e.toString());
			return null;
			
		}
	   
	  }
	   
	  /**
	   * 从整个Packet中获取Packet类对象
	   * @param 二进制流
	   * @return Packet类对象
	   */
	  public static Packet GetPackByData(byte[] dataBytes) {
		  try{
                
                Packet pckBytes=new Packet();
                // Copies into the arrays the getters return, which are the packet's own fields,
                // overwriting the random offset set by the constructor.
                System.arraycopy(dataBytes, 0, pckBytes.getDataPosBytes(), 0, 4);
                System.arraycopy(dataBytes, 4, pckBytes.getDataSizeBytes(), 0, 4);                                
                System.arraycopy(dataBytes, 8, pckBytes.getUidBytes(), 0, 36);
                System.arraycopy(dataBytes, 44, pckBytes.getSaltBytes(), 0, 24);
                System.arraycopy(dataBytes, 68, pckBytes.getCmdBytes(), 0, 24);              
                System.arraycopy(dataBytes, 92, pckBytes.getMsgBytes(), 0, 164);
                System.arraycopy(dataBytes, 256, pckBytes.getSignBytes(), 0, 256);
                //读取数据内容
                int dataSize=pckBytes.getDataSize();
                int dataPos=pckBytes.getDataPos();
                if (dataSize<0)
                {
                	return null;
                }
                // The long sum avoids int overflow from large header values. If the buffer ends
                // before the declared payload, the packet keeps an empty payload instead of
                // failing; e.g. offset 10 and size 100 need at least 622 bytes.
                if ((long)dataBytes.length>=(long)Packet.HeadSize+dataPos+dataSize)
				{
                	pckBytes.data_Bytes=new byte[dataSize];
                	System.arraycopy(dataBytes, Packet.HeadSize+dataPos,pckBytes.data_Bytes, 0,dataSize);                                              
                }else{
                	pckBytes.data_Bytes=new byte[0];
                }
                return pckBytes;
                
		  }catch (Exception e) {
			  System.out.println(e.getMessage());
			  return null;
		}
	  }  

}
