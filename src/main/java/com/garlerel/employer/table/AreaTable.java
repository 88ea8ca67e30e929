/*
 * Row model for an administrative area record with codes, names, a parent key and a key path,
 * stored as strings except the numeric id; the constructor sets the inherited PRIMARYKEY to (id).
 */
package com.garlerel.employer.table;

import com.garlerel.sortnetwork.db.BaseTable;

public class AreaTable extends BaseTable{

	/**主键*/
	public long id;
	/**编码*/
	public String code;
	public String create_date;
	public String full_name;
	public String modify_date;
	/**名称*/
	public String name;
	/**父級主鍵*/
	public String parent;
	public String sequenze;
	public String status;
	public String tel_code;
	/**主键path路径*/
	public String tree_path;
	public String zip_code;

	public AreaTable() {
		PRIMARYKEY = "(id)";
	}
	
}
