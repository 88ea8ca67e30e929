/*
 * Fetches protocol texts from the server through a queued network task, caches them in the local
 * SQLite database and shows one protocol's text in a TextView. Each constructor sets up the SQLite
 * helper and then queues the request at once. The reply reaches uiHandler, which parses the
 * "protocols" array with Gson and writes rows through insertOrUpdateLocalDataBase. In all-types
 * mode every returned protocol is stored and nothing is shown. In single-type mode only the entry
 * for protocolType is stored, and only when it is new or its timestamp changed, and the text comes
 * from getProtocol.
 */
package com.garlerel.employer.util;

import android.app.Activity;
import android.os.Message;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garlerel.employer.table.ProtocolTable;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.db.BaseTable;
import com.garlerel.sortnetwork.db.SQLiteHelper;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolNet {
	private Activity activity;
	private TextView showText;
	private String protocolType="";
	/**
	 * True only with the one-argument constructor, where every protocol is cached and showText is
	 * never set.
	 */
	private boolean allFlag=false;

	public ProtocolNet(Activity activity) {
		this.activity = activity;
		allFlag=true;
		dbHelper=SQLiteHelper.getInstance(activity, "yuepin.db", 1);
		protocolNet();
	}
	
	/**
	 * @param activity
	 * @param showText 用于显示及存储用户协议信息
	 */
	public ProtocolNet(Activity activity,TextView showText,String protocolType) {
		this.activity = activity;
		this.showText = showText;
		this.protocolType=protocolType;
		// Assigned before protocolNet() queues the request so the handler's database writes have a
		// helper.
		dbHelper=SQLiteHelper.getInstance(activity, "yuepin.db", 1);
		protocolNet();
	}
	
	public void protocolNet() {
		try {
			HttpTask setPasswordTask = (HttpTask) TaskFactory.getInstance(activity).produceNetTask(129, uiHandler);
			setPasswordTask.setSingleTaskFlag(true);
			SortNetWork.addNetTask(setPasswordTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	UiHandler uiHandler = new UiHandler() {
		@Override
		public void receiverMessage(Message msg) {
			// Replies that arrive while the screen is closing are dropped, so no views of a
			// finishing Activity are touched.
			if (activity == null || activity.isFinishing()) {
				return;
			}
			switch (msg.arg1) {
			case 500:
				if (msg.arg2 == 1) {
					String result = msg.obj.toString();
					String resultstr = "";
					try {
						resultstr = new JSONObject(result).getString("protocols");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The cached row is read before parsing so the server entry can be compared
					// against its timestamp.
					ProtocolTable currentP = getProtocol();
					Gson gson = new Gson();
					ArrayList<ProtocolTable> lists = gson.fromJson(resultstr, new TypeToken<ArrayList<ProtocolTable>>() {
					}.getType());
					if(allFlag){
						for (ProtocolTable protocol : lists) {
							protocol.insertOrUpdateLocalDataBase(activity, dbHelper);
						}
						break;
					}else{
						// Stores at most one entry: with no cache, the first item whose type
						// matches; with a cache, the first matching item whose timestamp differs.
						// For example, cached timestamp T1 with server T2 replaces the row, while
						// server T1 keeps the cached text.
						for (ProtocolTable protocol : lists) {
							if(currentP==null){
								if (protocol.type.equals(protocolType)) {
									protocol.insertOrUpdateLocalDataBase(activity, dbHelper);
									currentP=protocol;
									break;
								}
							}else{
								if (protocol.type.equals(protocolType)&&!protocol.timestamp.equals(currentP.timestamp)) {
									protocol.insertOrUpdateLocalDataBase(activity, dbHelper);
									currentP=protocol;
									break;
								}
							}
						}
					}
					if(currentP!=null){
						showText.setText(currentP.content);
					}else{
						showText.setText("暂无");	
					}
				} else {
					Logger.e("protocoltest", "获取协议信息：" + msg.obj.toString());
				}
				break;
			case 700:
				// In single-type mode the text is filled from the local cache instead.
				if(!allFlag){
					setProtocol();
				}
				break;
			default:
				break;
			}
		}
	};
	
	private SQLiteHelper dbHelper;
	public ProtocolTable getProtocol(){
		SQLiteHelper dbHelper=SQLiteHelper.getInstance(activity, "yuepin.db", 1);
		// quotes are doubled so the type value cannot break out of the SQL literal
		String sqlStr="select content,timestamp from ProtocolTable where type='"+String.valueOf(protocolType).replace("'", "''")+"'";
		ArrayList<ProtocolTable>protocols=BaseTable.queryLocalDataBase(activity,dbHelper, ProtocolTable.class, sqlStr);
		// An empty result, or a row without content, counts as no cached protocol.
		if(protocols==null||protocols.isEmpty()||protocols.get(0).content==null){
			return null;
		}
		return protocols.get(0);
	}
	public void setProtocol(){
		if(getProtocol()!=null){
			showText.setText(getProtocol().content);
		}else{
			showText.setText("暂无");	
		}
	}
}
