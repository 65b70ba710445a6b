/*
 * Carries one search result for display: identifiers, group name, text, links, pictures, dates,
 * flags, an arbitrary payload object and optional child items. Most members are plain accessors;
 * getIsNew alone derives its value, recomputing it from createDate on every call.
 */
package baselib.searchengine;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ItemObject
{
	/**
	 * LuceneCommon turns a constant into the index directory /app/lucene/ followed by the
	 * constant's name.
	 */
	public static enum GroupNameEnum
	{
		test,
		literature,
		calculator, 
		mediacalpicture,
		drug,
		hospitals,
		
	}
	
	private String itemGroupName;
	private String itemName;
	private String itemUID;
	private Integer itemID;
	/**
	 * Untyped payload; callers must know its runtime type to cast it back.
	 */
	private Object itemObject;
	private String description;
	private String url;
	private String smallPicUrl;
	private String picUrl;
	private Date createDate;
	/**
	 * Kept separately from createDate; nothing here derives one from the other.
	 */
	private String showDate;
	private Integer commendNum;
	private Boolean isCommend;
	private Boolean isAttention;
	private String author;
	private String fullLink;
	/**
	 * Child results of the same type, so items can nest; null until set.
	 */
	private List<ItemObject> subItems;
	private Boolean isNew = false;
	private Boolean isFree ;
	private String attachUrl ;
	
	
	public String getSmallPicUrl()
	{
		return smallPicUrl;
	}

	public void setSmallPicUrl(String smallPicUrl)
	{
		this.smallPicUrl = smallPicUrl;
	}

	public String getPicUrl()
	{
		return picUrl;
	}

	public void setPicUrl(String picUrl)
	{
		this.picUrl = picUrl;
	}

	public Date getCreateDate()
	{
		return createDate;
	}

	public void setCreateDate(Date createDate)
	{
		this.createDate = createDate;
	}

	public String getItemName()
	{
		return itemName;
	}

	public void setItemName(String itemName)
	{
		this.itemName = itemName;
	}

	public String getItemUID()
	{
		return itemUID;
	}

	public void setItemUID(String itemUID)
	{
		this.itemUID = itemUID;
	}

	public Integer getItemID()
	{
		return itemID;
	}

	public void setItemID(Integer itemID)
	{
		this.itemID = itemID;
	}

	public Object getItemObject()
	{
		return itemObject;
	}

	public void setItemObject(Object itemObject)
	{
		this.itemObject = itemObject;
	}

	public String getItemGroupName()
	{
		return itemGroupName;
	}

	public void setItemGroupName(String itemGroupName)
	{
		this.itemGroupName = itemGroupName;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	// an item counts as new when its creation date lies after now minus the offset
	public Boolean getIsNew()
	{
		// Without a creation date the item never counts as new, and the stored flag is overwritten
		// with false.
		if ( createDate == null )
		{
			isNew = false;
		}
		else
		{
			Calendar now = Calendar.getInstance();
			now.setTime( new Date() );
			// 259200000 ms is 72 hours, so an item created 48 hours before the call yields true
			// and one created 96 hours before yields false.
			now.add( Calendar.MILLISECOND, -259200000 );
			isNew = createDate.after( now.getTime() );
		}
		// The computed value is stored in isNew, so it replaces whatever setIsNew put there.
		return isNew;
	}

	/**
	 * A value set here lasts only until the next getIsNew call recomputes it.
	 */
	public void setIsNew( Boolean bIsNew )
	{
		isNew = bIsNew;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription( String description )
	{
		this.description = description;
	}
	
	public Integer getCommendNum()
	{
		return commendNum;
	}

	public void setCommendNum( Integer commendNum )
	{
		this.commendNum = commendNum;
	}

	public Boolean getIsCommend()
	{
		return isCommend;
	}

	public void setIsCommend( Boolean isCommend )
	{
		this.isCommend = isCommend;
	}

	public List<ItemObject> getSubItems()
	{
		return subItems;
	}

	public void setSubItems( List<ItemObject> subItems )
	{
		this.subItems = subItems;
	}

	public String getAuthor()
	{
		return author;
	}

	public void setAuthor( String author )
	{
		this.author = author;
	}

	public Boolean getIsAttention()
	{
		return isAttention;
	}

	public void setIsAttention( Boolean isAttention )
	{
		this.isAttention = isAttention;
	}

	public String getFullLink()
	{
		return fullLink;
	}

	public void setFullLink( String fullLink )
	{
		this.fullLink = fullLink;
	}
    
	public String getShowDate()
	{
		return showDate;
	}

	public void setShowDate( String showDate )
	{
		this.showDate = showDate;
	}

	public Boolean getIsFree()
	{
		return isFree;
	}

	public void setIsFree( Boolean isFree )
	{
		this.isFree = isFree;
	}

	public String getAttachUrl()
	{
		return attachUrl;
	}

	public void setAttachUrl( String attachUrl )
	{
		this.attachUrl = attachUrl;
	}
	
	

}
