/*
 * Row model for a review tied to an order id (sid) with reviewer identity, score and a numeric
 * review time; the constructor sets the inherited PRIMARYKEY to (srtId).
 */
package com.garlerel.employer.table;

import com.garlerel.sortnetwork.db.BaseTable;

public class ServantReviewTable extends BaseTable{

	/**租客评价*/
	public long srtId;
	/**订单id*/
	public long sid;
	/**租客电话*/
	public String phoneNum;
	/**租客头像*/
	public String headPhoto;
	/**租客昵称*/
	public String nickname;
	/**租客全名*/
	public String fullName;
	/**评价分数*/
	public int score;
	/**评价时间*/
	public long reviewTimestamp;
	/**创建日期*/
	public String createDate;

	public ServantReviewTable() {
		PRIMARYKEY = "(srtId)";
	}
	
}
