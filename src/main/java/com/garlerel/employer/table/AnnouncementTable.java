/*
 * Row model for an announcement record with a read flag; the constructor sets the inherited
 * PRIMARYKEY to the annId column wrapped in parentheses.
 */
package com.garlerel.employer.table;

import com.garlerel.sortnetwork.db.BaseTable;

public class AnnouncementTable extends BaseTable{

	/**主键*/
	public long annId;
	/**标题*/
	public String title;
	/**内容*/
	public String content;
	/**创建日期*/
	public String createDate;
	/**下单人*/
	public String phoneNum;
	/**是否已读*/
	public int receiverRead;

	public AnnouncementTable() {
		PRIMARYKEY = "(annId)";
	}
	
}
