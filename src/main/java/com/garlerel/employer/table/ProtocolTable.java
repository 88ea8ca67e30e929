/*
 * Row model for a protocol text of a given type with a string update timestamp, keyed by (id).
 */
package com.garlerel.employer.table;

import com.garlerel.sortnetwork.db.BaseTable;

public class ProtocolTable extends BaseTable{

	/**主键*/
	public long id;
	/**内容*/
	public String content;
	/**类型*/
	public String type;
	/**更新时间戳*/
	public String timestamp;

	public ProtocolTable() {
		PRIMARYKEY = "(id)";
	}
	
}
